/*
 * Plain holder for one stored push message, with reset for defaults, clone for copies and toString
 * for logging.
 */
package com.rennenex.ngjcpm.db;

public class PushMsgRecord implements Cloneable{
	/**
	 * Construction runs reset, so every number starts at 0 and every String empty; no field is
	 * null after construction.
	 */
	public PushMsgRecord(){
		reset();
	}
    
    public long recordId;				//记录记录ID
    public int readFlag;				//读取标志
    public String recvTime;				//消息接收时间
    public long dataId;					//数据ID
    public long userId;					//用户ID
    public String msgTitle;				//推送消息标题
    public String msgText;				//推送消息内容
    public String pushTime;				//推送消息发送时间
    public long msgId;					//推送消息ID
    public int pushType;				//推送消息 分类1
    public int pushStatus;				//推送消息 分类2
    public String uniqueKey;			//消息唯一性检测值
	
    public void reset(){
		this.recordId = 0;
		this.readFlag = 0;
		this.recvTime = "";
		this.dataId = 0;
		this.userId = 0;
		this.msgTitle = "";
		this.msgText = "";
		this.pushTime = "";
		this.msgId = 0;
		this.pushType = 0;
		this.pushStatus = 0;
		this.uniqueKey = "";
	}
    
    /**
     * Field-by-field shallow copy through Object.clone; the Strings are shared, which is enough
     * since they are immutable. The class implements Cloneable, so the catch does not run and the
     * result is not null.
     */
    public Object clone(){
		Object o=null;		
		try{			
			o=(PushMsgRecord)super.clone();			
		}catch(CloneNotSupportedException e){
			e.printStackTrace();		
		}
		return o;
	}
	
	/**
	 * Log labels differ from field names: _id is recordId, id is msgId, t1 is pushType, t2 is
	 * pushStatus and u is uniqueKey.
	 */
	public String toString(){
		StringBuffer buf = new StringBuffer();
		buf.append("{DBdataPushmsg} ");
		buf.append("| _id:").append(this.recordId);
		buf.append("| readflag:").append(this.readFlag);
		buf.append("| recvtime:").append(this.recvTime);
		buf.append("| dataid:").append(this.dataId);
		buf.append("| userid:").append(this.userId);
		buf.append("| msgtitle:").append(this.msgTitle);
		buf.append("| msgtext:").append(this.msgText);
		buf.append("| pushtime:").append(this.pushTime);
		buf.append("| id:").append(this.msgId);
		buf.append("| t1:").append(this.pushType);
		buf.append("| t2:").append(this.pushStatus);
		buf.append("| u:").append(this.uniqueKey);
		return buf.toString();
	}
}
