/*
 * Maps SettingRecord, PushMsgRecord and UserRecord fields to and from ContentProvider rows through
 * a ContentResolver, with one static method per load or save. Each returns -1 when the resolver or
 * record is null (loadLogin also when no id is given), 0 when no row matches or an insert yields
 * no Uri, and otherwise the row's _id. saveUser and saveLogin first look the row up with loadUser
 * or loadLogin and update it by _id, inserting only when none matches; saveMessage instead trusts
 * the record's own recordId. Load methods copy the first matching row into the caller's record and
 * leave it untouched when nothing matches.
 */
package com.rennenex.ngjcpm.global;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.rennenex.ngjcpm.db.PushMsgRecord;
import com.rennenex.ngjcpm.db.SettingRecord;
import com.rennenex.ngjcpm.db.UserRecord;
import com.rennenex.ngjcpm.provider.PushMsgColumns;
import com.rennenex.ngjcpm.provider.SettingColumns;
import com.rennenex.ngjcpm.provider.UserColumns;

import java.util.ArrayList;
import java.util.List;

/**
 * <b>类描述：</b>根据cr操作provider<br>
 */
public class ProviderDao {

    /**
     * 保存用户设置
     *
     * @param cr
     * @param bean
     */
    public static long saveUser(ContentResolver cr, SettingRecord bean) {
        long recordId = 0;

        if (bean == null || cr == null) {
            recordId = -1;
        } else {
            ContentValues values = new ContentValues();
            // userId is also the key loadUser uses below to find an existing row.
            values.put("userid", bean.userId);

            values.put("recvpushmsg", bean.receivePushMsg);

            // City is stored as one "name,id" string, e.g. name A and id 12 give "A,12", and only
            // when both parts are non-empty; otherwise the column is left out, so an update keeps
            // the stored city.
            if (!TextUtils.isEmpty(bean.cityName) && !TextUtils.isEmpty(bean.cityId))
                values.put("currcity", bean.cityName + "," + bean.cityId);

            values.put("updatetime", bean.updateTime);

            //赋值recordId值
            SettingRecord oldBean = new SettingRecord();
            // loadUser overwrites oldBean's fields; only its recordId is used here.
            if (loadUser(cr, bean.userId, oldBean) > 0) {
                cr.update(SettingColumns.CONTENT_URI, values,
                        "_id=?", new String[]{Long.toString(oldBean.recordId)});

                recordId = oldBean.recordId;
            } else {
                Uri uri = cr.insert(SettingColumns.CONTENT_URI, values);
                // The new id is the second path segment of the returned Uri, e.g. path /setting/15
                // yields 15; Long.valueOf throws NumberFormatException if that segment is not
                // numeric.
                if (uri != null)
                    recordId = Long.valueOf(uri.getPathSegments().get(1));
            }
        }

        return recordId;
    }

    /**
     * 读取用户设置
     *
     * @param cr
     * @param userId
     * @param bean
     */
    public static long loadUser(ContentResolver cr, long userId, SettingRecord bean) {
        long recordId = 0;

        if (bean == null || cr == null) {
            recordId = -1;
        } else {
            String[] from = new String[]{
                    "_id",
                    "userid",
                    "recvpushmsg",
                    "currcity",
                    "updatetime",
            };

            // Getters below read by index, so they depend on the order of from; adding or moving a
            // column means renumbering them.
            Cursor cursor = cr.query(SettingColumns.CONTENT_URI, from, "userid=?", new String[]{Long.toString(userId)}, null);
            if (cursor.moveToNext()) {
                bean.recordId = cursor.getLong(0);
                bean.userId = cursor.getLong(1);
                bean.receivePushMsg = cursor.getString(2);

                String currCity = cursor.getString(3);
                if (!TextUtils.isEmpty(currCity)) {
                    // "A,12" splits into two parts; more than one comma, or an empty id part
                    // (trailing empties are dropped by split), gives another length and the city
                    // fields keep their prior values.
                    String[] temp = currCity.split(",");
                    if (temp != null && temp.length == 2) {
                        bean.cityName = temp[0];
                        bean.cityId = temp[1];
                    }
                }

                bean.updateTime = cursor.getLong(4);

                recordId = bean.recordId;
            }

            cursor.close();
        }

        return recordId;
    }

