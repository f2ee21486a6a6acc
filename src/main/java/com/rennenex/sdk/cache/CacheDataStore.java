/*
 * Reads, writes and deletes cache records through a ContentResolver, choosing the table from a
 * numeric type: 0 maps to the command cache URI and 1 to the image cache URI. The public methods
 * return -2 when the type has no URI, and otherwise call private helpers that filter rows by user
 * id, data id and part id. Saving first looks up an existing row through the query helper, then
 * updates that row or inserts a new one. Repeated saves of the same triple therefore update the
 * found row rather than adding another.
 */
package com.rennenex.sdk.cache;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

/**缓存数据存储，操作数据库来实现
 */

public class CacheDataStore {

    /**
     * Returns the number of deleted rows, or -2 when the type maps to no table.
     */
    public static int deleteCache(ContentResolver cr, int type, String userId, String dataId, int partId) {
        int nres = -2;
        Uri uri = uriForType(type);
        if(uri != null) {
            int nline = deleteCacheByUri(cr, uri, userId, dataId, partId);
            nres = nline;
        }

        return nres;
    }

    private static int deleteCacheByUri(ContentResolver cr, Uri uri, String userId, String dataId, int partId) {
        int nline = cr.delete(uri, "userid=? AND dataid=? AND partid=?", new String[]{userId, dataId, Integer.toString(partId)});
        return nline;
    }

    public static long saveCache(ContentResolver cr, int type, CacheInfo cacheInfo) {
        long rowId = -2L;
        Uri uri = uriForType(type);
        if(uri != null) {
            long id = saveCacheByUri(cr, uri, cacheInfo);
            rowId = id;
        }

        return rowId;
    }

    private static long saveCacheByUri(ContentResolver cr, Uri uri, CacheInfo cacheInfo) {
        long rowId = -1L;
        if(cacheInfo != null && cacheInfo.userId != null && cacheInfo.dataId != null && cr != null) {
            // Saving part 1 first removes every other part stored for the same user and data id,
            // so a fresh part 1 starts a new set. For example, saving part 1 of data d drops parts
            // 2 and 3 left over from an earlier save.
            if(cacheInfo.partId == 1) {
                cr.delete(uri, "userid=? AND dataid=? AND partid!=1", new String[]{cacheInfo.userId, cacheInfo.dataId});
            }

            ContentValues values = new ContentValues();
            values.put("userid", cacheInfo.userId);
            values.put("type", Integer.valueOf(cacheInfo.type));
            values.put("dataid", cacheInfo.dataId);
            values.put("partid", Integer.valueOf(cacheInfo.partId));
            values.put("filename", cacheInfo.fileName);
            values.put("vernum", Long.valueOf(cacheInfo.verNum));
            values.put("cachefilename", cacheInfo.cacheFileName);
            values.put("cachetime", Long.valueOf(cacheInfo.cacheTime));

            CacheInfo info = new CacheInfo();
            // A positive result from the lookup means a row exists for this triple, and info then
            // holds the row id used by the update.
            if(queryCacheByUri(cr, uri, cacheInfo.userId, cacheInfo.dataId, cacheInfo.partId, info) > 0L) {

                int nline = cr.update(uri, values, "_id=?", new String[]{Long.toString(info.rowId)});
                rowId = info.rowId;
            } else {

                Uri nLength = cr.insert(uri, values);
                if(nLength != null) {
                    // The inserted row's URI ends in its id. For example, .../cmdcache/42 has the
                    // path segments cmdcache and 42, so segment 1 gives 42.
                    String strId = (String) nLength.getPathSegments().get(1);
                    rowId = Long.valueOf(strId).longValue();
                } else {
                    // 0 signals that the provider returned no URI for the insert.
                    rowId = 0L;
                }
            }
        }

        // Result: -1 for a null argument or resolver, 0 when the insert gave no URI, otherwise the
        // updated or inserted row id.
        return rowId;
    }

    public static long queryCache(ContentResolver cr, int type, String userId, String dataId, int partId, CacheInfo cacheInfo) {
        long rowId = -2L;
        Uri uri = uriForType(type);
        if(uri != null) {
            long id = queryCacheByUri(cr, uri, userId, dataId, partId, cacheInfo);
            rowId = id;
        }

        return rowId;
    }

    private static long queryCacheByUri(ContentResolver cr, Uri uri, String userId, String dataId, int partId, CacheInfo cacheInfo) {
        long rowId = -1L;
        if(userId != null && dataId != null && cacheInfo != null && cr != null) {
            // Only the first matching row is copied into cacheInfo, and its columns are read by
            // position in this projection order.
            Cursor cursor = cr.query(uri, new String[]{"_id", "userid", "type", "dataid", "partid", "filename", "vernum", "cachefilename", "cachetime"}, "userid=? AND dataid=? AND partid=?", new String[]{userId, dataId, Integer.toString(partId)}, null);
            if(cursor.moveToNext()) {
                cacheInfo.rowId = cursor.getLong(0);
                cacheInfo.userId = cursor.getString(1);
                cacheInfo.type = cursor.getInt(2);
                cacheInfo.dataId = cursor.getString(3);
                cacheInfo.partId = cursor.getInt(4);
                cacheInfo.fileName = cursor.getString(5);
                cacheInfo.verNum = cursor.getLong(6);
                cacheInfo.cacheFileName = cursor.getString(7);
                cacheInfo.cacheTime = cursor.getLong(8);
                rowId = cacheInfo.rowId;
            } else {
                // 0 means no row matched, while the initial -1 remains when an argument or the
                // resolver was null.
                rowId = 0L;
            }

            cursor.close();
        }

        return rowId;
    }

    public static Uri uriForType(int type) {
        Uri uri = null;
        // Types other than 0 and 1 leave uri null, which the public methods turn into -2.
        switch(type) {
            case 0:
                uri = CmdCacheContract.CONTENT_URI;
                break;
            case 1:
                uri = ImgCacheContract.CONTENT_URI;
        }
        return uri;
    }
}
