/*
 * Serializes an editkeyuser command that carries the caller's userId, a keyId, and a separate
 * keyUserId with a new userName; the response type is EmptyResp.
 */
package com.rennenex.ngjspp.cmd;

import org.json.JSONException;
import org.json.JSONObject;

import com.rennenex.ngjspp.cmd.resp.EmptyResp;
import com.rennenex.sdk.utils.CryptoUtils;

public class EditKeyUserRequest extends BaseCommand<EmptyResp> {
		
	//修改钥匙用户请求
	public final String cmdPath = "Cs1/cloudlock/editkeyuser";
	public final String clientId = "NGJ2_ANDROID_1";
	
	public long userId;
	public String keyId;
	public String userName;
	public long keyUserId;

	// 设置请求参数
	public void setEditKeyUserParams( long userId, String keyId, long keyUserId, String userName ){
		
		this.userId = userId;
		this.keyId = keyId;
		this.userName = userName;
		this.keyUserId = keyUserId;
	}//end
	
	@Override
	public String getCmdName() {
		return cmdPath;
	}//end
	
	@Override
	public String getCacheKey() {
		StringBuffer sb = new StringBuffer();
		sb.append(cmdPath);
		sb.append("_").append( this.userId );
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

			js.put("userid", this.userId);
			js.put("keyid", this.keyId);
			js.put("username", this.userName);
			js.put("keyuserid", this.keyUserId);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return js.toString();
	}//end
}
