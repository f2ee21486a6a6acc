/*
 * Holds uid, sid, secretkey, createtime and deviceid parsed from JSON. checkData tells whether the
 * three String fields are all non-empty, clone copies the object, and toString prints it with
 * secretkey masked. Callers parse first and then call checkData, since every String field is null
 * until parserData sets it.
 */
package com.rennenex.ngjspp.cmd.resp.metadata;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通讯时服务的tokenInfo数据
 *
 */
public class CmdRespMetadata_tokeninfo implements Serializable,Cloneable  {
	private static final long serialVersionUID = 4381937272554228302L;
	
	public String uid;
	public String sid;
	public String secretkey;
	public long createtime;
	public long deviceid;
	
	/**
	 * Both zeros match Java's default for long fields, so a token that is never parsed reports
	 * createtime and deviceid as 0.
	 */
	public CmdRespMetadata_tokeninfo(){
		createtime = 0;
		deviceid = 0;
	}
	
	/**
	 * 数据检查：uid、sid、secretkey 均不为空
	 */
	public boolean checkData(){
		// TextUtils.isEmpty is true for null and for a zero-length string. uid "u1", sid "" and
		// secretkey "k" returns false, and so does any token parsed from JSON that omitted one of
		// the three keys.
		if(TextUtils.isEmpty(uid) || TextUtils.isEmpty(sid) || TextUtils.isEmpty(secretkey)){
			return false;
		}else{
			return true;
		}
	}

	@Override
	public Object clone() {
		CmdRespMetadata_tokeninfo cloneObj = null;
		 try{
			 cloneObj =(CmdRespMetadata_tokeninfo)super.clone();
	     }
		 catch(CloneNotSupportedException e){
			 e.printStackTrace();
	     }
		return cloneObj;
	}
	
	/**
	 * Absent or JSON-null keys are skipped, so reparsing a partial object such as {"sid":"s2"}
	 * replaces sid and keeps the old uid and secretkey.
	 */
	public void parserData(JSONObject json) throws JSONException {
		if(!json.isNull("uid")){
			uid = json.getString("uid");
		}
		if(!json.isNull("sid")){
			sid = json.getString("sid");
		}
		if(!json.isNull("secretkey")){
			secretkey = json.getString("secretkey");
		}
		if(!json.isNull("createtime")){
			createtime = json.getLong("createtime");
		}
		if(!json.isNull("deviceid")){
			deviceid = json.getLong("deviceid");
		}

	}

	public String toString(){
		StringBuffer b = new StringBuffer();
		b.append("{tokeninfo} ");
		b.append("| uid:").append(uid);
		b.append("| sid:").append(sid);
		// secretkey is printed only as "***" or "null", so its value never reaches log output.
		// deviceid is printed before createtime, which reverses the field order.
		b.append("| secretkey:").append(secretkey == null ? "null" : "***");
		b.append("| deviceid:").append(deviceid);
		b.append("| createtime:").append(createtime);
		return b.toString();
	}
}
