/*
 * Holds lock fields parsed from a JSON object. parserData reads five of the seven fields, and
 * toString prints the same five. clone gives a copy that shares the same String objects.
 */
package com.rennenex.ngjspp.cmd.resp.metadata;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class CmdRespMetadata_lockinfo implements Serializable,Cloneable{

	/**
	 * Neither parserData nor toString touches _id or userid, so they stay 0 unless other code
	 * assigns them.
	 */
	public long _id;
	public long userid;
	public String lockid;
	public String lockbtname;
	public String lockmac;
	public int locktype;
	public String lockcreatedate;
	
	@Override
	public Object clone() {
		CmdRespMetadata_lockinfo cloneObj = null;
		 try{
			 cloneObj =(CmdRespMetadata_lockinfo)super.clone();
	     }
		 catch(CloneNotSupportedException e){
			 e.printStackTrace();
	     }
		return cloneObj;
	}
	
	/**
	 * The five keys are read independently, and a missing or null key skips only its own field. A
	 * non-numeric "locktype" makes getInt throw JSONException after lockid, lockbtname and lockmac
	 * are already set.
	 */
	public void parserData(JSONObject json) throws JSONException {
		if(!json.isNull("lockid")){
			lockid = json.getString("lockid");
		}
		if(!json.isNull("lockbtname")){
			lockbtname = json.getString("lockbtname");
		}
		if(!json.isNull("lockmac")){
			lockmac = json.getString("lockmac");
		}
		if(!json.isNull("locktype")){
			locktype = json.getInt("locktype");
		}
		if(!json.isNull("lockcreatedate")){
			lockcreatedate = json.getString("lockcreatedate");
		}
	}
	
	/**
	 * The output order is lockid, lockmac, locktype, lockcreatedate, lockbtname, which differs
	 * from the field order. Anything that splits this string must follow this order.
	 */
	public String toString(){
		StringBuffer b = new StringBuffer();
		b.append("{lockinfo} ");
		b.append("| lockid:").append(lockid);
		b.append("| lockmac:").append(lockmac);
		b.append("| locktype:").append(locktype);
		b.append("| lockcreatedate:").append(lockcreatedate);
		b.append("| lockbtname:").append(lockbtname);
		return b.toString();
	}
	
	
}
