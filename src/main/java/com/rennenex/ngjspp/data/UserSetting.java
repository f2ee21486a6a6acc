/*
 * Holds one user's stored settings: a push-message preference text, the current city name and id,
 * and an update time. reset gives rowId 0 and userId -1, which isValid rejects. copyFrom copies
 * all six fields or resets on null, and clone is a shallow Object.clone copy.
 */
package com.rennenex.ngjspp.data;

public class UserSetting implements Cloneable{
	//db	
	public long rowId;
	public long userId;	
	public String recvPushMsg;	
	public String cityName;
	public String cityId;
	public long updateTime;
	
	public UserSetting(){
		recvPushMsg = "";
		reset();
	}
	
	public void copyFrom(UserSetting src){
		if(src == null){
			reset();
			return;
		}
		rowId = src.rowId;	
		userId = src.userId;
		recvPushMsg = src.recvPushMsg;
		cityName = src.cityName;	
		cityId = src.cityId;
		updateTime = src.updateTime;
	}
	
	public boolean isValid(){
		// The city and preference strings are not checked, so an empty cityId still counts as
		// valid.
		if(rowId <= 0 || userId < 0)
			return false;
		
		return true;
	}
	
	public void reset(){
		rowId = 0;
		userId = -1;		
		recvPushMsg = "";
		cityName ="";	
		cityId ="";
		updateTime = 0;		
	}	
		
	public Object clone() {
        
		UserSetting clone = null;
        try {
           clone = (UserSetting)super.clone();
        }
        catch(CloneNotSupportedException e) {
            e.printStackTrace();
        }

        return clone;
    }
	
	@Override
    public String toString(){
    	StringBuffer buffer =new StringBuffer();
    	buffer.append("{DBdataSetting} ");
    	buffer.append("| _id:").append(rowId);
        buffer.append("| userid:").append(userId);
        buffer.append("| recvpushmsg:").append(recvPushMsg);
        buffer.append("| currcity_name:").append(cityName);
        buffer.append("| currcity_id:").append(cityId);
        buffer.append("| updatetime:").append(updateTime);
    	return buffer.toString();
    }
}
