/*
 * Wraps a single string parameter read from the zfb_payparam key of a JSON response, with a
 * shallow clone and a one-line log form.
 */
package com.rennenex.ngjspp.cmd.resp.metadata;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/*!
 * 支付宝支付参数数据类
 * */
public class CmdRespMetadata_zfb_payparam implements Serializable, Cloneable{
	public String zfb_payparam;	//支付宝支付参数

	/*!
	 * Clone 复制
	 * */
	public Object clone(){
		CmdRespMetadata_zfb_payparam bean = null;
		try { 
			bean = (CmdRespMetadata_zfb_payparam)super.clone(); 
        } catch(CloneNotSupportedException e) { 
            e.printStackTrace(); 
        }
		
		return bean;
	}

	/*!
	 * 解析支付宝支付参数数据
	 * */
	public void parserData(JSONObject json)throws JSONException{
		// If the key is absent or null the field keeps its value, so on a new object toString then
		// shows "{zfb_payparam} | zfb_payparam:null".
		if(!json.isNull("zfb_payparam")){
			zfb_payparam = json.getString("zfb_payparam");
		}
	}

	/*!
	 * 转换成日志显示字符串
	 * */
	public String toString(){
		StringBuffer builder = new StringBuffer();
		builder.append("{zfb_payparam} ");
		builder.append("| zfb_payparam:").append(zfb_payparam);
		return builder.toString();
	}
}
