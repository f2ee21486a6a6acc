/*
 * Content URI for user; its _id column comes from the BaseColumns interface.
 */
package com.rennenex.ngjspp.provider;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * 登录用户表 结构定义类
 */
public final class UserContract implements BaseColumns {
    public static final Uri CONTENT_URI = Uri.parse("content://com.rennenex.ngjspp.DBProvider/user");
}
