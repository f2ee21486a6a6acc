/*
 * Builds the request that starts a new repair report from a type id, a subtype id and a text, plus
 * the property and user ids. setParams fills the fields and toJson writes them under typeid,
 * subtypeid and content next to cmd and clientid. getCacheKey hashes only the command name with
 * the two ids, so reports that differ in type or text share one key.
 */
package com.rennenex.ngjspp.cmd;

import com.rennenex.ngjspp.cmd.resp.DataOrderIdResp;
import com.rennenex.sdk.utils.CryptoUtils;

import org.json.JSONException;
import org.json.JSONObject;

//发起新的报修服务
public class AddMyWuyeBxfwCmd extends BaseCommand<DataOrderIdResp> {
	public final String cmdName = "Cs1/wuyeservice/addmywuyebxfw";
	public final String clientId = "NGJ2_ANDROID_1";
	public long wuyeId;
	public long userId;
	public long typeId;
	public long subtypeId;
	public String content;
	
	public void setParams(long wuyeid, long userid, long typeid, long subtypeid, String cont) {
		wuyeId = wuyeid;
		userId = userid;
		typeId = typeid;
		subtypeId = subtypeid;
		content = cont;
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
			o.put("typeid", typeId); 
			o.put("subtypeid", subtypeId); 
			// A null content leaves this key out, because org.json's put removes the mapping when
			// the value is null.
			o.put("content", content); 
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return o.toString();
	}
}