    /**
     * 保存消息记录
     *
     * @param cr
     * @param bean
     */
    public static long saveMessage(ContentResolver cr, PushMsgRecord bean) {
        long recordId = 0;

        if (bean == null || cr == null) {
            recordId = -1;
        } else {
            ContentValues values = new ContentValues();
            // Every column is written on each save, so an update replaces all of the row's message
            // values with the bean's.
            values.put("readflag", bean.readFlag);
            values.put("recvtime", bean.recvTime);
            values.put("dataid", bean.dataId);
            values.put("userid", bean.userId);

            values.put("msgtitle", bean.msgTitle);
            values.put("msgtext", bean.msgText);
            values.put("pushtime", bean.pushTime);

            values.put("id", bean.msgId);
            values.put("t1", bean.pushType);
            values.put("t2", bean.pushStatus);

            values.put("u", bean.uniqueKey);

            // No lookup here: a positive recordId updates by _id and anything else inserts, so
            // saving a new bean twice without storing the returned id creates two rows.
            if (bean.recordId > 0) {
                cr.update(PushMsgColumns.CONTENT_URI, values,
                        "_id=?", new String[]{Long.toString(bean.recordId)});

                recordId = bean.recordId;
            } else {
                Uri uri = cr.insert(PushMsgColumns.CONTENT_URI, values);
                if (uri != null)
                    recordId = Long.valueOf(uri.getPathSegments().get(1));
            }
        }

        return recordId;
    }

    /**
     * 读取默认登录信息
     *
     * @param cr
     * @param bean
     * @return
     */
    public static long loadDefaultLogin(ContentResolver cr, UserRecord bean) {
        long recordId = 0;

        if (bean == null || cr == null) {
            recordId = -1;
        } else {
            String[] from = new String[]{
                    "_id",
                    "userid",

                    "loginid",
                    "loginpwd",

                    "logintype",

                    "uid",
                    "sid",
                    "secretkey",

                    "username",

                    "autologin",
                    "islogout",
                    "defflag",

                    "lastruntime",
                    "lastlogintime",
                    "lastlogouttime",
                    "cratetime",

                    "deviceid",
            };

            // saveLogin clears every flag before writing a row with defaultFlag 1, so normally one
            // row matches; if several do, only the first one read is used.
            Cursor cursor = cr.query(UserColumns.CONTENT_URI, from, "defflag=1", null, null);
            if (cursor.moveToNext()) {
                bean.recordId = cursor.getLong(0);
                bean.userId = cursor.getLong(1);

                bean.loginId = cursor.getString(2);
                bean.loginPwd = cursor.getString(3);

                bean.loginType = cursor.getInt(4);

                bean.uid = cursor.getString(5);
                bean.sessionId = cursor.getString(6);
                bean.secretKey = cursor.getString(7);

                bean.userName = cursor.getString(8);

                bean.autoLogin = cursor.getInt(9);
                bean.isLogout = cursor.getInt(10);
                bean.defaultFlag = cursor.getInt(11);

                bean.lastRunTime = cursor.getLong(12);
                bean.lastLoginTime = cursor.getLong(13);
                bean.lastLogoutTime = cursor.getLong(14);
                bean.createTime = cursor.getLong(15);

                // deviceid is read as a long here, unlike the String device id cached in
                // NgjCPMApplication.
                bean.deviceId = cursor.getLong(16);

                recordId = bean.recordId;
            }

            cursor.close();
        }

        return recordId;
    }

