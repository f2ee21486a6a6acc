/*
 * Reports the state of one file download. It holds the request identifiers copied back, an error
 * code and description, the source URL, the file and display names, the storage directory and file
 * name, the current and total sizes, a status with its update time, and the elapsed time. The
 * empty constructor leaves every field at its Java default.
 */
package com.rennenex.sdk.netdata.message;

public class FileDownloadResp {
	public long			seqId;				//!< 请求ID
	public long			groupId;
	public int			groupIdx;
	public String		userId;				//!< 用户ID
	public int			type;				//!< 类型
	public String		dataId;				//!< 数据ID
	public int 			error;				//!< 错误号
	public String 		errorCause;			//!< 错误描述
	public String 		url;				//!< 文件地址
	public String		fileName;			//!< 文件名
	public String		showName;			//!< 展示名称
	public String		saveFilePath;		//!< 存储文件的目录路径
	public String		saveFileName;		//!< 存储文件名
	public long			currSize;			//!< 当前大小
	public long			fileSize;			//!< 文件大小
	public int 			status;				//!< 当前状态
	public long 		statusTime;			//!< 状态更新时间
	public long 		getTime;			//!< 获取耗时
	
	public FileDownloadResp()
    {
       
    }
	
	/**
	 * Writes every field in declaration order, with null strings shown as null.
	 */
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append("{MsgFileDownloadResp} ");
		sb.append("| seqid:").append(this.seqId);
		sb.append("| groupid:").append(this.groupId);
		sb.append("| groupidx:").append(this.groupIdx);
		sb.append("| userid:").append(this.userId);
		sb.append("| type:").append(this.type);
		sb.append("| dataid:").append(this.dataId);
		sb.append("| error:").append(this.error);
		sb.append("| errorcause:").append(this.errorCause);
		sb.append("| url:").append(this.url);
		sb.append("| filename:").append(this.fileName);
		sb.append("| showname:").append(this.showName);
		sb.append("| savefilepath:").append(this.saveFilePath);
		sb.append("| savefilename:").append(this.saveFileName);
		sb.append("| currsize:").append(this.currSize);
		sb.append("| filesize:").append(this.fileSize);
		sb.append("| status:").append(this.status);
		sb.append("| statustime:").append(this.statusTime);
		sb.append("| gettime:").append(this.getTime);
		return sb.toString();
	}
}
