/*
 * Exposes the seven ngjcpm.db tables through content URIs under one authority. Each table is
 * reachable as a whole collection, or as a single row by appending its numeric _id. Every method
 * first maps the URI to a code through the static matcher, then switches on that code to pick the
 * table and, for row URIs, adds an _id condition. delete, insert and update use the writable
 * database and then notify observers. Query cursors are registered for notification on their URI
 * so readers hear of later changes. Any unmatched URI throws IllegalArgumentException.
 */
package com.rennenex.ngjcpm.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

/**
 * 数据库服务
 */
public class DBProvider extends ContentProvider {
    /**
     * Assigned in onCreate, which the platform runs before any query, insert, update or delete
     * call.
     */
    private DBHelper dbHelper;

    /**
     * Codes come in collection/row pairs, with each row code one above its collection code; the
     * values only need to be distinct within this matcher.
     */
    private static final int USER = 1;
    private static final int USER_ID = 2;

    private static final int SETTING = 3;
    private static final int SETTING_ID = 4;

    private static final int CMD_CACHE = 5;
    private static final int CMD_CACHE_ID = 6;

    private static final int IMG_CACHE = 7;
    private static final int IMG_CACHE_ID = 8;

    private static final int DOWNLOAD = 13;
    private static final int DOWNLOAD_ID = 14;

    private static final int PUSH_MSG = 15;
    private static final int PUSH_MSG_ID = 16;

    private static final int LOCK_XH = 17;
    private static final int LOCK_XH_ID = 18;

    /**
     * With NO_MATCH as the root code, match returns -1 for unregistered URIs, which falls into
     * every switch's default branch.
     */
    public static final UriMatcher uriMatcher = new UriMatcher(
            UriMatcher.NO_MATCH);

    static {
        uriMatcher.addURI("com.rennenex.ngjcpm.DBProvider", "user", USER);
        // "#" matches only a numeric segment, so user/12 maps to USER_ID while user/abc matches
        // nothing and throws.
        uriMatcher.addURI("com.rennenex.ngjcpm.DBProvider", "user/#", USER_ID);
        uriMatcher.addURI("com.rennenex.ngjcpm.DBProvider", "setting", SETTING);
        uriMatcher.addURI("com.rennenex.ngjcpm.DBProvider", "setting/#", SETTING_ID);
        uriMatcher.addURI("com.rennenex.ngjcpm.DBProvider", "cmdcache", CMD_CACHE);
        uriMatcher.addURI("com.rennenex.ngjcpm.DBProvider", "cmdcache/#", CMD_CACHE_ID);
        uriMatcher.addURI("com.rennenex.ngjcpm.DBProvider", "imgcache", IMG_CACHE);
        uriMatcher.addURI("com.rennenex.ngjcpm.DBProvider", "imgcache/#", IMG_CACHE_ID);
        uriMatcher.addURI("com.rennenex.ngjcpm.DBProvider", "download", DOWNLOAD);
        uriMatcher.addURI("com.rennenex.ngjcpm.DBProvider", "download/#", DOWNLOAD_ID);
        uriMatcher.addURI("com.rennenex.ngjcpm.DBProvider", "pushmsg", PUSH_MSG);
        uriMatcher.addURI("com.rennenex.ngjcpm.DBProvider", "pushmsg/#", PUSH_MSG_ID);
        uriMatcher.addURI("com.rennenex.ngjcpm.DBProvider", "lockxhinfo", LOCK_XH);
        uriMatcher.addURI("com.rennenex.ngjcpm.DBProvider", "lockxhinfo/#", LOCK_XH_ID);
    }

