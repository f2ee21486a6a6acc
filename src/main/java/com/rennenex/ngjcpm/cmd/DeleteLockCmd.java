/*
 * Command that deletes a lock: setLockIds stores the owner and lock ids, which go into the JSON
 * body with the fixed path and client id. The cache key digests only the path and wymgId.
 */
package com.rennenex.ngjcpm.cmd;

import com.rennenex.ngjcpm.cmd.resp.CmdRespEmpty;

import org.json.JSONException;
import org.json.JSONObject;

import com.rennenex.sdk.utils.CryptoUtils;

public class DeleteLockCmd extends BaseCommand<CmdRespEmpty>{
	public final String commandPath = "Cs2/guard/deletelock";
	public final String clientId = "NGJ2WY_ANDROID_1";
	
	public long wymgId;
	public long lockId;

	public DeleteLockCmd(){
	
	}

	public void setLockIds(long wymgId, long lockId){
		this.wymgId = wymgId;
		this.lockId = lockId;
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
		// lockId is not in the key, so deleting different locks under one wymgId uses the same
		// key. e.g. wymgId 7 gives 'Cs2/guard/deletelock_7' before digesting.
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
		// Both ids are primitives, so they are always present, as 0 when setLockIds was never
		// called.
		final JSONObject reqbody = new JSONObject();
		try{
			reqbody.put("cmd", this.commandPath);
			reqbody.put("clientid", this.clientId);
			reqbody.put("wymgid", this.wymgId);
			reqbody.put("lockid", this.lockId);
		}catch(JSONException ex){
			ex.printStackTrace();
		}
		return reqbody.toString();
	}
}
