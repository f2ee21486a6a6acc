/*
 * Assembles the bindlock request: setBindLockParams stores nine values on public fields, and
 * toJson later copies them under fixed lower-case keys along with cmdPath and clientId. The fields
 * are read only when toJson runs, so a change made after that call does not reach a string already
 * built.
 */
package com.rennenex.ngjspp.cmd;

import org.json.JSONException;
import org.json.JSONObject;

import com.rennenex.ngjspp.cmd.resp.KeyInfoResp;
import com.rennenex.sdk.utils.CryptoUtils;

public class BindLockRequest extends BaseCommand<KeyInfoResp> {
		
	//绑定智能锁请求
	public final String cmdPath = "Cs1/cloudlock/bindlock";
	public final String clientId = "NGJ2_ANDROID_1";
	
	public long userId;
	public String lockMac;
	public String lockBtName;
	public String keyPassword;
	public String keyPassword2;
	public String keyName;//名称
	public int caseType;
	public String photoData;//头像图片数据
	public String photoExt;//头像图片的扩展名

	// 设置请求参数
	public void setBindLockParams( long userId, String lockMac, String lockBtName, String keyPassword, String keyPassword2, String keyName, int caseType, String photoData, String photoExt){
		
		this.userId = userId;
		this.lockMac = lockMac;
		this.lockBtName = lockBtName;
		this.keyPassword = keyPassword;
		this.keyPassword2 = keyPassword2;
		this.keyName = keyName;
		this.caseType = caseType;
		this.photoData = photoData;
		this.photoExt = photoExt;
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
		// Only userId goes into the cache key, so two bind requests from one user for different
		// locks hash the same input.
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
			js.put("lockmac", this.lockMac);
			js.put("lockbtname", this.lockBtName);
			js.put("keypassword", this.keyPassword);
			js.put("keypassword2", this.keyPassword2);
			js.put("name", this.keyName);
			js.put("casetype", this.caseType);
			// With org.json, put with a null value removes the key, so a null photoData or
			// photoExt leaves photo_data or photo_ext out of the body.
			js.put("photo_data", this.photoData);
			js.put("photo_ext", this.photoExt);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return js.toString();
	}//end
}
