/*
 * Holds one JSON record in eight public fields. parserData fills them, skipping absent or null
 * keys. clone makes a copy that shares the same String objects, and toString prints every field
 * for logs.
 */
package com.rennenex.ngjspp.cmd.resp.metadata;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class CmdRespMetadata_keyuserinfo implements Serializable,Cloneable{
	
	public long keyuserid;
	public long userid;
	public String username;
	public String userphoto;
	public String mobile;
	public int type;
	public String lastusedate;
	public String createdate;
	
	@Override
	public Object clone() {
		CmdRespMetadata_keyuserinfo cloneObj = null;
		 try{
			 cloneObj =(CmdRespMetadata_keyuserinfo)super.clone();
	     }
		 catch(CloneNotSupportedException e){
			 e.printStackTrace();
	     }
		return cloneObj;
	}

	/**
	 * Only keys present with a non-null value overwrite a field. Parsing {"keyuserid":4,"type":1}
	 * sets those two fields and leaves username, mobile and the dates null on a fresh object. A
	 * non-numeric value under keyuserid, userid or type throws JSONException partway through.
	 */
	public void parserData(JSONObject json) throws JSONException {
		if(!json.isNull("keyuserid")){
			keyuserid = json.getLong("keyuserid");
		}
		if(!json.isNull("userid")){
			userid = json.getLong("userid");
		}
		if(!json.isNull("username")){
			username = json.getString("username");
		}
		if(!json.isNull("userphoto")){
			userphoto = json.getString("userphoto");
		}
		if(!json.isNull("mobile")){
			mobile = json.getString("mobile");
		}
		if(!json.isNull("type")){
			type = json.getInt("type");
		}
		if(!json.isNull("lastusedate")){
			lastusedate = json.getString("lastusedate");
		}
		if(!json.isNull("createdate")){
			createdate = json.getString("createdate");
		}
	}

	/**
	 * A fresh object prints as "{keyuserinfo} | keyuserid:0| userid:0| username:null", continuing
	 * in field order.
	 */
	public String toString(){
		StringBuffer b = new StringBuffer();
		b.append("{keyuserinfo} ");
		b.append("| keyuserid:").append(keyuserid);
		b.append("| userid:").append(userid);
		b.append("| username:").append(username);
		b.append("| userphoto:").append(userphoto);
		b.append("| mobile:").append(mobile);
		b.append("| type:").append(type);
		b.append("| lastusedate:").append(lastusedate);
		b.append("| createdate:").append(createdate);
		return b.toString();
	}
}
