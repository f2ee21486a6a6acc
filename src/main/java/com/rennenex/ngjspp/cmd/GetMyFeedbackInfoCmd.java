/*
 * Builds the request for the details of one feedback entry, given by its data id together with the
 * property and user ids. The three ids are written into the JSON body and also into the cache key,
 * so each entry has its own key, and getPageNo reports no paging.
 */
package com.rennenex.ngjspp.cmd;

import com.rennenex.ngjspp.cmd.resp.FeedbackInfoResp;
import com.rennenex.sdk.utils.CryptoUtils;

import org.json.JSONException;
import org.json.JSONObject;

//获取物业反馈和建议详细
public class GetMyFeedbackInfoCmd extends BaseCommand<FeedbackInfoResp> {
	public final String cmdName = "Cs1/wuyeservice/getmyfeedbackinfo";
	public final String clientId = "NGJ2_ANDROID_1";
	public long wuyeId;
	public long userId;
	public long dataId;
	
	public void setParams(long wuyeid, long userid, long dataid) {
		wuyeId = wuyeid;
		userId = userid;
		dataId = dataid;
	}
	@Override
	public String getCmdName() {
		return cmdName;
	}
	@Override
	public String getCacheKey() {
		// For ids 2, 6 and 41 the hashed text is "Cs1/wuyeservice/getmyfeedbackinfo_2_6_41".
		StringBuffer buffer = new StringBuffer();
		buffer.append(cmdName);
		buffer.append("_").append(wuyeId);
		buffer.append("_").append(userId);
		buffer.append("_").append(dataId);
		return CryptoUtils.hash(buffer.toString());
	}
	@Override
	public int getPageNo() {
		return 0;
	}
	@Override
	public String toJson() {
		JSONObject o = new JSONObject();
		try {
			o.put("cmd", cmdName);
			o.put("clientid", clientId);
			o.put("wuyeid", wuyeId);
			o.put("userid", userId);
			o.put("dataid", dataId); 
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return o.toString();
	}
}
