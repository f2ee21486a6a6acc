/*
 * Holds one feedback entry taken from a JSON object, including a reply and up to ten image fields.
 * The empty constructor makes the object, and parserData then copies every present, non-null key
 * into its matching public field. Keys left out keep their earlier values. clone returns a shallow
 * copy, and toString lists all nineteen fields in one line separated by pipes.
 */
package com.rennenex.ngjspp.cmd.resp.metadata;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class CmdRespMetadata_feedbackinfo implements Serializable , Cloneable {
	
	  public long id;//反馈表ID,
	    public String typename;//反馈类型,
	    public String createdate;//生成时间,
	  
	    public String content;//	反馈内容,
	    public int status;//反馈状态（0：未处理；1：已处理）,
	    public int showflag;//是否显示在菜单中（0；不显示；1：显示）,
	    public int type;//反馈类型（1：功能类；2故障类；3业务类；8；其它类）,
	    public String replycontent;//回复描述,
	    public String replytime;//回复时间,
	    /**
	     * Only this image field starts in lowercase. All ten image fields, including Imgurl2 to
	     * Imgurl10 below, are filled from the lowercase keys imgurl1 to imgurl10.
	     */
	    public String imgurl1;//反馈图片
	    public String Imgurl2;
	    public String Imgurl3;
	    public String Imgurl4;
	    public String Imgurl5;
	    public String Imgurl6;
	    public String Imgurl7;
	    public String Imgurl8;
	    public String Imgurl9;
	    public String Imgurl10;
			
		/**
		 * Object.clone copies the id, the three int codes and all fourteen string references at
		 * once. Both objects then point to the same strings.
		 */
		public Object clone() {
		      Object o = null;
		      try {
		         o = (CmdRespMetadata_feedbackinfo)super.clone();
		      } catch(CloneNotSupportedException e) {
		         e.printStackTrace();
		      }
		      return o;
		   }
		
		/**
		 * Each key is checked with isNull, which is true when the key is missing or holds JSON
		 * null, so such keys skip their assignment. A present value of the wrong type throws
		 * JSONException out of this method, and the fields read before it stay assigned.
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
		    	if(!json.isNull("showflag")){
		    		this.showflag = json.getInt("showflag");
		    	}
		    	if(!json.isNull("type")){
		    		this.type = json.getInt("type");
		    	}
		    	if(!json.isNull("replycontent")){
		    		this.replycontent = json.getString("replycontent");
		    	}
		    	if(!json.isNull("replytime")){
		    		this.replytime = json.getString("replytime");
		    	}
		    	if(!json.isNull("imgurl1")){
		    		this.imgurl1 = json.getString("imgurl1");
		    	}
		    	// The key is lowercase even though the field starts in uppercase, so renaming the
		    	// field does not change which key fills it.
		    	if(!json.isNull("imgurl2")){
		    		this.Imgurl2 = json.getString("imgurl2");
		    	}
		    	if(!json.isNull("imgurl3")){
		    		this.Imgurl3 = json.getString("imgurl3");
		    	}
		    	if(!json.isNull("imgurl4")){
		    		this.Imgurl4 = json.getString("imgurl4");
		    	}
		    	if(!json.isNull("imgurl5")){
		    		this.Imgurl5 = json.getString("imgurl5");
		    	}
		    	if(!json.isNull("imgurl6")){
		    		this.Imgurl6 = json.getString("imgurl6");
		    	}
		    	if(!json.isNull("imgurl7")){
		    		this.Imgurl7 = json.getString("imgurl7");
		    	}
		    	if(!json.isNull("imgurl8")){
		    		this.Imgurl8 = json.getString("imgurl8");
		    	}
		    	if(!json.isNull("imgurl9")){
		    		this.Imgurl9 = json.getString("imgurl9");
		    	}
		    	if(!json.isNull("imgurl10")){
		    		this.Imgurl10 = json.getString("imgurl10");
		    	}
		    	
		    	
		 
		   }
		
		
		    /**
		     * The image fields are written in the order imgurl1, Imgurl3, Imgurl2, then Imgurl4
		     * through Imgurl10. Null ones appear as "null".
		     */
		    public String toString() {
		    	StringBuffer sb = new StringBuffer();
		    	
				sb.append("{feedbackinfo} ");
				sb.append("| id:" + this.id);
				sb.append("| typename:" + this.typename);
				sb.append("| createdate:" + this.createdate);
				sb.append("| content:" + this.content);
				sb.append("| status:" + this.status);
				sb.append("| showflag:" + this.showflag);
				sb.append("| type:" + this.type);
				sb.append("| replycontent:" + this.replycontent);
				sb.append("| replytime:" + this.replytime);
				sb.append("| imgurl1:" + this.imgurl1);
				sb.append("| Imgurl3:" + this.Imgurl3);
				sb.append("| Imgurl2:" + this.Imgurl2);
				sb.append("| Imgurl4:" + this.Imgurl4);
				sb.append("| Imgurl5:" + this.Imgurl5);
				sb.append("| Imgurl6:" + this.Imgurl6);
				sb.append("| Imgurl7:" + this.Imgurl7);
				sb.append("| Imgurl8:" + this.Imgurl8);
				sb.append("| Imgurl9:" + this.Imgurl9);
				sb.append("| Imgurl10:" + this.Imgurl10);
				
				
				
				return sb.toString();
		    }
		    
		   /**
		    * Until parserData runs, the numeric fields are 0 and the string fields are null.
		    */
		   public  CmdRespMetadata_feedbackinfo(){
			   
		   }
		   

}
