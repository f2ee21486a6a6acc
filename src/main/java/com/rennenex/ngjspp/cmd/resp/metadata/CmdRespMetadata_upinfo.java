/*
 * Holds an upgrade-info response: parserData fills the fields from a JSONObject, clone copies them
 * and toString renders one log line.
 */
package com.rennenex.ngjspp.cmd.resp.metadata;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/*!
 * 获取版本升级信息响应数据类
 * */
public class CmdRespMetadata_upinfo implements Serializable, Cloneable{
	private static final long serialVersionUID = 1L;
	public int upgrade;	//是否升级
	public String upgradeurl;	//升级包路径
	public String newver;	//新的版本号

	/*!
	 * Clone 复制
	 * */
	public Object clone(){
		CmdRespMetadata_upinfo bean = null;
		try { 
			bean = (CmdRespMetadata_upinfo)super.clone(); 
        } catch(CloneNotSupportedException e) { 
            e.printStackTrace(); 
        }
		
		return bean;
	}

	/*!
	 * 获取版本升级信息响应数据
	 * */
	public void parserData(JSONObject json)throws JSONException{
		// isNull is true for an absent key or a JSON null, which leaves that field unchanged, so
		// it stays 0 or null on a new object.
		if(!json.isNull("upgrade")){
			upgrade = json.getInt("upgrade");
		}
		if(!json.isNull("upgradeurl")){
			upgradeurl = json.getString("upgradeurl");
		}
		if(!json.isNull("newver")){
			newver = json.getString("newver");
		}
	}

	/*!
	 * 转换成日志显示字符串
	 * */
	public String toString(){
		StringBuffer builder = new StringBuffer();
		// With only upgrade 1 set this yields "{upinfo} | upgrade:1| upgradeurl:null|
		// newver:null".
		builder.append("{upinfo} ");
		builder.append("| upgrade:").append(upgrade);
		builder.append("| upgradeurl:").append(upgradeurl);
		builder.append("| newver:").append(newver);
		return builder.toString();
	}
}
