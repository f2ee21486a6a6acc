/*
 * Holds one repair entry from a list reply, filled from a JSON object. parserData copies each
 * present, non-null key into the matching field, clone gives a shallow copy, and toString prints
 * the fields for logging. Keys are read in a different order from the field declarations, which
 * has no effect because each key sets only its own field.
 */
package com.rennenex.ngjspp.cmd.resp.metadata;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *****************************************************************************************
 * @Package: com.rennenex.ngjspp.cmd.resp.metadata
 * @ClassName: CmdRespMetadata_bxfwlist
 * @Description: 报修信息
 *****************************************************************************************
 */
public class CmdRespMetadata_bxfwlist implements Serializable, Cloneable {
	/**
	 * Read with getLong, so large ids are kept whole.
	 */
	public long id;
	public String bxfwtypename;
	public String bxfwname;
	public String createtime;
	public int status;
	public String statusstr;
	/**
	 * Stored as a whole number; org.json truncates a decimal such as 9.9 to 9.
	 */
	public long svprice;
	public String content;
	
	/**
	 * Shallow copy via Object.clone; all fields are primitives or immutable Strings, so the copy
	 * shares nothing mutable.
	 */
	@Override
	public Object clone() {
		CmdRespMetadata_bxfwlist cmdRespMetadata_bxfwlist = null;
		try{
			cmdRespMetadata_bxfwlist = (CmdRespMetadata_bxfwlist) super.clone();
		}catch(CloneNotSupportedException e) {  
			e.printStackTrace();  
		} 
		
		return cmdRespMetadata_bxfwlist;
	}

	/**
	 * A present value of the wrong type, such as status "x", throws JSONException and stops the
	 * reads that follow.
	 */
	public void parserData(JSONObject jsonObject) throws JSONException {
		// A missing key and a JSON null are treated alike and leave the field unchanged.
		if (! jsonObject.isNull("id"))
			this.id = jsonObject.getLong("id");
		
		if (! jsonObject.isNull("bxfwtypename"))
			this.bxfwtypename = jsonObject.getString("bxfwtypename");
		
		if (! jsonObject.isNull("bxfwname"))
			this.bxfwname = jsonObject.getString("bxfwname");
		
		// Read ahead of createtime and status; the order matters only for which fields are already
		// set if a later read throws.
		if (! jsonObject.isNull("statusstr"))
			this.statusstr = jsonObject.getString("statusstr");
	
		if (! jsonObject.isNull("createtime"))
			this.createtime = jsonObject.getString("createtime");
		
		if (! jsonObject.isNull("svprice"))
			this.svprice = jsonObject.getLong("svprice");
		
		if (! jsonObject.isNull("status"))
			this.status = jsonObject.getInt("status");
		
		if (! jsonObject.isNull("content"))
			this.content = jsonObject.getString("content");
	}
	
	@Override
	public String toString()
	{
		StringBuffer stringBuffer = new StringBuffer();
		// Fields print in the same order as parserData reads them, each after a "| name:" label.
		stringBuffer.append("{bxfwlist} ");
		stringBuffer.append("| id:").append(this.id);
		stringBuffer.append("| bxfwtypename:").append(this.bxfwtypename);
		stringBuffer.append("| bxfwname:").append(this.bxfwname);
		stringBuffer.append("| statusstr:").append(this.statusstr);
		stringBuffer.append("| createtime:").append(this.createtime);
		stringBuffer.append("| svprice:").append(this.svprice);
		stringBuffer.append("| status:").append(this.status);
		stringBuffer.append("| content:").append(this.content);
		
		return stringBuffer.toString();
	}
}
