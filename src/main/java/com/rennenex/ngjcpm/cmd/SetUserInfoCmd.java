/*
 * Command that updates the profile: setUserInfo stores the wymgId, name, sex and photo fields,
 * which buildRequestBody sends as JSON with the fixed path and client id. The cache key digests
 * the path and wymgId.
 */
package com.rennenex.ngjcpm.cmd;

import com.rennenex.ngjcpm.cmd.resp.CmdRespUserInfo;

import org.json.JSONException;
import org.json.JSONObject;

import com.rennenex.sdk.utils.CryptoUtils;

public class SetUserInfoCmd extends BaseCommand<CmdRespUserInfo>{
	public final String commandPath = "Cs2/wymg/setuserinfo";
	public final String clientId = "NGJ2WY_ANDROID_1";
	
	public long wymgId;
	public String name;
	public int sex;
	/**
	 * Sent as text under photo_data, with photoExt under photo_ext. The body holds the whole
	 * string, so its size grows with the photo.
	 */
	public String photoData;
	public String photoExt;
	
	public SetUserInfoCmd(){
	
	}

	public void setUserInfo(long wymgId, String name, int sex, String photoData, String photoExt){
		this.wymgId = wymgId;
		this.name = name;
		this.sex = sex;
		this.photoData = photoData;
		this.photoExt = photoExt;
	}	

	/**
	 * @see com.rennenex.ngjcpm.cmd.BaseCommand#getCommandName()
	 */
	@Override
	public String getCommandName(){
		return this.commandPath;
	}
	
	/**
	 * @see com.rennenex.ngjcpm.cmd.BaseCommand#getCacheKey()
	 */
	@Override
	public String getCacheKey(){
		// e.g. wymgId 42 gives 'Cs2/wymg/setuserinfo_42' before digesting; name, sex and photo do
		// not change the key.
		StringBuffer buf = new StringBuffer();
		buf.append(commandPath);
		buf.append("_").append(this.wymgId);
		return CryptoUtils.digest(buf.toString());
	}
	
	/**
	 * @see com.rennenex.ngjcpm.cmd.BaseCommand#getCacheType()
	 */
	@Override
	public int getCacheType(){
		return 0;
	}
	
	/**
	 * @see com.rennenex.ngjcpm.cmd.BaseCommand#buildRequestBody()
	 */
	@Override
	public String buildRequestBody(){
		final JSONObject reqbody = new JSONObject();
		try{
			reqbody.put("cmd", this.commandPath);
			reqbody.put("clientid", this.clientId);
			reqbody.put("wymgid", this.wymgId);
			reqbody.put("name", this.name);
			reqbody.put("sex", this.sex);
			reqbody.put("photo_data", this.photoData);
			reqbody.put("photo_ext", this.photoExt);
		}catch(JSONException ex){
			ex.printStackTrace();
		}
		return reqbody.toString();
	}
}
