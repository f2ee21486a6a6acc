/*
 * Static helpers that copy app data between model objects and content-provider tables through a
 * ContentResolver: user accounts, per-user settings, push messages, keys and child keys, locks,
 * last-open times and key sort order. Load and list methods query by userid plus an optional id
 * and copy cursor columns by position, either straight into model fields or into a JSONObject
 * passed to the model's parserData. Save methods either update an existing row or insert one and
 * return the new row id parsed from the returned URI. Account and settings saves first look the
 * row up with the matching load method; the other saves decide from the caller's id arguments. The
 * class keeps no state between calls. Most methods return -1 when a required argument is null, and
 * otherwise a row id or a count, with 0 meaning nothing found or stored.
 */
package com.rennenex.ngjspp.global;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.rennenex.ngjspp.cmd.resp.metadata.CmdRespMetadata_keyinfo;
import com.rennenex.ngjspp.cmd.resp.metadata.CmdRespMetadata_lastopentime;
import com.rennenex.ngjspp.cmd.resp.metadata.CmdRespMetadata_lockinfo;
import com.rennenex.ngjspp.cmd.resp.metadata.CmdRespMetadata_sortinfo;
import com.rennenex.ngjspp.data.PushMessage;
import com.rennenex.ngjspp.data.UserAccount;
import com.rennenex.ngjspp.data.UserSetting;
import com.rennenex.ngjspp.provider.KeyInfoContract;
import com.rennenex.ngjspp.provider.LockInfoContract;
import com.rennenex.ngjspp.provider.OpenTimeContract;
import com.rennenex.ngjspp.provider.PushMsgContract;
import com.rennenex.ngjspp.provider.SettingContract;
import com.rennenex.ngjspp.provider.SortInfoContract;
import com.rennenex.ngjspp.provider.SubInfoContract;
import com.rennenex.ngjspp.provider.UserContract;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Has no fields and only static methods; each call receives its ContentResolver from the caller.
 */
public class ProviderUtils {

    /**
     * Deletes key rows for one user and returns the count the resolver reports. A null or empty
     * keyid widens the delete to every key of that user: (5, "") removes all of user 5's keys,
     * while (5, "k1") removes only rows whose keyid is k1.
     */
    public static int deleteUserKeys(ContentResolver resolver, long useId, String keyid) {
        int nCtn = 0;
        if (!TextUtils.isEmpty(keyid))
            nCtn = resolver.delete(KeyInfoContract.CONTENT_URI, "userid=? AND keyid=?", new String[]{Long.toString(useId), keyid});
        else
            nCtn = resolver.delete(KeyInfoContract.CONTENT_URI, "userid=?", new String[]{Long.toString(useId)});
        return nCtn;
    }

    /**
     * Like the three-argument form, but also filters on type. The narrow delete needs both a type
     * of 0 or more and a non-empty keyid. If either is missing, it falls back to deleting all keys
     * of the user, so (5, "k1", -1) removes every key row of user 5, not just k1.
     */
    public static int deleteUserKeys(ContentResolver resolver, long useId, String keyid, int type) {
        int nCtn = 0;
        if (type > -1 && !TextUtils.isEmpty(keyid))
            nCtn = resolver.delete(KeyInfoContract.CONTENT_URI, "userid=? AND keyid=? AND type=?", new String[]{Long.toString(useId), keyid, Integer.toString(type)});
        else
            nCtn = resolver.delete(KeyInfoContract.CONTENT_URI, "userid=?", new String[]{Long.toString(useId)});
        return nCtn;
    }

    public static long loadUserAccount(ContentResolver resolver, long userid, String loginid, int logintype, UserAccount userAccount) {
        // Returns -1 when there is nothing to look up by (negative userid and null loginid), or
        // when the target object or resolver is missing. An empty but non-null loginid passes this
        // check, and the lookup then uses userid.
        if ((userid < 0 && loginid == null) || userAccount == null || resolver == null)
            return -1;
        // The cursor is read by index below, so these names and the getLong/getString/getInt
        // positions must change together. loadDefaultUserAccount repeats the same list in the same
        // order.
        String[] columns = {"_id", "userid", "loginid", "loginpwd", "logintype", "uid", "sid", "secretkey", "username", "autologin", "islogout", "defflag", "lastruntime", "lastlogintime", "lastlogouttime", "cratetime", "deviceid"};
        String selection = null;
        ArrayList<String> selectionArgs = new ArrayList<String>();
        // A non-empty loginid takes priority: the account is matched by login id plus login type,
        // and userid is ignored. userid is used only when loginid is null or empty, e.g. (42, "",
        // 0) selects userid=42.
        if (!TextUtils.isEmpty(loginid)) {
            selection = "loginid=? AND logintype=?";
            selectionArgs.add(loginid);
            selectionArgs.add(Integer.toString(logintype));
        } else {
            selection = "userid=?";
            selectionArgs.add(Long.toString(userid));
        }
        // Stays 0 when no row matches, and userAccount is then left unchanged. saveUserAccount
        // reads a result of 0 as "not stored yet" and inserts.
        long retId = 0;
        Cursor cur_client = resolver.query(UserContract.CONTENT_URI, columns, selection, selectionArgs.toArray(new String[selectionArgs.size()]), null);
        // Only the first matching row is copied. Because no sort order is passed, which row comes
        // first is up to the provider.
        if (cur_client.moveToNext()) {
            userAccount.rowId = cur_client.getLong(0);
            userAccount.userId = cur_client.getLong(1);
            userAccount.loginId = cur_client.getString(2);
            userAccount.loginPwd = cur_client.getString(3);
            userAccount.loginType = cur_client.getInt(4);
            userAccount.uid = cur_client.getString(5);
            userAccount.sid = cur_client.getString(6);
            userAccount.secretKey = cur_client.getString(7);
            userAccount.userNameText = cur_client.getString(8);
            userAccount.autoLogin = cur_client.getInt(9);
            userAccount.isLogout = cur_client.getInt(10);
            userAccount.defFlag = cur_client.getInt(11);
            userAccount.lastRunTime = cur_client.getLong(12);
            userAccount.lastLoginTime = cur_client.getLong(13);
            userAccount.lastLogoutTime = cur_client.getLong(14);
            userAccount.createTime = cur_client.getLong(15);
            userAccount.deviceId = cur_client.getLong(16);
            // The matched row's _id is the return value, so any positive result means a hit.
            retId = userAccount.rowId;
        }
        // Runs on both the hit and the miss path, so the cursor is released before returning.
        cur_client.close();

        return retId;
    }