    /**
     * 保存最后登陆信息
     *
     * @param cr
     * @param bean
     */
    public static long saveLogin(ContentResolver cr, UserRecord bean) {
        long recordId = 0;

        if (bean == null || cr == null) {
            recordId = -1;
        } else {
            //处理默认标记
            if (bean.defaultFlag == 1) {
                // Runs before the save, so an existing row for this login is cleared too and then
                // set back to 1 by the update below.
                ContentValues values = new ContentValues();
                values.put("defflag", 0);
                cr.update(UserColumns.CONTENT_URI, values, null, null); //全部更新为0
            }

            ContentValues values = new ContentValues();
            values.put("userid", bean.userId);

            values.put("loginid", bean.loginId);
            values.put("loginpwd", bean.loginPwd);

            values.put("logintype", bean.loginType);

            values.put("uid", bean.uid);
            values.put("sid", bean.sessionId);
            values.put("secretkey", bean.secretKey);

            values.put("deviceid", bean.deviceId);

            values.put("username", bean.userName);

            values.put("autologin", bean.autoLogin);
            values.put("islogout", bean.isLogout);
            values.put("defflag", bean.defaultFlag);

            // Times are written only when positive, so an update with 0 keeps the stored value;
            // createTime is never taken from the bean.
            if (bean.lastRunTime > 0)
                values.put("lastruntime", bean.lastRunTime);

            if (bean.lastLoginTime > 0)
                values.put("lastlogintime", bean.lastLoginTime);

            if (bean.lastLogoutTime > 0)
                values.put("lastlogouttime", bean.lastLogoutTime);

            //查找已有记录，存在则更新
            UserRecord oldBean = new UserRecord();
            // Matching uses loginId plus loginType when loginId is non-empty, otherwise userId.
            if (loadLogin(cr, bean.userId, bean.loginId, bean.loginType, oldBean) > 0) {
                cr.update(UserColumns.CONTENT_URI, values,
                        "_id=?", new String[]{Long.toString(oldBean.recordId)});

                recordId = oldBean.recordId;
            } else {
                // cratetime is set only when a new row is inserted, to the current wall-clock
                // milliseconds.
                values.put("cratetime", System.currentTimeMillis());

                Uri uri = cr.insert(UserColumns.CONTENT_URI, values);
                if (uri != null)
                    recordId = Long.valueOf(uri.getPathSegments().get(1));
            }
        }

        return recordId;
    }

    /**
     * 读取登陆信息
     *
     * @param cr
     * @param userId
     * @param loginId
     * @param loginType
     * @param bean
     */
    public static long loadLogin(ContentResolver cr, long userId, String loginId, int loginType, UserRecord bean) {
        long recordId = 0;

        // Rejected only when both ids are missing: userId negative and loginId null. An empty
        // loginId with userId 0 passes and queries userid=0.
        if ((userId < 0 && loginId == null) || bean == null || cr == null) {
            recordId = -1;
        } else {
            String[] from = new String[]{
                    "_id",
                    "userid",

                    "loginid",
                    "loginpwd",

                    "logintype",

                    "uid",
                    "sid",
                    "secretkey",

                    "username",

                    "autologin",
                    "islogout",
                    "defflag",

                    "lastruntime",
                    "lastlogintime",
                    "lastlogouttime",
                    "cratetime",

                    "deviceid",
            };

            String filter = "userid=?";
            List<String> filterArgs = new ArrayList<String>();
            // A non-empty loginId takes precedence and userId is then ignored, e.g. loginId "u1"
            // with type 2 gives arguments ["u1", "2"].
            if (!TextUtils.isEmpty(loginId)) {
                filter = "loginid=? AND logintype=?";

                filterArgs.add(loginId);
                filterArgs.add(Integer.toString(loginType));
            } else {
                filterArgs.add(Long.toString(userId));
            }

            // If several rows match, only the first is copied into bean.
            Cursor cursor = cr.query(UserColumns.CONTENT_URI, from, filter, filterArgs.toArray(new String[filterArgs.size()]), null);
            if (cursor.moveToNext()) {
                bean.recordId = cursor.getLong(0);
                bean.userId = cursor.getLong(1);

                bean.loginId = cursor.getString(2);
                bean.loginPwd = cursor.getString(3);

                bean.loginType = cursor.getInt(4);

                bean.uid = cursor.getString(5);
                bean.sessionId = cursor.getString(6);
                bean.secretKey = cursor.getString(7);

                bean.userName = cursor.getString(8);

                bean.autoLogin = cursor.getInt(9);
                bean.isLogout = cursor.getInt(10);
                bean.defaultFlag = cursor.getInt(11);

                bean.lastRunTime = cursor.getLong(12);
                bean.lastLoginTime = cursor.getLong(13);
                bean.lastLogoutTime = cursor.getLong(14);
                bean.createTime = cursor.getLong(15);

                bean.deviceId = cursor.getLong(16);

                recordId = bean.recordId;
            }

            cursor.close();
        }

        return recordId;
    }
}
