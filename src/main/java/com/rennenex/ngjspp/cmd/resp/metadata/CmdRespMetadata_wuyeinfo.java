/*
 * Holds one record of the wuye list with its city data: parserData fills the seven fields from a
 * JSONObject, clone gives a shallow copy and toString builds a log line.
 */
package com.rennenex.ngjspp.cmd.resp.metadata;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/*!
 * 小区资料数据类
 * */
public class CmdRespMetadata_wuyeinfo implements Serializable, Cloneable{
	public long wuyeid;	//物业ID
	public String wuyename;	//物业名称
	public String firstword;	//首字母
	public String cityname;	//城市名
	public String cityid;	//城市ID
	public String citypy1;	//城市名拼音
	public String citypy2;	//城市名拼音2

	/*!
	 * Clone 复制
	 * */
	public Object clone(){
		CmdRespMetadata_wuyeinfo bean = null;
		try { 
			bean = (CmdRespMetadata_wuyeinfo)super.clone(); 
        } catch(CloneNotSupportedException e) { 
            e.printStackTrace(); 
        }
		
		return bean;
	}

	/*!
	 * 解析小区资料数据
	 * */
	public void parserData(JSONObject json)throws JSONException{
		// wuyeid is the only numeric field, and getLong throws JSONException if its value cannot
		// be read as a number, which leaves the string fields below unparsed for this call.
		if(!json.isNull("wuyeid")){
			wuyeid = json.getLong("wuyeid");
		}
		if(!json.isNull("wuyename")){
			wuyename = json.getString("wuyename");
		}
		if(!json.isNull("firstword")){
			firstword = json.getString("firstword");
		}
		if(!json.isNull("cityname")){
			cityname = json.getString("cityname");
		}
		// Fields whose keys are missing keep their previous values, so a reused instance can mix
		// data from two responses.
		if(!json.isNull("cityid")){
			cityid = json.getString("cityid");
		}
		if(!json.isNull("citypy1")){
			citypy1 = json.getString("citypy1");
		}
		if(!json.isNull("citypy2")){
			citypy2 = json.getString("citypy2");
		}
	}

	/*!
	 * 转换成日志显示字符串
	 * */
	public String toString(){
		StringBuffer builder = new StringBuffer();
		// For example, wuyeid 7 with wuyename "A" and nothing else set gives "{wuyeinfo} |
		// wuyeid:7| wuyename:A| firstword:null| ...".
		builder.append("{wuyeinfo} ");
		builder.append("| wuyeid:").append(wuyeid);
		builder.append("| wuyename:").append(wuyename);
		builder.append("| firstword:").append(firstword);
		builder.append("| cityname:").append(cityname);
		builder.append("| cityid:").append(cityid);
		builder.append("| citypy1:").append(citypy1);
		builder.append("| citypy2:").append(citypy2);
		return builder.toString();
	}
}
