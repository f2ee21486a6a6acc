/*
 * Holds the setting collection URI; row URIs are built by appending the _id to it.
 */
package com.rennenex.ngjcpm.provider;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * 系统设置
 */
public final class SettingColumns implements BaseColumns
{
	public static final Uri CONTENT_URI = Uri.parse("content://com.rennenex.ngjcpm.DBProvider/setting");		
}
