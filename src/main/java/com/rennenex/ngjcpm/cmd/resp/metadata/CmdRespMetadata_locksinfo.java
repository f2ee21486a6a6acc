/*
 * Holds one lock record parsed from a JSON object. Here lockid is a long, not a string. parserData
 * copies each present key into the field of the same name, clone returns a shallow copy of the
 * fields, and toString prints a one-line summary with both password fields masked.
 */
package com.rennenex.ngjcpm.cmd.resp.metadata;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class CmdRespMetadata_locksinfo implements Serializable, Cloneable {

	public long lockid;
	public String lockxhimg;
	public String lockmac;
	public String lockbtname;
	public String lockpassword;
	public String lockpassword2;
	public String lockname;
	public String locknote;
	public int lockstatus;
	public String lockxhid;
	public String lockxhname;
	public String lockcreatedate;
	public long wyusernum;

	/**
	 * Every field is a primitive or an immutable String, so the shallow copy from Object.clone
	 * cannot be changed through the original.
	 */
	@Override
	public Object clone() {
		CmdRespMetadata_locksinfo o = null;
		try {
			o = (CmdRespMetadata_locksinfo) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return o;
	}

	/**
	 * Every key is optional: a missing or JSON null key leaves its field unchanged. lockstatus
	 * uses getInt, and lockid and wyusernum use getLong. A non-numeric value in any of these
	 * throws JSONException and skips every key after it.
	 */
	public void parserData(JSONObject jsonItem) throws JSONException {
		if (!jsonItem.isNull("lockid"))
			this.lockid = jsonItem.getLong("lockid");

		if (!jsonItem.isNull("lockxhimg"))
			this.lockxhimg = jsonItem.getString("lockxhimg");

		if (!jsonItem.isNull("lockmac"))
			this.lockmac = jsonItem.getString("lockmac");

		if (!jsonItem.isNull("lockbtname"))
			this.lockbtname = jsonItem.getString("lockbtname");

		if (!jsonItem.isNull("lockpassword"))
			this.lockpassword = jsonItem.getString("lockpassword");

		if (!jsonItem.isNull("lockpassword2"))
			this.lockpassword2 = jsonItem.getString("lockpassword2");

		if (!jsonItem.isNull("lockname"))
			this.lockname = jsonItem.getString("lockname");

		if (!jsonItem.isNull("locknote"))
			this.locknote = jsonItem.getString("locknote");

		if (!jsonItem.isNull("lockstatus"))
			this.lockstatus = jsonItem.getInt("lockstatus");

		if (!jsonItem.isNull("lockxhid"))
			this.lockxhid = jsonItem.getString("lockxhid");

		if (!jsonItem.isNull("lockxhname"))
			this.lockxhname = jsonItem.getString("lockxhname");

		if (!jsonItem.isNull("lockcreatedate"))
			this.lockcreatedate = jsonItem.getString("lockcreatedate");

		if (!jsonItem.isNull("wyusernum"))
			this.wyusernum = jsonItem.getLong("wyusernum");
	}

	/**
	 * Both passwords appear as *** when they are set and as null when they are absent, so the
	 * summary never carries their values.
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("{lockloginfo} ");
		sb.append("| lockid:").append(lockid);
		sb.append("| lockmac:").append(lockmac);
		sb.append("| lockbtname:").append(lockbtname);
		sb.append("| lockpassword:").append(lockpassword == null ? "null" : "***");
		sb.append("| lockpassword2:").append(lockpassword2 == null ? "null" : "***");
		sb.append("| lockname:").append(lockname);
		sb.append("| locknote:").append(locknote);
		sb.append("| lockstatus:").append(lockstatus);
		sb.append("| lockxhid:").append(lockxhid);
		sb.append("| lockxhname:").append(lockxhname);
		sb.append("| lockcreatedate:").append(lockcreatedate);
		return sb.toString();
	}
}
