/*
 * Holds one log entry read from a JSON object: a numeric log id and user id, plus string fields
 * for the lock id, the user's details, the content and the creation date. parserData fills the
 * fields, clone copies them shallowly, and toString prints them all on one line.
 */
package com.rennenex.ngjcpm.cmd.resp.metadata;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class CmdRespMetadata_lockloginfo implements Serializable, Cloneable {

	public long logid;
	public String lockid;
	public long userid;
	public String usermobile;
	public String usernickname;
	public String userphoto;
	public String content;
	public String createdate;

	@Override
	public Object clone() {
		CmdRespMetadata_lockloginfo o = null;
		try {
			o = (CmdRespMetadata_lockloginfo) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return o;
	}

	/**
	 * A key that is missing or JSON null leaves its field untouched, so a new object keeps 0 for
	 * logid and userid and null for the strings. A value that getLong cannot convert throws
	 * JSONException and stops parsing at that key.
	 */
	public void parserData(JSONObject jsonItem) throws JSONException {
		if (!jsonItem.isNull("logid"))
			this.logid = jsonItem.getLong("logid");

		if (!jsonItem.isNull("lockid"))
			this.lockid = jsonItem.getString("lockid");

		if (!jsonItem.isNull("userid"))
			this.userid = jsonItem.getLong("userid");

		if (!jsonItem.isNull("usermobile"))
			this.usermobile = jsonItem.getString("usermobile");

		if (!jsonItem.isNull("usernickname"))
			this.usernickname = jsonItem.getString("usernickname");

		if (!jsonItem.isNull("userphoto"))
			this.userphoto = jsonItem.getString("userphoto");

		if (!jsonItem.isNull("content"))
			this.content = jsonItem.getString("content");

		if (!jsonItem.isNull("createdate"))
			this.createdate = jsonItem.getString("createdate");

	}

	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("{lockloginfo} ");
		sb.append("| logid:").append(logid);
		sb.append("| lockid:").append(lockid);
		sb.append("| userid:").append(userid);
		sb.append("| usermobile:").append(usermobile);
		sb.append("| usernickname:").append(usernickname);
		sb.append("| userphoto:").append(userphoto);
		sb.append("| content:").append(content);
		sb.append("| createdate:").append(createdate);
		return sb.toString();
	}
}
