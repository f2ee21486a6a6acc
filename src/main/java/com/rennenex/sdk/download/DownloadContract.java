/*
 * Holds the content URI that DownloadInfoDao passes to every download query, update and insert.
 */
package com.rennenex.sdk.download;

import android.net.Uri;
import android.provider.BaseColumns;

public final class DownloadContract implements BaseColumns {
	public static final Uri CONTENT_URI = Uri.parse("content://com.rennenex.ngjcpm.DBProvider/download");
}
