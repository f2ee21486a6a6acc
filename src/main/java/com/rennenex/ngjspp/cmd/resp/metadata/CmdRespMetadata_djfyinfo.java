/*
 * Holds one fee bill taken from a JSON object. An instance is made with the empty constructor and
 * then filled by parserData, which copies each known key into a public field. Callers then read
 * the fields directly. clone gives a shallow copy, and toString renders the fields as one line of
 * text separated by pipes.
 */
package com.rennenex.ngjspp.cmd.resp.metadata;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class CmdRespMetadata_djfyinfo implements Serializable , Cloneable {
	
	    public long id;//账单ID,
	    public long orderid;//流水号ID,
	    public String lotname;//物业公司名称,
	    public String paytime;//付款时间,
	    public String note;//描述,
	    public String createdate;//账单生成时间,
	    public String typename;//费用类型,
	    public float price;//实际应付费用,
	    public float otprice;//违约金额,
	    public int isovertime;//是否已逾期,
	    public int paytype;//付款类型（1代表阿里支付宝；2代表微信付款；3代表银联付款；4代表线下付款；5.合并付款；0：未付款
	    public int status;//账单状态（1：未付款；2：已付款；3申请退款中；4已关闭；5已退款）
	    public int typeid;//费用类型
		
		/**
		 * Object.clone copies every field in one step, and it succeeds because the class
		 * implements Cloneable. The copy and the original share the same String objects.
		 */
		public Object clone() {
		      Object o = null;
		      try {
		         o = (CmdRespMetadata_djfyinfo)super.clone();
		      } catch(CloneNotSupportedException e) {
		         e.printStackTrace();
		      }
		      return o;
		   }
		
		/**
		 * A key is read only when it is present and not JSON null, since isNull is true for both
		 * cases. A missing key leaves the field as it was: 0 or null on a fresh object, or the
		 * earlier value on a reused one. A value of the wrong type makes the getter throw
		 * JSONException. That exception propagates, and the fields read before it stay assigned.
		 */
		public void parserData(JSONObject json) throws JSONException {
		    	
		    	if(!json.isNull("id")){
		    		this.id = json.getLong("id");
		    	}
		   
		    	if(!json.isNull("orderid")){
		    		this.orderid = json.getLong("orderid");
		    	}
		    	if(!json.isNull("lotname")){
		    		this.lotname = json.getString("lotname");
		    	}
		    	if(!json.isNull("paytime")){
		    		this.paytime = json.getString("paytime");
		    	}
		    	if(!json.isNull("note")){
		    		this.note = json.getString("note");
		    	}
		    	if(!json.isNull("createdate")){
		    		this.createdate = json.getString("createdate");
		    	}
		    	if(!json.isNull("typename")){
		    		this.typename = json.getString("typename");
		    	}
		    	if(!json.isNull("price")){
		    		// The double is narrowed to float, which keeps about seven significant digits:
		    		// 16777217 arrives as 16777216.0.
		    		this.price = (float) json.getDouble("price");
		    	}
		    	if(!json.isNull("otprice")){
		    		this.otprice = (float) json.getDouble("otprice");
		    	}
		    	if(!json.isNull("isovertime")){
		    		this.isovertime = json.getInt("isovertime");
		    	}
		    	if(!json.isNull("paytype")){
		    		this.paytype = json.getInt("paytype");
		    	}
		    	if(!json.isNull("status")){
		    		this.status = json.getInt("status");
		    	}
		    	if(!json.isNull("typeid")){
		    		this.typeid = json.getInt("typeid");
		    	}
		    	
		 
		   }
		
		
		    /**
		     * Each field appears as "| name:value", with null strings shown as "null". orderid is
		     * parsed but not written here.
		     */
		    public String toString() {
		    	StringBuffer sb = new StringBuffer();
		    	
				sb.append("{djfyinfo} ");
				sb.append("| id:" + this.id);
				sb.append("| lotname:" + this.lotname);
				sb.append("| note:" + this.note);
				sb.append("| createdate:" + this.createdate);
				sb.append("| typename:" + this.typename);
				sb.append("| price:" + this.price);
				sb.append("| otprice:" + this.otprice);
				sb.append("| isovertime:" + this.isovertime);
				sb.append("| paytype:" + this.paytype);
				sb.append("| status:" + this.status);
				sb.append("| typeid:" + this.typeid);
				sb.append("| paytime:" + this.paytime);
				return sb.toString();
		    }
		    
		   /**
		    * Fields start at Java defaults, 0 for numbers and null for strings, until parserData
		    * fills them.
		    */
		   public  CmdRespMetadata_djfyinfo(){
			   
		   }
		   
		   
		  

}
