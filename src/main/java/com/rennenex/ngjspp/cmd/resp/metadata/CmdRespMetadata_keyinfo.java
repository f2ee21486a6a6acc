/*
 * Holds one lock key record, with its owner, property, lock, password, validity and permission
 * fields, plus a list of child records. parserData first copies the scalar keys into the public
 * fields. It then builds sublist by handing each array element to
 * CmdRespMetadata_subinfo.parserData. A failure in the scalar part propagates to the caller as
 * JSONException. A failure while building sublist is caught and printed, so the scalar fields
 * remain filled. toString masks both password fields, and clone shares sublist with the copy.
 */
package com.rennenex.ngjspp.cmd.resp.metadata;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CmdRespMetadata_keyinfo implements Serializable , Cloneable {
		
		
		/**
		 * Nothing in this class assigns _id. parserData reads no matching key and toString leaves
		 * it out, so it keeps whatever value other code gives it.
		 */
		public long _id;
		public String keyid; //：钥匙,
		public String pkeyid; //：钥匙父Id（按照父钥匙为主）绑定的钥匙Id,
		public int keytype; //：钥匙类型：1长期钥匙；2：临时钥匙；
		public long userid; //：服务端的Id,
		public String username; //：绑定手机号,
		public long wuyeid; //：物业Id,
		public String wuyename; //：物业名称,
		public String name; //：钥匙名称,
		public String note; //：备注,
		public String photo; //：照片,
		public int type; //：钥匙来源（当keytype=1才有效）：1普通钥匙(用户在WEBAPP上赠送)；2租赁钥匙(在APP上自己赠送)；3.用户初始钥匙（买锁赠送）
		public String fromusermobile; //：当type为1，由谁赠送(手机号),
		public long fromuserid;  //：赠送对象userid,
		public String fromusernickname; //：赠送人备注信息,
		public String fromuseruserphoto; //：赠送人头像,
		public String lockid; //：锁ID,
		public long lockuserid; //：锁所有者ID,
		public long lockwuyeid; //：锁绑定的物业ID,
		public String lockmac; //：锁mac地址,
		public int locktype; //：锁类型（1普通锁；12G网关锁；24G网关锁；3射频锁;99：无名单机锁）,
		public String lockbtname; //：蓝牙名,
		/**
		 * toString never shows this value; it shows only whether the field is set.
		 */
		public String keypassword; //：锁普通钥匙开锁密码 6位字符串,
		public String keypassword2; //：锁普通钥匙开管理密码 6位字符串,
		public int casetype; //：发行场景类型(1：普通钥匙 2：管理密码钥匙；3：门禁类属性钥匙）,
		public int pushmsgflag1; //：推送信息（1：推送来访人员信息 2：推送来访人员图片信息；0：不推送）,
		public int pushmsgflag2; //：推送来访人员信息开关标记（1：开启 0：关闭）,
		public int validtimeflag; //：钥匙本身有效期开关（0：关闭 1：开启）,
		public String validfromtime; //：钥匙有效期开始时间,
		public String validtotime; //：钥匙有效期结束时间,
		public int validvisits; //：钥匙有效期次数标志（0：不限制 大于0：限制有效次数）,
		public int keyvisits; //：钥匙本身使用过多少次,
		public int validnetflag; //：是否需要上网更新钥匙状态（0：不需要更新 1：联网下载参数更新本身钥匙信息）,
		public int validcheckflag; //：钥匙有效次数开关,
		public int status; //：钥匙状态（1：正常 2：已注销 3：已过期）,
		public String createdate; //：生成时间,
		public int can_delete; //：是否能删除钥匙,
		public int can_share; //：是否能共享钥匙,
		public int can_passwd; //：是否能设置密码钥匙,
		public int can_getkeyuser; //：是否能查看授权用户,
		public int can_getsharelog; //：是否能查看分享意向日志,
		public int can_getlocklog; //：是否能查看开锁日志


		
	

		/**
		 * This stays null when the JSON has no sublist key or holds null there. It is a fresh list
		 * in its original order when parsing reaches the array.
		 */
		public ArrayList<CmdRespMetadata_subinfo> sublist; //：子钥匙列表
		
		/**
		 * The copy is shallow, so the clone and the original hold the same sublist instance.
		 * Adding or removing children through one shows up in the other.
		 */
		public Object clone() {
		      Object o = null;
		      try {
		         o = (CmdRespMetadata_keyinfo)super.clone();
		      } catch(CloneNotSupportedException e) {
		         e.printStackTrace();
		      }
		      return o;
		   }
		
		/**
		 * Every scalar field except _id is read only when its key is present and not null, so
		 * missing keys keep their earlier values. JSONException from a wrongly typed value leaves
		 * this method at that key. The earlier fields stay set, and sublist is not touched.
		 */
		public void parserData(JSONObject json) throws JSONException {
		    	
		    	if(!json.isNull("userid")){
		    		this.userid = json.getLong("userid");
		    	}
		    	
		    	if(!json.isNull("keyid")){
		    		this.keyid = json.getString("keyid");
		    	}
		    	
		    	if(!json.isNull("lockbtname")){
		    		this.lockbtname = json.getString("lockbtname");
		    	}
		    	if(!json.isNull("pkeyid")){
		    		this.pkeyid = json.getString("pkeyid");
		    	}
		    	if(!json.isNull("username")){
		    		this.username = json.getString("username");
		    	}
		    	
		    	if(!json.isNull("wuyename")){
		    		this.wuyename = json.getString("wuyename");
		    	}
		    	if(!json.isNull("name")){
		    		this.name = json.getString("name");
		    	}
		    	if(!json.isNull("note")){
		    		this.note = json.getString("note");
		    	}
		    	
		    	if(!json.isNull("photo")){
		    		this.photo = json.getString("photo");
		    	}
		    	if(!json.isNull("fromusermobile")){
		    		this.fromusermobile = json.getString("fromusermobile");
		    	}
		    	if(!json.isNull("fromusernickname")){
		    		this.fromusernickname = json.getString("fromusernickname");
		    	}
		    	
		    	if(!json.isNull("fromuseruserphoto")){
		    		this.fromuseruserphoto = json.getString("fromuseruserphoto");
		    	}
		    	if(!json.isNull("lockid")){
		    		this.lockid = json.getString("lockid");
		    	}
		    	if(!json.isNull("lockmac")){
		    		this.lockmac = json.getString("lockmac");
		    	}
		    	
		    	if(!json.isNull("keypassword")){
		    		this.keypassword = json.getString("keypassword");
		    	}
		    	if(!json.isNull("keypassword2")){
		    		this.keypassword2 = json.getString("keypassword2");
		    	}
		    	if(!json.isNull("validfromtime")){
		    		this.validfromtime = json.getString("validfromtime");
		    	}
		    	
		    	if(!json.isNull("validtotime")){
		    		this.validtotime = json.getString("validtotime");
		    	}
		    	
		    	if(!json.isNull("createdate")){
		    		this.createdate = json.getString("createdate");
		    	}
		    	
		    	
		    	if(!json.isNull("keytype")){
		    		this.keytype = json.getInt("keytype");
		    	}
		    	if(!json.isNull("type")){
		    		this.type = json.getInt("type");
		    	}
		    	
		    	if(!json.isNull("locktype")){
		    		this.locktype = json.getInt("locktype");
		    	}
		    	if(!json.isNull("casetype")){
		    		this.casetype = json.getInt("casetype");
		    	}
		    	if(!json.isNull("pushmsgflag1")){
		    		this.pushmsgflag1 = json.getInt("pushmsgflag1");
		    	}
		    	
		    	if(!json.isNull("pushmsgflag2")){
		    		this.pushmsgflag2 = json.getInt("pushmsgflag2");
		    	}
		    	
		    	if(!json.isNull("validtimeflag")){
		    		this.validtimeflag = json.getInt("validtimeflag");
		    	}
		    	
		    	if(!json.isNull("validvisits")){
		    		this.validvisits = json.getInt("validvisits");
		    	}
		    	if(!json.isNull("keyvisits")){
		    		this.keyvisits = json.getInt("keyvisits");
		    	}
		    	
		    	if(!json.isNull("validnetflag")){
		    		this.validnetflag = json.getInt("validnetflag");
		    	}
		    	
		    	if(!json.isNull("validcheckflag")){
		    		this.validcheckflag = json.getInt("validcheckflag");
		    	}
		    	
		    	if(!json.isNull("status")){
		    		this.status = json.getInt("status");
		    	}
		    	if(!json.isNull("can_delete")){
		    		this.can_delete = json.getInt("can_delete");
		    	}
		    	
		    	if(!json.isNull("can_share")){
		    		this.can_share = json.getInt("can_share");
		    	}
		    	
		    	if(!json.isNull("can_passwd")){
		    		this.can_passwd = json.getInt("can_passwd");
		    	}
		    	
		    	if(!json.isNull("wuyeid")){
		    		this.wuyeid = json.getLong("wuyeid");
		    	}
		    	if(!json.isNull("fromuserid")){
		    		this.fromuserid = json.getLong("fromuserid");
		    	}
		    	if(!json.isNull("lockuserid")){
		    		this.lockuserid = json.getLong("lockuserid");
		    	}
		    	if(!json.isNull("lockwuyeid")){
		    		this.lockwuyeid = json.getLong("lockwuyeid");
		    	}
		    	
		    	if(!json.isNull("can_getkeyuser")){
		    		this.can_getkeyuser = json.getInt("can_getkeyuser");
		    	}
		    	
		    	if(!json.isNull("can_getsharelog")){
		    		this.can_getsharelog = json.getInt("can_getsharelog");
		    	}
		    	
		    	if(!json.isNull("can_getlocklog")){
		    		this.can_getlocklog = json.getInt("can_getlocklog");
		    	}
		    	
		    	// sublist is handled last, so a broken child array cannot stop any scalar field
		    	// from being assigned.
		    	try{
			    	if(!json.isNull("sublist")){
			    		
			    		JSONArray subjsonary = 	json.getJSONArray("sublist");
			    		// The list is assigned before the loop, so a failure part way through
			    		// keeps the elements already added. If element 2 of five is malformed,
			    		// sublist holds elements 0 and 1.
			    		this.sublist = new ArrayList<CmdRespMetadata_subinfo>();
			    			    		
			    		// Each element must be a JSON object. getJSONObject throws on anything
			    		// else, and that exception ends the loop through the catch below.
			    		for(int i = 0; i < subjsonary.length(); i++){
			    			CmdRespMetadata_subinfo parserobj = null;
			    			JSONObject subjsonobj = subjsonary.getJSONObject(i);
			    			parserobj = new CmdRespMetadata_subinfo();
			    			// The child parses itself the same way this object does, key by key.
			    			parserobj.parserData(subjsonobj);
			    			this.sublist.add(parserobj);
			    		}
			    	}
		    	}
		    	catch(Exception e){
					e.printStackTrace();
					
				}
		    	
		    	
		  
		   }
		
		
		    /**
		     * lockbtname and _id are not written. Every other field is written as "| name:value".
		     */
		    public String toString() {
		    	StringBuffer sb = new StringBuffer();
		    	
		    	sb.append("{CmdRespMetadata_keyinfo:} ");
				sb.append("| keyid:" + this.keyid);
				sb.append("| pkeyid:" + this.pkeyid);
				sb.append("| keytype:" + this.keytype);
				sb.append("| userid:" + this.userid);
				sb.append("| username:" + this.username);
				sb.append("| wuyeid:" + this.wuyeid);
				sb.append("| wuyename:" + this.wuyename);
				sb.append("| name:" + this.name);
				sb.append("| note:" + this.note);
				sb.append("| photo:" + this.photo);
				sb.append("| type:" + this.type);
				sb.append("| fromuserid:" + this.fromuserid);
				sb.append("| fromusermobile:" + this.fromusermobile);
				sb.append("| fromusernickname:" + this.fromusernickname);
				sb.append("| fromuseruserphoto:" + this.fromuseruserphoto);
				sb.append("| lockid:" + this.lockid);
				sb.append("| lockmac:" + this.lockmac);
				sb.append("| locktype:" + this.locktype);
				sb.append("| lockuserid:" + this.lockuserid);
				sb.append("| lockwuyeid:" + this.lockwuyeid);			
				// A set password is written as six asterisks and an unset one as "null", so the
				// text shows only whether a password exists.
				sb.append("| keypassword:" + (this.keypassword == null ? null : "******"));
				sb.append("| keypassword2:" + (this.keypassword2 == null ? null : "******"));
				sb.append("| casetype:" + this.casetype);
				sb.append("| pushmsgflag1:" + this.pushmsgflag1);
				sb.append("| pushmsgflag2:" + this.pushmsgflag2);
				sb.append("| validtimeflag:" + this.validtimeflag);
				sb.append("| validfromtime:" + this.validfromtime);
				sb.append("| validtotime:" + this.validtotime);
				sb.append("| validvisits:" + this.validvisits);
				sb.append("| keyvisits:" + this.keyvisits);
				sb.append("| validnetflag:" + this.validnetflag);
				sb.append("| validcheckflag:" + this.validcheckflag);
				sb.append("| status:" + this.status);
				sb.append("| createdate:" + this.createdate);
				sb.append("| can_delete:" + this.can_delete);
				sb.append("| can_share:" + this.can_share);
				sb.append("| can_passwd:" + this.can_passwd);
				sb.append("| can_getkeyuser:" + this.can_getkeyuser);
				sb.append("| can_getsharelog:" + this.can_getsharelog);
				sb.append("| can_getlocklog:" + this.can_getlocklog);
				// An ArrayList prints as its elements' toString values in brackets separated by
				// commas. A null sublist prints as "null".
				sb.append("| sublist:" + this.sublist);
				return sb.toString();
		    }
		    
		   /**
		    * All fields start at 0 or null. sublist stays null until parserData meets a non-null
		    * sublist key.
		    */
		   public  CmdRespMetadata_keyinfo(){
			   
		   }
		   

}