    public static long saveUserAccount(ContentResolver resolver, UserAccount userAccount) {
        if (userAccount == null || resolver == null) {
            return -1;
        }
        // only one account may be the default one
        if (userAccount.defFlag == 1) {
            ContentValues new_values = new ContentValues();
            new_values.put("defflag", 0);
            // A null selection sets defflag to 0 on every account row, including the one about to
            // be saved. The upsert below then writes defflag=1 back to this account alone, so
            // running these two steps in this order is what leaves a single default.
            resolver.update(UserContract.CONTENT_URI, new_values, null, null);
        }

        // These columns are always written, so on update they overwrite stored values even when
        // the object holds null or 0.
        ContentValues cvAcc = new ContentValues();
        cvAcc.put("userid", userAccount.userId);
        cvAcc.put("loginid", userAccount.loginId);
        cvAcc.put("loginpwd", userAccount.loginPwd);
        cvAcc.put("logintype", userAccount.loginType);
        cvAcc.put("uid", userAccount.uid);
        cvAcc.put("sid", userAccount.sid);
        cvAcc.put("secretkey", userAccount.secretKey);
        cvAcc.put("deviceid", userAccount.deviceId);
        cvAcc.put("username", userAccount.userNameText);
        cvAcc.put("autologin", userAccount.autoLogin);
        cvAcc.put("islogout", userAccount.isLogout);
        cvAcc.put("defflag", userAccount.defFlag);
        // Timestamps are added only when positive. An object whose times are 0 therefore leaves
        // the stored times untouched on update, and leaves those columns unset on insert.
        if (userAccount.lastRunTime > 0)
            cvAcc.put("lastruntime", userAccount.lastRunTime);
        if (userAccount.lastLoginTime > 0)
            cvAcc.put("lastlogintime", userAccount.lastLoginTime);
        if (userAccount.lastLogoutTime > 0)
            cvAcc.put("lastlogouttime", userAccount.lastLogoutTime);

        long retId = 0;

        // The existence check reuses loadUserAccount with a scratch object. Because a non-empty
        // loginId takes priority there, an account is matched by loginId and loginType before
        // userId is considered.
        UserAccount cact = new UserAccount();
        if (loadUserAccount(resolver, userAccount.userId, userAccount.loginId, userAccount.loginType, cact) > 0) {
            // The update targets the found row's _id rather than userid or loginid, so exactly
            // that one row changes.
            resolver.update(UserContract.CONTENT_URI, cvAcc, "_id=?", new String[]{Long.toString(cact.rowId)});
            retId = cact.rowId;
        } else {
            // The creation time is set only on insert, so later updates keep the original
            // cratetime.
            cvAcc.put("cratetime", System.currentTimeMillis());
            Uri uri = resolver.insert(UserContract.CONTENT_URI, cvAcc);
            // The new row id is the second path segment of the returned URI, e.g. a path of
            // /user/17 yields 17. Long.valueOf throws NumberFormatException if that segment is not
            // numeric. A null URI leaves the result at 0.
            if (uri != null)
                retId = Long.valueOf(uri.getPathSegments().get(1));
        }

        return retId;
    }

    /**
     * Fills userAccount from the first row with defflag=1 and returns its row id. Returns 0 when
     * no row is flagged and -1 for null arguments.
     */
    public static long loadDefaultUserAccount(ContentResolver resolver, UserAccount userAccount) {
        if (userAccount == null || resolver == null)
            return -1;
        String[] columns = {"_id", "userid", "loginid", "loginpwd", "logintype", "uid", "sid", "secretkey", "username", "autologin", "islogout", "defflag", "lastruntime", "lastlogintime", "lastlogouttime", "cratetime", "deviceid"};
        String selection = "defflag=1";
        long retId = 0;
        // No selection args and no sort order. If several rows carry the flag, only the first one
        // returned is read.
        Cursor cur_client = resolver.query(UserContract.CONTENT_URI, columns, selection, null, null);
        if (cur_client.moveToNext()) {
            userAccount.rowId = cur_client.getLong(0);
            userAccount.userId = cur_client.getLong(1);
            userAccount.loginId = cur_client.getString(2);
            userAccount.loginPwd = cur_client.getString(3);
            userAccount.loginType = cur_client.getInt(4);
            userAccount.uid = cur_client.getString(5);
            userAccount.sid = cur_client.getString(6);
            userAccount.secretKey = cur_client.getString(7);
            userAccount.userNameText = cur_client.getString(8);
            userAccount.autoLogin = cur_client.getInt(9);
            userAccount.isLogout = cur_client.getInt(10);
            userAccount.defFlag = cur_client.getInt(11);
            userAccount.lastRunTime = cur_client.getLong(12);
            userAccount.lastLoginTime = cur_client.getLong(13);
            userAccount.lastLogoutTime = cur_client.getLong(14);
            userAccount.createTime = cur_client.getLong(15);
            userAccount.deviceId = cur_client.getLong(16);
            retId = userAccount.rowId;
        }
        cur_client.close();

        return retId;
    }

    /**
     * Writes only the sort column. A positive _id updates that row and returns the same id.
     * Otherwise a new row holding just the sort value is inserted, with keyid and userid not set,
     * and its id is parsed from the returned URI.
     */
    public static long saveUserSort(ContentResolver resolver, CmdRespMetadata_sortinfo sortinfo) {
        ContentValues cvSort = new ContentValues();
        cvSort.put("sort", sortinfo.sort);

        long retId = 0;
        if (sortinfo._id > 0) {
            resolver.update(SortInfoContract.CONTENT_URI, cvSort, "_id=?", new String[]{Long.toString(sortinfo._id)});
            retId = sortinfo._id;
        } else {
            // now insert
            Uri uri = resolver.insert(SortInfoContract.CONTENT_URI, cvSort);
            if (uri != null)
                retId = Long.valueOf(uri.getPathSegments().get(1));
        }

        return retId;
    }

    /**
     * Upserts the sort row for one user's key. The written values come from sortinfo, but the row
     * to update is chosen by the separate userid and keyid arguments.
     */
    public static long saveUserSortForUser(ContentResolver resolver, CmdRespMetadata_sortinfo sortinfo, long userid, String keyid) {
        if (sortinfo == null || resolver == null) {
            return -1;
        }
        ContentValues cvSort = new ContentValues();
        cvSort.put("keyid", sortinfo.keyid);
        cvSort.put("userid", sortinfo.userid);
        cvSort.put("sort", sortinfo.sort);

        long retId = 0;
        // The update needs all three conditions: a stored _id above 0, a positive userid and a
        // non-empty keyid. Any missing one sends the call to the insert branch. On update the
        // result is sortinfo._id rather than a value read from the table, and an update that
        // matches no row changes nothing.
        if (sortinfo._id > 0 && userid > 0 && !TextUtils.isEmpty(keyid)) {
            resolver.update(SortInfoContract.CONTENT_URI, cvSort, "userid=? AND keyid=?", new String[]{Long.toString(userid), keyid});
            retId = sortinfo._id;
        } else {
            // now insert
            Uri uri = resolver.insert(SortInfoContract.CONTENT_URI, cvSort);
            if (uri != null)
                retId = Long.valueOf(uri.getPathSegments().get(1));
            // a new row takes its own row id as sort position
            cvSort.clear();
            // Second write after the insert: an insert that returns row 12 then sets sort=12 on
            // row 12. loadAllKeysGroupBySort orders by this value, so a new key's position follows
            // its row id.
            cvSort.put("sort", retId);
            resolver.update(SortInfoContract.CONTENT_URI, cvSort, "_id=?", new String[]{Long.toString(retId)});
        }

        return retId;
    }

