/*
 * Holds the user collection URI, and BaseColumns supplies the _id column name.
 */
package com.rennenex.ngjcpm.provider;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * 用户信息
 */
public final class UserColumns implements BaseColumns
{
	public static final Uri CONTENT_URI = Uri.parse("content://com.rennenex.ngjcpm.DBProvider/user");		
}
