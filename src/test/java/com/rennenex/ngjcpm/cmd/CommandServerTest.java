/*
 * Robolectric tests that send the program's commands through the sdk's NetdataDispatcher to
 * StubServer and parse the answers into their response classes, with no activity involved. setUp
 * starts the server at the app's server_url and a dispatcher built on an empty HostService. send
 * attaches the current uid and sid, waits on the main looper for the answer, then runs the
 * command's own response steps. getToken sets that session, so the tests call it before commands
 * that need one; a command sent with no session, or after logout, gets respCode 3.
 */
package com.rennenex.ngjcpm.cmd;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.util.Base64;

import com.rennenex.lock.R;
import com.rennenex.ngjcpm.cmd.req.metadata.CmdReqMetadataA_login;
import com.rennenex.ngjcpm.cmd.resp.CmdRespBase;
import com.rennenex.ngjcpm.cmd.resp.CmdRespEmpty;
import com.rennenex.ngjcpm.cmd.resp.CmdRespInit;
import com.rennenex.ngjcpm.cmd.resp.CmdRespLockInfo;
import com.rennenex.ngjcpm.cmd.resp.CmdRespLockList;
import com.rennenex.ngjcpm.cmd.resp.CmdRespLockLogList;
import com.rennenex.ngjcpm.cmd.resp.CmdRespLockXhList;
import com.rennenex.ngjcpm.cmd.resp.CmdRespPicList;
import com.rennenex.ngjcpm.cmd.resp.CmdRespPushMsgList;
import com.rennenex.ngjcpm.cmd.resp.CmdRespUserInfo;
import com.rennenex.ngjcpm.cmd.resp.CmdRespUserToken;
import com.rennenex.ngjcpm.cmd.resp.metadata.CmdRespMetadata_locksinfo;
import com.rennenex.sdk.netdata.NetdataDispatcher;
import com.rennenex.sdk.netdata.message.CmdNetdataResp;
import com.rennenex.sdk.utils.CryptoUtils;
import com.rennenex.sdk.utils.HttpUtils;
import com.rennenex.sdk.utils.StorageManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import server.StubServer;