    /**
     * Same pattern as deleteUserKeys, on the child-key table and filtered by parent key id. A null
     * or empty pkeyid deletes every child row of the user.
     */
    public static int deleteChildKeys(ContentResolver resolver, long useId, String pkeyid) {
        int nCtn = 0;
        if (!TextUtils.isEmpty(pkeyid))
            nCtn = resolver.delete(SubInfoContract.CONTENT_URI, "userid=? AND pkeyid=?", new String[]{Long.toString(useId), pkeyid});
        else
            nCtn = resolver.delete(SubInfoContract.CONTENT_URI, "userid=?", new String[]{Long.toString(useId)});
        return nCtn;
    }

    /**
     * Fills userSetting from the settings row of userid and returns its _id. Returns 0 when the
     * user has no row and -1 for null arguments.
     */
    public static long loadUserSettings(ContentResolver resolver, long userid, UserSetting userSetting) {
        if (userSetting == null || resolver == null)
            return -1;
        String[] columns = {"_id", "userid", "recvpushmsg", "currcity", "updatetime"};
        long retId = 0;
        // Only the first row for the user is read, since the loop body runs at most once.
        Cursor cur_client = resolver.query(SettingContract.CONTENT_URI, columns, "userid=?", new String[]{Long.toString(userid)}, null);
        if (cur_client.moveToNext()) {
            userSetting.rowId = cur_client.getLong(0);
            userSetting.userId = cur_client.getLong(1);
            userSetting.recvPushMsg = cur_client.getString(2);
            // stored as "cityid,cityname"
            String tmpcurrcity = cur_client.getString(3);
            if (!TextUtils.isEmpty(tmpcurrcity)) {
                // The value is accepted only when the split gives exactly two parts: "101,Alpha"
                // sets cityId 101 and cityName Alpha. A name containing its own comma gives three
                // parts, and "101," gives one part because split drops trailing empty strings.
                // Both cases leave cityId and cityName as they were.
                String[] strs = tmpcurrcity.split(",");
                if (strs != null && strs.length == 2) {
                    userSetting.cityId = strs[0];
                    userSetting.cityName = strs[1];
                }
            }
            userSetting.updateTime = cur_client.getLong(4);
            retId = userSetting.rowId;
        }
        cur_client.close();

        return retId;
    }

    public static long saveUserSettings(ContentResolver resolver, UserSetting userSetting) {
        if (userSetting == null || resolver == null) {
            return -1;
        }
        ContentValues cvSettings = new ContentValues();
        cvSettings.put("userid", userSetting.userId);
        cvSettings.put("recvpushmsg", userSetting.recvPushMsg);
        // currcity is written only when both parts are non-empty, so on update an incomplete city
        // keeps the stored value. The joined "id,name" form is what loadUserSettings splits back
        // apart.
        if (!TextUtils.isEmpty(userSetting.cityId) && !TextUtils.isEmpty(userSetting.cityName))
            cvSettings.put("currcity", userSetting.cityId + "," + userSetting.cityName);
        cvSettings.put("updatetime", userSetting.updateTime);

        long retId = 0;

        // The lookup is by userId, so a user gets a new settings row only when none is found.
        // Otherwise the found row is updated by its _id.
        UserSetting ctmpset = new UserSetting();
        if (loadUserSettings(resolver, userSetting.userId, ctmpset) > 0) {
            resolver.update(SettingContract.CONTENT_URI, cvSettings, "_id=?", new String[]{Long.toString(ctmpset.rowId)});
            retId = ctmpset.rowId;
        } else {
            // now insert
            Uri uri = resolver.insert(SettingContract.CONTENT_URI, cvSettings);
            if (uri != null)
                retId = Long.valueOf(uri.getPathSegments().get(1));
        }

        return retId;
    }

    // messages of the user and the broadcast ones (userid 0)
    public static int listPushMessages(ContentResolver resolver, long userid, ArrayList<PushMessage> arrMsgs) {
        if (arrMsgs == null || resolver == null)
            return -1;
        // The columns id, t1, t2 and u map to recordId, typeCode, statusCode and userName.
        // savePushMessage writes the same names, so renaming one side means changing both.
        String[] columns = {"_id", "readflag", "recvtime", "dataid", "userid", "msgtitle", "msgtext", "pushtime", "id", "t1", "t2", "u"};
        ArrayList<String> selectionArgs = new ArrayList<String>();
        selectionArgs.add(Long.toString(userid));
        int retCnt = 0;
        // Only the caller's id is bound as an argument; the broadcast id 0 is written literally
        // into the clause. No sort order is passed, so messages come back in the provider's
        // default order.
        Cursor cur_client = resolver.query(PushMsgContract.CONTENT_URI, columns, "userid=0 or userid=?", selectionArgs.toArray(new String[selectionArgs.size()]), null);
        // Results are appended to arrMsgs without clearing it first. The return value counts only
        // the rows added by this call.
        while (cur_client.moveToNext()) {
            PushMessage tmpmsg = new PushMessage();
            tmpmsg.rowId = cur_client.getLong(0);
            tmpmsg.readFlag = cur_client.getInt(1);
            tmpmsg.recvTime = cur_client.getString(2);
            tmpmsg.dataId = cur_client.getLong(3);
            tmpmsg.userId = cur_client.getLong(4);
            tmpmsg.msgTitle = cur_client.getString(5);
            tmpmsg.msgText = cur_client.getString(6);
            tmpmsg.pushTime = cur_client.getString(7);
            tmpmsg.recordId = cur_client.getLong(8);
            tmpmsg.typeCode = cur_client.getInt(9);
            tmpmsg.statusCode = cur_client.getInt(10);
            tmpmsg.userName = cur_client.getString(11);

            arrMsgs.add(tmpmsg);
            retCnt++;
        }
        cur_client.close();

        return retCnt;
    }

    /**
     * Sets readflag=1 on the row with this _id and returns the id it was given, whether or not any
     * row matched.
     */
    public static long setPushMessageRead(ContentResolver resolver, long id) {
        ContentValues cvMsg = new ContentValues();
        cvMsg.put("readflag", 1);
        resolver.update(PushMsgContract.CONTENT_URI, cvMsg, "_id=?", new String[]{Long.toString(id)});
        return id;
    }

