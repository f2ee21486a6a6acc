/*
 * Holds the login fields sent with server requests, writes them into a caller-supplied JSONObject
 * under fixed keys, and renders them for logs with the password masked. Cloning is shallow through
 * Object.clone. Because the class implements Cloneable, the catch branch is not reached in
 * practice, but if it ran the method would return null.
 */
package com.rennenex.ngjcpm.cmd.req.metadata;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务器请求命令中的通用登陆信息
 */
public class CmdReqMetadataA_login implements Serializable,Cloneable{

	private static final long serialVersionUID = -1250206520084355277L;
	/**
	 * 登陆方式
	 */
	public int logintype=0;
	//登陆帐号
	public String loginid="";
	//登陆密码
    public String loginpw="";
    //客户端令牌token
    public String clienttoken="";

	/**
	 * 对象克隆,失败时返回null
	 */
    @Override
    public Object clone() {
    	CmdReqMetadataA_login o=null;      
        try{      
            // Shallow copy: the clone shares the same String instances, which is harmless because
            // Strings are immutable.
            o = (CmdReqMetadataA_login)super.clone();      
        }catch(CloneNotSupportedException e){      
            e.printStackTrace();      
        }           
        return o;      
    }
    
	/**
	 * 将基本请求内容转为Json对象格式
	 * @param dataJSON 保存请求数据的对象
	 * @throws JSONException
	 */
	public void toRequestString(JSONObject dataJSON) throws JSONException {
		// Writes into the given object rather than building a string, so any existing keys with
		// these names are overwritten.
		dataJSON.put("logintype", this.logintype);
		dataJSON.put("loginid", this.loginid);
		dataJSON.put("loginpw", this.loginpw);
		dataJSON.put("clienttoken", this.clienttoken);
	}

    
	/**
	 * 用于记录信息时,转化字符串格式
	 */
    @Override
    public String toString(){
		StringBuffer sb=new StringBuffer();
		sb.append("{login} ");
		sb.append("| logintype:").append(this.logintype);
		sb.append("| loginid:").append(this.loginid);
		// The password is replaced by a fixed mask so this log text does not carry it. The client
		// token is still printed as is.
		sb.append("| loginpw:").append("******");
		sb.append("| clienttoken:").append(this.clienttoken);
		return sb.toString();
    }
}
