/*
 * Image cache table URI, selected by CacheDataStore for type 1, with BaseColumns column names.
 */
package com.rennenex.sdk.cache;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * 图片缓存表的内容URI
 */


public final class ImgCacheContract implements BaseColumns {
    public static final Uri CONTENT_URI = Uri.parse("content://com.rennenex.ngjcpm.DBProvider/imgcache");

    public ImgCacheContract() {}
}
