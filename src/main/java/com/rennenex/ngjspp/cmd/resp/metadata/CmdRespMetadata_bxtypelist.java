/*
 * Holds one repair category entry, filled from a JSON object. parserData copies each present,
 * non-null key, clone gives a shallow copy and toString prints the fields for logging. All numeric
 * fields are read as long.
 */
package com.rennenex.ngjspp.cmd.resp.metadata;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *****************************************************************************************
 * @Package: com.rennenex.ngjspp.cmd.resp.metadata
 * @ClassName: CmdRespMetadata_bxtypelist
 * @Description: 报修类别信息
 *****************************************************************************************
 */
public class CmdRespMetadata_bxtypelist implements Serializable, Cloneable {
	public long id;
	public String name;
	public long wuyeid;
	/**
	 * Read as a plain number; a fresh object keeps 0 when the key is missing or null.
	 */
	public long parentid;
	/**
	 * getLong drops any fraction, so 10.5 in the reply is stored as 10.
	 */
	public long price;
	
	/**
	 * Object.clone copies the five fields; only name is a reference, and it is an immutable
	 * String.
	 */
	@Override
	public Object clone() {
		CmdRespMetadata_bxtypelist cmdRespMetadata_bxtypelist = null;
		try{
			cmdRespMetadata_bxtypelist = (CmdRespMetadata_bxtypelist) super.clone();
		}catch(CloneNotSupportedException e) {  
			e.printStackTrace();  
		} 
		
		return cmdRespMetadata_bxtypelist;
	}

	/**
	 * Throws JSONException on a present value of the wrong type, leaving earlier fields set and
	 * later ones unread.
	 */
	public void parserData(JSONObject jsonObject) throws JSONException {
		// A missing key and a JSON null are treated the same and leave the field unchanged.
		if (! jsonObject.isNull("id"))
			this.id = jsonObject.getLong("id");
		
		if (! jsonObject.isNull("name"))
			this.name = jsonObject.getString("name");
		
		if (! jsonObject.isNull("wuyeid"))
			this.wuyeid = jsonObject.getLong("wuyeid");
		
		if (! jsonObject.isNull("parentid"))
			this.parentid = jsonObject.getLong("parentid");
	
		if (! jsonObject.isNull("price"))
			this.price = jsonObject.getLong("price");
	}
	
	@Override
	public String toString()
	{
		StringBuffer stringBuffer = new StringBuffer();
		// Example output for id 3, name null and the rest 0: "{bxtypelist} | id:3| name:null|
		// wuyeid:0| parentid:0| price:0".
		stringBuffer.append("{bxtypelist} ");
		stringBuffer.append("| id:").append(this.id);
		stringBuffer.append("| name:").append(this.name);
		stringBuffer.append("| wuyeid:").append(this.wuyeid);
		stringBuffer.append("| parentid:").append(this.parentid);
		stringBuffer.append("| price:").append(this.price);
		
		return stringBuffer.toString();
	}
}
