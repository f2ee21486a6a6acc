/*
 * Static helpers that move DownloadInfo records to and from the download content provider through
 * a ContentResolver, and return -1 when given a null resolver or record. loadDownloads copies
 * columns by position into a record the caller supplies. saveDownload chooses update or insert
 * from the record's id. resetFailedDownloads rewrites the status of every row in state 2 or 3 to
 * 0.
 */
package com.rennenex.sdk.download;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

public class DownloadInfoDao {
	/**
	 * Returns 0 whenever the resolver is non-null, however many rows were changed, because the
	 * update count is ignored.
	 */
	public static int resetFailedDownloads(ContentResolver contentResolver) {
		int rc = 0;
		if (contentResolver == null) {
			rc = -1;
		}
		else {
			ContentValues values = new ContentValues();
			values.put("status", 0);
			contentResolver.update(DownloadContract.CONTENT_URI, values, 
					"status=2 OR status=3", null);
			rc = 0;
		}
		return rc;
	}

	/**
	 * Returns the number of rows that match the user, type and data id, or -1 on null arguments.
	 * With zero matches the record is left as it was, so callers should check for 0 before reading
	 * it.
	 */
	public static int loadDownloads(ContentResolver contentResolver, String userId,
			int type, String dataId, DownloadInfo downloadInfo) {
		int rc = 0;
		if (downloadInfo == null || contentResolver == null) {
			rc = -1;
		}
		else {
			// Order matters: the loop below reads each column by its index in this array, so
			// adding or moving a name means renumbering the getters.
			String[] colums = new String[] {
					"_id",
					"userid",
					"type",
					"dataid",
					"url",
					"filename",
					"showname",
					"savefilepath",
					"savefilename",
					"currsize",
					"filesize",
					"status",
					"statustime",
					"gettime",
					"note",
					"dataver",
					"updatetime",
					"createtime",
			};
			
			// Selection arguments are strings, so the int type goes through Long.toString; type 3
			// becomes "3".
			Cursor cursor = contentResolver.query(DownloadContract.CONTENT_URI, colums,
					"userid=? AND type=? AND dataid=?", 
					new String[] {
						userId, Long.toString(type), dataId
					}, null);
			
			// every matching row overwrites downloadInfo; the last one wins
			while (cursor.moveToNext()) {
				downloadInfo.reset();
				downloadInfo.id = cursor.getLong(0);
				downloadInfo.userId = cursor.getString(1);
				downloadInfo.type = cursor.getInt(2);
				downloadInfo.dataId = cursor.getString(3);
				downloadInfo.url = cursor.getString(4);
				downloadInfo.fileName = cursor.getString(5);
				downloadInfo.showName = cursor.getString(6);
				downloadInfo.savePath = cursor.getString(7);
				downloadInfo.saveFileName = cursor.getString(8);
				downloadInfo.currentSize = cursor.getLong(9);
				downloadInfo.fileSize = cursor.getLong(10);
				downloadInfo.status = cursor.getInt(11);
				downloadInfo.statusTime = cursor.getLong(12);
				downloadInfo.getTime= cursor.getLong(13);
				downloadInfo.note = cursor.getString(14);
				downloadInfo.dataVersion = cursor.getString(15);
				downloadInfo.updateTime= cursor.getLong(16);
				downloadInfo.createTime= cursor.getLong(17);
				rc++;
			}
			cursor.close();
		}
		return rc;
	}

	/**
	 * Returns the id of the row written, 0 if the insert returned no uri, or -1 on null arguments.
	 * After an insert the record's id field is not set, so the caller must copy the returned value
	 * into it for the next save to become an update.
	 */
	public static long saveDownload(ContentResolver contentResolver, DownloadInfo downloadInfo) {
		long rc = 0;
		if (downloadInfo == null || contentResolver == null) {
			rc = -1;
		}
		else {
			ContentValues values = new ContentValues();
			values.put("userid", downloadInfo.userId);
			values.put("type", downloadInfo.type);
			values.put("dataid", downloadInfo.dataId);
			values.put("url", downloadInfo.url);
			values.put("filename", downloadInfo.fileName);
			values.put("showname", downloadInfo.showName);
			values.put("savefilepath", downloadInfo.savePath);
			values.put("savefilename", downloadInfo.saveFileName);
			values.put("currsize", downloadInfo.currentSize);
			values.put("filesize", downloadInfo.fileSize);
			values.put("status", downloadInfo.status);
			values.put("statustime", downloadInfo.statusTime);
			values.put("gettime", downloadInfo.getTime);
			values.put("note", downloadInfo.note);
			values.put("dataver", downloadInfo.dataVersion);
			values.put("updatetime", downloadInfo.updateTime);
			values.put("createtime", downloadInfo.createTime);

			// The update result is not checked, so rc is the record's id even if no row matched
			// it.
			if (downloadInfo.id > 0) {
				contentResolver.update(DownloadContract.CONTENT_URI, values, 
						"_id=?", 
						new String[] {Long.toString(downloadInfo.id)});
				rc = downloadInfo.id;
			}
			else {
				// A returned uri ending in /download/42 has path segments "download" and "42", so
				// rc becomes 42.
				Uri uri = contentResolver.insert(DownloadContract.CONTENT_URI, values);
				if (uri != null) {
					// the new row id is the second path segment of the returned uri
					rc = Long.valueOf(uri.getPathSegments().get(1));
				}
			}
		}
		return rc;
	}
}
