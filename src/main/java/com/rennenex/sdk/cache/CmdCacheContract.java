/*
 * Holds the content URI of the command cache table, selected for cache type 0.
 */
package com.rennenex.sdk.cache;

import android.net.Uri;

/**
 * 命令缓存表的内容URI
 */
public final class CmdCacheContract {

    public static final Uri CONTENT_URI = Uri.parse("content://com.rennenex.ngjcpm.DBProvider/cmdcache");


    public CmdCacheContract() {}

}
