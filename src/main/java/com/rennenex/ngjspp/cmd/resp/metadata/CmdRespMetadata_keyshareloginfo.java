/*
 * Maps one JSON object onto public fields: parserData fills them, clone copies them and toString
 * renders them for logging. Numeric fields stay 0 and String fields stay null until parserData
 * sets them. A key that is missing or JSON null is skipped, so a second parse into the same object
 * keeps the earlier value for that key.
 */
package com.rennenex.ngjspp.cmd.resp.metadata;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class CmdRespMetadata_keyshareloginfo implements Serializable,Cloneable{

	public long logid;
	public String keyid;
	public int keytype;
	public long userid;
	public long wuyeid;
	public String wuyename;
	public String name;
	public long touserid;
	public String tousermobile;
	public String tousernickname;
	public String touserphoto;
	public int validtimeflag;
	public String validfromtime;
	public String validtotime;
	public int validvisits;
	public int validnetflag;
	public int validcheckflag;
	public int status;
	public String createdate;
	
	/**
	 * Object.clone copies every field one by one, so the copy and the original point to the same
	 * String objects, which cannot be changed. The catch, which returns null, only runs if
	 * CloneNotSupportedException is thrown, and this class implements Cloneable.
	 */
	@Override
	public Object clone() {
		CmdRespMetadata_keyshareloginfo cloneObj = null;
		 try{
			 cloneObj =(CmdRespMetadata_keyshareloginfo)super.clone();
	     }
		 catch(CloneNotSupportedException e){
			 e.printStackTrace();
	     }
		return cloneObj;
	}

	/**
	 * isNull is true for an absent key and for JSON null, and either case skips the assignment.
	 * For example, {"logid":12,"keyid":null,"status":3} sets logid to 12 and status to 3 and
	 * leaves every other field as it was. If getLong or getInt meets a value it cannot read as a
	 * number, it throws JSONException. Any field assigned before that key has already changed.
	 */
	public void parserData(JSONObject json) throws JSONException {
		if(!json.isNull("logid")){
			logid = json.getLong("logid");
		}
		if(!json.isNull("keyid")){
			keyid = json.getString("keyid");
		}
		if(!json.isNull("keytype")){
			keytype = json.getInt("keytype");
		}
		if(!json.isNull("userid")){
			userid = json.getLong("userid");
		}
		if(!json.isNull("wuyeid")){
			wuyeid = json.getLong("wuyeid");
		}
		if(!json.isNull("wuyename")){
			wuyename = json.getString("wuyename");
		}
		if(!json.isNull("name")){
			name = json.getString("name");
		}
		if(!json.isNull("touserid")){
			touserid = json.getLong("touserid");
		}
		if(!json.isNull("tousermobile")){
			tousermobile = json.getString("tousermobile");
		}
		if(!json.isNull("tousernickname")){
			tousernickname = json.getString("tousernickname");
		}
		if(!json.isNull("touserphoto")){
			touserphoto = json.getString("touserphoto");
		}
		if(!json.isNull("validtimeflag")){
			validtimeflag = json.getInt("validtimeflag");
		}
		if(!json.isNull("validfromtime")){
			validfromtime = json.getString("validfromtime");
		}
		if(!json.isNull("validtotime")){
			validtotime = json.getString("validtotime");
		}
		if(!json.isNull("validvisits")){
			validvisits = json.getInt("validvisits");
		}
		if(!json.isNull("validnetflag")){
			validnetflag = json.getInt("validnetflag");
		}
		if(!json.isNull("validcheckflag")){
			validcheckflag = json.getInt("validcheckflag");
		}
		if(!json.isNull("status")){
			status = json.getInt("status");
		}
		if(!json.isNull("createdate")){
			createdate = json.getString("createdate");
		}
		
		
	}

	/**
	 * Fields are written in declaration order, each after a "| name:" label, and a null String
	 * prints as "null". An object that was never parsed starts "{keyshareloginfo} | logid:0|
	 * keyid:null| keytype:0".
	 */
	public String toString(){
		StringBuffer b = new StringBuffer();
		b.append("{keyshareloginfo} ");
		b.append("| logid:").append(logid);
		b.append("| keyid:").append(keyid);
		b.append("| keytype:").append(keytype);
		b.append("| userid:").append(userid);
		b.append("| wuyeid:").append(wuyeid);
		b.append("| wuyename:").append(wuyename);
		b.append("| name:").append(name);
		b.append("| touserid:").append(touserid);
		b.append("| tousermobile:").append(tousermobile);
		b.append("| tousernickname:").append(tousernickname);
		b.append("| touserphoto:").append(touserphoto);
		b.append("| validtimeflag:").append(validtimeflag);
		b.append("| validfromtime:").append(validfromtime);
		b.append("| validtotime:").append(validtotime);
		b.append("| validvisits:").append(validvisits);
		b.append("| validnetflag:").append(validnetflag);
		b.append("| validcheckflag:").append(validcheckflag);
		b.append("| status:").append(status);
		b.append("| createdate:").append(createdate);
		return b.toString();
	}
}
