/*
 * Builds the paged "getnoticelist" request, answered with a NoticeListResp. setParams takes
 * firstId, the starting pageNo and userId, fixes the page size at 20 and clears pageCounter.
 * nextPage turns the counter into the next pageNo.
 */
package com.rennenex.ngjspp.cmd;

import com.rennenex.ngjspp.cmd.resp.NoticeListResp;
import com.rennenex.sdk.utils.CryptoUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class NoticeListRequest extends BaseCommand<NoticeListResp> {
    public final String cmd = "Cs1/wuyeservice/getnoticelist";
    public final String clientId = "NGJ2_ANDROID_1";

    public long firstId;
    public int pageNo;
    public int pageNum;
    public long userId;
    public int pageCounter;

    public void setParams(long firstId, int pageNo, long userId) {
        this.firstId = firstId;
        this.pageNo = pageNo;
        this.userId = userId;

        this.pageNum = 20;
        this.pageCounter = 0;
    }

    @Override
    public String getCmdName() {
        return cmd;
    }

    @Override
    public String getCacheKey() {
        StringBuffer strb = new StringBuffer();
        strb.append(cmd);

        // Only firstId feeds the key, so all users and all pages share one key per firstId.
        strb.append("_").append(firstId);

        return CryptoUtils.digest(strb.toString());
    }

    @Override
    public int getPageNo() {
        return pageNo;
    }

    @Override
    public String toJson() {
        JSONObject jo = new JSONObject();

        try {
            jo.put("cmd", cmd);
            jo.put("clientid", clientId);

            // firstId is sent as "wuyeid".
            jo.put("wuyeid", firstId);
            jo.put("userid", userId);
            jo.put("pageno", pageNo);
            jo.put("pagenum", pageNum);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jo.toString();
    }

    // 分页设置 (分页查询时需要)
    public boolean nextPage() {
        // There is no next page when getState() is 1 or pageCounter is under 1. Otherwise pageNo
        // is set to pageCounter + 1 and true comes back for any positive result, e.g. pageCounter
        // 4 gives pageNo 5.
        return (getState() != 1 && pageCounter >= 1) ? (pageNo = pageCounter + 1) > 0 : false;
    }

    public int getPageCounter() {
        return pageCounter;
    }

    public int incrementPageCounter() {
        return ++pageCounter;
    }
}
