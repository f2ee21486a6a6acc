/*
 * Carries one user's profile, counters and account totals from a JSON response. parserData copies
 * each present, non-null key into the field of the same name, clone gives a shallow copy and
 * toString joins every field into a single log line. parserData only overwrites, so calling it
 * again on a reused object keeps any field whose key is missing from the newer JSON.
 */
package com.rennenex.ngjspp.cmd.resp.metadata;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/*!
 * 用户信息
 * */
public class CmdRespMetadata_userinfo implements Serializable, Cloneable{
	private static final long serialVersionUID = 1L;
	public long userid;	//用户ID
	public String loginid;	//登录账号
	public String nickname;	//昵称
	public int sex;	//性别
	public String userphoto;	//头像
	public long wuyeid;	//物业ID
	public String wuyename;	//物业名称
	public int sendthing_num; //寄件数
	public int sendsign_num;	//已签收数量
	public int recvthing_num;	//收件数
	public int recvsign_num;	//签收数
	public long moneytotal;	//账户余额
	public long moneyyjtotal;	//账户余额（业绩）
	public int moneynum;	//进账次数
	public String moneychangedate;	//进账时间
	public int clientloginnum;	//登录次数
	public String clientlastlogindate;	//上次登录时间
	public String cityid;	//城市代码
	public String registtime;	//注册时间
	public String updatetime;	//修改时间

	/*!
	 * Clone 复制
	 * */
	public Object clone(){
		CmdRespMetadata_userinfo bean = null;
		try { 
			// super.clone copies all twenty fields by value, and the String fields are shared,
			// which is harmless since strings are immutable. Because the class implements
			// Cloneable the catch does not run, so null is not returned here.
			bean = (CmdRespMetadata_userinfo)super.clone(); 
        } catch(CloneNotSupportedException e) { 
            e.printStackTrace(); 
        }
		
		return bean;
	}

	/*!
	 * 解析用户信息数据
	 * */
	public void parserData(JSONObject json)throws JSONException{
		// Each block runs on its own, so if getLong or getInt throws JSONException on a value that
		// cannot be read as a number, fields assigned earlier in this call keep their new values
		// and later ones stay as they were.
		if(!json.isNull("userid")){
			userid = json.getLong("userid");
		}
		if(!json.isNull("wuyeid")){
			wuyeid = json.getLong("wuyeid");
		}
		if(!json.isNull("loginid")){
			loginid = json.getString("loginid");
		}
		if(!json.isNull("wuyename")){
			wuyename = json.getString("wuyename");
		}
		if(!json.isNull("nickname")){
			nickname = json.getString("nickname");
		}
		// sex stays 0 when the key is absent or null, so 0 cannot tell a missing value apart from
		// a sent 0.
		if(!json.isNull("sex")){
			sex = json.getInt("sex");
		}
		if(!json.isNull("userphoto")){
			userphoto = json.getString("userphoto");
		}
		if(!json.isNull("sendthing_num")){
			sendthing_num = json.getInt("sendthing_num");
		}
		if(!json.isNull("sendsign_num")){
			sendsign_num = json.getInt("sendsign_num");
		}
		if(!json.isNull("recvthing_num")){
			recvthing_num = json.getInt("recvthing_num");
		}
		if(!json.isNull("recvsign_num")){
			recvsign_num = json.getInt("recvsign_num");
		}
		if(!json.isNull("moneytotal")){
			moneytotal = json.getLong("moneytotal");
		}
		if(!json.isNull("moneyyjtotal")){
			moneyyjtotal = json.getLong("moneyyjtotal");
		}
		if(!json.isNull("moneynum")){
			moneynum = json.getInt("moneynum");
		}
		if(!json.isNull("moneychangedate")){
			moneychangedate = json.getString("moneychangedate");
		}
		if(!json.isNull("clientloginnum")){
			clientloginnum = json.getInt("clientloginnum");
		}
		if(!json.isNull("clientlastlogindate")){
			clientlastlogindate = json.getString("clientlastlogindate");
		}
		if(!json.isNull("cityid")){
			cityid = json.getString("cityid");
		}
		if(!json.isNull("registtime")){
			registtime = json.getString("registtime");
		}
		if(!json.isNull("updatetime")){
			updatetime = json.getString("updatetime");
		}
	}

	/*!
	 * 转换成日志显示字符串
	 * */
	public String toString(){
		StringBuffer builder = new StringBuffer();
		// The field order here differs from the declaration order, since wuyeid and wuyename
		// follow userid. Each label is prefixed by "| " with no trailing space, so a user with
		// only userid 42 set gives "{userinfo} | userid:42| wuyeid:0| wuyename:null| ...".
		builder.append("{userinfo} ");
		builder.append("| userid:").append(userid);
		builder.append("| wuyeid:").append(wuyeid);
		builder.append("| wuyename:").append(wuyename);
		builder.append("| loginid:").append(loginid);
		builder.append("| nickname:").append(nickname);
		builder.append("| sex:").append(sex);
		builder.append("| userphoto:").append(userphoto);
		builder.append("| sendthing_num:").append(sendthing_num);
		builder.append("| sendsign_num:").append(sendsign_num);
		builder.append("| recvthing_num:").append(recvthing_num);
		builder.append("| recvsign_num:").append(recvsign_num);
		builder.append("| moneytotal:").append(moneytotal);
		builder.append("| moneyyjtotal:").append(moneyyjtotal);
		builder.append("| moneynum:").append(moneynum);
		builder.append("| moneychangedate:").append(moneychangedate);
		builder.append("| clientloginnum:").append(clientloginnum);
		builder.append("| clientlastlogindate:").append(clientlastlogindate);
		builder.append("| cityid:").append(cityid);
		builder.append("| registtime:").append(registtime);
		builder.append("| updatetime:").append(updatetime);
		return builder.toString();
	}
}
