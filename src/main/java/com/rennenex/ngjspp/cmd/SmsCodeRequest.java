/*
 * Builds the "getsmscode" request for a mobile number and an smsType, answered with an EmptyResp.
 */
package com.rennenex.ngjspp.cmd;

import com.rennenex.ngjspp.cmd.resp.EmptyResp;
import com.rennenex.sdk.utils.CryptoUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class SmsCodeRequest extends BaseCommand<EmptyResp> {
    public final String cmd = "Cs1/sms/getsmscode";
    public final String clientId = "NGJ2_ANDROID_1";

    public String mobile;
    public int smsType;

    /**
     * Values are stored as passed; no check is made on the number.
     */
    public void setParams(String mobile, int smsType) {
        this.mobile = mobile;
        this.smsType = smsType;
    }

    @Override
    public String getCmdName() {
        return cmd;
    }

    @Override
    public String getCacheKey() {
        StringBuffer strb = new StringBuffer();
        strb.append(cmd);

        // Only mobile feeds the key, so different smsType values for one number share it.
        strb.append("_").append(mobile);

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

            jo.put("mobile", mobile);
            // smsType is sent under the plain name "type".
            jo.put("type", smsType);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jo.toString();
    }
}