    public static long savePushMessage(ContentResolver resolver, PushMessage pushMessage) {
        if (pushMessage == null || resolver == null) {
            return -1;
        }
        ContentValues cvMsg = new ContentValues();
        cvMsg.put("readflag", pushMessage.readFlag);
        cvMsg.put("recvtime", pushMessage.recvTime);
        cvMsg.put("dataid", pushMessage.dataId);
        cvMsg.put("userid", pushMessage.userId);
        cvMsg.put("msgtitle", pushMessage.msgTitle);
        cvMsg.put("msgtext", pushMessage.msgText);
        cvMsg.put("pushtime", pushMessage.pushTime);
        cvMsg.put("id", pushMessage.recordId);
        cvMsg.put("t1", pushMessage.typeCode);
        cvMsg.put("t2", pushMessage.statusCode);
        cvMsg.put("u", pushMessage.userName);

        long retId = 0;

        // A positive rowId means the object came from this table, so that row is overwritten. A
        // rowId of 0 or below inserts a new message and returns the id parsed from the URI, or 0
        // if the URI is null.
        if (pushMessage.rowId > 0) {
            resolver.update(PushMsgContract.CONTENT_URI, cvMsg, "_id=?", new String[]{Long.toString(pushMessage.rowId)});
            retId = pushMessage.rowId;
        } else {
            // now insert
            Uri uri = resolver.insert(PushMsgContract.CONTENT_URI, cvMsg);
            if (uri != null)
                retId = Long.valueOf(uri.getPathSegments().get(1));
        }

        return retId;
    }

    /**
     * Reads the key rows of one user that match keyid and passes each one to
     * cmd_keyinfo.parserData as a JSONObject keyed by column name. Returns the number of rows
     * parsed without an exception, or -1 when there is no resolver.
     */
    public static int loadUserKeys(ContentResolver resolver, long userid, String keyid, CmdRespMetadata_keyinfo cmd_keyinfo) {
        if (resolver == null)
            return -1;
        // Projection of 41 columns. The reads below use indexes 0 to 40 in exactly this order, and
        // listUserKeys, saveUserKey and loadKeyInfoByLockId use the same names.
        String[] columns = {"keyid", "pkeyid", "keytype", "userid", "username", "wuyeid", "wuyename", "name", "note", "photo", "type", "fromuserid", "fromusermobile", "fromusernickname", "fromuseruserphoto", "lockid", "lockmac", "locktype", "lockuserid", "lockwuyeid", "keypassword", "keypassword2", "casetype", "pushmsgflag1", "pushmsgflag2", "validtimeflag", "validfromtime", "validtotime", "validvisits", "keyvisits", "validnetflag", "validcheckflag", "status", "createdate", "can_delete", "can_share", "can_passwd", "can_getkeyuser", "can_getsharelog", "can_getlocklog", "lockbtname"};
        // Matches on both userid and keyid. If several rows match, each is passed to the same
        // cmd_keyinfo object in turn.
        Cursor cur_client = resolver.query(KeyInfoContract.CONTENT_URI, columns, "userid=? AND keyid=?", new String[]{Long.toString(userid), keyid}, null);

        int rcnt = 0;
        while (cur_client.moveToNext()) {
            // A fresh JSONObject is built per row. The getter used at each index sets the JSON
            // value type parserData receives, e.g. keytype arrives as an int and userid as a long.
            JSONObject tmpjsnobj = new JSONObject();
            try {
                tmpjsnobj.put(columns[0], cur_client.getString(0));
                tmpjsnobj.put(columns[1], cur_client.getString(1));
                tmpjsnobj.put(columns[2], cur_client.getInt(2));
                tmpjsnobj.put(columns[3], cur_client.getLong(3));
                tmpjsnobj.put(columns[4], cur_client.getString(4));
                tmpjsnobj.put(columns[5], cur_client.getLong(5));
                tmpjsnobj.put(columns[6], cur_client.getString(6));

                tmpjsnobj.put(columns[7], cur_client.getString(7));
                tmpjsnobj.put(columns[8], cur_client.getString(8));
                tmpjsnobj.put(columns[9], cur_client.getString(9));
                tmpjsnobj.put(columns[10], cur_client.getInt(10));
                tmpjsnobj.put(columns[11], cur_client.getLong(11));
                tmpjsnobj.put(columns[12], cur_client.getString(12));
                tmpjsnobj.put(columns[13], cur_client.getString(13));
                tmpjsnobj.put(columns[14], cur_client.getString(14));

                tmpjsnobj.put(columns[15], cur_client.getString(15));
                tmpjsnobj.put(columns[16], cur_client.getString(16));
                tmpjsnobj.put(columns[17], cur_client.getInt(17));
                tmpjsnobj.put(columns[18], cur_client.getLong(18));
                tmpjsnobj.put(columns[19], cur_client.getLong(19));
                tmpjsnobj.put(columns[20], cur_client.getString(20));
                tmpjsnobj.put(columns[21], cur_client.getString(21));
                tmpjsnobj.put(columns[22], cur_client.getInt(22));

                tmpjsnobj.put(columns[23], cur_client.getInt(23));
                tmpjsnobj.put(columns[24], cur_client.getInt(24));
                tmpjsnobj.put(columns[25], cur_client.getInt(25));
                tmpjsnobj.put(columns[26], cur_client.getString(26));
                tmpjsnobj.put(columns[27], cur_client.getString(27));
                tmpjsnobj.put(columns[28], cur_client.getInt(28));
                tmpjsnobj.put(columns[29], cur_client.getInt(29));
                tmpjsnobj.put(columns[30], cur_client.getInt(30));
                tmpjsnobj.put(columns[31], cur_client.getInt(31));

                tmpjsnobj.put(columns[32], cur_client.getInt(32));
                tmpjsnobj.put(columns[33], cur_client.getString(33));

                tmpjsnobj.put(columns[34], cur_client.getInt(34));
                tmpjsnobj.put(columns[35], cur_client.getInt(35));
                tmpjsnobj.put(columns[36], cur_client.getInt(36));
                tmpjsnobj.put(columns[37], cur_client.getInt(37));
                tmpjsnobj.put(columns[38], cur_client.getInt(38));
                tmpjsnobj.put(columns[39], cur_client.getInt(39));

                tmpjsnobj.put(columns[40], cur_client.getString(40));

                // rcnt counts a row only after parserData returns normally.
                cmd_keyinfo.parserData(tmpjsnobj);
                rcnt++;
            } catch (Exception c) {
                c.printStackTrace();
            }

        }
        cur_client.close();

        return rcnt;
    }

