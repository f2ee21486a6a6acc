/*
 * Plain holder for one stored account, with login credentials, token, session and key, and times
 * of last run, login and logout. reset sets defaults and copyFrom copies another record. isValid
 * checks that the record is stored and has a login id. toString masks the password and key for
 * logging.
 */
package com.rennenex.ngjcpm.db;

public class UserRecord implements Cloneable{
	/**
	 * Construction runs reset, so userId starts at -1 and the record starts invalid.
	 */
	public UserRecord(){
		reset();
	}
    
    public long recordId;				//记录记录ID
    public long userId;					//用户ID
    public String loginId;				//登录帐号
    public String loginPwd;				//登录密码
    public int loginType;  				//登录类型
    public String uid;					//用户token标识
    public String sessionId;			//当前会话ID
    public String secretKey; 			//加密密钥
    public long deviceId;  				//设备ID
    public String userName;				//用户名称
    public int autoLogin;				//自动登录标志
    public int isLogout;				//是否注销
    public int defaultFlag; 			//是否默认账号
    public long lastRunTime; 			//客户端最后一次运行时间
	public long lastLoginTime;	 		//客户端最后一次登录时间
	public long lastLogoutTime; 		//客户端最后一次注销时间
	public long createTime; 			//创建时间
    
	/**
	 * userId -1 marks no user; isValid rejects it because it requires a userId of at least 0.
	 */
	public void reset()	{
		this.recordId = 0;
		this.userId = -1;
		this.loginId = "";
		this.loginPwd = "";
		this.loginType = 0;
		this.uid = "";
		this.sessionId = "";
		this.secretKey = "";
		this.deviceId = 0;
		this.userName = "";
		this.autoLogin = 0;
		this.isLogout = 0;
		this.defaultFlag = 0;
		this.lastRunTime = 0;
		this.lastLoginTime = 0;
		this.lastLogoutTime = 0;
		this.createTime = 0;
	}
	
	/**
	 * Copies each of the seventeen fields; a null source resets this record instead of throwing. A
	 * field added to the class needs a line here and in reset to be carried and cleared.
	 */
	public void copyFrom(UserRecord src){
		if(src==null) reset();
		else{
			this.recordId = src.recordId;
			this.userId = src.userId;
			this.loginId = src.loginId;
			this.loginPwd = src.loginPwd;
			this.loginType = src.loginType;
			this.uid = src.uid;
			this.sessionId = src.sessionId;
			this.secretKey = src.secretKey;
			this.deviceId = src.deviceId;
			this.userName = src.userName;
			this.autoLogin = src.autoLogin;
			this.isLogout = src.isLogout;
			this.defaultFlag = src.defaultFlag;
			this.lastRunTime = src.lastRunTime;
			this.lastLoginTime = src.lastLoginTime;
			this.lastLogoutTime = src.lastLogoutTime;
			this.createTime = src.createTime;
		}
	}
    
    /**
     * Requires recordId above 0, userId of at least 0 and a non-empty loginId. e.g. recordId 5,
     * userId 0 and an empty loginId is invalid. The null check runs before length, so a null
     * loginId gives false rather than an exception.
     */
    public boolean isValid(){
		return this.recordId>0 && this.userId >= 0 && this.loginId!=null && this.loginId.length()!=0;
	}
	
    /**
     * Shallow copy through Object.clone; the class implements Cloneable, so null is not returned.
     */
    public Object clone(){
		Object o=null;		
		try{			
			o=(UserRecord)super.clone();			
		}catch(CloneNotSupportedException e){
			e.printStackTrace();		
		}
		return o;
	}
	
	public String toString(){
		StringBuffer buf = new StringBuffer();
		buf.append("{DBdataUser} ");
		buf.append("| _id:").append(this.recordId);
		buf.append("| userid:").append(this.userId);
		buf.append("| loginid:").append(this.loginId);
		// Password and secret key print as *** when set and as null when null, so toString never
		// writes their values; every other field prints as it is.
		buf.append("| loginpwd:").append(this.loginPwd == null ? "null" : "***");
		buf.append("| logintype:").append(this.loginType);
		buf.append("| uid:").append(this.uid);
		buf.append("| sid:").append(this.sessionId);
		buf.append("| secretkey:").append(this.secretKey == null ? "null" : "***");
		buf.append("| deviceid:").append(this.deviceId);
		buf.append("| username:").append(this.userName);
		buf.append("| autologin:").append(this.autoLogin);
		buf.append("| islogout:").append(this.isLogout);
		buf.append("| defflag:").append(this.defaultFlag);
		buf.append("| lastruntime:").append(this.lastRunTime);
		buf.append("| lastlogintime:").append(this.lastLoginTime);
		buf.append("| lastlogouttime:").append(this.lastLogoutTime);
		buf.append("| createtime:").append(this.createTime);
		return buf.toString();
	}
}
