/*
 * Builds a paged request for the user's repair reports. setParams sets the starting page, fixes 20
 * items per page and clears the loaded-page count. The caller raises that count through
 * incrementPage after each page, and hasNextPage then moves pageNo past the loaded pages.
 * getPageNo and toJson read pageNo, and the cache key leaves the page out, so all pages share one
 * key.
 */
package com.rennenex.ngjspp.cmd;

import com.rennenex.ngjspp.cmd.resp.BxfwListResp;
import com.rennenex.sdk.utils.CryptoUtils;

import org.json.JSONException;
import org.json.JSONObject;

//获取物业报修服务
public class GetMyBxfwListCmd extends BaseCommand<BxfwListResp> {
	public final String cmdName = "Cs1/wuyeservice/getmybxfwlist";
	public final String clientId = "NGJ2_ANDROID_1";
	public long wuyeId;
	public long userId;
	public int pageNo;
	public int pageNum;
	/**
	 * Number of pages loaded so far; setParams sets it to 0 and incrementPage adds one.
	 */
	public int loadedPages;
	
	public void setParams(long wuyeid, long userid, int pageno) {
		wuyeId = wuyeid;
		userId = userid;
		pageNo = pageno;
		pageNum = 20;
		loadedPages = 0;
	}
	@Override
	public String getCmdName() {
		return cmdName;
	}
	@Override
	public String getCacheKey() {
		StringBuffer buffer = new StringBuffer();
		buffer.append(cmdName);
		buffer.append("_").append(wuyeId);
		buffer.append("_").append(userId);
		return CryptoUtils.hash(buffer.toString());
	}
	@Override
	public int getPageNo() {
		return pageNo;
	}
	@Override
	public String toJson() {
		JSONObject o = new JSONObject();
		try {
			o.put("cmd", cmdName);
			o.put("clientid", clientId);
			o.put("wuyeid", wuyeId);
			o.put("userid", userId);
			o.put("pageno", pageNo); //分页
            o.put("pagenum", pageNum); //每页动态数量
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return o.toString();
	}
	
	//分页:可翻页时把页码设为下一页
	public boolean hasNextPage() {
		// Needs getState() from the base command to differ from 1 and at least one page to be
		// loaded. After three pages pageNo becomes 4; before any incrementPage it returns false
		// and leaves pageNo as it was.
		if (getState() != 1 && loadedPages >= 1) {
			pageNo = loadedPages + 1;
			return true;
		}
		return false;
	}

	public int getLoadedPages() {
		return loadedPages;
	}

	public int incrementPage() {
		loadedPages += 1;
		return loadedPages;
	}
}
