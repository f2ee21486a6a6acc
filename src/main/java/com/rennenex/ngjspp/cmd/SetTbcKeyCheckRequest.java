/*
 * Builds the "settbckeycheck" request, which sends a user, a tbcId and a checkFlag and expects an
 * EmptyResp.
 */
package com.rennenex.ngjspp.cmd;

import com.rennenex.ngjspp.cmd.resp.EmptyResp;
import com.rennenex.sdk.utils.CryptoUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class SetTbcKeyCheckRequest extends BaseCommand<EmptyResp> {
    public final String cmd = "Cs1/cloudlock/settbckeycheck";
    public final String clientId = "NGJ2_ANDROID_1";

    public long userId;
    public long tbcId;
    public int checkFlag;

    public void setParams(long userId, long tbcId, int checkFlag) {
        this.userId = userId;
        this.tbcId = tbcId;
        this.checkFlag = checkFlag;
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
        strb.append("_").append(tbcId);
        // checkFlag is part of the key, so the same user and tbcId give a different key per flag,
        // e.g. cmd_3_8_1 versus cmd_3_8_0.
        strb.append("_").append(checkFlag);

        return CryptoUtils.digest(strb.toString());
    }

    @Override
    public int getPageNo() {
        // The request is unpaged, so 0 is always returned.
        return 0;
    }

    @Override
    public String toJson() {
        JSONObject jo = new JSONObject();

        try {
            jo.put("cmd", cmd);
            jo.put("clientid", clientId);

            jo.put("userid", userId);
            jo.put("tbcid", tbcId);
            jo.put("checkflag", checkFlag);

        } catch (JSONException e) {
            // JSON errors are only printed, and the possibly partial object is still serialized.
            e.printStackTrace();
        }

        return jo.toString();
    }
}
