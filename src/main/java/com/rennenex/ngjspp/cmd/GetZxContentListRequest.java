/*
 * Pages through a content list: setPageParams sets the starting page, fixes the page size at 20
 * and clears loadedPages; incrementPageCount counts pages as they load, and moveToNextPage then
 * points pageNo at the page after the last one counted.
 */
package com.rennenex.ngjspp.cmd;

import org.json.JSONException;
import org.json.JSONObject;

import com.rennenex.ngjspp.cmd.resp.ZxContentListResp;
import com.rennenex.sdk.utils.CryptoUtils;

// 获取资讯内容列表
public class GetZxContentListRequest extends BaseCommand<ZxContentListResp>{
	
	public final String cmdPath = "Cs1/wuyeservice/getzxcontentlist";
	public int pageNo;		// 当前请求的页
	public int pageNum;		// 每页的记录数
	public int loadedPages;	// 已加载的页数
	private long contentId;
	public final String clientId = "NGJ2_ANDROID_1";
	
	public GetZxContentListRequest(){
	}//end
	
	// 设置请求参数
	public void setPageParams( int p, long ci ){
		pageNo = p;
		pageNum = 20;
		loadedPages = 0;
		this.contentId = ci;
	}//end
	
	@Override
	public String getCmdName() {
		return cmdPath;
	}//end
	
	@Override
	public String getCacheKey() {
		StringBuffer sb = new StringBuffer();
		sb.append(cmdPath);
		// contentId is used only here and not in toJson, so it separates cache entries without
		// reaching the request body.
		sb.append("_").append( this.contentId );
		return CryptoUtils.hash(sb.toString());
	}//end
	
	@Override
	public int getPageNo() {
		return pageNo;
	}//end

	@Override
	public String toJson() {
		JSONObject js = new JSONObject();
		try {
			js.put("cmd", cmdPath);
			js.put("clientid", clientId);
			
			js.put("pageno", this.pageNo);
			js.put("pagenum", this.pageNum);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return js.toString();
	}//end
	
	/**
	 * Returns false and leaves pageNo as it is when getState() is 1 or no page has been counted;
	 * after two incrementPageCount calls, pageNo becomes 2 + 1 = 3.
	 */
	public boolean moveToNextPage(){
		if( getState() == 1 ){
			return false;
		}
		if( loadedPages < 1 ){
			return false;
		}
		pageNo = loadedPages+1;
		return true;
	}//end
	public int getPageCount(){
		return loadedPages;
	}//end
	public int incrementPageCount(){
		return ++loadedPages;
	}//end
	
}
