/*
 * Builds the paged "getlockloglist" request, answered with a LockLogResp, for a key, a user and a
 * lockUserId. setParams sets the first page, fixes 20 items per page and zeroes pageCounter.
 * nextPage derives the next pageNo from that counter, and toJson sends it.
 */
package com.rennenex.ngjspp.cmd;

import com.rennenex.ngjspp.cmd.resp.LockLogResp;
import com.rennenex.sdk.utils.CryptoUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class LockLogListRequest extends BaseCommand<LockLogResp> {
    public final String cmd = "Cs1/cloudlock/getlockloglist";
    public final String clientId = "NGJ2_ANDROID_1";

    public String keyId;
    public long userId;
    public long lockUserId;
    public int pageNo;
    public int pageNum;
    public int pageCounter;


    public void setParams(long userId, String keyId, long lockUserId, int pageNo) {
        this.keyId = keyId;
        this.userId = userId;

        this.pageNo = pageNo;
        this.lockUserId = lockUserId;

        // The page size stays at 20 for every page sent.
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

        strb.append("_").append(keyId);
        // Neither lockUserId nor pageNo is in the key, so all pages and all lock users for one
        // keyId and userId share it.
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

            jo.put("keyid", keyId);
            jo.put("userid", userId);
            jo.put("pageno", pageNo);
            jo.put("pagenum", pageNum);

            jo.put("lockuserid", lockUserId);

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
        // Returns false if getState() is 1 or pageCounter is still 0. Otherwise pageNo becomes
        // pageCounter + 1 and the check is whether that is positive, e.g. pageCounter 1 gives
        // pageNo 2 and returns true.
        return (getState() != 1 && pageCounter >= 1) ? (pageNo = pageCounter + 1) > 0 : false;
    }

    public int getPageCounter() {
        return pageCounter;
    }

    public int incrementPageCounter() {
        return ++pageCounter;
    }

}
