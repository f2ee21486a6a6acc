/*
 * Holds a keyid, a lastopentime string and two numeric ids taken from one JSON object. parserData
 * is the only shown code that sets them, and clone and toString copy and print them.
 */
package com.rennenex.ngjspp.cmd.resp.metadata;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 开门时间记录
 *
 */
public class CmdRespMetadata_lastopentime implements Serializable,Cloneable{
	public String keyid;
	public String lastopentime;
	public long userid;
	/**
	 * Filled from the JSON key "id", not "_id", so a payload that uses "_id" leaves this at 0.
	 */
	public long _id;
	
	@Override
	public Object clone() {
		CmdRespMetadata_lastopentime cloneObj = null;
		 try{
			 cloneObj =(CmdRespMetadata_lastopentime)super.clone();
	     }
		 catch(CloneNotSupportedException e){
			 e.printStackTrace();
	     }
		return cloneObj;
	}
	
	/**
	 * Absent or null keys leave the field unchanged. {"keyid":"a","id":9} sets keyid to "a" and
	 * _id to 9, while lastopentime stays null and userid stays 0.
	 */
	public void parserData(JSONObject json) throws JSONException {
		if(!json.isNull("keyid")){
			keyid = json.getString("keyid");
		}
		if(!json.isNull("lastopentime")){
			lastopentime = json.getString("lastopentime");
		}
		if(!json.isNull("userid")){
			userid = json.getLong("userid");
		}
		if(!json.isNull("id")){
			_id = json.getLong("id");
		}
	}
	
	public String toString(){
		StringBuffer b = new StringBuffer();
		b.append("{CmdRespMetadata_lastopentime:} ");
		b.append("| keyid:").append(keyid);
		b.append("| lastopentime:").append(lastopentime);
		b.append("| userid:").append(userid);
		b.append("| _id:").append(_id);
		return b.toString();
	}
}
