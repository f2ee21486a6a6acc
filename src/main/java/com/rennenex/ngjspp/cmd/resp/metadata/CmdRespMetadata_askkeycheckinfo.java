/*
 * Holds one key request record with its review state, read from a JSON object. parserData copies
 * each present, non-null key into the matching public field and leaves the others as they were.
 * clone returns a shallow field-by-field copy, and toString builds a one-line log form that hides
 * both password values.
 */
package com.rennenex.ngjspp.cmd.resp.metadata;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *****************************************************************************************
 * @Package: com.rennenex.ngjspp.cmd.resp.metadata
 * @ClassName: CmdRespMetadata_askkeycheckinfo
 * @Description: 申请钥匙请求与审核关系信息
 *****************************************************************************************
 */
public class CmdRespMetadata_askkeycheckinfo implements Serializable, Cloneable {
	/**
	 * Read with getLong, so ids beyond the int range are kept whole.
	 */
	public long askid;
	public String keyid;
	public int checkflag;//审核标签
	public String checktime;
	public int status;//关系状态
	public int keypasswordflag;//是否已生成钥匙密码
	public String createdate;
	public String keypassword;//钥匙密码1
	public String keypassword2;//钥匙密码2
	public int keyvisits;//访问剩余次数
	
	/**
	 * Object.clone copies every field, and the String fields are shared with the copy, which is
	 * harmless as String is immutable. The catch can run only if Cloneable is removed, and then
	 * null is returned.
	 */
	@Override
	public Object clone() {
		CmdRespMetadata_askkeycheckinfo cmdRespMetadata_askkeycheckinfo = null;
		try{
			cmdRespMetadata_askkeycheckinfo = (CmdRespMetadata_askkeycheckinfo) super.clone();
		}catch(CloneNotSupportedException e) {  
			e.printStackTrace();  
		} 
		
		return cmdRespMetadata_askkeycheckinfo;
	}

	/**
	 * Throws JSONException when a present value can't be read as the field's type, such as
	 * keyvisits "abc"; org.json reads a numeric string such as "5" as 5. Fields assigned before
	 * the failing key keep their new values.
	 */
	public void parserData(JSONObject jsonObject) throws JSONException {
		// isNull is true for a missing key and for an explicit JSON null, so either case leaves
		// the field as it was rather than resetting it.
		if (! jsonObject.isNull("askid"))
			this.askid = jsonObject.getLong("askid");
		
		if (! jsonObject.isNull("keyid"))
			this.keyid = jsonObject.getString("keyid");
		
		if (! jsonObject.isNull("checkflag"))
			this.checkflag = jsonObject.getInt("checkflag");
		
		if (! jsonObject.isNull("checktime"))
			this.checktime = jsonObject.getString("checktime");
		
		if (! jsonObject.isNull("status"))
			this.status = jsonObject.getInt("status");
		
		if (! jsonObject.isNull("keypasswordflag"))
			this.keypasswordflag = jsonObject.getInt("keypasswordflag");
	
		if (! jsonObject.isNull("createdate"))
			this.createdate = jsonObject.getString("createdate");
		
		// Both passwords are stored as plain strings; toString masks them.
		if (! jsonObject.isNull("keypassword"))
			this.keypassword = jsonObject.getString("keypassword");
		
		if (! jsonObject.isNull("keypassword2"))
			this.keypassword2 = jsonObject.getString("keypassword2");
		
		if (! jsonObject.isNull("keyvisits"))
			this.keyvisits = jsonObject.getInt("keyvisits");
	}
	
	@Override
	public String toString()
	{
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append("{askkeycheckinfo} ");
		stringBuffer.append("| askid:").append(this.askid);
		stringBuffer.append("| keyid:").append(this.keyid);
		stringBuffer.append("| checkflag:").append(this.checkflag);
		stringBuffer.append("| checktime:").append(this.checktime);
		stringBuffer.append("| status:").append(this.status);
		stringBuffer.append("| keypasswordflag:").append(this.keypasswordflag);
		stringBuffer.append("| createdate:").append(this.createdate);
		// Passwords print as *** when set and null otherwise, so log lines don't carry them.
		stringBuffer.append("| keypassword:").append(this.keypassword == null ? "null" : "***");
		stringBuffer.append("| keypassword2:").append(this.keypassword2 == null ? "null" : "***");
		stringBuffer.append("| keyvisits:").append(this.keyvisits);
		
		return stringBuffer.toString();
	}
}
