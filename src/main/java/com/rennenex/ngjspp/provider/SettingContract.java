/*
 * Content URI for setting; its _id column comes from the BaseColumns interface.
 */
package com.rennenex.ngjspp.provider;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * 系统设置表 结构定义类
 */
public final class SettingContract implements BaseColumns {
    public static final Uri CONTENT_URI = Uri.parse("content://com.rennenex.ngjspp.DBProvider/setting");
}
