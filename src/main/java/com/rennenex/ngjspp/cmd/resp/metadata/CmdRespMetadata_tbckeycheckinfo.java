/*
 * Holds one JSON record with a numeric tbcid and five Strings for key and requester details.
 * parserData fills the fields, clone duplicates the object, and toString lists them.
 */
package com.rennenex.ngjspp.cmd.resp.metadata;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class CmdRespMetadata_tbckeycheckinfo implements Serializable,Cloneable{
	public long tbcid;
	public String keyid;
	public String askmobile;
	public String createdate;
	public String keyname;
	public String askname;
	
	@Override
	public Object clone() {
		CmdRespMetadata_tbckeycheckinfo cloneObj = null;
		 try{
			 cloneObj =(CmdRespMetadata_tbckeycheckinfo)super.clone();
	     }
		 catch(CloneNotSupportedException e){
			 e.printStackTrace();
	     }
		return cloneObj;
	}
	
	/**
	 * Only keys that are present and not JSON null are copied. {"tbcid":8,"askname":"B"} sets
	 * tbcid to 8 and askname to "B", leaving the rest as they were. A non-numeric tbcid makes
	 * getLong throw JSONException before any String is read.
	 */
	public void parserData(JSONObject json) throws JSONException {
		if(!json.isNull("tbcid")){
			tbcid = json.getLong("tbcid");
		}
		if(!json.isNull("keyid")){
			keyid = json.getString("keyid");
		}
		if(!json.isNull("askmobile")){
			askmobile = json.getString("askmobile");
		}
		if(!json.isNull("createdate")){
			createdate = json.getString("createdate");
		}
		if(!json.isNull("keyname")){
			keyname = json.getString("keyname");
		}
		if(!json.isNull("askname")){
			askname = json.getString("askname");
		}
	}
	
	/**
	 * Prints the six fields in declaration order. A fresh object starts "{tbckeycheckinfo} |
	 * tbcid:0| keyid:null".
	 */
	public String toString(){
		StringBuffer b = new StringBuffer();
		b.append("{tbckeycheckinfo} ");
		b.append("| tbcid:").append(tbcid);
		b.append("| keyid:").append(keyid);
		b.append("| askmobile:").append(askmobile);
		b.append("| createdate:").append(createdate);
		b.append("| keyname:").append(keyname);
		b.append("| askname:").append(askname);
		return b.toString();
	}
	
	
}
