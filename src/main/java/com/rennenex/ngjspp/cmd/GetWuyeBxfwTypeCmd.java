/*
 * Builds the request for the two-level list of repair types and subtypes for a property and a
 * user. setParams stores the two ids, which toJson sends as wuyeid and userid and getCacheKey
 * hashes with the command name. Ids 2 and 5 give the hashed text
 * "Cs1/wuyeservice/getwuyebxfwtype_2_5".
 */
package com.rennenex.ngjspp.cmd;

import com.rennenex.ngjspp.cmd.resp.BxTypeListResp;
import com.rennenex.sdk.utils.CryptoUtils;

import org.json.JSONException;
import org.json.JSONObject;

//获取报修服务类型及子类型,2级分类
public class GetWuyeBxfwTypeCmd extends BaseCommand<BxTypeListResp> {
	public final String cmdName = "Cs1/wuyeservice/getwuyebxfwtype";
	public final String clientId = "NGJ2_ANDROID_1";
	public long wuyeId;
	public long userId;
	
	public void setParams(long wuyeid, long userid) {
		wuyeId = wuyeid;
		userId = userid;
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
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return o.toString();
	}
}
