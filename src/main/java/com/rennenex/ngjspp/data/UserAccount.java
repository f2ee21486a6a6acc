/*
 * Holds one stored user account: row and user ids, login credentials, session uid and sid, a
 * secret key, a device id, flags and timestamps. A new or reset account has rowId 0 and userId -1,
 * which isValid rejects. copyFrom copies every field and treats null as a reset. clone makes a
 * shallow copy, and toString masks the password and the secret key.
 */
package com.rennenex.ngjspp.data;

public class UserAccount implements Cloneable{

	public long rowId;
	public long userId;
	public String loginId;
	public String loginPwd;
	public int loginType;
	public String uid;
	public String sid;
	public String secretKey;
	public long deviceId;
	public String userNameText;
	public int autoLogin;
	public int isLogout;
	public int defFlag;
	public long lastRunTime;
	public long lastLoginTime;
	public long lastLogoutTime;
	public long createTime;
	
	public UserAccount(){
		loginId = "";
		loginPwd = "";
		uid = ""; 
		sid = "";
		secretKey = "";
		userNameText = "";
		reset();
	}
	
	public void copyFrom(UserAccount src){
		if(src == null){
			reset();
			return;
		}
		rowId = src.rowId;
		userId = src.userId;
		loginId = src.loginId;
		loginPwd = src.loginPwd;
		loginType = src.loginType;
		uid = src.uid;
		sid = src.sid;
		secretKey = src.secretKey;
		deviceId = src.deviceId;
		userNameText = src.userNameText;
		autoLogin = src.autoLogin;
		isLogout = src.isLogout;
		defFlag = src.defFlag;
		lastRunTime = src.lastRunTime;
		lastLoginTime = src.lastLoginTime;
		lastLogoutTime = src.lastLogoutTime;
		createTime = src.createTime;
	}
	
	public boolean isValid(){
		// Example: after reset, rowId 0 fails the first test. A row with rowId 5, userId 0 and a
		// non-empty loginId passes, because userId 0 counts as valid.
		if(rowId <= 0 || userId < 0 || loginId== null || loginId.length() == 0)
			return false;
		
		return true;
	}
	
	public void reset(){
		rowId = 0;
		// -1 rather than 0 marks the absence of a user, because isValid accepts userId 0.
		userId = -1;
		loginId = "";
		loginPwd = "";
		loginType = 0;
		uid = ""; 
		sid = "";
		secretKey = "";
		deviceId = 0;
		userNameText = "";
		autoLogin = 0;
		isLogout = 0;
		defFlag = 0;
		lastRunTime = 0;
		lastLoginTime = 0;
		lastLogoutTime = 0;
		createTime = 0;
	}
	
	public Object clone() {
        
		UserAccount clone = null;
        try {
           clone = (UserAccount)super.clone();
        }
        catch(CloneNotSupportedException e) {
            e.printStackTrace();
        }

        return clone;
    }

    @Override
    public String toString(){
    	StringBuffer buffer =new StringBuffer();
    	buffer.append("{DBdataUser} ");
    	buffer.append("| _id:").append(rowId);
        buffer.append("| userid:").append(userId);
        buffer.append("| loginid:").append(loginId);
        // The password and the secret key are written as *** so that log output never shows them.
        buffer.append("| loginpwd:").append("***");
        buffer.append("| logintype:").append(loginType);        
        buffer.append("| uid:").append(uid);
        buffer.append("| sid:").append(sid);
        buffer.append("| secretkey:").append("***");
        buffer.append("| deviceid:").append(deviceId);
        buffer.append("| username:").append(userNameText);
        buffer.append("| autologin:").append(autoLogin);
        buffer.append("| islogout:").append(isLogout);
        buffer.append("| defflag:").append(defFlag);
        buffer.append("| lastruntime:").append(lastRunTime);
        buffer.append("| lastlogintime:").append(lastLoginTime);
        buffer.append("| lastlogouttime:").append(lastLogoutTime);
        buffer.append("| createtime:").append(createTime);
    	return buffer.toString();
    }
}
