/*
 * Holds one JSON entry with an id, a name, a mobile, content and an image URL. parserData fills
 * the fields, clone copies them, and toString lists them.
 */
package com.rennenex.ngjspp.cmd.resp.metadata;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class CmdRespMetadata_servicecardlist implements Serializable,Cloneable{
	public long id;
	public String name;
	public String mobile;
	public String content;
	public String imgurl;
	
	/**
	 * A shallow copy: the five fields are copied, and both objects reference the same Strings.
	 */
	@Override
	public Object clone() {
		CmdRespMetadata_servicecardlist cloneObj = null;
		 try{
			 cloneObj =(CmdRespMetadata_servicecardlist)super.clone();
	     }
		 catch(CloneNotSupportedException e){
			 e.printStackTrace();
	     }
		return cloneObj;
	}
	
	/**
	 * {"id":2,"name":"A","imgurl":null} sets id to 2 and name to "A". It leaves mobile, content
	 * and imgurl unchanged, because isNull is true for both missing and null keys. A non-numeric
	 * id throws JSONException before any String field is read.
	 */
	public void parserData(JSONObject json) throws JSONException {
		if(!json.isNull("id")){
			id = json.getLong("id");
		}
		if(!json.isNull("name")){
			name = json.getString("name");
		}
		if(!json.isNull("mobile")){
			mobile = json.getString("mobile");
		}
		if(!json.isNull("content")){
			content = json.getString("content");
		}
		if(!json.isNull("imgurl")){
			imgurl = json.getString("imgurl");
		}
	}
	
	/**
	 * Prints the five fields in declaration order, with null Strings shown as "null".
	 */
	public String toString(){
		StringBuffer b = new StringBuffer();
		b.append("{servicecardlist} ");
		b.append("| id:").append(id);
		b.append("| name:").append(name);
		b.append("| mobile:").append(mobile);
		b.append("| content:").append(content);
		b.append("| imgurl:").append(imgurl);
		return b.toString();
	}
}
