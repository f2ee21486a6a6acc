/*
 * Holds one cache record, mirroring the columns of the cache tables, and decides whether that
 * record can be served.
 */
package com.rennenex.sdk.cache;

/**
 * 缓存信息类
 */

public class CacheInfo {
    public String userId;                           // 用户ID
    public int type;                                // 缓存类型
    public String dataId;                           // 数据ID
    public int partId;                              // 数据ID的部分数据文件
    public String fileName;                         // 数据文件名
    public long verNum;                             // 数据版本号
    public String cacheFileName;                    // 缓存文件名
    public long cacheTime;                          // 最近更新缓存的时间
    public long rowId;                              // 数据库表的ROW_ID


    /** 判断该缓存是否可以有效使用
     */
    public boolean isUsable(long verNum, long validTime) {
        // Requires a stored row with a user id, data id and cache file name; a negative verNum or
        // validTime skips that check. For example, validTime = now - 60000 accepts only records
        // cached within the last minute, and verNum 5 needs a stored verNum of exactly 5.
        return this.rowId > 0L &&
               this.userId != null &&
               this.dataId != null &&
               this.cacheFileName != null &&
               (verNum < 0L || verNum == this.verNum) &&
               (validTime < 0L || validTime <= this.cacheTime);
    }

    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("{DBdataCache} ");

        sb.append("").append(this.rowId);
        sb.append("| userid:").append(this.userId);
        sb.append("| type:").append(this.type);
        sb.append("| dataid:").append(this.dataId);
        sb.append("| partid:").append(this.partId);
        sb.append("| filename:").append(this.fileName);
        sb.append("| vernum:").append(this.verNum);
        sb.append("| cachefilename:").append(this.cacheFileName);
        sb.append("| cachetime:").append(this.cacheTime);
        return sb.toString();
    }


}
