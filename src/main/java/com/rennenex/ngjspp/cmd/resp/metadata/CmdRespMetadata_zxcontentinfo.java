/*
 * Holds one content item from a JSON response, made up of ids, texts, URLs, a version string, two
 * int flags and a view count. parserData reads each present, non-null key into its field, clone
 * returns a shallow copy and toString lists all ten fields for logging.
 */
package com.rennenex.ngjspp.cmd.resp.metadata;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/*!
 * 资讯内容反馈数据类
 * */
public class CmdRespMetadata_zxcontentinfo implements Serializable, Cloneable{
	public long zxid;	//资讯ID
	public String title;	//资讯标题
	public String brief;	//简介
	public String issuedtime;	//发布时间
	public String imgurl;	//图像URL
	public String zxurl;	//资讯URL
	public String dataver;	//数据版本
	public int imgflag;	//图像状态
	public int zxtype;	//资讯类型
	public long pvno;	//浏览数

	/*!
	 * Clone 复制
	 * */
	public Object clone(){
		CmdRespMetadata_zxcontentinfo bean = null;
		try { 
			bean = (CmdRespMetadata_zxcontentinfo)super.clone(); 
        } catch(CloneNotSupportedException e) { 
            e.printStackTrace(); 
        }
		
		return bean;
	}

	/*!
	 * 解析资讯内容数据
	 * */
	public void parserData(JSONObject json)throws JSONException{
		// Absent or null keys leave fields untouched, so an item parsed twice from different JSON
		// keeps the values that the second one omits.
		if(!json.isNull("zxid")){
			zxid = json.getLong("zxid");
		}
		if(!json.isNull("title")){
			title = json.getString("title");
		}
		if(!json.isNull("brief")){
			brief = json.getString("brief");
		}
		if(!json.isNull("issuedtime")){
			issuedtime = json.getString("issuedtime");
		}
		if(!json.isNull("imgurl")){
			imgurl = json.getString("imgurl");
		}
		if(!json.isNull("zxurl")){
			zxurl = json.getString("zxurl");
		}
		if(!json.isNull("dataver")){
			dataver = json.getString("dataver");
		}
		// imgflag and zxtype are stored as plain ints with no range check, so whatever number the
		// server sends is kept.
		if(!json.isNull("imgflag")){
			imgflag = json.getInt("imgflag");
		}
		if(!json.isNull("zxtype")){
			zxtype = json.getInt("zxtype");
		}
		if(!json.isNull("pvno")){
			pvno = json.getInt("pvno");
		}
	}

	/*!
	 * 转换成日志显示字符串
	 * */
	public String toString(){
		StringBuffer builder = new StringBuffer();
		builder.append("{zxcontentinfo} ");
		// With zxid 5 and title "T" set, the output starts "{zxcontentinfo} | zxid:5| title:T|
		// brief:null".
		builder.append("| zxid:").append(zxid);
		builder.append("| title:").append(title);
		builder.append("| brief:").append(brief);
		builder.append("| issuedtime:").append(issuedtime);
		builder.append("| imgurl:").append(imgurl);
		builder.append("| zxurl:").append(zxurl);
		builder.append("| dataver:").append(dataver);
		builder.append("| imgflag:").append(imgflag);
		builder.append("| zxtype:").append(zxtype);
		builder.append("| pvno:").append(pvno);
		return builder.toString();
	}
}
