/*
 * Holds one push message row: a read flag, the receive and push times, title, text and related
 * ids. Construction and reset set every field to 0 or an empty string. clone makes a shallow copy
 * through Object.clone, which is enough because every field is a primitive or a String; on failure
 * it prints the trace and returns null.
 */
package com.rennenex.ngjspp.data;

public class PushMessage implements Cloneable{
	//db
	public long rowId;
	public int readFlag;
	public String recvTime;
	public long dataId;
	public long userId;
	public String msgTitle;
	public String msgText;	
	public String pushTime;
	public long recordId;
	public int typeCode;
	public int statusCode;
	public String userName;
	
	public PushMessage(){
		reset();
	}
	
	public void reset(){
		rowId = 0;
		readFlag = 0;
		recvTime ="";
		dataId = 0;
		userId = 0;	
		msgTitle ="";
		msgText ="";
		pushTime = ""; 
		recordId = 0;
		typeCode = 0;
		statusCode = 0;
		userName = "";		
	}
	
	public Object clone() {
        
		PushMessage clone = null;
        try {
           clone = (PushMessage)super.clone();
        }
        catch(CloneNotSupportedException e) {
            e.printStackTrace();
        }

        return clone;
    }
	
	/**
	 * Builds a one-line log form; the labels t1, t2 and u stand for typeCode, statusCode and
	 * userName.
	 */
	@Override
    public String toString(){
    	StringBuffer buffer =new StringBuffer();
    	buffer.append("{DBdataPushmsg} ");
    	buffer.append("| _id:").append(rowId);
    	buffer.append("| readflag:").append(readFlag);
    	buffer.append("| recvtime:").append(recvTime);
        buffer.append("| dataid:").append(dataId);
        buffer.append("| userid:").append(userId);        
        buffer.append("| msgtitle:").append(msgTitle);
        buffer.append("| msgtext:").append(msgText);
        buffer.append("| pushtime:").append(pushTime);
        buffer.append("| id:").append(recordId);  
        buffer.append("| t1:").append(typeCode);
        buffer.append("| t2:").append(statusCode);
        buffer.append("| u:").append(userName);
    	return buffer.toString();
    }
}
