/*
 * Builds the "passwdkey" request, which sends a user id and a key id together with two password
 * strings and expects a KeyInfoResp.
 */
package com.rennenex.ngjspp.cmd;

import com.rennenex.ngjspp.cmd.resp.KeyInfoResp;
import com.rennenex.sdk.utils.CryptoUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class PasswdKeyRequest extends BaseCommand<KeyInfoResp> {
    public final String cmd = "Cs1/cloudlock/passwdkey";
    public final String clientId = "NGJ2_ANDROID_1";

    public long userId;
    public String keyId;
    public String keyPassword;
    public String keyPassword2;


    /**
     * Both password strings are stored as given; nothing here compares them.
     */
    public void setParams(long userId, String keyId, String keyPassword, String keyPassword2) {
        this.userId = userId;
        this.keyId = keyId;

        this.keyPassword = keyPassword;
        this.keyPassword2 = keyPassword2;
    }

    @Override
    public String getCmdName() {
        return cmd;
    }

    @Override
    public String getCacheKey() {
        StringBuffer strb = new StringBuffer();
        strb.append(cmd);

        // Only userId goes into the key; keyId and the passwords are left out.
        strb.append("_").append(userId);

        return CryptoUtils.digest(strb.toString());
    }

    @Override
    public int getPageNo() {
        // The request is unpaged, so it returns 0.
        return 0;
    }

    @Override
    public String toJson() {
        JSONObject jo = new JSONObject();

        try {
            jo.put("cmd", cmd);
            jo.put("clientid", clientId);

            jo.put("userid", userId);
            jo.put("keyid", keyId);

            // The passwords are placed in the JSON body as plain strings under "keypassword" and
            // "keypassword2".
            jo.put("keypassword", keyPassword);
            jo.put("keypassword2", keyPassword2);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jo.toString();
    }


}
