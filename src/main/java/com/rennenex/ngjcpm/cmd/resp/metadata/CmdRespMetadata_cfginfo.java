/*
 * Holds a set of configuration strings taken from a JSON response object. parserData copies each
 * key that is present and not null into its field, clone makes a field-by-field copy, and toString
 * builds a one-line summary.
 */
package com.rennenex.ngjcpm.cmd.resp.metadata;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class CmdRespMetadata_cfginfo implements Serializable, Cloneable{

	private static final long serialVersionUID = 1L;

	public String servicetel;
	public String yhxyurl;
	public String cjwturl;
	public String eshopurl;
	public String sysmsurl;

	@Override
	public Object clone() {
		CmdRespMetadata_cfginfo o = null;
		try {
			o = (CmdRespMetadata_cfginfo) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return o;
	}

	public void parserData(JSONObject jsonItem) throws JSONException {
		// Four of the five fields are read from keys ending in 2, while eshopurl is read under its
		// own name. A key that is missing or JSON null leaves its field as it was, so a second
		// call only overwrites what the new object supplies.
		if (!jsonItem.isNull("servicetel2"))
			this.servicetel = jsonItem.getString("servicetel2");

		if (!jsonItem.isNull("yhxyurl2"))
			this.yhxyurl = jsonItem.getString("yhxyurl2");

		if (!jsonItem.isNull("cjwturl2"))
			this.cjwturl = jsonItem.getString("cjwturl2");

		if (!jsonItem.isNull("eshopurl"))
			this.eshopurl = jsonItem.getString("eshopurl");

		if (!jsonItem.isNull("sysmsurl2"))
			this.sysmsurl = jsonItem.getString("sysmsurl2");
	}

	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("{cfginfo} ");
		sb.append("| servicetel:").append(servicetel);
		sb.append("| yhxyurl:").append(yhxyurl);
		sb.append("| servicetel:").append(servicetel);
		sb.append("| cjwturl:").append(cjwturl);
		sb.append("| eshopurl:").append(eshopurl);
		sb.append("| sysmsurl:").append(sysmsurl);
		return sb.toString();
	}
}
