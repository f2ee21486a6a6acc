/*
 * Maps one key record from a JSON object into public fields, including a nested list of
 * sub-records. parserData fills the scalar fields first, then builds sublist by passing each array
 * element to CmdRespMetadata_subinfo.parserData. clone gives a shallow copy, and toString writes
 * every listed field on one line with the two password fields masked. Callers create an instance,
 * call parserData, and then read the fields directly; no field value is checked.
 */
package com.rennenex.ngjcpm.cmd.resp.metadata;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CmdRespMetadata_keyinfo implements Serializable, Cloneable {

	public String keyid;
	public long _id;
	public String pkeyid;
	public String name;
	public String note;
	public String photo;
	public int keytype;
	public long userid;
	public String username;
	public long wuyeid;
	public String wuyename;
	public int type;
	public long fromuserid;
	public String fromusermobile;
	public String fromusernickname;
	public String fromuseruserphoto;
	public String lockid;
	public String lockmac;
	public int locktype;
	public long lockuserid;
	public long lockwuyeid;
	public String lockbtname;
	public String keypassword;
	public String keypassword2;
	public int casetype;
	public int pushmsgflag1;
	public int pushmsgflag2;
	public int validtimeflag;
	public String validfromtime;
	public String validtotime;
	public int validvisits;
	public int keyvisits;
	public int validnetflag;
	public int validcheckflag;
	public int status;
	public String createdate;
	public int can_delete;
	public int can_share;
	public int can_passwd;
	public int can_getkeyuser;
	public int can_getsharelog;
	public int can_getlocklog;

	/**
	 * Stays null unless the JSON carries a non-null sublist. An empty array gives an empty list
	 * rather than null, so callers must handle both cases.
	 */
	public ArrayList<CmdRespMetadata_subinfo> sublist;

	@Override
	public Object clone() {
		CmdRespMetadata_keyinfo o = null;
		try {
			o = (CmdRespMetadata_keyinfo) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return o;
	}

	/**
	 * Each key is read only when it is present and not JSON null; otherwise its field keeps its
	 * current value, which on a new object is null for strings and 0 for numbers. A present value
	 * that a getter cannot convert throws JSONException, which ends parsing at that key and leaves
	 * the earlier fields already set.
	 */
	public void parserData(JSONObject jsonItem) throws JSONException {
		if (!jsonItem.isNull("userid"))
			this.userid = jsonItem.getLong("userid");

		if (!jsonItem.isNull("keyid"))
			this.keyid = jsonItem.getString("keyid");

		if (!jsonItem.isNull("lockbtname"))
			this.lockbtname = jsonItem.getString("lockbtname");

		if (!jsonItem.isNull("pkeyid"))
			this.pkeyid = jsonItem.getString("pkeyid");

		if (!jsonItem.isNull("username"))
			this.username = jsonItem.getString("username");

		if (!jsonItem.isNull("wuyename"))
			this.wuyename = jsonItem.getString("wuyename");

		if (!jsonItem.isNull("name"))
			this.name = jsonItem.getString("name");

		if (!jsonItem.isNull("note"))
			this.note = jsonItem.getString("note");

		if (!jsonItem.isNull("photo"))
			this.photo = jsonItem.getString("photo");

		if (!jsonItem.isNull("fromusermobile"))
			this.fromusermobile = jsonItem.getString("fromusermobile");

		if (!jsonItem.isNull("fromusernickname"))
			this.fromusernickname = jsonItem.getString("fromusernickname");

		if (!jsonItem.isNull("fromuseruserphoto"))
			this.fromuseruserphoto = jsonItem.getString("fromuseruserphoto");

		if (!jsonItem.isNull("lockid"))
			this.lockid = jsonItem.getString("lockid");

		if (!jsonItem.isNull("lockmac"))
			this.lockmac = jsonItem.getString("lockmac");

		if (!jsonItem.isNull("keypassword"))
			this.keypassword = jsonItem.getString("keypassword");

		if (!jsonItem.isNull("keypassword2"))
			this.keypassword2 = jsonItem.getString("keypassword2");

		if (!jsonItem.isNull("validfromtime"))
			this.validfromtime = jsonItem.getString("validfromtime");

		if (!jsonItem.isNull("validtotime"))
			this.validtotime = jsonItem.getString("validtotime");

		if (!jsonItem.isNull("createdate"))
			this.createdate = jsonItem.getString("createdate");

		if (!jsonItem.isNull("keytype"))
			this.keytype = jsonItem.getInt("keytype");

		if (!jsonItem.isNull("type"))
			this.type = jsonItem.getInt("type");

		if (!jsonItem.isNull("locktype"))
			this.locktype = jsonItem.getInt("locktype");

		if (!jsonItem.isNull("casetype"))
			this.casetype = jsonItem.getInt("casetype");

		if (!jsonItem.isNull("pushmsgflag1"))
			this.pushmsgflag1 = jsonItem.getInt("pushmsgflag1");

		if (!jsonItem.isNull("pushmsgflag2"))
			this.pushmsgflag2 = jsonItem.getInt("pushmsgflag2");

		if (!jsonItem.isNull("validtimeflag"))
			this.validtimeflag = jsonItem.getInt("validtimeflag");

		if (!jsonItem.isNull("validvisits"))
			this.validvisits = jsonItem.getInt("validvisits");

		if (!jsonItem.isNull("keyvisits"))
			this.keyvisits = jsonItem.getInt("keyvisits");

		if (!jsonItem.isNull("validnetflag"))
			this.validnetflag = jsonItem.getInt("validnetflag");

		if (!jsonItem.isNull("validcheckflag"))
			this.validcheckflag = jsonItem.getInt("validcheckflag");

		if (!jsonItem.isNull("status"))
			this.status = jsonItem.getInt("status");

		if (!jsonItem.isNull("can_delete"))
			this.can_delete = jsonItem.getInt("can_delete");

		if (!jsonItem.isNull("can_share"))
			this.can_share = jsonItem.getInt("can_share");

		if (!jsonItem.isNull("can_passwd"))
			this.can_passwd = jsonItem.getInt("can_passwd");

		// The id fields are read with getLong, so a value beyond the int range, such as
		// 3000000000, is kept whole; an int field could not hold it.
		if (!jsonItem.isNull("wuyeid"))
			this.wuyeid = jsonItem.getLong("wuyeid");

		if (!jsonItem.isNull("fromuserid"))
			this.fromuserid = jsonItem.getLong("fromuserid");

		if (!jsonItem.isNull("lockuserid"))
			this.lockuserid = jsonItem.getLong("lockuserid");

		if (!jsonItem.isNull("lockwuyeid"))
			this.lockwuyeid = jsonItem.getLong("lockwuyeid");

		if (!jsonItem.isNull("can_getkeyuser"))
			this.can_getkeyuser = jsonItem.getInt("can_getkeyuser");

		if (!jsonItem.isNull("can_getsharelog"))
			this.can_getsharelog = jsonItem.getInt("can_getsharelog");

		if (!jsonItem.isNull("can_getlocklog"))
			this.can_getlocklog = jsonItem.getInt("can_getlocklog");

		// Only the sublist step is wrapped. Any exception from it, including an element of the
		// wrong type, is printed and swallowed, so parserData still returns normally with the
		// scalar fields set.
		try {
			if (!jsonItem.isNull("sublist")) {
				JSONArray otherJsonArray = jsonItem.getJSONArray("sublist");
				// Each call replaces any earlier list, so parsing twice does not append
				// duplicates. If an element fails, sublist keeps only the elements parsed before
				// it. For example, with three elements where the second is not an object, sublist
				// ends with one entry.
				sublist = new ArrayList<CmdRespMetadata_subinfo>();
				for (int index = 0; index < otherJsonArray.length(); index++) {
					JSONObject otherJsonItem = otherJsonArray.getJSONObject(index);
					CmdRespMetadata_subinfo subinfo = new CmdRespMetadata_subinfo();
					subinfo.parserData(otherJsonItem);
					sublist.add(subinfo);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Strings that were never set print as null and numbers as 0. sublist prints through
	 * ArrayList.toString, which calls each subinfo's toString.
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("{CmdRespMetadata_keyinfo:} ");
		sb.append("| keyid:").append(keyid);
		sb.append("| pkeyid:").append(pkeyid);
		sb.append("| keytype:").append(keytype);
		sb.append("| userid:").append(userid);
		sb.append("| username:").append(username);
		sb.append("| wuyeid:").append(wuyeid);
		sb.append("| wuyename:").append(wuyename);
		sb.append("| name:").append(name);
		sb.append("| note:").append(note);
		sb.append("| photo:").append(photo);
		sb.append("| type:").append(type);
		sb.append("| fromuserid:").append(fromuserid);
		sb.append("| fromusermobile:").append(fromusermobile);
		sb.append("| fromusernickname:").append(fromusernickname);
		sb.append("| fromuseruserphoto:").append(fromuseruserphoto);
		sb.append("| lockid:").append(lockid);
		sb.append("| lockmac:").append(lockmac);
		sb.append("| locktype:").append(locktype);
		sb.append("| lockuserid:").append(lockuserid);
		sb.append("| lockwuyeid:").append(lockwuyeid);
		// A password prints as *** when it is set and as null when it is absent, so the text can
		// go to logs without the secret values.
		sb.append("| keypassword:").append(keypassword == null ? "null" : "***");
		sb.append("| keypassword2:").append(keypassword2 == null ? "null" : "***");
		sb.append("| casetype:").append(casetype);
		sb.append("| pushmsgflag1:").append(pushmsgflag1);
		sb.append("| pushmsgflag2:").append(pushmsgflag2);
		sb.append("| validtimeflag:").append(validtimeflag);
		sb.append("| validfromtime:").append(validfromtime);
		sb.append("| validtotime:").append(validtotime);
		sb.append("| validvisits:").append(validvisits);
		sb.append("| keyvisits:").append(keyvisits);
		sb.append("| validnetflag:").append(validnetflag);
		sb.append("| validcheckflag:").append(validcheckflag);
		sb.append("| status:").append(status);
		sb.append("| createdate:").append(createdate);
		sb.append("| can_delete:").append(can_delete);
		sb.append("| can_share:").append(can_share);
		sb.append("| can_passwd:").append(can_passwd);
		sb.append("| can_getkeyuser:").append(can_getkeyuser);
		sb.append("| can_getsharelog:").append(can_getsharelog);
		sb.append("| can_getlocklog:").append(can_getlocklog);
		sb.append("| sublist:").append(sublist);
		return sb.toString();
	}

}