    /**
     * 删除数据
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        switch (uriMatcher.match(uri)) {
            case USER:
                // The caller's selection is passed unchanged, and a null selection deletes every
                // row of the table.
                count = db.delete("user", selection, selectionArgs);
                break;
            case USER_ID:
                String tId = uri.getPathSegments().get(1);
                // With id 12 and selection "userid=?" the clause becomes "_id=12 AND (userid=?)".
                // The parentheses keep an OR in the caller's text from escaping the _id test, and
                // an empty selection leaves just "_id=12".
                count = db
                        .delete("user",
                                "_id="
                                        + tId
                                        + (!TextUtils.isEmpty(selection) ? " AND ("
                                        + selection + ')' : ""),
                                selectionArgs);
                break;
            case SETTING:
                count = db.delete("setting", selection, selectionArgs);
                break;
            case SETTING_ID:
                String settingId = uri.getPathSegments().get(1);
                count = db
                        .delete("setting",
                                "_id="
                                        + settingId
                                        + (!TextUtils.isEmpty(selection) ? " AND ("
                                        + selection + ')' : ""),
                                selectionArgs);
                break;
            case CMD_CACHE:
                count = db.delete("cmdcache", selection, selectionArgs);
                break;
            case CMD_CACHE_ID:
                String ccId = uri.getPathSegments().get(1);
                count = db
                        .delete("cmdcache",
                                "_id="
                                        + ccId
                                        + (!TextUtils.isEmpty(selection) ? " AND ("
                                        + selection + ')' : ""),
                                selectionArgs);
                break;
            case IMG_CACHE:
                count = db.delete("imgcache", selection, selectionArgs);
                break;
            case IMG_CACHE_ID:
                String imgcId = uri.getPathSegments().get(1);
                count = db
                        .delete("imgcache",
                                "_id="
                                        + imgcId
                                        + (!TextUtils.isEmpty(selection) ? " AND ("
                                        + selection + ')' : ""),
                                selectionArgs);
                break;
            case DOWNLOAD:
                count = db.delete("download", selection, selectionArgs);
                break;
            case DOWNLOAD_ID:
                String dwnId = uri.getPathSegments().get(1);
                count = db
                        .delete("download",
                                "_id="
                                        + dwnId
                                        + (!TextUtils.isEmpty(selection) ? " AND ("
                                        + selection + ')' : ""),
                                selectionArgs);
                break;
            case PUSH_MSG:
                count = db.delete("pushmsg", selection, selectionArgs);
                break;
            case PUSH_MSG_ID:
                String pushmsgId = uri.getPathSegments().get(1);
                count = db
                        .delete("pushmsg",
                                "_id="
                                        + pushmsgId
                                        + (!TextUtils.isEmpty(selection) ? " AND ("
                                        + selection + ')' : ""),
                                selectionArgs);
                break;
            case LOCK_XH:
                count = db.delete("lockxhinfo", selection, selectionArgs);
                break;
            case LOCK_XH_ID:
                String lockXhId = uri.getPathSegments().get(1);
                count = db
                        .delete("lockxhinfo",
                                "_id="
                                        + lockXhId
                                        + (!TextUtils.isEmpty(selection) ? " AND ("
                                        + selection + ')' : ""),
                                selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknow URI: " + uri);
        }
        // Notifies on the URI as given, whether or not any row was removed.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    /**
     * 获取数据类型
     */
    @Override
    public String getType(Uri uri) {
        // Collection codes return a vnd.android.cursor.dir type and row codes a
        // vnd.android.cursor.item type. The subtype strings are fixed here, so code that compares
        // them must use these exact values.
        switch (uriMatcher.match(uri)) {
            case USER:
                return "vnd.android.cursor.dir/vnd.ngjcpm.user";
            case USER_ID:
                return "vnd.android.cursor.item/vnd.ngjcpm.user";
            case SETTING:
                return "vnd.android.cursor.dir/vnd.ngjcpm.setting";
            case SETTING_ID:
                return "vnd.android.cursor.item/vnd.ngjcpm.setting";
            case CMD_CACHE:
                return "vnd.android.cursor.dir/vnd.gear.cmdcache";
            case CMD_CACHE_ID:
                return "vnd.android.cursor.item/vnd.gear.cmdcache";
            case IMG_CACHE:
                return "vnd.android.cursor.dir/vnd.gear.imgcache";
            case IMG_CACHE_ID:
                return "vnd.android.cursor.item/vnd.gear.imgcache";
            case DOWNLOAD:
                return "vnd.android.cursor.dir/vnd.gear.download";
            case DOWNLOAD_ID:
                return "vnd.android.cursor.item/vnd.gear.download";
            case PUSH_MSG:
                return "vnd.android.cursor.dir/vnd.ngjcpm.pushmsg";
            case PUSH_MSG_ID:
                return "vnd.android.cursor.item/vnd.ngjcpm.pushmsg";
            case LOCK_XH:
                return "vnd.android.cursor.dir/vnd.ngjcpm.lockxhinfo";
            case LOCK_XH_ID:
                return "vnd.android.cursor.item/vnd.ngjcpm.lockxhinfo";
            default:
                throw new IllegalArgumentException("Unknow URI: " + uri);
        }
    }

