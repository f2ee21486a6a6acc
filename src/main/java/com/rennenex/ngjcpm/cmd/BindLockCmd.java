/*
 * Command that binds a lock: setLockParams stores the lock details, and buildRequestBody sends
 * them all as JSON with the fixed path and client id. getCacheKey digests only the path and
 * wymgId.
 */
package com.rennenex.ngjcpm.cmd;

import com.rennenex.ngjcpm.cmd.resp.CmdRespLockInfo;

import org.json.JSONException;
import org.json.JSONObject;

import com.rennenex.sdk.utils.CryptoUtils;

public class BindLockCmd extends BaseCommand<CmdRespLockInfo>{
	public final String commandPath = "Cs2/guard/bindlock";
	public final String clientId = "NGJ2WY_ANDROID_1";
	
	public long wymgId;
	public String lockBtName;
	public String lockPassword;
	public String lockPassword2;
	public String name;
	public long lockXhId;

	public BindLockCmd(){
	
	}

	public void setLockParams(long wymgId, String lockBtName, String lockPassword, String lockPassword2, String name, long lockXhId){
		this.wymgId = wymgId;
		this.lockBtName = lockBtName;
		this.lockPassword = lockPassword;
		this.lockPassword2 = lockPassword2;
		this.name = name;
		this.lockXhId = lockXhId;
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
		// Key text is the path, an underscore and wymgId, e.g. wymgId 42 gives
		// 'Cs2/guard/bindlock_42' before digesting. The lock fields are not part of it, so binds
		// for the same wymgId share one key.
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
		// A JSONException is only logged, so the body may lack later fields. With org.json a null
		// String field such as lockPassword2 is left out rather than sent as null.
		final JSONObject reqbody = new JSONObject();
		try{
			reqbody.put("cmd", this.commandPath);
			reqbody.put("clientid", this.clientId);
			reqbody.put("wymgid", this.wymgId);
			reqbody.put("lockbtname", this.lockBtName);
			reqbody.put("lockpassword", this.lockPassword);
			reqbody.put("lockpassword2", this.lockPassword2);
			reqbody.put("name", this.name);
			reqbody.put("lockxhid", this.lockXhId);
		}catch(JSONException ex){
			ex.printStackTrace();
		}
		return reqbody.toString();
	}
}