    /**
     * Builds one new CmdRespMetadata_keyinfo per key row of the user, setting fields directly
     * instead of going through parserData, and appends each to arrkeys. The _id column is not
     * selected, so _id is not set from the table. Returns the number of objects appended.
     */
    public static int listUserKeys(ContentResolver resolver, long userid, ArrayList<CmdRespMetadata_keyinfo> arrkeys) {
        if (arrkeys == null || resolver == null)
            return -1;
        String[] columns = {"keyid", "pkeyid", "keytype", "userid", "username", "wuyeid", "wuyename", "name", "note", "photo", "type", "fromuserid", "fromusermobile", "fromusernickname", "fromuseruserphoto", "lockid", "lockmac", "locktype", "lockuserid", "lockwuyeid", "keypassword", "keypassword2", "casetype", "pushmsgflag1", "pushmsgflag2", "validtimeflag", "validfromtime", "validtotime", "validvisits", "keyvisits", "validnetflag", "validcheckflag", "status", "createdate", "can_delete", "can_share", "can_passwd", "can_getkeyuser", "can_getsharelog", "can_getlocklog", "lockbtname"};
        int retCnt = 0;
        Cursor cur_client = resolver.query(KeyInfoContract.CONTENT_URI, columns, "userid=?", new String[]{Long.toString(userid)}, null);
        while (cur_client.moveToNext()) {
            CmdRespMetadata_keyinfo tmpki = new CmdRespMetadata_keyinfo();
            tmpki.keyid = cur_client.getString(0);
            tmpki.pkeyid = cur_client.getString(1);
            tmpki.keytype = cur_client.getInt(2);
            tmpki.userid = cur_client.getLong(3);
            tmpki.username = cur_client.getString(4);
            tmpki.wuyeid = cur_client.getLong(5);
            tmpki.wuyename = cur_client.getString(6);
            tmpki.name = cur_client.getString(7);
            tmpki.note = cur_client.getString(8);
            tmpki.photo = cur_client.getString(9);
            tmpki.type = cur_client.getInt(10);
            tmpki.fromuserid = cur_client.getLong(11);
            tmpki.fromusermobile = cur_client.getString(12);
            tmpki.fromusernickname = cur_client.getString(13);
            tmpki.fromuseruserphoto = cur_client.getString(14);
            tmpki.lockid = cur_client.getString(15);
            tmpki.lockmac = cur_client.getString(16);
            tmpki.locktype = cur_client.getInt(17);
            tmpki.lockuserid = cur_client.getLong(18);
            tmpki.lockwuyeid = cur_client.getLong(19);
            tmpki.keypassword = cur_client.getString(20);
            tmpki.keypassword2 = cur_client.getString(21);
            tmpki.casetype = cur_client.getInt(22);
            tmpki.pushmsgflag1 = cur_client.getInt(23);
            tmpki.pushmsgflag2 = cur_client.getInt(24);
            tmpki.validtimeflag = cur_client.getInt(25);
            tmpki.validfromtime = cur_client.getString(26);
            tmpki.validtotime = cur_client.getString(27);
            tmpki.validvisits = cur_client.getInt(28);
            tmpki.keyvisits = cur_client.getInt(29);
            tmpki.validnetflag = cur_client.getInt(30);
            tmpki.validcheckflag = cur_client.getInt(31);
            tmpki.status = cur_client.getInt(32);
            tmpki.createdate = cur_client.getString(33);

            tmpki.can_delete = cur_client.getInt(34);
            tmpki.can_share = cur_client.getInt(35);
            tmpki.can_passwd = cur_client.getInt(36);
            tmpki.can_getkeyuser = cur_client.getInt(37);
            tmpki.can_getsharelog = cur_client.getInt(38);
            tmpki.can_getlocklog = cur_client.getInt(39);
            tmpki.lockbtname = cur_client.getString(40);

            arrkeys.add(tmpki);
            retCnt++;
        }
        cur_client.close();

        return retCnt;
    }

    /**
     * Upserts a key row. The update branch runs when userid is positive and keyid is non-empty,
     * and it returns cmd_keyinfo._id rather than a value read from the table. Unlike the sort and
     * open-time savers, it does not check _id. If no row matches, nothing is written.
     */
    public static long saveUserKey(ContentResolver resolver, CmdRespMetadata_keyinfo cmd_keyinfo, long userid, String keyid) {
        if (cmd_keyinfo == null || resolver == null) {
            return -1;
        }
        ContentValues cvSettings = new ContentValues();
        // All 41 key columns are written, under the same names the load methods select.
        cvSettings.put("keyid", cmd_keyinfo.keyid);
        cvSettings.put("pkeyid", cmd_keyinfo.pkeyid);
        cvSettings.put("keytype", cmd_keyinfo.keytype);
        cvSettings.put("userid", cmd_keyinfo.userid);
        cvSettings.put("username", cmd_keyinfo.username);
        cvSettings.put("wuyeid", cmd_keyinfo.wuyeid);
        cvSettings.put("wuyename", cmd_keyinfo.wuyename);
        cvSettings.put("name", cmd_keyinfo.name);
        cvSettings.put("note", cmd_keyinfo.note);
        cvSettings.put("photo", cmd_keyinfo.photo);
        cvSettings.put("type", cmd_keyinfo.type);
        cvSettings.put("fromuserid", cmd_keyinfo.fromuserid);
        cvSettings.put("fromusermobile", cmd_keyinfo.fromusermobile);
        cvSettings.put("fromusernickname", cmd_keyinfo.fromusernickname);
        cvSettings.put("fromuseruserphoto", cmd_keyinfo.fromuseruserphoto);
        cvSettings.put("lockid", cmd_keyinfo.lockid);
        cvSettings.put("lockmac", cmd_keyinfo.lockmac);
        cvSettings.put("locktype", cmd_keyinfo.locktype);
        cvSettings.put("lockuserid", cmd_keyinfo.lockuserid);
        cvSettings.put("lockwuyeid", cmd_keyinfo.lockwuyeid);
        cvSettings.put("keypassword", cmd_keyinfo.keypassword);
        cvSettings.put("keypassword2", cmd_keyinfo.keypassword2);
        cvSettings.put("casetype", cmd_keyinfo.casetype);
        cvSettings.put("pushmsgflag1", cmd_keyinfo.pushmsgflag1);
        cvSettings.put("pushmsgflag2", cmd_keyinfo.pushmsgflag2);
        cvSettings.put("validtimeflag", cmd_keyinfo.validtimeflag);
        cvSettings.put("validfromtime", cmd_keyinfo.validfromtime);
        cvSettings.put("validtotime", cmd_keyinfo.validtotime);
        cvSettings.put("validvisits", cmd_keyinfo.validvisits);
        cvSettings.put("keyvisits", cmd_keyinfo.keyvisits);
        cvSettings.put("validnetflag", cmd_keyinfo.validnetflag);
        cvSettings.put("validcheckflag", cmd_keyinfo.validcheckflag);
        cvSettings.put("status", cmd_keyinfo.status);
        cvSettings.put("createdate", cmd_keyinfo.createdate);

        cvSettings.put("can_delete", cmd_keyinfo.can_delete);
        cvSettings.put("can_share", cmd_keyinfo.can_share);
        cvSettings.put("can_passwd", cmd_keyinfo.can_passwd);
        cvSettings.put("can_getkeyuser", cmd_keyinfo.can_getkeyuser);
        cvSettings.put("can_getsharelog", cmd_keyinfo.can_getsharelog);
        cvSettings.put("can_getlocklog", cmd_keyinfo.can_getlocklog);
        cvSettings.put("lockbtname", cmd_keyinfo.lockbtname);

        long retId = 0;

        if (userid > 0 && !TextUtils.isEmpty(keyid)) {
            resolver.update(KeyInfoContract.CONTENT_URI, cvSettings, "userid=? AND keyid=?", new String[]{Long.toString(userid), keyid});
            retId = cmd_keyinfo._id;
        } else {
            // now insert
            Uri uri = resolver.insert(KeyInfoContract.CONTENT_URI, cvSettings);
            if (uri != null)
                retId = Long.valueOf(uri.getPathSegments().get(1));
        }

        return retId;
    }

