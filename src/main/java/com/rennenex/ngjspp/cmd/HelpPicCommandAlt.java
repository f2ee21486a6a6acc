/*
 * Describes the help-picture request: a fixed command path, a fixed client id and a caller-set
 * type, sent through BaseCommand and parsed into a PicListResp. The type is the only varying
 * value, so it alone separates cache entries, hashed as path plus '_' plus type.
 */
package com.rennenex.ngjspp.cmd;

import org.json.JSONException;
import org.json.JSONObject;

import com.rennenex.ngjspp.cmd.resp.PicListResp;
import com.rennenex.sdk.utils.CryptoUtils;

public class HelpPicCommandAlt extends BaseCommand<PicListResp>
{
	public int type;
	
	public final String cmdPath = "Cs1/cloudlock/gethelppic";
	public final String clientId = "NGJ2_ANDROID_1";
	
	public HelpPicCommandAlt()
	{		
	}
	
	public void setType(int type)
	{
		this.type = type;
	}
	
	@Override
	public String getCmdName()
	{
		return cmdPath;
	}

	@Override
	public String getCacheKey()
	{
		StringBuffer buffer = new StringBuffer();
		buffer.append(cmdPath);	
		buffer.append("_").append(type);
		
		return CryptoUtils.hash(buffer.toString()); 
	}

	
	/**
	 * Never paged, so the page number in the cache lookup is always 0.
	 */
	public int getPageNo()
	{
		return 0;
	}
	
	public String toJson()
	{
		JSONObject jobj = new JSONObject(); 
		try {
			jobj.put("cmd", cmdPath);
			jobj.put("clientid", clientId);
			jobj.put("type", type);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return jobj.toString();
	}
}
