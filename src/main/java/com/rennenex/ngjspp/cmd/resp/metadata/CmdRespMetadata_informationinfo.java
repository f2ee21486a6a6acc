/*
 * Holds one notice, with a title, text, source, time and link, read from a JSON object. parserData
 * fills the seven public fields from keys of the same names and skips keys that are missing or
 * null. clone returns a shallow copy, and toString renders the fields in one line separated by
 * pipes.
 */
package com.rennenex.ngjspp.cmd.resp.metadata;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class CmdRespMetadata_informationinfo implements Serializable , Cloneable {
	
	   public long id; //	 通知公告表ID,
	    /**
	     * The type is kept as a String, not an int, so any code that checks it compares text.
	     */
	    public String messagetype; //	 公告类型（1：社区公告；2：物业服务；3：网络安全；4：每日提示；100：温馨提示；其它：待定）,
	    public String title; //	 标题,
	    public String note; //	公告内容,
	    public String source; //	公告来源,
	    public String issuedtime; //	 发布时间,
	    public String url; //	链接地址,
			
		public Object clone() {
		      Object o = null;
		      try {
		         o = (CmdRespMetadata_informationinfo)super.clone();
		      } catch(CloneNotSupportedException e) {
		         e.printStackTrace();
		      }
		      return o;
		   }
		
		/**
		 * isNull guards each key, so absent keys leave fields unchanged. A type mismatch in a
		 * getter throws JSONException out of this method, after the earlier fields are set.
		 */
		public void parserData(JSONObject json) throws JSONException {
		    	
		    	if(!json.isNull("id")){
		    		this.id = json.getLong("id");
		    	}
		    	
		    	if(!json.isNull("messagetype")){
		    		this.messagetype = json.getString("messagetype");
		    	}
		    	if(!json.isNull("title")){
		    		this.title = json.getString("title");
		    	}
		    	if(!json.isNull("note")){
		    		this.note = json.getString("note");
		    	}
		    	if(!json.isNull("source")){
		    		this.source = json.getString("source");
		    	}
		    	if(!json.isNull("issuedtime")){
		    		this.issuedtime = json.getString("issuedtime");
		    	}
		    	if(!json.isNull("url")){
		    		this.url = json.getString("url");
		    	}
		    	
		 
		   }
		
		
		/**
		 * The fields are written in a different order from their declaration, with id last.
		 */
		public String toString() {
	    	StringBuffer sb = new StringBuffer();
	    	
			sb.append("{informationinfo} ");
			sb.append("| messagetype:" + this.messagetype);
			sb.append("| note:" + this.note);
			sb.append("| source:" + this.source);
			sb.append("| issuedtime:" + this.issuedtime);
			sb.append("| url:" + this.url);
			sb.append("| title:" + this.title);
			sb.append("| id:" + this.id);
			
			return sb.toString();

	    }
		    
		   /**
		    * The fields hold 0 or null until parserData runs.
		    */
		   public  CmdRespMetadata_informationinfo(){
			   
		   }
		   

}