    /**
     * Same row-to-JSON path as loadUserKeys, but rows are matched on userid plus lockid. Several
     * keys on one lock are each passed to cmd_keyinfo in turn.
     */
    public static int loadKeyInfoByLockId(ContentResolver resolver, long userid, String lockid, CmdRespMetadata_keyinfo cmd_keyinfo) {
        if (resolver == null)
            return -1;
        String[] columns = {"keyid", "pkeyid", "keytype", "userid", "username", "wuyeid", "wuyename", "name", "note", "photo", "type", "fromuserid", "fromusermobile", "fromusernickname", "fromuseruserphoto", "lockid", "lockmac", "locktype", "lockuserid", "lockwuyeid", "keypassword", "keypassword2", "casetype", "pushmsgflag1", "pushmsgflag2", "validtimeflag", "validfromtime", "validtotime", "validvisits", "keyvisits", "validnetflag", "validcheckflag", "status", "createdate", "can_delete", "can_share", "can_passwd", "can_getkeyuser", "can_getsharelog", "can_getlocklog", "lockbtname"};
        Cursor cur_client = resolver.query(KeyInfoContract.CONTENT_URI, columns, "userid=? AND lockid=?", new String[]{Long.toString(userid), lockid}, null);

        int rcnt = 0;
        while (cur_client.moveToNext()) {
            JSONObject tmpjsnobj = new JSONObject();
            try {
                tmpjsnobj.put(columns[0], cur_client.getString(0));
                tmpjsnobj.put(columns[1], cur_client.getString(1));
                tmpjsnobj.put(columns[2], cur_client.getInt(2));
                tmpjsnobj.put(columns[3], cur_client.getLong(3));
                tmpjsnobj.put(columns[4], cur_client.getString(4));
                tmpjsnobj.put(columns[5], cur_client.getLong(5));
                tmpjsnobj.put(columns[6], cur_client.getString(6));

                tmpjsnobj.put(columns[7], cur_client.getString(7));
                tmpjsnobj.put(columns[8], cur_client.getString(8));
                tmpjsnobj.put(columns[9], cur_client.getString(9));
                tmpjsnobj.put(columns[10], cur_client.getInt(10));
                tmpjsnobj.put(columns[11], cur_client.getLong(11));
                tmpjsnobj.put(columns[12], cur_client.getString(12));
                tmpjsnobj.put(columns[13], cur_client.getString(13));
                tmpjsnobj.put(columns[14], cur_client.getString(14));

                tmpjsnobj.put(columns[15], cur_client.getString(15));
                tmpjsnobj.put(columns[16], cur_client.getString(16));
                tmpjsnobj.put(columns[17], cur_client.getInt(17));
                tmpjsnobj.put(columns[18], cur_client.getLong(18));
                tmpjsnobj.put(columns[19], cur_client.getLong(19));
                tmpjsnobj.put(columns[20], cur_client.getString(20));
                tmpjsnobj.put(columns[21], cur_client.getString(21));
                tmpjsnobj.put(columns[22], cur_client.getInt(22));

                tmpjsnobj.put(columns[23], cur_client.getInt(23));
                tmpjsnobj.put(columns[24], cur_client.getInt(24));
                tmpjsnobj.put(columns[25], cur_client.getInt(25));
                tmpjsnobj.put(columns[26], cur_client.getString(26));
                tmpjsnobj.put(columns[27], cur_client.getString(27));
                tmpjsnobj.put(columns[28], cur_client.getInt(28));
                tmpjsnobj.put(columns[29], cur_client.getInt(29));
                tmpjsnobj.put(columns[30], cur_client.getInt(30));
                tmpjsnobj.put(columns[31], cur_client.getInt(31));

                tmpjsnobj.put(columns[32], cur_client.getInt(32));
                tmpjsnobj.put(columns[33], cur_client.getString(33));

                tmpjsnobj.put(columns[34], cur_client.getInt(34));
                tmpjsnobj.put(columns[35], cur_client.getInt(35));
                tmpjsnobj.put(columns[36], cur_client.getInt(36));
                tmpjsnobj.put(columns[37], cur_client.getInt(37));
                tmpjsnobj.put(columns[38], cur_client.getInt(38));
                tmpjsnobj.put(columns[39], cur_client.getInt(39));

                tmpjsnobj.put(columns[40], cur_client.getString(40));

                cmd_keyinfo.parserData(tmpjsnobj);
                rcnt++;
            } catch (Exception c) {
                c.printStackTrace();
            }

        }
        cur_client.close();

        return rcnt;
    }

    /**
     * Reads the last-open-time rows for one user's key and passes each to cmd_lastopt.parserData,
     * with the table's _id stored under the JSON name "id". Returns the number parsed, or -1 when
     * there is no resolver.
     */
    public static int loadLastOpentime(ContentResolver resolver, long userid, String keyid, CmdRespMetadata_lastopentime cmd_lastopt) {
        if (resolver == null)
            return -1;
        String[] columns = {"_id", "keyid", "lastopentime", "userid"};

        int rcnt = 0;

        Cursor cur_client = resolver.query(OpenTimeContract.CONTENT_URI, columns, "userid=? AND keyid=?", new String[]{Long.toString(userid), keyid}, null);
        while (cur_client.moveToNext()) {
            JSONObject tmpjsnobj = new JSONObject();
            try {
                tmpjsnobj.put("id", cur_client.getLong(0));
                tmpjsnobj.put("keyid", cur_client.getString(1));
                // Read as a string, so the open time reaches parserData as text.
                tmpjsnobj.put("lastopentime", cur_client.getString(2));
                tmpjsnobj.put("userid", cur_client.getLong(3));

                cmd_lastopt.parserData(tmpjsnobj);
                rcnt++;
            } catch (Exception c) {
                c.printStackTrace();
            }

        }
        cur_client.close();

        return rcnt;
    }

    /**
     * Same pattern as loadLastOpentime, applied to the sort table: _id is stored under "id" and
     * sort is read as a long.
     */
    public static int loadSortInfo(ContentResolver resolver, long userid, String keyid, CmdRespMetadata_sortinfo cmd_sort) {
        if (resolver == null)
            return -1;
        String[] columns = {"_id", "keyid", "userid", "sort"};

        int rcnt = 0;

        Cursor cur_client = resolver.query(SortInfoContract.CONTENT_URI, columns, "userid=? AND keyid=?", new String[]{Long.toString(userid), keyid}, null);
        while (cur_client.moveToNext()) {
            JSONObject tmpjsnobj = new JSONObject();
            try {
                tmpjsnobj.put("id", cur_client.getLong(0));
                tmpjsnobj.put("keyid", cur_client.getString(1));
                tmpjsnobj.put("userid", cur_client.getLong(2));
                tmpjsnobj.put("sort", cur_client.getLong(3));

                cmd_sort.parserData(tmpjsnobj);
                rcnt++;
            } catch (Exception c) {
                c.printStackTrace();
            }

        }
        cur_client.close();

        return rcnt;
    }

