/*
 * Holds one pushed message read from a JSON object: ids, a title, text, a push time, the int
 * values t1 and t2, and the string u. parserData copies each key that is present and not JSON
 * null, clone copies the fields shallowly, and toString lists all nine fields on one line.
 */
package com.rennenex.ngjcpm.cmd.resp.metadata;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class CmdRespMetadata_pushmsginfo implements Serializable, Cloneable {

	private static final long serialVersionUID = 1L;

	public String u;
	public long dataid;
	public long userid;
	public String msgtitle;
	public String msgtext;
	public String pushtime;
	public long id;
	public int t1;
	public int t2;
	
	@Override
	public Object clone() {
		CmdRespMetadata_pushmsginfo o = null;
		try {
			o = (CmdRespMetadata_pushmsginfo) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return o;
	}

	/**
	 * An absent key leaves its field at the current value, so a new object shows 0 for the numbers
	 * and null for the strings. dataid, userid and id go through getLong. A value that getLong
	 * cannot convert throws JSONException before the remaining keys are read.
	 */
	public void parserData(JSONObject jsonItem) throws JSONException {
		if (!jsonItem.isNull("dataid"))
			this.dataid = jsonItem.getLong("dataid");
		
		if (!jsonItem.isNull("userid"))
			this.userid = jsonItem.getLong("userid");
		
		if (!jsonItem.isNull("msgtitle"))
			this.msgtitle = jsonItem.getString("msgtitle");
		
		if (!jsonItem.isNull("msgtext"))
			this.msgtext = jsonItem.getString("msgtext");
		
		if (!jsonItem.isNull("pushtime"))
			this.pushtime = jsonItem.getString("pushtime");
		
		if (!jsonItem.isNull("id"))
			this.id = jsonItem.getLong("id");
		
		if (!jsonItem.isNull("t1"))
			this.t1 = jsonItem.getInt("t1");
		
		if (!jsonItem.isNull("t2"))
			this.t2 = jsonItem.getInt("t2");

		if (!jsonItem.isNull("u"))
			this.u = jsonItem.getString("u");
	}

	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("{pushmsginfo} ");
		sb.append("| dataid:").append( dataid ); 
		sb.append("| userid:").append( userid ); 
		sb.append("| msgtitle:").append(msgtitle);
		sb.append("| msgtext:").append( msgtext ); 
		sb.append("| pushtime:").append( pushtime ); 
		sb.append("| id:").append( id ); 
		sb.append("| t1:").append( t1 ); 
		sb.append("| t2:").append( t2 ); 
		sb.append("| u:").append( u ); 
		return sb.toString();
	}
}
