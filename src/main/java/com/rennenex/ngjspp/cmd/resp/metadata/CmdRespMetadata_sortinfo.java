/*
 * Holds a keyid, a userid, an id and a sort value parsed from one JSON object. parserData sets the
 * fields, clone copies them, and toString prints them.
 */
package com.rennenex.ngjspp.cmd.resp.metadata;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 记录排序信息对象
 *
 */
public class CmdRespMetadata_sortinfo implements Serializable,Cloneable{
	public String keyid;
	public long userid;
	public long _id;
	/**
	 * Read with getLong, so a value such as 5 parses, but a value that cannot be read as a number
	 * throws JSONException.
	 */
	public long sort;
	
	@Override
	public Object clone() {
		CmdRespMetadata_sortinfo cloneObj = null;
		 try{
			 cloneObj =(CmdRespMetadata_sortinfo)super.clone();
	     }
		 catch(CloneNotSupportedException e){
			 e.printStackTrace();
	     }
		return cloneObj;
	}
	
	/**
	 * Absent or null keys are skipped. {"keyid":"k","sort":2} sets keyid and sort and leaves
	 * userid and _id at 0.
	 */
	public void parserData(JSONObject json) throws JSONException {
		if(!json.isNull("keyid")){
			keyid = json.getString("keyid");
		}
		if(!json.isNull("userid")){
			userid = json.getLong("userid");
		}
		// The JSON key is "id", stored in _id.
		if(!json.isNull("id")){
			_id = json.getLong("id");
		}
		if(!json.isNull("sort")){
			sort = json.getLong("sort");
		}
	}
	
	public String toString(){
		StringBuffer b = new StringBuffer();
		b.append("{CmdRespMetadata_lastopentime:} ");
		b.append("| keyid:").append(keyid);
		b.append("| userid:").append(userid);
		b.append("| _id:").append(_id);
		b.append("| sort:").append(sort);
		
		return b.toString();
	}
}
