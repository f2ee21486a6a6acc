/*
 * Holds one repair service record, including ten image fields, filled from a JSON object.
 * parserData reads each key only when it is present and not null, so other fields keep their
 * current values. clone gives a shallow copy and toString builds a single log line. Each instance
 * is filled by its own parserData call and shares no state.
 */
package com.rennenex.ngjspp.cmd.resp.metadata;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *****************************************************************************************
 * @Package: com.rennenex.ngjspp.cmd.resp.metadata
 * @ClassName: CmdRespMetadata_bxfwinfo
 * @Description: 报修服务信息
 *****************************************************************************************
 */
public class CmdRespMetadata_bxfwinfo implements Serializable, Cloneable {
	public long id;
	public String bxfwtypename;
	public String bxfwname;
	public String createtime;
	public String content;
	public int status;
	/**
	 * Read from its own key and not derived from status, so the two may disagree if the reply
	 * sends them so.
	 */
	public String statusstr;
	/**
	 * Read with getLong; org.json truncates a JSON decimal such as 12.5 to 12 here.
	 */
	public long svprice;
	public int paytype;
	/**
	 * Like statusstr, read independently of paytype.
	 */
	public String paytypestr;
	/**
	 * Each imgurl field maps to the JSON key of the same name, and none of them is computed from
	 * another.
	 */
	public String imgurl1;
	public String imgurl2;
	public String imgurl3;
	public String imgurl4;
	public String imgurl5;
	public String imgurl6;
	public String imgurl7;
	public String imgurl8;
	public String imgurl9;
	public String imgurl10;
	
	/**
	 * Object.clone copies all twenty fields shallowly; the shared Strings are immutable. null is
	 * returned only if the catch runs, which needs the Cloneable marker to be gone.
	 */
	@Override
	public Object clone() {
		CmdRespMetadata_bxfwinfo cmdRespMetadata_bxfwinfo = null;
		try{
			cmdRespMetadata_bxfwinfo = (CmdRespMetadata_bxfwinfo) super.clone();
		}catch(CloneNotSupportedException e) {  
			e.printStackTrace();  
		} 
		
		return cmdRespMetadata_bxfwinfo;
	}

	/**
	 * Throws JSONException when a present value has the wrong type, such as svprice "abc". Fields
	 * read before that point keep their new values, and later ones are not read.
	 */
	public void parserData(JSONObject jsonObject) throws JSONException {
		// isNull is true for both a missing key and a JSON null, so either leaves the field
		// untouched.
		if (! jsonObject.isNull("id"))
			this.id = jsonObject.getLong("id");
		
		if (! jsonObject.isNull("bxfwtypename"))
			this.bxfwtypename = jsonObject.getString("bxfwtypename");
		
		if (! jsonObject.isNull("bxfwname"))
			this.bxfwname = jsonObject.getString("bxfwname");
		
		if (! jsonObject.isNull("createtime"))
			this.createtime = jsonObject.getString("createtime");
		
		if (! jsonObject.isNull("content"))
			this.content = jsonObject.getString("content");
		
		if (! jsonObject.isNull("status"))
			this.status = jsonObject.getInt("status");
		
		if (! jsonObject.isNull("statusstr"))
			this.statusstr = jsonObject.getString("statusstr");
	
		if (! jsonObject.isNull("svprice"))
			this.svprice = jsonObject.getLong("svprice");
		
		if (! jsonObject.isNull("paytype"))
			this.paytype = jsonObject.getInt("paytype");
		
		if (! jsonObject.isNull("paytypestr"))
			this.paytypestr = jsonObject.getString("paytypestr");
		
		// Each image key is checked on its own, so gaps survive: imgurl3 can be set while imgurl2
		// stays null.
		if (! jsonObject.isNull("imgurl1"))
			this.imgurl1 = jsonObject.getString("imgurl1");
		
		if (! jsonObject.isNull("imgurl2"))
			this.imgurl2 = jsonObject.getString("imgurl2");
		
		if (! jsonObject.isNull("imgurl3"))
			this.imgurl3 = jsonObject.getString("imgurl3");
		
		if (! jsonObject.isNull("imgurl4"))
			this.imgurl4 = jsonObject.getString("imgurl4");
		
		if (! jsonObject.isNull("imgurl5"))
			this.imgurl5 = jsonObject.getString("imgurl5");
		
		if (! jsonObject.isNull("imgurl6"))
			this.imgurl6 = jsonObject.getString("imgurl6");
		
		if (! jsonObject.isNull("imgurl7"))
			this.imgurl7 = jsonObject.getString("imgurl7");
		
		if (! jsonObject.isNull("imgurl8"))
			this.imgurl8 = jsonObject.getString("imgurl8");
		
		if (! jsonObject.isNull("imgurl9"))
			this.imgurl9 = jsonObject.getString("imgurl9");
		
		if (! jsonObject.isNull("imgurl10"))
			this.imgurl10 = jsonObject.getString("imgurl10");
	}
	
	@Override
	public String toString()
	{
		// Each value follows a "| name:" label, and null strings print as null. For example, id 7
		// with no bxfwtypename gives "{bxfwinfo} | id:7| bxfwtypename:null" and so on.
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append("{bxfwinfo} ");
		stringBuffer.append("| id:").append(this.id);
		stringBuffer.append("| bxfwtypename:").append(this.bxfwtypename);
		stringBuffer.append("| bxfwname:").append(this.bxfwname);
		stringBuffer.append("| createtime:").append(this.createtime);
		stringBuffer.append("| content:").append(this.content);
		stringBuffer.append("| status:").append(this.status);
		stringBuffer.append("| statusstr:").append(this.statusstr);
		stringBuffer.append("| svprice:").append(this.svprice);
		stringBuffer.append("| paytype:").append(this.paytype);
		stringBuffer.append("| paytypestr:").append(this.paytypestr);
		stringBuffer.append("| imgurl1:").append(this.imgurl1);
		stringBuffer.append("| imgurl2:").append(this.imgurl2);
		
		return stringBuffer.toString();
	}
}