    /**
     * Upserts the last-open-time row. The update needs a stored _id above 0, a positive userid and
     * a non-empty keyid, and targets rows by the userid and keyid arguments. Otherwise a new row
     * is inserted from cmd_lastopt's own keyid, userid and time.
     */
    public static long saveLastOpentime(ContentResolver resolver, CmdRespMetadata_lastopentime cmd_lastopt, long userid, String keyid) {
        if (cmd_lastopt == null || resolver == null) {
            return -1;
        }
        ContentValues cvSettings = new ContentValues();
        cvSettings.put("keyid", cmd_lastopt.keyid);
        cvSettings.put("lastopentime", cmd_lastopt.lastopentime);
        cvSettings.put("userid", cmd_lastopt.userid);

        long retId = 0;

        if (cmd_lastopt._id > 0 && userid > 0 && !TextUtils.isEmpty(keyid)) {
            resolver.update(OpenTimeContract.CONTENT_URI, cvSettings, "userid=? AND keyid=?", new String[]{Long.toString(userid), keyid});
            retId = cmd_lastopt._id;
        } else {
            // now insert
            Uri uri = resolver.insert(OpenTimeContract.CONTENT_URI, cvSettings);
            if (uri != null)
                retId = Long.valueOf(uri.getPathSegments().get(1));
        }

        return retId;
    }

    /**
     * Lists the child keys of one parent key from the sub-info table and appends them to arrkeys,
     * returning the number added. The projection has 40 columns and ends at can_getlocklog with no
     * lockbtname, so that field keeps whatever value the new object starts with.
     */
    public static int loadKeyInfoList(ContentResolver resolver, long userid, String pkeyid, ArrayList<CmdRespMetadata_keyinfo> arrkeys) {
        if (arrkeys == null || resolver == null)
            return -1;
        String[] columns = {"keyid", "pkeyid", "keytype", "userid", "username", "wuyeid", "wuyename", "name", "note", "photo", "type", "fromuserid", "fromusermobile", "fromusernickname", "fromuseruserphoto", "lockid", "lockmac", "locktype", "lockuserid", "lockwuyeid", "keypassword", "keypassword2", "casetype", "pushmsgflag1", "pushmsgflag2", "validtimeflag", "validfromtime", "validtotime", "validvisits", "keyvisits", "validnetflag", "validcheckflag", "status", "createdate", "can_delete", "can_share", "can_passwd", "can_getkeyuser", "can_getsharelog", "can_getlocklog"};
        int retCnt = 0;
        Cursor cur_client = resolver.query(SubInfoContract.CONTENT_URI, columns, "userid=? AND pkeyid=?", new String[]{Long.toString(userid), pkeyid}, null);
        while (cur_client.moveToNext()) {
            CmdRespMetadata_keyinfo tmpki = new CmdRespMetadata_keyinfo();
            tmpki.keyid = cur_client.getString(0);
            tmpki.pkeyid = cur_client.getString(1);
            tmpki.keytype = cur_client.getInt(2);
            tmpki.userid = cur_client.getLong(3);
            tmpki.username = cur_client.getString(4);
            tmpki.wuyeid = cur_client.getLong(5);
            tmpki.wuyename = cur_client.getString(6);
            tmpki.name = cur_client.getString(7);
            tmpki.note = cur_client.getString(8);
            tmpki.photo = cur_client.getString(9);
            tmpki.type = cur_client.getInt(10);
            tmpki.fromuserid = cur_client.getLong(11);
            tmpki.fromusermobile = cur_client.getString(12);
            tmpki.fromusernickname = cur_client.getString(13);
            tmpki.fromuseruserphoto = cur_client.getString(14);
            tmpki.lockid = cur_client.getString(15);
            tmpki.lockmac = cur_client.getString(16);
            tmpki.locktype = cur_client.getInt(17);
            tmpki.lockuserid = cur_client.getLong(18);
            tmpki.lockwuyeid = cur_client.getLong(19);
            tmpki.keypassword = cur_client.getString(20);
            tmpki.keypassword2 = cur_client.getString(21);
            tmpki.casetype = cur_client.getInt(22);
            tmpki.pushmsgflag1 = cur_client.getInt(23);
            tmpki.pushmsgflag2 = cur_client.getInt(24);
            tmpki.validtimeflag = cur_client.getInt(25);
            tmpki.validfromtime = cur_client.getString(26);
            tmpki.validtotime = cur_client.getString(27);
            tmpki.validvisits = cur_client.getInt(28);
            tmpki.keyvisits = cur_client.getInt(29);
            tmpki.validnetflag = cur_client.getInt(30);
            tmpki.validcheckflag = cur_client.getInt(31);
            tmpki.status = cur_client.getInt(32);
            tmpki.createdate = cur_client.getString(33);

            tmpki.can_delete = cur_client.getInt(34);
            tmpki.can_share = cur_client.getInt(35);
            tmpki.can_passwd = cur_client.getInt(36);
            tmpki.can_getkeyuser = cur_client.getInt(37);
            tmpki.can_getsharelog = cur_client.getInt(38);
            tmpki.can_getlocklog = cur_client.getInt(39);

            arrkeys.add(tmpki);
            retCnt++;
        }
        cur_client.close();

        return retCnt;
    }

