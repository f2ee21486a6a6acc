/*
 * Holds the four login fields, writes them into a caller's JSONObject for a request, and can be
 * cloned or printed.
 */
package com.rennenex.ngjspp.cmd.req.metadata;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

//登录

public class CmdReqMetadataA_login implements Serializable, Cloneable {

	public CmdReqMetadataA_login() {

	}

	private static final long serialVersionUID = -1250206520084355277L;
	public int logintype = 0;		//登录类型
	public String loginid = "";		//登录号
	public String loginpw = "";		//登录密码
	public String clienttoken = "";		//客户端识别码

	@Override
	public Object clone() {
		CmdReqMetadataA_login o = null;
		try {
			o = (CmdReqMetadataA_login)super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return o;
	}
	
	public void toRequestString(JSONObject jsReq) throws JSONException{
		jsReq.put("logintype", logintype);
		jsReq.put("loginid", loginid);
		jsReq.put("loginpw", loginpw);
		jsReq.put("clienttoken", clienttoken);
	}//end
	
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("{login} ");
		sb.append("| logintype:").append( logintype );
		sb.append("| loginid:").append( loginid );
		// Any non-null password, the empty default included, prints as "***", so toString never
		// shows its text.
		sb.append("| loginpw:").append( loginpw == null ? "null" : "***" );
		sb.append("| clienttoken:").append( clienttoken );
		return sb.toString();
	}//end
}
