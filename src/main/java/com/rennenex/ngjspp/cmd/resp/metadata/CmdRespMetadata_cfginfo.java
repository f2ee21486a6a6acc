/*
 * Holds the server configuration reply as nine string fields, filled from a JSON object.
 * parserData copies each present, non-null key into the field of the same name, clone gives a
 * shallow copy and toString builds one log line. All values are kept as text, including the phone
 * number.
 */
package com.rennenex.ngjspp.cmd.resp.metadata;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *****************************************************************************************
 * @Package: com.rennenex.ngjspp.cmd.resp.metadata
 * @ClassName: CmdRespMetadata_cfginfo
 * @Description: 服务器配置信息
 *****************************************************************************************
 */
public class CmdRespMetadata_cfginfo implements Serializable, Cloneable {
	/**
	 * Set explicitly so Java serialization uses this value rather than one computed from the
	 * class's shape.
	 */
	private static final long serialVersionUID = 1L;
	
	public String servicetel;//	String	客服电话
	public String servicerule;//	String	服务条款
	public String yhxyurl;//	String	App-用户协议
	public String shxyurl;//	String	App-商户协议
	public String cjwturl;//	String	App-常见问题URL
	public String eshopurl;//	String	App-商城URL
	public String bdysurl;//	String	App-隐私保护声明
	public String sysmsurl;//	String	App-首页消息URL
	public String azspurl;//	String	App-安装视频URL
	
	/**
	 * Every field is a String, so the shallow copy from Object.clone shares only immutable values.
	 */
	@Override
	public Object clone() {
		CmdRespMetadata_cfginfo cmdRespMetadata_cfginfo = null;
		try{
			cmdRespMetadata_cfginfo = (CmdRespMetadata_cfginfo) super.clone();
		}catch(CloneNotSupportedException e) {  
			e.printStackTrace();  
		} 
		
		return cmdRespMetadata_cfginfo;
	}

	/**
	 * Throws JSONException if a present key can't be read as a string. Fields read before that
	 * point keep their new values.
	 */
	public void parserData(JSONObject jsonObject) throws JSONException {
		// isNull covers both a missing key and a JSON null, and either case leaves the field as it
		// was.
		if (! jsonObject.isNull("servicetel"))
			this.servicetel = jsonObject.getString("servicetel");
	
		if (! jsonObject.isNull("servicerule"))
			this.servicerule = jsonObject.getString("servicerule");
		
		// Each URL field is stored exactly as sent, with no checks on its form.
		if (! jsonObject.isNull("yhxyurl"))
			this.yhxyurl = jsonObject.getString("yhxyurl");
		
		if (! jsonObject.isNull("servicetel"))
			this.servicetel = jsonObject.getString("servicetel");
		
		if (! jsonObject.isNull("shxyurl"))
			this.shxyurl = jsonObject.getString("shxyurl");
		
		if (! jsonObject.isNull("cjwturl"))
			this.cjwturl = jsonObject.getString("cjwturl");
		
		if (! jsonObject.isNull("eshopurl"))
			this.eshopurl = jsonObject.getString("eshopurl");
		
		if (! jsonObject.isNull("bdysurl"))
			this.bdysurl = jsonObject.getString("bdysurl");
		
		if (! jsonObject.isNull("sysmsurl"))
			this.sysmsurl = jsonObject.getString("sysmsurl");
		
		if (! jsonObject.isNull("azspurl"))
			this.azspurl = jsonObject.getString("azspurl");
	}
	
	@Override
	public String toString()
	{
		// servicetel is appended twice, at the start and again after yhxyurl, so the line holds
		// ten pairs for nine fields.
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append("{cfginfo} ");
		stringBuffer.append("| servicetel:").append(this.servicetel);
		stringBuffer.append("| servicerule:").append(this.servicerule);
		stringBuffer.append("| yhxyurl:").append(this.yhxyurl);
		stringBuffer.append("| servicetel:").append(this.servicetel);
		stringBuffer.append("| shxyurl:").append(this.shxyurl);
		stringBuffer.append("| cjwturl:").append(this.cjwturl);
		stringBuffer.append("| eshopurl:").append(this.eshopurl);
		stringBuffer.append("| bdysurl:").append(this.bdysurl);
		stringBuffer.append("| sysmsurl:").append(this.sysmsurl);
		stringBuffer.append("| azspurl:").append(this.azspurl);
		
		return stringBuffer.toString();
	}
}
