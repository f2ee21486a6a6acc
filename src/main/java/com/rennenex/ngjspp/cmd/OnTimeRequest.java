/*
 * Builds the "my_on_time" request, which sends a name and a sleepMs value and expects an
 * EmptyResp.
 */
package com.rennenex.ngjspp.cmd;

import com.rennenex.ngjspp.cmd.resp.EmptyResp;
import com.rennenex.sdk.utils.CryptoUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class OnTimeRequest extends BaseCommand<EmptyResp> {
    public final String cmd = "my_on_time";
    public final String clientId = "NGJ2_ANDROID_1";

    public int sleepMs;

    public void setParams(String requestData, int sleepMs) {
        // requestData is a field inherited from BaseCommand; toJson sends it as "name".
        this.requestData = requestData;
        this.sleepMs = sleepMs;
    }

    @Override
    public String getCmdName() {
        return cmd;
    }

    @Override
    public String getCacheKey() {
        // The key is built from the command name alone, so every instance has the same key.
        StringBuffer strb = new StringBuffer();
        strb.append(cmd);

        return CryptoUtils.digest(strb.toString());
    }

    @Override
    public int getPageNo() {
        // This hook reports sleepMs rather than a page, e.g. sleepMs 500 returns 500.
        return sleepMs;
    }

    @Override
    public String toJson() {
        JSONObject jo = new JSONObject();

        try {
            jo.put("cmd", cmd);
            jo.put("clientid", clientId);

            jo.put("sleepms", sleepMs);
            jo.put("name", requestData);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jo.toString();
    }
}
