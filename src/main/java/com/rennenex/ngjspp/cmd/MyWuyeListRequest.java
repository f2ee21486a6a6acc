/*
 * Builds the "getmywuyelist" request for a user's list within a city, answered with a
 * WuyeListResp; cityId is kept as a string.
 */
package com.rennenex.ngjspp.cmd;

import com.rennenex.ngjspp.cmd.resp.WuyeListResp;
import com.rennenex.sdk.utils.CryptoUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class MyWuyeListRequest extends BaseCommand<WuyeListResp> {
    public final String cmd = "Cs1/wuyeservice/getmywuyelist";
    public final String clientId = "NGJ2_ANDROID_1";

    public long userId;
    public String cityId;


    public void setParams(long userId, String cityId) {
        this.userId = userId;
        this.cityId = cityId;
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
        // The key joins cmd, userId and cityId with underscores, e.g. cmd_7_12, before passing it
        // through CryptoUtils.digest.
        strb.append("_").append(cityId);

        return CryptoUtils.digest(strb.toString());
    }

    @Override
    public int getPageNo() {
        // The request is unpaged, so the page number is always 0.
        return 0;
    }

    @Override
    public String toJson() {
        JSONObject jo = new JSONObject();

        try {
            jo.put("cmd", cmd);
            jo.put("clientid", clientId);

            jo.put("userid", userId);
            // cityId is sent as the same string it was given.
            jo.put("cityid", cityId);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jo.toString();
    }
}