    /**
     * 插入数据
     */
    @Override
    public Uri insert(Uri uri, ContentValues initialValues) {
        // Only collection URIs are accepted here. A row URI such as user/5 is registered in the
        // matcher but has no case below, so it reaches default and throws.
        long rowId = 0;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        switch (uriMatcher.match(uri)) {
            case USER:
                // The second argument is the column set to NULL when initialValues is empty, so an
                // empty insert into user still creates a row with loginid NULL.
                rowId = db.insert("user", "loginid", initialValues);
                break;
            case SETTING:
                rowId = db.insert("setting", "userid", initialValues);
                break;
            case CMD_CACHE:
                // No null-column fallback here, so inserting empty values fails, returns -1 and
                // ends in the SQLException below.
                rowId = db.insert("cmdcache", null, initialValues);
                break;
            case IMG_CACHE:
                rowId = db.insert("imgcache", null, initialValues);
                break;
            case DOWNLOAD:
                rowId = db.insert("download", null, initialValues);
                break;
            case PUSH_MSG:
                rowId = db.insert("pushmsg", null, initialValues);
                break;
            case LOCK_XH:
                rowId = db.insert("lockxhinfo", null, initialValues);
                break;
            default:
                throw new IllegalArgumentException("Unknow URI: " + uri);
        }
        // insert returns -1 on failure and autoincrement ids start at 1, so any positive id means
        // a row was stored.
        if (rowId > 0L) {
            Uri rowUri = ContentUris.withAppendedId(uri, rowId);
            // The notification goes to the new row's URI, not to the collection URI passed in.
            getContext().getContentResolver().notifyChange(rowUri, null);
            return rowUri;
        }
        throw new SQLException("Failed to insert row into " + uri);
    }

    /**
     * 初始化数据库
     */
    @Override
    public boolean onCreate() {
        // Opens the database through the helper before the provider serves its first call.
        dbHelper = new DBHelper();
        dbHelper.openDatabase(getContext());
        return dbHelper != null;
    }

