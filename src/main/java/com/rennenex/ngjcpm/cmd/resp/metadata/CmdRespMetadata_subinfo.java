/*
 * Holds one sub-record of a key. CmdRespMetadata_keyinfo builds one for each element of its
 * sublist array. All seven fields are strings read from keys of the same name, and toString masks
 * both password fields.
 */
package com.rennenex.ngjcpm.cmd.resp.metadata;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class CmdRespMetadata_subinfo implements Serializable, Cloneable {

	public String keyid;
	public String pkeyid;
	public String name;
	public String lockid;
	public String lockmac;
	public String keypassword;
	public String keypassword2;

	/**
	 * Every field is a String, so the shallow copy cannot be changed through the original.
	 */
	@Override
	public Object clone() {
		CmdRespMetadata_subinfo o = null;
		try {
			o = (CmdRespMetadata_subinfo) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return o;
	}

	/**
	 * Each key is checked on its own, and a missing or JSON null key leaves its field null on a
	 * new object. For example, an element with only keyid still yields an object, with the other
	 * six fields null.
	 */
	public void parserData(JSONObject jsonItem) throws JSONException {
		if (!jsonItem.isNull("keyid"))
			this.keyid = jsonItem.getString("keyid");

		if (!jsonItem.isNull("pkeyid"))
			this.pkeyid = jsonItem.getString("pkeyid");

		if (!jsonItem.isNull("name"))
			this.name = jsonItem.getString("name");

		if (!jsonItem.isNull("lockid"))
			this.lockid = jsonItem.getString("lockid");

		if (!jsonItem.isNull("lockmac"))
			this.lockmac = jsonItem.getString("lockmac");

		if (!jsonItem.isNull("keypassword"))
			this.keypassword = jsonItem.getString("keypassword");
		
		if (!jsonItem.isNull("keypassword2"))
			this.keypassword2 = jsonItem.getString("keypassword2");

	}

	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("{subinfo} ");
		sb.append("| keyid:").append(keyid);
		sb.append("| pkeyid:").append(pkeyid);
		sb.append("| name:").append(name);
		sb.append("| lockid:").append(lockid);
		sb.append("| lockmac:").append(lockmac);
		sb.append("| keypassword:").append(keypassword == null ? "null" : "***");
		sb.append("| keypassword2:").append(keypassword2 == null ? "null" : "***");
		return sb.toString();
	}
}
