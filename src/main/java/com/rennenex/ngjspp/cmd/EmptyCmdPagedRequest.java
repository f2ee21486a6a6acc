/*
 * Builds the paged "getmydjfylist" request, whose reply is a DjfyListResp. setParams fills in the
 * ids and the starting page, fixes the page size and zeroes pageCounter. nextPage later turns that
 * counter into the pageNo that toJson sends.
 */
package com.rennenex.ngjspp.cmd;

import com.rennenex.ngjspp.cmd.resp.DjfyListResp;
import com.rennenex.sdk.utils.CryptoUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class EmptyCmdPagedRequest extends BaseCommand<DjfyListResp> {
    public final String cmd = "Cs1/wuyeservice/getmydjfylist";
    public final String clientId = "NGJ2_ANDROID_1";

    public long firstId;
    public long userId;
    public int pageNo;
    public int pageNum;
    public int pageCounter;


    public void setParams(long firstId, long userId, int pageNo) {
        this.firstId = firstId;
        this.userId = userId;
        this.pageNo = pageNo;

        // The page size is fixed at 20 items and goes out as "pagenum".
        this.pageNum = 20;
        this.pageCounter = 0;
    }

    @Override
    public String getCmdName() {
        return cmd;
    }

    @Override
    public String getCacheKey() {
        // pageNo is left out, so every page for one firstId and userId pair gets the same key.
        StringBuffer strb = new StringBuffer();
        strb.append(cmd);

        strb.append("_").append(firstId);
        strb.append("_").append(userId);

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

            // firstId is sent under the "wuyeid" name.
            jo.put("wuyeid", firstId);
            jo.put("userid", userId);

            jo.put("pageno", pageNo);
            jo.put("pagenum", pageNum);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jo.toString();
    }

    /**
     * 进入下一页.
     *
     * @return true if can skip to next page; false otherwise.
     */
    public boolean nextPage() {
        // Returns false when getState() is 1 or pageCounter is below 1. Otherwise pageNo becomes
        // pageCounter + 1 and the result is whether that is positive, e.g. pageCounter 2 sets
        // pageNo to 3 and returns true.
        return (getState() != 1 && pageCounter >= 1) ? (pageNo = pageCounter + 1) > 0 : false;
    }

    public int getPageCounter() {
        return pageCounter;
    }

    public int incrementPageCounter() {
        return ++pageCounter;
    }

}
