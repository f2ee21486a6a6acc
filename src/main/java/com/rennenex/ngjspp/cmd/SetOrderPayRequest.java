/*
 * Builds the "setorderpay" request for one order of one user with a chosen payType, answered with
 * a PayParamResp.
 */
package com.rennenex.ngjspp.cmd;

import com.rennenex.ngjspp.cmd.resp.PayParamResp;
import com.rennenex.sdk.utils.CryptoUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class SetOrderPayRequest extends BaseCommand<PayParamResp> {
    public final String cmd = "Cs1/pay/setorderpay";
    public final String clientId = "NGJ2_ANDROID_1";

    public long userId;
    public long orderId;
    public int payType;


    public void setParams(long userId, long orderId, int payType) {
        this.userId = userId;
        this.orderId = orderId;
        this.payType = payType;
    }

    @Override
    public String getCmdName() {
        return cmd;
    }

    @Override
    public String getCacheKey() {
        StringBuffer strb = new StringBuffer();
        strb.append(cmd);

        // orderId comes before userId in the key, e.g. cmd_42_7 for order 42 and user 7. payType
        // is not included, so switching pay types keeps the same key.
        strb.append("_").append(orderId);
        strb.append("_").append(userId);

        return CryptoUtils.digest(strb.toString());
    }

    @Override
    public int getPageNo() {
        // This is a single request, so the page number is 0.
        return 0;
    }

    @Override
    public String toJson() {
        JSONObject jo = new JSONObject();

        try {
            jo.put("cmd", cmd);
            jo.put("clientid", clientId);

            jo.put("orderid", orderId);
            jo.put("userid", userId);
            // payType is sent as the int the caller gave.
            jo.put("paytype", payType);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jo.toString();
    }


}
