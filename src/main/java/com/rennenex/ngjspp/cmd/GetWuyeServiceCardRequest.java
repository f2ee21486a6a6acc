/*
 * Builds the getwuyeservicecard request for one wuyeId and userId pair, expecting
 * ServiceCardListResp; the no-argument constructor leaves both ids at 0 until setWuyeIds runs.
 */
package com.rennenex.ngjspp.cmd;

import org.json.JSONException;
import org.json.JSONObject;

import com.rennenex.ngjspp.cmd.resp.ServiceCardListResp;
import com.rennenex.sdk.utils.CryptoUtils;

public class GetWuyeServiceCardRequest extends BaseCommand<ServiceCardListResp>{
	public final String cmdPath = "Cs1/wuyeservice/getwuyeservicecard";
	
	public long wuyeId;
	public long userId;
	
	public final String clientId = "NGJ2_ANDROID_1";
	
	public GetWuyeServiceCardRequest(){
	}//end
	
	// 设置请求参数
	public void setWuyeIds( long w, long u ){
		wuyeId = w;
		userId = u;
	}//end
	
	@Override
	public String getCmdName() {
		return cmdPath;
	}//end
	
	@Override
	public String getCacheKey() {
		StringBuffer sb = new StringBuffer();
		sb.append(cmdPath);
		sb.append("_").append( wuyeId );
		// wuyeId comes first, so wuye 3 and user 42 hash
		// "Cs1/wuyeservice/getwuyeservicecard_3_42".
		sb.append("_").append( userId );
		return CryptoUtils.hash(sb.toString());
	}//end
	
	@Override
	public int getPageNo() {
		return 0;
	}//end

	@Override
	public String toJson() {
		JSONObject js = new JSONObject();
		try {
			js.put("cmd", cmdPath);
			js.put("clientid", clientId);
			
			js.put("wuyeid", this.wuyeId);
			js.put("userid", this.userId);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return js.toString();
	}//end
	
}
