/*
 * Command that sends user feedback: setFeedback stores the text and contact details, and
 * buildRequestBody puts them under the keys content, name and mobile. The cache key is the digest
 * of the path alone.
 */
package com.rennenex.ngjcpm.cmd;

import com.rennenex.ngjcpm.cmd.resp.CmdRespEmpty;

import org.json.JSONException;
import org.json.JSONObject;

import com.rennenex.sdk.utils.CryptoUtils;

public class FeedbackCmd extends BaseCommand<CmdRespEmpty>{
	public final String commandPath = "Cs2/wymg/feedback";
	public final String clientId = "NGJ2WY_ANDROID_1";
	
	public String content;
	public String contactName;
	public String contactMobile;

	public FeedbackCmd(){
	
	}

	public void setFeedback(String content, String contactName, String contactMobile){
		this.content = content;
		this.contactName = contactName;
		this.contactMobile = contactMobile;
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
		// Nothing per request goes into the key, so every feedback command has the same cache key.
		StringBuffer buf = new StringBuffer();
		buf.append(commandPath);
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
		// Unset fields are null, and org.json drops a key whose value is null, so a missing
		// contact name or mobile is simply absent from the body.
		final JSONObject reqbody = new JSONObject();
		try{
			reqbody.put("cmd", this.commandPath);
			reqbody.put("clientid", this.clientId);
			reqbody.put("content", this.content);
			reqbody.put("name", this.contactName);
			reqbody.put("mobile", this.contactMobile);
		}catch(JSONException ex){
			ex.printStackTrace();
		}
		return reqbody.toString();
	}
}
