/*
 * Holds key and lock fields plus two password strings from a JSON object. parserData fills them,
 * clone copies them, and toString prints them with the passwords masked.
 */
package com.rennenex.ngjspp.cmd.resp.metadata;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class CmdRespMetadata_subinfo implements Serializable,Cloneable{
	public String keyid;
	public String pkeyid;
	public String name;
	public String lockid;
	public String lockmac;
	public String keypassword;
	public String keypassword2;
	
	@Override
	public Object clone() {
		CmdRespMetadata_subinfo cloneObj = null;
		 try{
			 cloneObj =(CmdRespMetadata_subinfo)super.clone();
	     }
		 catch(CloneNotSupportedException e){
			 e.printStackTrace();
	     }
		return cloneObj;
	}
	
	/**
	 * All seven values are read as Strings, and a key that is absent or JSON null leaves its field
	 * unchanged. {"keyid":"a","keypassword":null} sets only keyid, so keypassword stays null on a
	 * new object.
	 */
	public void parserData(JSONObject json) throws JSONException {
		if(!json.isNull("keyid")){
			keyid = json.getString("keyid");
		}
		if(!json.isNull("pkeyid")){
			pkeyid = json.getString("pkeyid");
		}
		if(!json.isNull("name")){
			name = json.getString("name");
		}
		if(!json.isNull("lockid")){
			lockid = json.getString("lockid");
		}
		if(!json.isNull("lockmac")){
			lockmac = json.getString("lockmac");
		}
		if(!json.isNull("keypassword")){
			keypassword = json.getString("keypassword");
		}
		if(!json.isNull("keypassword2")){
			keypassword2 = json.getString("keypassword2");
		}
	}
	
	public String toString(){
		StringBuffer b = new StringBuffer();
		b.append("{subinfo} ");
		b.append("| keyid:").append(keyid);
		b.append("| pkeyid:").append(pkeyid);
		b.append("| name:").append(name);
		b.append("| lockid:").append(lockid);
		b.append("| lockmac:").append(lockmac);
		// Only whether each password is set appears in the output: a non-null value, even an empty
		// string, prints as "***", and null prints as "null".
		b.append("| keypassword:").append(keypassword == null ? "null" : "***");
		b.append("| keypassword2:").append(keypassword2 == null ? "null" : "***");
		return b.toString();
	}
	
	
}
