/*
 * Holds a login token read from JSON: a uid, sid and secretkey, plus a creation time and a device
 * id. checkData tells whether all three strings are present, which callers can test after
 * parserData. toString prints the token with the secret masked.
 */
package com.rennenex.ngjcpm.cmd.resp.metadata;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class CmdRespMetadata_tokeninfo implements Serializable, Cloneable {

	private static final long serialVersionUID = 4381937272554228302L;
	/** 用户ID */
	public String uid;
	/** 登录标识 */
	public String sid;
	/** 密钥 */
	public String secretkey;
	/** 生成时间 */
	public long createtime = 0;
	/** 设备ID */
	public long deviceid = 0;

	/**
	 * TextUtils.isEmpty is true for null or a zero-length string. For example, uid "42" with sid
	 * "" returns false whatever secretkey holds. createtime and deviceid are not checked, so a
	 * value of 0 passes.
	 */
	public boolean checkData() {
		return !TextUtils.isEmpty(uid) && !TextUtils.isEmpty(sid) && !TextUtils.isEmpty(secretkey);
	}

	@Override
	public Object clone() {
		CmdRespMetadata_tokeninfo o = null;
		try {
			o = (CmdRespMetadata_tokeninfo) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return o;
	}

	public void parserData(JSONObject jsonItem) throws JSONException {
		if (!jsonItem.isNull("uid"))
			this.uid = jsonItem.getString("uid");
		
		if (!jsonItem.isNull("sid"))
			this.sid = jsonItem.getString("sid");
		
		if (!jsonItem.isNull("secretkey"))
			this.secretkey = jsonItem.getString("secretkey");
		
		if (!jsonItem.isNull("createtime"))
			this.createtime = jsonItem.getLong("createtime");
		
		if (!jsonItem.isNull("deviceid"))
			this.deviceid = jsonItem.getLong("deviceid");
	}

	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("{tokeninfo} ");
		sb.append("| uid:").append(uid);
		sb.append("| sid:").append(sid);
		sb.append("| secretkey:").append(secretkey == null ? "null" : "***");
		sb.append("| deviceid:").append(deviceid);
		sb.append("| createtime:").append(createtime);
		return sb.toString();
	}
}