    /**
     * Upserts a child-key row in the sub-info table. It uses the same three-part update condition
     * as saveLastOpentime and writes the same 40 columns that loadKeyInfoList reads back.
     */
    public static long saveKeyInfoChild(ContentResolver resolver, CmdRespMetadata_keyinfo cmd_keyinfo, long userid, String keyid) {
        if (cmd_keyinfo == null || resolver == null) {
            return -1;
        }
        ContentValues cvSettings = new ContentValues();
        cvSettings.put("keyid", cmd_keyinfo.keyid);
        cvSettings.put("pkeyid", cmd_keyinfo.pkeyid);
        cvSettings.put("keytype", cmd_keyinfo.keytype);
        cvSettings.put("userid", cmd_keyinfo.userid);
        cvSettings.put("username", cmd_keyinfo.username);
        cvSettings.put("wuyeid", cmd_keyinfo.wuyeid);
        cvSettings.put("wuyename", cmd_keyinfo.wuyename);
        cvSettings.put("name", cmd_keyinfo.name);
        cvSettings.put("note", cmd_keyinfo.note);
        cvSettings.put("photo", cmd_keyinfo.photo);
        cvSettings.put("type", cmd_keyinfo.type);
        cvSettings.put("fromuserid", cmd_keyinfo.fromuserid);
        cvSettings.put("fromusermobile", cmd_keyinfo.fromusermobile);
        cvSettings.put("fromusernickname", cmd_keyinfo.fromusernickname);
        cvSettings.put("fromuseruserphoto", cmd_keyinfo.fromuseruserphoto);
        cvSettings.put("lockid", cmd_keyinfo.lockid);
        cvSettings.put("lockmac", cmd_keyinfo.lockmac);
        cvSettings.put("locktype", cmd_keyinfo.locktype);
        cvSettings.put("lockuserid", cmd_keyinfo.lockuserid);
        cvSettings.put("lockwuyeid", cmd_keyinfo.lockwuyeid);
        cvSettings.put("keypassword", cmd_keyinfo.keypassword);
        cvSettings.put("keypassword2", cmd_keyinfo.keypassword2);
        cvSettings.put("casetype", cmd_keyinfo.casetype);
        cvSettings.put("pushmsgflag1", cmd_keyinfo.pushmsgflag1);
        cvSettings.put("pushmsgflag2", cmd_keyinfo.pushmsgflag2);
        cvSettings.put("validtimeflag", cmd_keyinfo.validtimeflag);
        cvSettings.put("validfromtime", cmd_keyinfo.validfromtime);
        cvSettings.put("validtotime", cmd_keyinfo.validtotime);
        cvSettings.put("validvisits", cmd_keyinfo.validvisits);
        cvSettings.put("keyvisits", cmd_keyinfo.keyvisits);
        cvSettings.put("validnetflag", cmd_keyinfo.validnetflag);
        cvSettings.put("validcheckflag", cmd_keyinfo.validcheckflag);
        cvSettings.put("status", cmd_keyinfo.status);
        cvSettings.put("createdate", cmd_keyinfo.createdate);

        cvSettings.put("can_delete", cmd_keyinfo.can_delete);
        cvSettings.put("can_share", cmd_keyinfo.can_share);
        cvSettings.put("can_passwd", cmd_keyinfo.can_passwd);
        cvSettings.put("can_getkeyuser", cmd_keyinfo.can_getkeyuser);
        cvSettings.put("can_getsharelog", cmd_keyinfo.can_getsharelog);
        cvSettings.put("can_getlocklog", cmd_keyinfo.can_getlocklog);

        long retId = 0;

        if (cmd_keyinfo._id > 0 && userid > 0 && !TextUtils.isEmpty(keyid)) {
            resolver.update(SubInfoContract.CONTENT_URI, cvSettings, "userid=? AND keyid=?", new String[]{Long.toString(userid), keyid});
            retId = cmd_keyinfo._id;
        } else {
            // now insert
            Uri uri = resolver.insert(SubInfoContract.CONTENT_URI, cvSettings);
            if (uri != null)
                retId = Long.valueOf(uri.getPathSegments().get(1));
        }

        return retId;
    }

    /**
     * Appends one CmdRespMetadata_lockinfo per lock row of the user to arrLockInfo and returns how
     * many were added. The _id column is not selected.
     */
    public static int listUserLocks(ContentResolver resolver, long userid, ArrayList<CmdRespMetadata_lockinfo> arrLockInfo) {
        if (arrLockInfo == null || resolver == null)
            return -1;
        String[] columns = {"lockid", "lockmac", "locktype", "userid", "lockcreatedate", "lockbtname"};
        int retCnt = 0;
        Cursor cur_client = resolver.query(LockInfoContract.CONTENT_URI, columns, "userid=?", new String[]{Long.toString(userid)}, null);
        while (cur_client.moveToNext()) {
            CmdRespMetadata_lockinfo tmpki = new CmdRespMetadata_lockinfo();
            tmpki.lockid = cur_client.getString(0);
            tmpki.lockmac = cur_client.getString(1);
            tmpki.locktype = cur_client.getInt(2);
            tmpki.userid = cur_client.getLong(3);
            tmpki.lockcreatedate = cur_client.getString(4);
            tmpki.lockbtname = cur_client.getString(5);

            arrLockInfo.add(tmpki);
            retCnt++;
        }
        cur_client.close();

        return retCnt;
    }

    /**
     * Same pattern as deleteUserKeys, on the lock table. A null or empty lockid removes every lock
     * row of the user.
     */
    public static int deleteUserLocks(ContentResolver resolver, long userid, String lockid) {
        int nCtn = 0;
        if (!TextUtils.isEmpty(lockid))
            nCtn = resolver.delete(LockInfoContract.CONTENT_URI, "userid=? AND lockid=?", new String[]{Long.toString(userid), lockid});
        else
            nCtn = resolver.delete(LockInfoContract.CONTENT_URI, "userid=?", new String[]{Long.toString(userid)});
        return nCtn;
    }

    /**
     * Updates when userid is positive and lockid is non-empty, returning cmd_lockinfo._id;
     * otherwise inserts. As in saveUserKey, no _id check is made, and an update that matches no
     * row writes nothing.
     */
    public static long saveUserLock(ContentResolver resolver, CmdRespMetadata_lockinfo cmd_lockinfo, long userid, String lockid) {
        if (cmd_lockinfo == null || resolver == null) {
            return -1;
        }
        ContentValues cvLocks = new ContentValues();
        cvLocks.put("lockid", cmd_lockinfo.lockid);
        cvLocks.put("lockbtname", cmd_lockinfo.lockbtname);
        cvLocks.put("lockmac", cmd_lockinfo.lockmac);
        cvLocks.put("lockcreatedate", cmd_lockinfo.lockcreatedate);
        cvLocks.put("locktype", cmd_lockinfo.locktype);
        cvLocks.put("userid", cmd_lockinfo.userid);

        long retId = 0;

        if (userid > 0 && !TextUtils.isEmpty(lockid)) {
            resolver.update(LockInfoContract.CONTENT_URI, cvLocks, "userid=? AND lockid=?", new String[]{Long.toString(userid), lockid});
            retId = cmd_lockinfo._id;
        } else {
            // now insert
            Uri uri = resolver.insert(LockInfoContract.CONTENT_URI, cvLocks);
            if (uri != null)
                retId = Long.valueOf(uri.getPathSegments().get(1));
        }

        return retId;
    }

    /**
     * Reads keyid, userid and sort from each sort row of the user into new sortinfo objects and
     * returns the number added.
     */
    public static int loadAllKeysGroupBySort(ContentResolver resolver, long userid, ArrayList<CmdRespMetadata_sortinfo> arrkSortinfo) {
        if (arrkSortinfo == null || resolver == null)
            return -1;
        String[] columns = {"keyid", "userid", "sort"};
        int retCnt = 0;
        // The order clause "sort" has no direction, so rows arrive in ascending sort order, e.g.
        // sorts 3, 12, 7 are appended as 3, 7, 12.
        Cursor cur_client = resolver.query(SortInfoContract.CONTENT_URI, columns, "userid=?", new String[]{Long.toString(userid)}, "sort");
        while (cur_client.moveToNext()) {
            CmdRespMetadata_sortinfo tmpki = new CmdRespMetadata_sortinfo();
            tmpki.keyid = cur_client.getString(0);
            tmpki.userid = cur_client.getLong(1);
            tmpki.sort = cur_client.getLong(2);

            arrkSortinfo.add(tmpki);
            retCnt++;
        }
        cur_client.close();

        return retCnt;
    }

}
