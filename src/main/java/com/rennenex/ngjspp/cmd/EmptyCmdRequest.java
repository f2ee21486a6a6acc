/*
 * Builds the single-item "getmydjfyinfo" request, answered with a DjfyInfoResp; setParams stores
 * three ids that toJson sends as "wuyeid", "userid" and "dataid".
 */
package com.rennenex.ngjspp.cmd;

import com.rennenex.ngjspp.cmd.resp.DjfyInfoResp;
import com.rennenex.sdk.utils.CryptoUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class EmptyCmdRequest extends BaseCommand<DjfyInfoResp> {
    public final String cmd = "Cs1/wuyeservice/getmydjfyinfo";
    public final String clientId = "NGJ2_ANDROID_1";

    public long firstId;
    public long userId;
    public long thirdId;

    public void setParams(long firstId, long userId, long thirdId) {
        this.firstId = firstId;
        this.userId = userId;
        this.thirdId = thirdId;
    }

    @Override
    public String getCmdName() {
        return cmd;
    }

    @Override
    public String getCacheKey() {
        // thirdId is not part of the key, so requests that differ only in it share one key.
        StringBuffer strb = new StringBuffer();
        strb.append(cmd);

        strb.append("_").append(firstId);
        strb.append("_").append(userId);

        return CryptoUtils.digest(strb.toString());
    }

    @Override
    public int getPageNo() {
        // The request is not paged, so the page number is always 0.
        return 0;
    }

    @Override
    public String toJson() {
        JSONObject jo = new JSONObject();

        try {
            jo.put("cmd", cmd);
            jo.put("clientid", clientId);

            jo.put("wuyeid", firstId);
            jo.put("userid", userId);
            jo.put("dataid", thirdId);

        } catch (JSONException e) {
            // A JSONException is only printed; the returned string then holds whatever fields were
            // put before it.
            e.printStackTrace();
        }

        return jo.toString();
    }
}
