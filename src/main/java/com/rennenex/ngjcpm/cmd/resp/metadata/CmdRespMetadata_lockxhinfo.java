/*
 * Holds one record with an lxhid, a flag, a name and an image string, read from a JSON object by
 * parserData and printed on one line by toString.
 */
package com.rennenex.ngjcpm.cmd.resp.metadata;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class CmdRespMetadata_lockxhinfo implements Serializable, Cloneable {

	public long lxhid;
	public int lockxhflag;
	public String lxhname;
	public String lockxhimg;
	public long _id;
	public long userid;
	
	@Override
	public Object clone() {
		CmdRespMetadata_lockxhinfo o = null;
		try {
			o = (CmdRespMetadata_lockxhinfo) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return o;
	}

	/**
	 * Only lxhid, lockxhflag, lxhname and lockxhimg are read. _id and userid are left as they are,
	 * so they stay 0 unless the caller assigns them.
	 */
	public void parserData(JSONObject jsonItem) throws JSONException {
		if (!jsonItem.isNull("lxhid"))
			this.lxhid = jsonItem.getLong("lxhid");

		if (!jsonItem.isNull("lockxhflag"))
			this.lockxhflag = jsonItem.getInt("lockxhflag");

		if (!jsonItem.isNull("lxhname"))
			this.lxhname = jsonItem.getString("lxhname");

		if (!jsonItem.isNull("lockxhimg"))
			this.lockxhimg = jsonItem.getString("lockxhimg");

	}

	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("{lockxhinfo} ");
		sb.append("| lxhid:").append( lxhid ); 
		sb.append("| lockxhflag:").append( lockxhflag ); 
		sb.append("| lxhname:").append(lxhname);
		sb.append("| lockxhimg:").append( lockxhimg ); 
		return sb.toString();
	}
}
