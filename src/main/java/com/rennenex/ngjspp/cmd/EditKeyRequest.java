/*
 * Builds the editkey request that renames a key and sets its case type, photo and two push flags;
 * setEditKeyParams fills the fields, and toJson sends them beside cmd and clientid, with
 * KeyInfoResp as the response type.
 */
package com.rennenex.ngjspp.cmd;

import org.json.JSONException;
import org.json.JSONObject;

import com.rennenex.ngjspp.cmd.resp.KeyInfoResp;
import com.rennenex.sdk.utils.CryptoUtils;

public class EditKeyRequest extends BaseCommand<KeyInfoResp> {
		
	//修改钥匙请求
	public final String cmdPath = "Cs1/cloudlock/editkey";
	public final String clientId = "NGJ2_ANDROID_1";
	
	public long userId;
	public String keyId;
	public String keyName;
	public int caseType;
	public String photoData;//头像图片数据
	public String photoExt;//头像图片的扩展名
	public int pushMsgFlag1;//推送消息开关1
	public int pushMsgFlag2;//推送消息开关2

	// 设置请求参数
	public void setEditKeyParams( long userId, String keyId, String name, int caseType, String photoData, String photoExt, int pushMsgFlag1, int pushMsgFlag2 ){
		
		this.userId = userId;
		this.keyId = keyId;
		this.keyName = name;
		this.caseType = caseType;
		this.photoData = photoData;
		this.photoExt = photoExt;
		this.pushMsgFlag1 = pushMsgFlag1;
		this.pushMsgFlag2 = pushMsgFlag2;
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
			js.put("name", this.keyName);
			js.put("casetype", this.caseType);
			js.put("photo_data", this.photoData);
			js.put("photo_ext", this.photoExt);
			// Both flags are sent as plain ints exactly as given; nothing here limits them to 0 or
			// 1.
			js.put("pushmsgflag1", this.pushMsgFlag1);
			js.put("pushmsgflag2", this.pushMsgFlag2);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return js.toString();
	}//end
}
