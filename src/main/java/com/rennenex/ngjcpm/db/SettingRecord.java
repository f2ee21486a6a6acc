/*
 * Plain holder for one user's stored settings, with reset, copyFrom, isValid, clone and toString.
 */
package com.rennenex.ngjcpm.db;

public class SettingRecord implements Cloneable{
    
    public long recordId;				//记录记录ID
    public long userId;					//用户ID
    public String receivePushMsg;		//是否接收推送消息
    public String cityName;				//当前城市名称
    public String cityId;				//当前城市ID
    public long updateTime;				//最新更新时间
    
	/**
	 * userId becomes -1, so a reset record fails isValid.
	 */
	public void reset()	{
		this.recordId = 0;
		this.userId = -1;
		this.receivePushMsg = "";
		this.cityName = "";
		this.cityId = "";
		this.updateTime = 0;
	}
	
	public SettingRecord(){
		this.receivePushMsg = "";
		reset();
	}
	
	/**
	 * Copies every field; a null source resets this record instead of throwing.
	 */
	public void copyFrom(SettingRecord src){
		if(src==null) reset();
		else{
			this.recordId = src.recordId;
			this.userId = src.userId;
			this.receivePushMsg = src.receivePushMsg;
			this.cityName = src.cityName;
			this.cityId = src.cityId;
			this.updateTime = src.updateTime;
		}
	}
    
    /**
     * Valid only with a positive recordId and a non-negative userId. e.g. recordId 0 after reset
     * is invalid, while recordId 1 with userId 0 is valid.
     */
    public boolean isValid(){
		return this.recordId>0 && this.userId >= 0;
	}
	
    /**
     * Shallow copy through Object.clone; since the class implements Cloneable, null is not
     * returned.
     */
    public Object clone(){
		Object o=null;		
		try{			
			o=(SettingRecord)super.clone();			
		}catch(CloneNotSupportedException e){
			e.printStackTrace();		
		}
		return o;
	}
	
	public String toString(){
		StringBuffer buf = new StringBuffer();
		buf.append("{DBdataSetting} ");
		buf.append("| _id:").append(this.recordId);
		buf.append("| userid:").append(this.userId);
		buf.append("| recvpushmsg:").append(this.receivePushMsg);
		buf.append("| currcity_name:").append(this.cityName);
		buf.append("| currcity_id:").append(this.cityId);
		buf.append("| updatetime:").append(this.updateTime);
		return buf.toString();
	}
}
