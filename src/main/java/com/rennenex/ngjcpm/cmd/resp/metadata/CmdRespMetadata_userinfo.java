/*
 * Holds a user profile read from a response JSON object. parserData fills the public fields,
 * toString joins every field into one log line, and clone returns a shallow field-by-field copy
 * made by Object.clone. Several fields are read from JSON keys with different names.
 */
package com.rennenex.ngjcpm.cmd.resp.metadata;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class CmdRespMetadata_userinfo implements Serializable, Cloneable {
	private static final long serialVersionUID = 1L;
	public long   userid;  
	public String wuyename;//物业名称
	public String loginid ;
	public String nickname;//昵称
	public int    sex;     //性别
	public String userphoto;//用户头像
	public int clientloginnum;//用户登录总次数
	public String clientlastlogindate;//用户最后登录时间
	public String cityid;//城市ID
	public String guardphoto;
	
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("{userinfo} ");
		sb.append("| userid:" + userid);
		sb.append("| wuyename:" + wuyename);
		sb.append("| loginid:" + loginid);
		sb.append("| nickname:" + nickname);
		sb.append("| sex:" + sex);
		sb.append("| userphoto:" + userphoto);
		sb.append("| clientloginnum:" + clientloginnum);
		sb.append("| clientlastlogindate:" + clientlastlogindate);
		sb.append("| cityid:" + cityid);
		sb.append("| guardphoto:" + guardphoto);
		return sb.toString();
	}

	@Override
	public Object clone() {
		CmdRespMetadata_userinfo userinfo = null;
		try {
			userinfo = (CmdRespMetadata_userinfo) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return userinfo;
	}
	/**
	 * Each key is read only when it is present and not JSON null, so missing keys keep earlier
	 * values, and calling this on an existing instance merges rather than resets. A non-numeric
	 * value under a numeric key makes getLong or getInt throw JSONException after earlier fields
	 * were already set.
	 */
	public void parserData(JSONObject json) throws JSONException {
		// userid is read from the wymgid key, not from a key named userid.
		if (!json.isNull("wymgid")) {
			userid = json.getLong("wymgid");
		}
		if (!json.isNull("loginid")) {
			loginid = json.getString("loginid");
		}
		if (!json.isNull("wuyename")) {
			wuyename = json.getString("wuyename");
		}
		// nickname, sex and userphoto likewise come from the wymgname, wymgsex and wymgphoto keys.
		if (!json.isNull("wymgname")) {
			nickname = json.getString("wymgname");
		}
		if (!json.isNull("wymgsex")) {
			sex = json.getInt("wymgsex");
		}
		if (!json.isNull("wymgphoto")) {
			userphoto = json.getString("wymgphoto");
		}
		if (!json.isNull("clientloginnum")) {
			clientloginnum = json.getInt("clientloginnum");
		}
		if (!json.isNull("clientlastlogindate")) {
			clientlastlogindate = json.getString("clientlastlogindate");
		}
		if (!json.isNull("cityid")) {
			cityid = json.getString("cityid");
		}
		if (!json.isNull("guardphoto")) {
			guardphoto = json.getString("guardphoto");
		}
		
	}

}
