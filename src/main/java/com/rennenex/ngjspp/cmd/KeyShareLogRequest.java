/*
 * Builds the "opkeysharelog" request, which carries a user, a key, a log id and an operation flag,
 * and whose reply is an EmptyResp.
 */
package com.rennenex.ngjspp.cmd;

import com.rennenex.ngjspp.cmd.resp.EmptyResp;
import com.rennenex.sdk.utils.CryptoUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class KeyShareLogRequest extends BaseCommand<EmptyResp> {
    public final String cmd = "Cs1/cloudlock/opkeysharelog";
    public final String clientId = "NGJ2_ANDROID_1";

    public long userId;
    public String keyId;
    public long logId;
    public int opFlag;

    public void setParams(long userId, String keyId, long logId, int opFlag) {
        this.userId = userId;
        this.keyId = keyId;
        this.logId = logId;
        this.opFlag = opFlag;
    }

    @Override
    public String getCmdName() {
        return cmd;
    }

    @Override
    public String getCacheKey() {
        // Only userId feeds the key, so any keyId, logId or opFlag for one user gives the same
        // key.
        StringBuffer strb = new StringBuffer();
        strb.append(cmd);

        strb.append("_").append(userId);

        return CryptoUtils.digest(strb.toString());
    }

    @Override
    public int getPageNo() {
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
            jo.put("logid", logId);
            // opFlag is sent exactly as the caller set it; nothing here checks its value.
            jo.put("opflag", opFlag);

        } catch (JSONException e) {
            // Failures while building the JSON are only printed, and the partial object is still
            // returned.
            e.printStackTrace();
        }

        return jo.toString();
    }


}