/** ngjcpm's commands travel the sdk dispatcher to the server stand-in and back into their response classes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommandServerTest {
    /**
     * A do-nothing service that only gives the dispatcher a Service to be built on; binding to it
     * returns null.
     */
    public static class HostService extends Service {
        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }
    }

    // the seeded property manager (stubs/server/ngjcpm.json)
    private static final String LOGIN_ID = "13800000001";
    /**
     * The seeded manager's login code; refusalsNameTheirCause changes it to 888888 partway
     * through.
     */
    private static final String CODE = "123456";
    /**
     * The bytes of a small picture, uploaded as the avatar and expected back byte for byte from
     * its URL.
     */
    private static final byte[] PHOTO = Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR42mP4z8AAAAMBAQAY3Y2wAAAAAElFTkSuQmCC", Base64.DEFAULT);

    private String baseUrl;
    private NetdataDispatcher dispatcher;
    /**
     * Set by the main-looper handler in send when the answer arrives, and reset to null before
     * each send.
     */
    private CmdNetdataResp received;
    /**
     * The session that getToken keeps and send attaches to every request; both are null until
     * getToken runs, and a test may clear them again.
     */
    private String uid;
    private String sid;

    @Before
    public void setUp() throws Exception {
        // The URL comes from the app's resources, so commands and server use the same one.
        baseUrl = RuntimeEnvironment.getApplication().getString(R.string.server_url);
        StubServer.start(baseUrl);
        StorageManager.getInstance().resolveFilesPath(RuntimeEnvironment.getApplication());
        dispatcher = new NetdataDispatcher(Robolectric.setupService(HostService.class));
        // The dispatcher's looper is started here and shut down in tearDown after each test; send
        // asserts that posting succeeds.
        dispatcher.startLooper();
    }

    @After
    public void tearDown() {
        dispatcher.shutdown();
    }

    /** Sends cmd on the current session as the LoginManager does and applies the answer. */
    private <T extends CmdRespBase> T send(BaseCommand<T> cmd, T response) throws Exception {
        // The response object is attached first, so the response steps below fill it and
        // getResponse returns it.
        cmd.setResponse(response);
        // Every command gets the same sequence range, base URL and session parameters before its
        // request message is built.
        cmd.setSequenceRange(65537, 131071);
        cmd.setBaseUrl(baseUrl);
        cmd.setRequestParams(uid, sid, "", false, "", false, "");
        received = null;
        // Only messages whose what is 32770 are taken as the answer. The handler runs on the main
        // looper, which Robolectric moves forward only when it is idled, so the wait loop idles it
        // between sleeps.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 32770) {
                    received = (CmdNetdataResp) msg.obj;
                }
            }
        };
        assertTrue(dispatcher.post(cmd.createRequestMessage(handler, false, -1, -1, false)));
        // Waits up to 10 seconds in steps of 10 ms; if no answer comes, it fails with the
        // command's name.
        long end = System.currentTimeMillis() + 10000;
        while (received == null && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("no answer to " + cmd.getCommandName(), received);
        assertTrue(cmd.matchesCachedRecord(received));
        // The common part of the answer is parsed first into a CmdRespEmpty, which gives the JSON
        // root. applyResponse gets that common part, then handleResponse gets the root, in that
        // order.
        CmdRespEmpty base = new CmdRespEmpty();
        JSONObject root = base.parseResult(received);
        cmd.applyResponse(base);
        cmd.handleResponse(root);
        return cmd.getResponse();
    }

    /**
     * Like send, but fails with the command's name and errorCause unless respCode is 0.
     */
    private <T extends CmdRespBase> T ok(BaseCommand<T> cmd, T response) throws Exception {
        T resp = send(cmd, response);
        assertEquals(cmd.getCommandName() + ": " + resp.errorCause, 0, resp.respCode);
        return resp;
    }

    /** gettoken (with the login block when code is given); keeps the session it issues. */
    private CmdRespInit getToken(String code) throws Exception {
        // A login block is built on every call. With no code it carries an empty encoded password,
        // and the flag before it is 0 instead of 1.
        LoginTokenCmd token = new LoginTokenCmd();
        token.setLoginParams("Robolectric", "wifi", 1, code == null ? 0 : 1, login(code), "device-1");
        CmdRespInit init = ok(token, new CmdRespInit());
        // uid and sid are kept whatever loginRespCode says, so the next send uses the session
        // gettoken issued even when its login part was refused.
        uid = init.tokenInfo.uid;
        sid = init.tokenInfo.sid;
        return init;
    }

    /**
     * Builds the login block for the seeded manager; the code goes through CryptoUtils.encode, and
     * null becomes an empty code.
     */
    private static CmdReqMetadataA_login login(String code) {
        CmdReqMetadataA_login block = new CmdReqMetadataA_login();
        block.loginid = LOGIN_ID;
        block.loginpw = CryptoUtils.encode(code == null ? "" : code);
        block.clienttoken = "device-1";
        return block;
    }

    /**
     * Fetches the whole lock list and returns the entry with that id, or null when none matches;
     * the delete step relies on that null.
     */
    private CmdRespMetadata_locksinfo lockById(long lockId) throws Exception {
        GetLockListCommand list = new GetLockListCommand();
        for (CmdRespMetadata_locksinfo lock : ok(list, new CmdRespLockList()).lockList) {
            if (lock.lockid == lockId) {
                return lock;
            }
        }
        return null;
    }

    /** The 15-byte block sealed in an open frame (see CpmCommands): secret, PIN digits, XOR. */
    private static byte[] openBlock(String openData) throws Exception {
        byte[] frame = Base64.decode(openData, Base64.DEFAULT);
        // The frame is 20 bytes: the header 0x5A 0xE1, one more byte, 16 sealed bytes at 3 to 18,
        // and at 19 the XOR of bytes 1 to 18.
        assertEquals(20, frame.length);
        assertEquals(0x5A, frame[0] & 0xff);
        assertEquals(0xE1, frame[1] & 0xff);
        byte x = 0;
        for (int i = 1; i < 19; i++) {
            x ^= frame[i];
        }
        assertEquals(x, frame[19]);
        // The 16 sealed bytes decrypt in ECB mode with PKCS5 padding, and what is left after the
        // padding is the block the tests compare.
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(new byte[16], "AES"));
        return cipher.doFinal(frame, 3, 16);
    }

    @Test
    public void managerSessionBindsUsesAndDeletesALock() throws Exception {
        CmdRespInit init = getToken(CODE);
        assertEquals(0, init.loginRespCode);
        assertEquals(1001, init.userInfo.userid);
        assertTrue(init.cfgInfo.yhxyurl.startsWith(baseUrl));
        assertTrue(new String(HttpUtils.httpGet(init.cfgInfo.yhxyurl), "utf-8").contains("用户协议"));
        int seeded = ok(new GetLockListCommand(), new CmdRespLockList()).lockList.size();

        // The 8-byte secret is bound as base64. The lock list must return it in lockpassword2 and
        // also sealed inside the open frame in lockpassword.
        byte[] secret = {9, 8, 7, 6, 5, 4, 3, 2};
        BindLockCmd bind = new BindLockCmd();
        bind.setLockParams(1001, "TNA1B2C3D4E5F6", "246810", Base64.encodeToString(secret, Base64.DEFAULT), "2栋单元门", 1);
        CmdRespMetadata_locksinfo bound = ok(bind, new CmdRespLockInfo()).lockInfo;
        // The expected MAC is the serial's last 12 hex characters in colon-separated pairs:
        // TNA1B2C3D4E5F6 gives A1:B2:C3:D4:E5:F6.
        assertEquals("A1:B2:C3:D4:E5:F6", bound.lockmac);
        CmdRespMetadata_locksinfo listed = lockById(bound.lockid);
        assertEquals(seeded + 1, ok(new GetLockListCommand(), new CmdRespLockList()).lockList.size());
        assertArrayEquals(secret, Base64.decode(listed.lockpassword2, Base64.DEFAULT));
        // The block is the 8 secret bytes, then the PIN 246810 as one byte per digit, then the XOR
        // of those 14 bytes, which here is 9.
        assertArrayEquals(new byte[] {9, 8, 7, 6, 5, 4, 3, 2, 2, 4, 6, 8, 1, 0, 9}, openBlock(listed.lockpassword));

        GetLockInfoCommand info = new GetLockInfoCommand();
        info.setParams(1001, bound.lockid);
        assertEquals("2栋单元门", ok(info, new CmdRespLockInfo()).lockInfo.lockname);
        EditLockCommand edit = new EditLockCommand();
        edit.setParams(1001, bound.lockid, "2栋大门");
        assertEquals("2栋大门", ok(edit, new CmdRespLockInfo()).lockInfo.lockname);
        PasswdLockCommand passwd = new PasswdLockCommand();
        passwd.setParams(1001, bound.lockid, "135790");
        ok(passwd, new CmdRespEmpty());
        // After the PIN becomes 135790, only the first 14 bytes are compared: the unchanged secret
        // and the new digits.
        assertArrayEquals(new byte[] {9, 8, 7, 6, 5, 4, 3, 2, 1, 3, 5, 7, 9, 0}, java.util.Arrays.copyOfRange(
                openBlock(lockById(bound.lockid).lockpassword), 0, 14));

        // the logs MainActivity uploads after opening: lock id first in logdata, errorcode 0 = opened
        UploadLockLogCommand upload = new UploadLockLogCommand();
        // Two entries are uploaded for the same lock a minute apart, the second with errorcode 1.
        // The list must show that failure (a Bluetooth opening refused for a wrong password)
        // first, and the manager's mobile on the other entry.
        upload.setLogEntry(bound.lockid, 1, 1001, 1, 0, "1458000000000");
        ok(upload, new CmdRespLockInfo());
        upload.setLogEntry(bound.lockid, 1, 1001, 1, 1, "1458000060000");
        ok(upload, new CmdRespLockInfo());
        GetLockLogListCommand logs = new GetLockLogListCommand();
        logs.setParams(1001, bound.lockid, 1);
        CmdRespLockLogList logList = ok(logs, new CmdRespLockLogList());
        assertEquals(2, logList.total);
        assertEquals("蓝牙开门失败：密码错误", logList.lockLogList.get(0).content);
        assertEquals(LOGIN_ID, logList.lockLogList.get(1).usermobile);

        DeleteLockCmd delete = new DeleteLockCmd();
        delete.setLockIds(1001, bound.lockid);
        ok(delete, new CmdRespEmpty());
        // After deletion the lock is gone from the list; after logout the old session gets
        // respCode 3, the same as no session.
        assertEquals(null, lockById(bound.lockid));
        ok(new LogoutCmd(), new CmdRespEmpty());
        assertEquals(3, send(new GetLockListCommand(), new CmdRespLockList()).respCode);
    }

    @Test
    public void refusalsNameTheirCause() throws Exception {
        // no session yet
        assertEquals(3, send(new GetUserInfoCommand(), new CmdRespUserInfo()).respCode);
        // a wrong code: gettoken answers, its login part refuses; so does login
        CmdRespInit init = getToken("654321");
        // The wrong code 654321 still gets a session from gettoken; only its login part refuses,
        // with loginRespCode 1 and its cause.
        assertEquals(1, init.loginRespCode);
        assertEquals("验证码错误", init.loginErrorCause);
        LoginCmd loginCmd = new LoginCmd();
        loginCmd.setLoginParams("Robolectric", "wifi", login("000000"));
        CmdRespUserToken refused = send(loginCmd, new CmdRespUserToken());
        assertEquals(1, refused.respCode);
        assertEquals("验证码错误", refused.errorCause);
        // logged in: an unknown lock, then the login code changed with its old code
        loginCmd.setLoginParams("Robolectric", "wifi", login(CODE));
        assertEquals(1001, ok(loginCmd, new CmdRespUserToken()).userInfo.userid);
        GetLockInfoCommand info = new GetLockInfoCommand();
        // Lock 999 is unknown to the server, which refuses it with respCode 1 and names the cause.
        info.setParams(1001, 999);
        CmdRespLockInfo unknown = send(info, new CmdRespLockInfo());
        assertEquals(1, unknown.respCode);
        assertEquals("门禁不存在", unknown.errorCause);
        EditPasswordCommand editPasswd = new EditPasswordCommand();
        editPasswd.setPasswords(1001, "000000", "888888");
        // A wrong old code is refused. The right one changes the code, after which gettoken
        // refuses 123456 and accepts 888888.
        assertEquals(1, send(editPasswd, new CmdRespEmpty()).respCode);
        editPasswd.setPasswords(1001, CODE, "888888");
        ok(editPasswd, new CmdRespEmpty());
        assertEquals(1, getToken(CODE).loginRespCode);
        assertEquals(0, getToken("888888").loginRespCode);
    }

    @Test
    public void profileFeedbackHelpModelsAndPush() throws Exception {
        getToken(CODE);
        SetUserInfoCmd set = new SetUserInfoCmd();
        // Sets the nickname, sex 2 and the photo as base64 with type png; the userphoto URL read
        // back later must serve exactly these bytes.
        set.setUserInfo(1001, "李经理", 2, Base64.encodeToString(PHOTO, Base64.DEFAULT), "png");
        ok(set, new CmdRespUserInfo());
        set.setUserInfo(1001, "", 0, "", "");   // UserInfoActivity's partial update keeps the rest
        ok(set, new CmdRespUserInfo());
        GetUserInfoCommand get = new GetUserInfoCommand();
        get.setUserId(1001);
        CmdRespUserInfo user = ok(get, new CmdRespUserInfo());
        assertEquals("李经理", user.userInfo.nickname);
        assertEquals(2, user.userInfo.sex);
        assertArrayEquals(PHOTO, HttpUtils.httpGet(user.userInfo.userphoto));

        FeedbackCmd feedback = new FeedbackCmd();
        feedback.setFeedback("门禁反应慢", "李经理", LOGIN_ID);
        ok(feedback, new CmdRespEmpty());
        // Three help pictures and two lock models are seeded, and the first URL of each must serve
        // a non-empty body.
        CmdRespPicList pics = ok(new GetHelpPicCommand(), new CmdRespPicList());
        assertEquals(3, pics.picList.size());
        assertTrue(HttpUtils.httpGet(pics.picList.get(0)).length > 0);
        CmdRespLockXhList models = ok(new BlankCommand(), new CmdRespLockXhList());
        assertEquals(2, models.lockXhList.size());
        assertTrue(HttpUtils.httpGet(models.lockXhList.get(0).lockxhimg).length > 0);

        // PushmsgService names the session in the body only
        GetPushMsgCmd push = new GetPushMsgCmd();
        // The session ids go into the command's own parameters, and the shared uid and sid are
        // cleared so send passes null for both. The first poll returns the one seeded message, and
        // a second poll returns none.
        push.setParams(uid, sid, 1001, 1);
        uid = null;
        sid = null;
        assertEquals(1, ok(push, new CmdRespPushMsgList()).pushMsgList.size());
        assertEquals(0, ok(push, new CmdRespPushMsgList()).pushMsgList.size());
    }
}
