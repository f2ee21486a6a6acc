/*
 * Content URI for pushmsg; its _id column comes from the BaseColumns interface.
 */
package com.rennenex.ngjspp.provider;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * 消息推送表 结构定义类
 */
public final class PushMsgContract implements BaseColumns {
    public static final Uri CONTENT_URI = Uri.parse("content://com.rennenex.ngjspp.DBProvider/pushmsg");
}
