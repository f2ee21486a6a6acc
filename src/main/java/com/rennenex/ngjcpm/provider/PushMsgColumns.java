/*
 * Holds the pushmsg collection URI, and BaseColumns supplies the _id column name constant.
 */
package com.rennenex.ngjcpm.provider;

import android.net.Uri;
import android.provider.BaseColumns;

public final class PushMsgColumns implements BaseColumns {
    public static final Uri CONTENT_URI = Uri.parse("content://com.rennenex.ngjcpm.DBProvider/pushmsg");
}
