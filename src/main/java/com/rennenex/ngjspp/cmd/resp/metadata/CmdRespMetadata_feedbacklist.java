/*
 * Holds the short form of a feedback entry, with six fields and no reply or images. The empty
 * constructor makes the object and parserData fills it from a JSON object. clone copies it
 * shallowly, and toString prints the six fields in one line separated by pipes.
 */
package com.rennenex.ngjspp.cmd.resp.metadata;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class CmdRespMetadata_feedbacklist implements Serializable , Cloneable {
	
	  public long id;//反馈表ID,
	    public String typename;//反馈类型,
	    public String createdate;//生成时间,
	  
	    public String content;//	反馈内容,
	    public int status;//反馈状态（0：未处理；1：已处理）,
	    public int type;//反馈类型（1：功能类；2故障类；3业务类；8；其它类）,
			
		public Object clone() {
		      Object o = null;
		      try {
		         o = (CmdRespMetadata_feedbacklist)super.clone();
		      } catch(CloneNotSupportedException e) {
		         e.printStackTrace();
		      }
		      return o;
		   }
		
		/**
		 * A key that is missing or JSON null is skipped, so its field keeps its earlier value. A
		 * value of the wrong type throws JSONException to the caller, with earlier fields already
		 * set.
		 */
		public void parserData(JSONObject json) throws JSONException {
		    	
		    	if(!json.isNull("id")){
		    		this.id = json.getLong("id");
		    	}
		    	if(!json.isNull("typename")){
		    		this.typename = json.getString("typename");
		    	}
		    	if(!json.isNull("content")){
		    		this.content = json.getString("content");
		    	}
		    	if(!json.isNull("createdate")){
		    		this.createdate = json.getString("createdate");
		    	}
		    	if(!json.isNull("status")){
		    		this.status = json.getInt("status");
		    	}
		    	if(!json.isNull("type")){
		    		this.type = json.getInt("type");
		    	}
		    	
		    	
		    	
		    	
		 
		   }
		
		
		    public String toString() {
		    	StringBuffer sb = new StringBuffer();
		    	
				sb.append("{feedbacklist} ");
				sb.append("| id:" + this.id);
				sb.append("| typename:" + this.typename);
				sb.append("| content:" + this.content);
				sb.append("| createdate:" + this.createdate);
				sb.append("| status:" + this.status);
				sb.append("| type:" + this.type);
				
				return sb.toString();
		    }
		    
		   /**
		    * The fields are 0 or null until parserData assigns them.
		    */
		   public  CmdRespMetadata_feedbacklist(){
			   
		   }
		   

}
