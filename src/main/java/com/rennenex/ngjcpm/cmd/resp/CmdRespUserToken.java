/*
 * Reads the user info and the login token issued on success, each optional. Unlike the plain user
 * info response, userInfo stays null when wymginfo is absent, and loginToken falls back to an
 * empty string.
 */
package com.rennenex.ngjcpm.cmd.resp;

import com.rennenex.ngjcpm.cmd.resp.metadata.CmdRespMetadata_userinfo;

import org.json.JSONException;
import org.json.JSONObject;

public class CmdRespUserToken extends CmdRespBase {

	/**
	 * 用户的基本信息
	 */
	public CmdRespMetadata_userinfo userInfo;
	/**
	 * 登陆成功后颁发的新的登陆令牌
	 */
	public String loginToken;
	
	/**
	 * 解析返回结果
	 */
	@Override
    public int parseData(JSONObject data) {

		resetFields();

		//上次正常
		if(this.respCode==0){
		
			try {
				if(!data.isNull("wymginfo")){
					JSONObject userinfo = data.getJSONObject("wymginfo");
					// The object is created only when wymginfo is present; otherwise userInfo
					// remains null.
					this.userInfo = new CmdRespMetadata_userinfo();
					this.userInfo.parserData(userinfo);
				}
				if(!data.isNull("logintoken")){
					// An absent token leaves the empty string set by resetFields.
					this.loginToken=data.getString("logintoken");
				}
			} catch (JSONException e) {
				// Failure resets both fields, so a token parsed before the error is dropped.
				resetFields();
				e.printStackTrace();
				return this.respCode;
			}		
		}		
		return this.respCode;
	}
	
	/**
	 *由于返回的数据域可能为空,此时对本次返回的响应数据进行复位初始化
	 */
	@Override
	public void resetFields(){
		this.userInfo=null;
		this.loginToken="";
	}
	
    /**
     * 用于记录信息时,转化字符串格式
     */
	@Override
	public String toExtraString(){
		StringBuffer sb=new StringBuffer();
		// userInfo can be null here, so it is printed as "null" in that case.
		sb.append("| userinfo:").append(this.userInfo!=null?this.userInfo.toString():"null");
		sb.append("| logintoken:").append(this.loginToken!=null?this.loginToken:"null");
		return sb.toString();
    }
	
	
}
