/*
 * Holds one knock log entry: a numeric id, the content and the time. parserData reads the three
 * keys of the same names from a JSON object, and toString prints them in one line separated by
 * pipes. clone copies the object shallowly.
 */
package com.rennenex.ngjspp.cmd.resp.metadata;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class CmdRespMetadata_keycheckloginfo implements Serializable , Cloneable {
	
	 public long logid;//日志ID,
	  
	    public String content;//	敲门内容,
	    
	    public String createdate;//敲门时间,
		
		public Object clone() {
		      Object o = null;
		      try {
		         o = (CmdRespMetadata_keycheckloginfo)super.clone();
		      } catch(CloneNotSupportedException e) {
		         e.printStackTrace();
		      }
		      return o;
		   }
		
		/**
		 * A key that is absent or JSON null is skipped. A wrong type, such as a non-numeric logid,
		 * throws JSONException out of this method.
		 */
		public void parserData(JSONObject json) throws JSONException {
		    	
		    	if(!json.isNull("logid")){
		    		this.logid = json.getLong("logid");
		    	}
		    	if(!json.isNull("content")){
		    		this.content = json.getString("content");
		    	}
		    	if(!json.isNull("createdate")){
		    		this.createdate = json.getString("createdate");
		    	}
		     	
		    	
		  
		   }
		
		
		    public String toString() {
		    	StringBuffer sb = new StringBuffer();
		    	
				sb.append("{keycheckloginfo} ");
				sb.append("| logid:" + this.logid);
				sb.append("| content:" + this.content);
				sb.append("| createdate:" + this.createdate);
				
				return sb.toString();
		    }
		    
		   /**
		    * logid is 0 and both strings are null until parsed.
		    */
		   public  CmdRespMetadata_keycheckloginfo(){
			   
		   }
		   

}
