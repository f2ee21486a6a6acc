/*
 * Holds one JSON record with a log id, a lock id, user details, a content string and a creation
 * date. parserData fills the fields from matching JSON keys, clone copies them, and toString lists
 * all eight for logs.
 */
package com.rennenex.ngjspp.cmd.resp.metadata;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class CmdRespMetadata_lockloginfo implements Serializable,Cloneable{

	public long logid;
	public String lockid;
	public long userid;
	public String usermobile;
	public String usernickname;
	public String userphoto;
	public String content;
	public String createdate;
	
	/**
	 * super.clone copies every field, so the Strings are shared between copy and original. Null is
	 * returned only if the catch runs.
	 */
	@Override
	public Object clone() {
		CmdRespMetadata_lockloginfo cloneObj = null;
		 try{
			 cloneObj =(CmdRespMetadata_lockloginfo)super.clone();
	     }
		 catch(CloneNotSupportedException e){
			 e.printStackTrace();
	     }
		return cloneObj;
	}
	
	/**
	 * Each key is read only if present and not JSON null. {"logid":7,"content":null} sets logid to
	 * 7 and leaves content at its prior value, which is null for a new object. getLong on a
	 * non-numeric logid or userid throws JSONException, and the remaining keys are not read.
	 */
	public void parserData(JSONObject json) throws JSONException {
		if(!json.isNull("logid")){
			logid = json.getLong("logid");
		}
		if(!json.isNull("lockid")){
			lockid = json.getString("lockid");
		}
		if(!json.isNull("userid")){
			userid = json.getLong("userid");
		}
		if(!json.isNull("usermobile")){
			usermobile = json.getString("usermobile");
		}
		if(!json.isNull("usernickname")){
			usernickname = json.getString("usernickname");
		}
		if(!json.isNull("userphoto")){
			userphoto = json.getString("userphoto");
		}
		if(!json.isNull("content")){
			content = json.getString("content");
		}
		if(!json.isNull("createdate")){
			createdate = json.getString("createdate");
		}
	}
	
	/**
	 * Prints all eight fields in declaration order. A new object gives "{lockloginfo} | logid:0|
	 * lockid:null", followed by the rest.
	 */
	public String toString(){
		StringBuffer b = new StringBuffer();
		b.append("{lockloginfo} ");
		b.append("| logid:").append(logid);
		b.append("| lockid:").append(lockid);
		b.append("| userid:").append(userid);
		b.append("| usermobile:").append(usermobile);
		b.append("| usernickname:").append(usernickname);
		b.append("| userphoto:").append(userphoto);
		b.append("| content:").append(content);
		b.append("| createdate:").append(createdate);
		return b.toString();
	}
}
