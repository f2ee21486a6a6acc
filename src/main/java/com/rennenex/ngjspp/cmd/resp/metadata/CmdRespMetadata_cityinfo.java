/*
 * Holds one city entry, filled from a JSON object. parserData copies each present, non-null key
 * into the matching field, clone gives a shallow copy and toString builds a log line. Every field,
 * ids included, is kept as a String.
 */
package com.rennenex.ngjspp.cmd.resp.metadata;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *****************************************************************************************
 * @Package: com.rennenex.ngjspp.cmd.resp.metadata
 * @ClassName: CmdRespMetadata_cityinfo
 * @Description: 城市信息
 *****************************************************************************************
 */
public class CmdRespMetadata_cityinfo implements Serializable, Cloneable {
	/**
	 * Set explicitly so Java serialization uses this value rather than one derived from the
	 * class's shape.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Kept as a String, so getString also accepts a numeric JSON id and stores its text form.
	 */
	public String cityid;//	String	城市ID
	public String cityname;//	String	城市名称
	public String citypy1;//	String	城市首字母
	public String citypy2;//	String	城市全拼
	public String provinceid;//	String	省份ID
	
	/**
	 * All five fields are immutable Strings, so the shallow copy from Object.clone shares nothing
	 * mutable.
	 */
	@Override
	public Object clone() {
		CmdRespMetadata_cityinfo cmdRespMetadata_cityinfo = null;
		try{
			cmdRespMetadata_cityinfo = (CmdRespMetadata_cityinfo) super.clone();
		}catch(CloneNotSupportedException e) {  
			e.printStackTrace();  
		} 
		
		return cmdRespMetadata_cityinfo;
	}

	/**
	 * Throws JSONException when a present value can't be read as a string. Earlier fields keep
	 * their new values and later keys are not read.
	 */
	public void parserData(JSONObject jsonObject) throws JSONException {
		// A missing key and a JSON null both leave the field unchanged.
		if (! jsonObject.isNull("cityid"))
			this.cityid = jsonObject.getString("cityid");
	
		if (! jsonObject.isNull("cityname"))
			this.cityname = jsonObject.getString("cityname");
		
		if (! jsonObject.isNull("citypy1"))
			this.citypy1 = jsonObject.getString("citypy1");
		
		if (! jsonObject.isNull("citypy2"))
			this.citypy2 = jsonObject.getString("citypy2");
		
		if (! jsonObject.isNull("provinceid"))
			this.provinceid = jsonObject.getString("provinceid");
	}
	
	@Override
	public String toString()
	{
		StringBuffer stringBuffer = new StringBuffer();
		// Fields print in declaration order after "{cityinfo} ". For example, only cityid "1" set
		// gives "| cityid:1| cityname:null" and so on.
		stringBuffer.append("{cityinfo} ");
		stringBuffer.append("| cityid:").append(this.cityid);
		stringBuffer.append("| cityname:").append(this.cityname);
		stringBuffer.append("| citypy1:").append(this.citypy1);
		stringBuffer.append("| citypy2:").append(this.citypy2);
		stringBuffer.append("| provinceid:").append(this.provinceid);
		
		return stringBuffer.toString();
	}
}
