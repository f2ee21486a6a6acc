/*
 * Content URI for the opentime table; its _id column comes from BaseColumns.
 */
package com.rennenex.ngjspp.provider;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * 最后打开钥匙时间信息表 结构定义类
 */
public final class OpenTimeContract implements BaseColumns {
    public static final Uri CONTENT_URI = Uri.parse("content://com.rennenex.ngjspp.DBProvider/opentime");
}
