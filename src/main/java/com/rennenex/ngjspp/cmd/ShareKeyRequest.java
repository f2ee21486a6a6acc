/*
 * Builds the "sharekey" request, which shares one of a user's keys with a mobile number and
 * expects an EmptyResp. Along with the key it sends a from time, a to time, a visit count and two
 * flags. setParams takes all nine values in one call, and toJson sends each under a lowercase
 * name.
 */
package com.rennenex.ngjspp.cmd;

import com.rennenex.ngjspp.cmd.resp.EmptyResp;
import com.rennenex.sdk.utils.CryptoUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareKeyRequest extends BaseCommand<EmptyResp> {
    public final String cmd = "Cs1/cloudlock/sharekey";
    public final String clientId = "NGJ2_ANDROID_1";

    public long userId;
    public String keyId;
    public String keyName;
    public String shareMobile;
    /**
     * Both times are kept as strings and sent unchanged, in whatever format the caller passes.
     */
    public String validFromTime;
    public String validToTime;
    public int validVisits;
    public int validNetFlag;
    public int validCheckFlag;

    public void setParams(long userId, String keyId, String keyName, String shareMobile, String validFromTime, String validToTime, int validVisits, int validNetFlag, int validCheckFlag) {
        this.userId = userId;
        this.keyId = keyId;
        this.keyName = keyName;
        this.shareMobile = shareMobile;
        this.validFromTime = validFromTime;
        this.validToTime = validToTime;
        this.validVisits = validVisits;
        this.validNetFlag = validNetFlag;
        this.validCheckFlag = validCheckFlag;
    }

    @Override
    public String getCmdName() {
        return cmd;
    }

    @Override
    public String getCacheKey() {
        StringBuffer strb = new StringBuffer();
        strb.append(cmd);

        // The key uses only userId, so every share by one user maps to the same key regardless of
        // which key is shared or who receives it.
        strb.append("_").append(userId);

        return CryptoUtils.digest(strb.toString());
    }

    @Override
    public int getPageNo() {
        // The request is not paged, so it returns 0.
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
            jo.put("keyname", keyName);
            jo.put("sharemobile", shareMobile);
            jo.put("validfromtime", validFromTime);
            jo.put("validtotime", validToTime);

            jo.put("validvisits", validVisits);
            jo.put("validnetflag", validNetFlag);
            jo.put("validcheckflag", validCheckFlag);

        } catch (JSONException e) {
            // A JSONException is printed, and the fields put so far are still returned.
            e.printStackTrace();
        }

        return jo.toString();
    }


}
