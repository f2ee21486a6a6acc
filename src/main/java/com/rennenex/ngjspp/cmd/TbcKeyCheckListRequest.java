/*
 * Builds the "gettbckeychecklist" request for one user, answered with a TbcKeyCheckResp; userId is
 * its only parameter.
 */
package com.rennenex.ngjspp.cmd;

import com.rennenex.ngjspp.cmd.resp.TbcKeyCheckResp;
import com.rennenex.sdk.utils.CryptoUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class TbcKeyCheckListRequest extends BaseCommand<TbcKeyCheckResp> {
    public final String cmd = "Cs1/cloudlock/gettbckeychecklist";
    public final String clientId = "NGJ2_ANDROID_1";

    public long userId;


    public void setParams(long userId) {
        this.userId = userId;
    }

    @Override
    public String getCmdName() {
        return cmd;
    }

    @Override
    public String getCacheKey() {
        StringBuffer strb = new StringBuffer();
        strb.append(cmd);

        // The key is cmd plus "_" and userId, e.g. cmd_7 for user 7, which is then passed through
        // CryptoUtils.digest.
        strb.append("_").append(userId);

        return CryptoUtils.digest(strb.toString());
    }

    @Override
    public int getPageNo() {
        // This is a single, unpaged request, so the page number is 0.
        return 0;
    }

    @Override
    public String toJson() {
        JSONObject jo = new JSONObject();

        try {
            jo.put("cmd", cmd);
            jo.put("clientid", clientId);

            // The body holds only cmd, clientid and userid.
            jo.put("userid", userId);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jo.toString();
    }
}
