/*
 * Builds the request that fetches push messages for a user and a device, sending uid, sid, user id
 * and device id with the command name and client id. setParams stores the four values, and toJson
 * writes them under lower-case keys.
 */
package com.rennenex.ngjspp.cmd;

import com.rennenex.ngjspp.cmd.resp.PushMsgResp;
import com.rennenex.sdk.utils.CryptoUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class GetPushMsgCmd extends BaseCommand<PushMsgResp> {
	public final String cmdName = "Cs1/pushmsg/getpushmsg";
	public final String clientId = "NGJ2_ANDROID_1";
	public String uid2;
	public String sid2;
	public long userId;
	public long deviceId;
	
	public void setParams(String uid, String sid, long userid, long deviceid) {
		uid2 = uid;
		sid2 = sid;
		userId = userid;
		deviceId = deviceid;
	}
	@Override
	public String getCmdName() {
		return cmdName;
	}
	@Override
	public String getCacheKey() {
		// The hashed text holds the command name and the user id, appended twice: user 8 gives
		// "Cs1/pushmsg/getpushmsg_8_8". Uid, sid and device id do not change the key.
		StringBuffer buffer = new StringBuffer();
		buffer.append(cmdName);
		buffer.append("_").append(userId);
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
			o.put("uid", uid2);
			o.put("sid", sid2);
			o.put("userid", userId);
			o.put("deviceid", deviceId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return o.toString();
	}
}
