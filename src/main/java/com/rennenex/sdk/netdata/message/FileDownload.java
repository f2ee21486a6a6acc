/*
 * Describes one file download request by its sequence, group and position in the group, owner,
 * type and data ID, along with the Handler to reply to. The constructor calls reset, copyFrom
 * copies another instance or resets on null, and isValid checks the request before use.
 */
package com.rennenex.sdk.netdata.message;

import android.os.Handler;

public class FileDownload {
	public long			seqId;
	public long			groupId;
	public int			groupIdx;
	public Handler		handler;			//!< 处理接口
	public String		userId;				//!< 用户ID
	public int			type;				//!< 类型
	public String		dataId;				//!< 数据ID
	
	public FileDownload()
    {
	    reset();
    }
	public void reset()
	{
	    this.seqId = 0;
        this.groupId = 0;
        this.groupIdx = 0;
        this.handler = null;        
        this.userId = "";                
        this.type = 0;      
        this.dataId = "";
	}
	/**
	 * Shares the source's Handler and strings by reference; a null source resets this instance.
	 */
	public void copyFrom(FileDownload aData)
	{
	    if(aData == null)
	    {
	        reset();
	    }
	    else
	    {
	        this.seqId = aData.seqId;
	        this.groupId = aData.groupId;
	        this.groupIdx = aData.groupIdx;
	        this.handler = aData.handler;        
	        this.userId = aData.userId;                
	        this.type = aData.type;      
	        this.dataId = aData.dataId;
	    }
	}
	/**
	 * Only userId and dataId are checked, and only for null, so the empty strings set by reset
	 * pass.
	 */
	public boolean isValid()
	{
	    if(this.userId == null || this.dataId == null)
	    {
	        return false;
	    }
	    
	    return true;
	}
	
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("{MsgFileDownload} ");
		sb.append("| seqid:").append(this.seqId);
		sb.append("| groupid:").append(this.groupId);
		sb.append("| groupidx:").append(this.groupIdx);
		sb.append("| handler:").append(this.handler != null ? this.handler.getClass().getName():"null");
		sb.append("| userid:").append(this.userId);
		sb.append("| type:").append(this.type);
		sb.append("| dataid:").append(this.dataId);
		return sb.toString();
	}
}
