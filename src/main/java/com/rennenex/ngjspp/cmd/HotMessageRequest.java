/*
 * Builds the "gethotmessage" request, answered with an InformationWuyeResp, from the userId and
 * extraId that setParams stores.
 */
package com.rennenex.ngjspp.cmd;

import com.rennenex.ngjspp.cmd.resp.InformationWuyeResp;
import com.rennenex.sdk.utils.CryptoUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class HotMessageRequest extends BaseCommand<InformationWuyeResp> {
    public final String cmd = "Cs1/wuyeservice/gethotmessage";
    public final String clientId = "NGJ2_ANDROID_1";

    public long userId;
    public long extraId;


    public void setParams(long userId, long extraId) {
        this.userId = userId;
        this.extraId = extraId;
    }

    @Override
    public String getCmdName() {
        return cmd;
    }

    @Override
    public String getCacheKey() {
        // Both ids are joined with underscores after the command name, e.g. cmd_5_9 for userId 5
        // and extraId 9, and the result is passed through CryptoUtils.digest.
        StringBuffer strb = new StringBuffer();
        strb.append(cmd);

        strb.append("_").append(userId);
        strb.append("_").append(extraId);

        return CryptoUtils.digest(strb.toString());
    }

    @Override
    public int getPageNo() {
        // The request is not paged, so 0 is always reported.
        return 0;
    }

    @Override
    public String toJson() {
        JSONObject jo = new JSONObject();

        try {
            jo.put("cmd", cmd);
            jo.put("clientid", clientId);

            jo.put("userid", userId);
            // extraId is sent under the "wuyeid" name.
            jo.put("wuyeid", extraId);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jo.toString();
    }
}
