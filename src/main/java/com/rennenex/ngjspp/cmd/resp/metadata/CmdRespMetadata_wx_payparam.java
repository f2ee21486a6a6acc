/*
 * Holds a payment parameter set read from a JSON response: parserData copies seven string keys
 * into fields, clone gives a shallow copy and toString lists them for logging.
 */
package com.rennenex.ngjspp.cmd.resp.metadata;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/*!
 * 微信支付参数数据类
 * */
public class CmdRespMetadata_wx_payparam implements Serializable, Cloneable{
	public String appid;	//应用标识
	public String partnerid;	//商户号
	public String prepayid;	//预支付ID
	public String noncestr;	//随机字符
	public String timestamp;	//时间戳
	public String sign;	//签名
	/**
	 * Named package1 because package is a reserved word in Java; it holds the value of the JSON
	 * key "package".
	 */
	public String package1;	//扩展字段

	/*!
	 * Clone 复制
	 * */
	public Object clone(){
		CmdRespMetadata_wx_payparam bean = null;
		try { 
			bean = (CmdRespMetadata_wx_payparam)super.clone(); 
        } catch(CloneNotSupportedException e) { 
            e.printStackTrace(); 
        }
		
		return bean;
	}

	/*!
	 * 解析微信支付参数数据
	 * */
	public void parserData(JSONObject json)throws JSONException{
		// Every value is read with getString, so each field stays a String, timestamp included,
		// and an absent or null key leaves the field as it was.
		if(!json.isNull("appid")){
			appid = json.getString("appid");
		}
		if(!json.isNull("package")){
			package1 = json.getString("package");
		}
		if(!json.isNull("partnerid")){
			partnerid = json.getString("partnerid");
		}
		if(!json.isNull("prepayid")){
			prepayid = json.getString("prepayid");
		}
		if(!json.isNull("noncestr")){
			noncestr = json.getString("noncestr");
		}
		if(!json.isNull("timestamp")){
			timestamp = json.getString("timestamp");
		}
		if(!json.isNull("sign")){
			sign = json.getString("sign");
		}
	}

	/*!
	 * 转换成日志显示字符串
	 * */
	public String toString(){
		StringBuffer builder = new StringBuffer();
		builder.append("{wx_payparam} ");
		// The output follows declaration order, not parse order, and labels the last field
		// package1 rather than package.
		builder.append("| appid:").append(appid);
		builder.append("| partnerid:").append(partnerid);
		builder.append("| prepayid:").append(prepayid);
		builder.append("| noncestr:").append(noncestr);
		builder.append("| timestamp:").append(timestamp);
		builder.append("| sign:").append(sign);
		builder.append("| package1:").append(package1);
		return builder.toString();
	}
}
