/*
 * Holds a push message parsed from JSON: data id, user id, title, text, push time, an id and three
 * further fields. parserData copies each present, non-null key, clone duplicates the object, and
 * toString prints all nine values.
 */
package com.rennenex.ngjspp.cmd.resp.metadata;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推送消息
 *
 */
public class CmdRespMetadata_pushmsginfo implements Serializable,Cloneable {

	/**
	 * Java serialization compares this value with the one stored in a serialized stream, and
	 * throws InvalidClassException if they differ.
	 */
	private static final long serialVersionUID = 1L;
	public long dataid;
	public long userid;
	public String msgtitle;
	public String msgtext;
	public String pushtime;
	/**
	 * Read from the JSON key "id" and kept apart from dataid, which comes from "dataid".
	 */
	public long id;
	public int t1;
	public int t2;
	public String u;
	
	@Override
	public Object clone() {
		
		CmdRespMetadata_pushmsginfo cloneObj = null;
		 try{
			 cloneObj =(CmdRespMetadata_pushmsginfo)super.clone();

	     }
		 catch(CloneNotSupportedException e){
			 e.printStackTrace();
	     }
		
		return cloneObj;
	}
	
	/**
	 * A key that is absent or JSON null is skipped. {"dataid":3,"t1":1,"u":"x"} sets dataid to 3,
	 * t1 to 1 and u to "x", leaving the other six fields as they were. getInt on a non-integer
	 * "t1" or "t2" throws JSONException.
	 */
	public void parserData(JSONObject json) throws JSONException {
		if(!json.isNull("dataid")){
			dataid = json.getLong("dataid");
		}
		if(!json.isNull("userid")){
			userid = json.getLong("userid");
		}
		if(!json.isNull("msgtitle")){
			msgtitle = json.getString("msgtitle");
		}
		if(!json.isNull("msgtext")){
			msgtext = json.getString("msgtext");
		}
		if(!json.isNull("pushtime")){
			pushtime = json.getString("pushtime");
		}
		if(!json.isNull("id")){
			id = json.getLong("id");
		}
		if(!json.isNull("t1")){
			t1 = json.getInt("t1");
		}
		if(!json.isNull("t2")){
			t2 = json.getInt("t2");
		}
		if(!json.isNull("u")){
			u = json.getString("u");
		}
	}
	
	/**
	 * A fresh object prints "{pushmsginfo} | dataid:0| userid:0| msgtitle:null" and so on, with
	 * the fields in declaration order.
	 */
	public String toString(){
		StringBuffer b = new StringBuffer();
		b.append("{pushmsginfo} ");
		b.append("| dataid:").append(dataid);
		b.append("| userid:").append(userid);
		b.append("| msgtitle:").append(msgtitle);
		b.append("| msgtext:").append(msgtext);
		b.append("| pushtime:").append(pushtime);
		b.append("| id:").append(id);
		b.append("| t1:").append(t1);
		b.append("| t2:").append(t2);
		b.append("| u:").append(u);
		return b.toString();
	}
}