    /**
     * 查询数据
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        // A fresh builder per call, so the table and _id condition from one request never carry
        // into the next.
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        String orderBy = null;
        switch (uriMatcher.match(uri)) {
            case USER:
                qb.setTables("user");
                // An empty or null sortOrder falls back to newest rows first by _id.
                orderBy = TextUtils.isEmpty(sortOrder) ? "_id DESC"
                        : sortOrder;
                break;
            case USER_ID:
                String pathSegment = uri.getPathSegments().get(1);
                qb.setTables("user");
                // The builder joins this _id condition with the caller's selection using AND, so
                // the row id always applies.
                qb.appendWhere("_id=" + pathSegment);
                orderBy = TextUtils.isEmpty(sortOrder) ? "_id DESC"
                        : sortOrder;
                break;
            case SETTING:
                qb.setTables("setting");
                orderBy = TextUtils.isEmpty(sortOrder) ? "_id DESC"
                        : sortOrder;
                break;
            case SETTING_ID:
                String sId = uri.getPathSegments().get(1);
                qb.setTables("setting");
                qb.appendWhere("_id=" + sId);
                orderBy = TextUtils.isEmpty(sortOrder) ? "_id DESC"
                        : sortOrder;
                break;
            case CMD_CACHE:
                qb.setTables("cmdcache");
                orderBy = TextUtils.isEmpty(sortOrder) ? "_id DESC"
                        : sortOrder;
                break;
            case CMD_CACHE_ID:
                String cacheId = uri.getPathSegments().get(1);
                qb.setTables("cmdcache");
                qb.appendWhere("_id=" + cacheId);
                orderBy = TextUtils.isEmpty(sortOrder) ? "_id DESC"
                        : sortOrder;
                break;
            case IMG_CACHE:
                qb.setTables("imgcache");
                orderBy = TextUtils.isEmpty(sortOrder) ? "_id DESC"
                        : sortOrder;
                break;
            case IMG_CACHE_ID:
                String imgcId = uri.getPathSegments().get(1);
                qb.setTables("imgcache");
                qb.appendWhere("_id=" + imgcId);
                orderBy = TextUtils.isEmpty(sortOrder) ? "_id DESC"
                        : sortOrder;
                break;
            case DOWNLOAD:
                qb.setTables("download");
                orderBy = TextUtils.isEmpty(sortOrder) ? "_id DESC"
                        : sortOrder;
                break;
            case DOWNLOAD_ID:
                String downinfoId = uri.getPathSegments().get(1);
                qb.setTables("download");
                qb.appendWhere("_id=" + downinfoId);
                orderBy = TextUtils.isEmpty(sortOrder) ? "_id DESC"
                        : sortOrder;
                break;
            case PUSH_MSG:
                qb.setTables("pushmsg");
                orderBy = TextUtils.isEmpty(sortOrder) ? "_id DESC"
                        : sortOrder;
                break;
            case PUSH_MSG_ID:
                String pushmsgId = uri.getPathSegments().get(1);
                qb.setTables("pushmsg");
                qb.appendWhere("_id=" + pushmsgId);
                orderBy = TextUtils.isEmpty(sortOrder) ? "_id DESC"
                        : sortOrder;
                break;
            case LOCK_XH:
                qb.setTables("lockxhinfo");
                // lockxhinfo defaults to ascending _id, unlike the descending order of the other
                // tables.
                orderBy = TextUtils.isEmpty(sortOrder) ? "_id"
                        : sortOrder;
                break;
            case LOCK_XH_ID:
                String lockXhId = uri.getPathSegments().get(1);
                qb.setTables("lockxhinfo");
                qb.appendWhere("_id=" + lockXhId);
                orderBy = TextUtils.isEmpty(sortOrder) ? "_id"
                        : sortOrder;
                break;
            default:
                throw new IllegalArgumentException("Unknow URI: " + uri);
        }
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // No GROUP BY or HAVING; the projection, selection and arguments pass through unchanged.
        Cursor c = qb.query(db, projection, selection, selectionArgs, null,
                null, orderBy);
        // Ties the cursor to the queried URI, so a notifyChange from delete, insert or update lets
        // observers of this cursor react.
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    /**
     * 更新数据
     */
    @Override
    public int update(Uri uri, ContentValues initialValues, String selection,
                      String[] selectionArgs) {
        int count;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        switch (uriMatcher.match(uri)) {
            case USER:
                // A null selection updates every row of the table with initialValues.
                count = db.update("user", initialValues, selection, selectionArgs);
                break;
            case USER_ID:
                // Built the same way as in delete: for user/7 with selection "islogout=?" the
                // clause is "_id=7 AND (islogout=?)".
                String tId = uri.getPathSegments().get(1);
                count = db
                        .update("user", initialValues, "_id="
                                        + tId
                                        + (!TextUtils.isEmpty(selection) ? " AND ("
                                        + selection + ')' : ""), selectionArgs
                        );
                break;
            case SETTING:
                count = db.update("setting", initialValues, selection, selectionArgs);
                break;
            case SETTING_ID:
                String stId = uri.getPathSegments().get(1);
                count = db
                        .update("setting", initialValues, "_id="
                                        + stId
                                        + (!TextUtils.isEmpty(selection) ? " AND ("
                                        + selection + ')' : ""), selectionArgs
                        );
                break;
            case CMD_CACHE:
                count = db.update("cmdcache", initialValues, selection, selectionArgs);
                break;
            case CMD_CACHE_ID:
                String tcdaId = uri.getPathSegments().get(1);
                count = db
                        .update("cmdcache", initialValues, "_id="
                                        + tcdaId
                                        + (!TextUtils.isEmpty(selection) ? " AND ("
                                        + selection + ')' : ""), selectionArgs
                        );
                break;
            case IMG_CACHE:
                count = db.update("imgcache", initialValues, selection, selectionArgs);
                break;
            case IMG_CACHE_ID:
                String timgId = uri.getPathSegments().get(1);
                count = db
                        .update("imgcache", initialValues, "_id="
                                        + timgId
                                        + (!TextUtils.isEmpty(selection) ? " AND ("
                                        + selection + ')' : ""), selectionArgs
                        );
                break;
            case DOWNLOAD:
                count = db.update("download", initialValues, selection, selectionArgs);
                break;
            case DOWNLOAD_ID:
                String download_id = uri.getPathSegments().get(1);
                count = db
                        .update("download", initialValues, "_id="
                                        + download_id
                                        + (!TextUtils.isEmpty(selection) ? " AND ("
                                        + selection + ')' : ""), selectionArgs
                        );
                break;
            case PUSH_MSG:
                count = db.update("pushmsg", initialValues, selection, selectionArgs);
                break;
            case PUSH_MSG_ID:
                String pushmsg_id = uri.getPathSegments().get(1);
                count = db
                        .update("pushmsg", initialValues, "_id="
                                        + pushmsg_id
                                        + (!TextUtils.isEmpty(selection) ? " AND ("
                                        + selection + ')' : ""), selectionArgs
                        );
                break;
            case LOCK_XH:
                count = db.update("lockxhinfo", initialValues, selection, selectionArgs);
                break;
            case LOCK_XH_ID:
                String lockXhId = uri.getPathSegments().get(1);
                count = db
                        .update("lockxhinfo", initialValues, "_id="
                                        + lockXhId
                                        + (!TextUtils.isEmpty(selection) ? " AND ("
                                        + selection + ')' : ""), selectionArgs
                        );
                break;
            default:
                throw new IllegalArgumentException("Unknow URI: " + uri);
        }
        // Notifies on the URI as given, even when no row changed.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }
}
