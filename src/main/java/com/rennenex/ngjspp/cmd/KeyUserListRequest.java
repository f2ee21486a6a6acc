/*
 * Builds the "getkeyuserlist" request for one key of one user, answered with a KeyUserListResp.
 */
package com.rennenex.ngjspp.cmd;

import com.rennenex.ngjspp.cmd.resp.KeyUserListResp;
import com.rennenex.sdk.utils.CryptoUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class KeyUserListRequest extends BaseCommand<KeyUserListResp> {
    public final String cmd = "Cs1/cloudlock/getkeyuserlist";
    public final String clientId = "NGJ2_ANDROID_1";

    public long userId;
    public String keyId;


    /**
     * Both values are stored as given; toJson sends them as "userid" and "keyid".
     */
    public void setParams(long userId, String keyId) {
        this.userId = userId;
        this.keyId = keyId;
    }

    @Override
    public String getCmdName() {
        return cmd;
    }

    @Override
    public String getCacheKey() {
        StringBuffer strb = new StringBuffer();
        strb.append(cmd);

        strb.append("_").append(userId);
        // keyId is appended as text, so a null keyId appears as "null" in the joined string.
        strb.append("_").append(keyId);

        return CryptoUtils.digest(strb.toString());
    }

    @Override
    public int getPageNo() {
        // This is a single, unpaged request, so the page number is always 0.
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

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jo.toString();
    }
}
