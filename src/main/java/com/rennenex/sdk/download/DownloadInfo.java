/*
 * A mutable record of one download row, with public fields that mirror the columns DownloadInfoDao
 * reads and writes. The constructor calls reset, so strings start empty instead of null and
 * numbers start at zero. loadDownloads also resets the record before filling it from each row.
 * clone gives a shallow field-by-field copy for callers that need a separate snapshot.
 */
package com.rennenex.sdk.download;

public class DownloadInfo implements Cloneable {
	/**
	 * Row id from the _id column; saveDownload inserts when this is not positive and updates the
	 * matching row otherwise.
	 */
	public long id;
	public String userId;    			//user id
	public int type;					//data type
	public String dataId;				//data id
	public String url;					//download url
	public String fileName;				//file name
	public String showName;     		//show file name
	public String savePath;				//save file path
	public String saveFileName;			//save file name
	public long currentSize;             //downloaded size
	public long fileSize;				//file size
	/**
	 * Status code; resetFailedDownloads sets rows with status 2 or 3 back to 0.
	 */
	public int status;
	public long statusTime;				//status change time
	public long getTime;
	public String note;
	public String dataVersion;			//data version
	public long updateTime;				//update time
	public long createTime;

	public DownloadInfo() {
		reset();
	}

	public void reset() {
		id = 0;
		userId = "";
		type = 0;
		dataId = "";
		url = "";
		fileName = "";
		showName = "";
		savePath = "";
		saveFileName = "";
		currentSize = 0;
		fileSize = 0;
		status = 0;
		statusTime = 0;
		getTime = 0;
		note = "";
		dataVersion = "";		
		updateTime = 0;				
		createTime = 0;
	}

	@Override
	public Object clone() {
		Object rc;
		try {
			rc = super.clone();
		} catch (CloneNotSupportedException e) {
			// The class implements Cloneable, so super.clone does not throw here; the checked
			// exception still has to be caught, and null is returned in that branch.
			rc = null;
			e.printStackTrace();
		}
		return rc;
	}

	@Override
	public String toString() {
		// Keys use the database column names, not the field names, so the output lines up with the
		// provider columns.
		StringBuffer rc = new StringBuffer("{DBdataDownload} ");
		
		rc.append("| _id:").append(id);
		rc.append("| userid:").append(userId);
		rc.append("| type:").append(type);
		rc.append("| dataid:").append(dataId);
		rc.append("| url:").append(url);
		rc.append("| filename:").append(fileName);
		rc.append("| showname:").append(showName);
		rc.append("| savefilepath:").append(savePath);
		rc.append("| savefilename:").append(saveFileName);
		rc.append("| currsize:").append(currentSize);
		rc.append("| filesize:").append(fileSize);
		rc.append("| status:").append(status);
		rc.append("| statustime:").append(statusTime);
		rc.append("| gettime:").append(getTime);
		rc.append("| note:").append(note);
		rc.append("| dataver:").append(dataVersion);
		rc.append("| updatetime:").append(updateTime);
		rc.append("| createtime:").append(createTime);
		
		return rc.toString();
	}
}
