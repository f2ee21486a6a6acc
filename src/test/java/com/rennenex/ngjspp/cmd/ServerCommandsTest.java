/*
 * Sends the ngjspp command objects through the sdk NetdataDispatcher to StubServer and parses each
 * reply back into its response class. setUp starts the server at the app's server_url and resolves
 * the storage paths, then starts the dispatcher's looper on a bare service; tearDown shuts the
 * dispatcher down. send posts a command, waits on the main looper for its answer and applies it to
 * the command's response, and ok also requires respCode 0. newSession and logIn build a Phone
 * whose uid, sid and userId feed every later command. The tests cover a resident's account and key
 * life cycle, a key shared with the owner's approval, the property services, and refused codes,
 * keys and sessions.
 */
package com.rennenex.ngjspp.cmd;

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
import com.rennenex.ngjspp.cmd.req.metadata.CmdReqMetadataA_login;
import com.rennenex.ngjspp.cmd.resp.AskIdResp;
import com.rennenex.ngjspp.cmd.resp.AskKeyCheckInfoResp;
import com.rennenex.ngjspp.cmd.resp.BaseCmdResp;
import com.rennenex.ngjspp.cmd.resp.BxTypeListResp;
import com.rennenex.ngjspp.cmd.resp.BxfwInfoResp;
import com.rennenex.ngjspp.cmd.resp.BxfwListResp;
import com.rennenex.ngjspp.cmd.resp.CityListResp;
import com.rennenex.ngjspp.cmd.resp.DataIdResp;
import com.rennenex.ngjspp.cmd.resp.DataOrderIdResp;
import com.rennenex.ngjspp.cmd.resp.DjfyInfoResp;
import com.rennenex.ngjspp.cmd.resp.DjfyListResp;
import com.rennenex.ngjspp.cmd.resp.EmptyResp;
import com.rennenex.ngjspp.cmd.resp.FeedbackInfoResp;
import com.rennenex.ngjspp.cmd.resp.FeedbackListResp;
import com.rennenex.ngjspp.cmd.resp.GetKeyPasswdResp;
import com.rennenex.ngjspp.cmd.resp.ImgIndexResp;
import com.rennenex.ngjspp.cmd.resp.InformationWuyeResp;
import com.rennenex.ngjspp.cmd.resp.KeyCheckLogListResp;
import com.rennenex.ngjspp.cmd.resp.KeyInfoResp;
import com.rennenex.ngjspp.cmd.resp.KeyLockListResp;
import com.rennenex.ngjspp.cmd.resp.KeyShareLogInfoResp;
import com.rennenex.ngjspp.cmd.resp.KeyShareLogListResp;
import com.rennenex.ngjspp.cmd.resp.KeyUserListResp;
import com.rennenex.ngjspp.cmd.resp.LockLogResp;
import com.rennenex.ngjspp.cmd.resp.LoginUserResp;
import com.rennenex.ngjspp.cmd.resp.NoticeListResp;
import com.rennenex.ngjspp.cmd.resp.PayParamResp;
import com.rennenex.ngjspp.cmd.resp.PicListResp;
import com.rennenex.ngjspp.cmd.resp.PushMsgResp;
import com.rennenex.ngjspp.cmd.resp.ServiceCardListResp;
import com.rennenex.ngjspp.cmd.resp.TbcKeyCheckResp;
import com.rennenex.ngjspp.cmd.resp.UpgradeLoginResp;
import com.rennenex.ngjspp.cmd.resp.UserPhotoResp;
import com.rennenex.ngjspp.cmd.resp.WuyeListResp;
import com.rennenex.ngjspp.cmd.resp.ZxContentListResp;
import com.rennenex.ngjspp.cmd.resp.metadata.CmdRespMetadata_keyinfo;
import com.rennenex.sdk.netdata.NetdataDispatcher;
import com.rennenex.sdk.netdata.message.CmdNetdataResp;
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

import server.SppCommands;
import server.StubServer;

/** ngjspp's commands travel the sdk dispatcher to the server stand-in and back into their response classes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ServerCommandsTest {
    /**
     * A bare service that the dispatcher is built on; onBind returns null, since nothing binds to
     * it.
     */
    public static class HostService extends Service {
        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }
    }

    /** One phone with its session, as the LoginManager keeps it. */
    private static class Phone {
        /**
         * uid and sid come from the token and go into each request; userId comes from login and is
         * passed to most commands.
         */
        String uid;
        String sid;
        long userId;
    }

    /**
     * The key password set at binding, which reads and shares must return unchanged.
     */
    private static final String PIN = "123456";
    /**
     * Sent as keypassword2 and expected back unchanged in key info, password and check answers.
     */
    private static final String SECRET = Base64.encodeToString(new byte[] {1, 2, 3, 4, 5, 6, 7, 8}, Base64.DEFAULT);
    /**
     * Picture bytes uploaded as Base64 and later compared byte for byte with what the returned
     * URLs serve.
     */
    private static final byte[] PHOTO = Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR42mP4z8AAAAMBAQAY3Y2wAAAAAElFTkSuQmCC", Base64.DEFAULT);

    private String baseUrl;
    private NetdataDispatcher dispatcher;
    /**
     * Set by the handler on the main looper and polled by send; send resets it to null before each
     * post.
     */
    private CmdNetdataResp received;

    @Before
    public void setUp() throws Exception {
        baseUrl = RuntimeEnvironment.getApplication().getString(R.string.server_url);
        // The server must be running before any command is posted.
        StubServer.start(baseUrl);
        StorageManager.getInstance().resolveFilesPath(RuntimeEnvironment.getApplication());
        dispatcher = new NetdataDispatcher(Robolectric.setupService(HostService.class));
        // Started before any test posts, so the dispatcher can process commands.
        dispatcher.startLooper();
    }

    @After
    public void tearDown() {
        // Stops the dispatcher, so the next test's setUp starts with a new one.
        dispatcher.shutdown();
    }

    /** Sends cmd for phone as the LoginManager does and applies the answer; returns the command's response. */
    private <T extends BaseCmdResp> T send(Phone phone, BaseCommand<T> cmd, T response) throws Exception {
        // The response object is attached first, so that the parse steps below fill this same
        // instance, which send returns.
        cmd.setResponse(response);
        cmd.setIndexRange(65537, 131071);
        cmd.setBaseUrl(baseUrl);
        // Puts the phone's session on the request; a Phone without a session sends null uid and
        // sid.
        cmd.setExtras(phone.uid, phone.sid, "", false, "", false, "");
        received = null;
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Only the message with what 32770 is kept as the answer; any other message is
                // ignored.
                if (msg.what == 32770) {
                    received = (CmdNetdataResp) msg.obj;
                }
            }
        };
        // post returns whether the message was queued; a false value fails at once rather than
        // after the timeout.
        assertTrue(dispatcher.post(cmd.buildMessage(handler, false, -1, -1, false)));
        long end = System.currentTimeMillis() + 10000;
        // Polls for up to 10 s; the sleep leaves time to the dispatcher's thread, and idle runs
        // the handler messages that Robolectric's main looper holds until it is idled.
        while (received == null && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("no answer to " + cmd.getCmdName(), received);
        // The answer must match this command, so a late reply to an earlier command cannot be
        // taken for it.
        assertTrue(cmd.matchesCache(received));
        // The common fields, such as respCode and errorCause, are parsed into a fresh EmptyResp
        // and applied before the command's own fields are parsed from the same root.
        EmptyResp base = new EmptyResp();
        JSONObject root = base.parseResponse(received);
        cmd.applyResponse(base);
        cmd.parseResponse(root);
        return cmd.getResponse();
    }

    /** send, expecting success. */
    private <T extends BaseCmdResp> T ok(Phone phone, BaseCommand<T> cmd, T response) throws Exception {
        T resp = send(phone, cmd, response);
        // respCode 0 means success; the message names the command and the server's cause.
        assertEquals(cmd.getCmdName() + ": " + resp.errorCause, 0, resp.respCode);
        return resp;
    }

    private Phone newSession() throws Exception {
        Phone phone = new Phone();
        GetTokenCmd token = new GetTokenCmd();
        // A token without a login block, sent with a new device string on each call.
        token.setParams("Robolectric", "wifi", 1, 0, null, "device-" + System.nanoTime());
        UpgradeLoginResp resp = ok(phone, token, new UpgradeLoginResp());
        // The session comes from tokenInfo2; userId stays unset until logIn.
        phone.uid = resp.tokenInfo2.uid;
        phone.sid = resp.tokenInfo2.sid;
        return phone;
    }

    private Phone logIn(String mobile) throws Exception {
        Phone phone = newSession();
        SmsCodeRequest sms = new SmsCodeRequest();
        sms.setParams(mobile, 0);
        ok(phone, sms, new EmptyResp());
        // The code is requested first, and login uses the code SppCommands.smsCode gives for the
        // number; the answer's loginid must be that number.
        LoginUserResp login = ok(phone, loginCmd(mobile, SppCommands.smsCode(mobile)), new LoginUserResp());
        assertEquals(mobile, login.userInfo.loginid);
        phone.userId = login.userInfo.userid;
        return phone;
    }

    private static LoginCmd loginCmd(String mobile, String code) {
        // Shared by logIn and the refusal test; clienttoken is fixed and only the number and code
        // vary.
        CmdReqMetadataA_login block = new CmdReqMetadataA_login();
        block.loginid = mobile;
        block.loginpw = code;
        block.clienttoken = "device-1";
        LoginCmd login = new LoginCmd();
        login.setParams("Robolectric", "wifi", block);
        return login;
    }

    private CmdRespMetadata_keyinfo bind(Phone phone, String btName) throws Exception {
        BindLockRequest bind = new BindLockRequest();
        bind.setBindLockParams(phone.userId, btName, btName, PIN, SECRET, "家门", 0,
                Base64.encodeToString(PHOTO, Base64.DEFAULT), "png");
        // Returns the new key's info, whose keyid later commands refer to.
        return ok(phone, bind, new KeyInfoResp()).keyInfo;
    }

    private CmdRespMetadata_keyinfo keyInfo(Phone phone, String keyId) throws Exception {
        KeyInfoCommand info = new KeyInfoCommand();
        info.setParams(phone.userId, keyId);
        return ok(phone, info, new KeyInfoResp()).keyInfo;
    }

    @Test
    public void residentSessionBindsEditsAndDeletesAKey() throws Exception {
        Phone phone = newSession();
        SmsCodeRequest sms = new SmsCodeRequest();
        sms.setParams("13800000001", 0);
        ok(phone, sms, new EmptyResp());
        // login inside gettoken, as a start with a known phone does
        GetTokenCmd token = new GetTokenCmd();
        CmdReqMetadataA_login block = new CmdReqMetadataA_login();
        block.loginid = "13800000001";
        block.loginpw = SppCommands.smsCode("13800000001");
        // Unlike newSession, this token carries a login block, so its answer also holds
        // loginRespCode, userInfo and cfgInfo.
        token.setParams("Robolectric", "wifi", 1, 1, block, "");
        UpgradeLoginResp start = ok(phone, token, new UpgradeLoginResp());
        assertEquals(0, start.loginRespCode);
        assertEquals(101, start.userInfo.wuyeid);
        // The agreement address from cfgInfo is fetched to check that it serves the agreement
        // page.
        assertTrue(new String(HttpUtils.httpGet(start.cfgInfo.yhxyurl), "UTF-8").contains("用户协议"));
        phone.uid = start.tokenInfo2.uid;
        phone.sid = start.tokenInfo2.sid;
        phone.userId = start.userInfo.userid;

        SetUserInfoCmd setUser = new SetUserInfoCmd();
        setUser.setParams(phone.userId, "老王", 1, Base64.encodeToString(PHOTO, Base64.DEFAULT), "png");
        // The upload answers with the photo's URL, and fetching that URL must give back the same
        // bytes.
        assertArrayEquals(PHOTO, HttpUtils.httpGet(ok(phone, setUser, new UserPhotoResp()).userPhoto));
        FeedbackCmd feedback = new FeedbackCmd();
        feedback.setParams("很好用", "老王", "13800000001");
        ok(phone, feedback, new EmptyResp());

        CmdRespMetadata_keyinfo key = bind(phone, "TNC8FD194A2B01");
        // The expected MAC is the name without "TN", in colon-separated pairs: "C8FD194A2B01"
        // becomes "C8:FD:19:4A:2B:01".
        assertEquals("C8:FD:19:4A:2B:01", key.lockmac);
        assertEquals(PIN, key.keypassword);
        assertEquals(SECRET, key.keypassword2);
        assertArrayEquals(PHOTO, HttpUtils.httpGet(key.photo));
        KeyListCommand list = new KeyListCommand();
        list.setUserId(phone.userId);
        KeyLockListResp keys = ok(phone, list, new KeyLockListResp());
        assertEquals(1, keys.keys.size());
        assertEquals("TNC8FD194A2B01", keys.locks.get(1).lockbtname); // after the community's gate

        EditKeyRequest edit = new EditKeyRequest();
        edit.setEditKeyParams(phone.userId, key.keyid, "大门", 1, null, null, 0, 1);
        ok(phone, edit, new KeyInfoResp());
        assertEquals("大门", keyInfo(phone, key.keyid).name);
        PasswdKeyRequest passwd = new PasswdKeyRequest();
        // The response to the password change already carries the new password.
        passwd.setParams(phone.userId, key.keyid, "654321", "654321");
        assertEquals("654321", ok(phone, passwd, new KeyInfoResp()).keyInfo.keypassword);
        KeyPasswdCommand open = new KeyPasswdCommand();
        open.setParams(phone.userId, key.keyid);
        GetKeyPasswdResp pw = ok(phone, open, new GetKeyPasswdResp());
        assertEquals("654321", pw.password);
        assertEquals(SECRET, pw.password2);
        // After this single password fetch, visits reads 1.
        assertEquals(1, pw.visits);

        HelpPicCommand help = new HelpPicCommand();
        help.setType(1);
        PicListResp pics = ok(phone, help, new PicListResp());
        assertEquals(2, pics.picList.size());
        assertTrue(HttpUtils.httpGet(pics.picList.get(0)).length > 0);
        HelpPicCommandAlt help3 = new HelpPicCommandAlt();
        help3.setType(3);
        // The other help-picture command echoes back the type it was asked for.
        assertEquals(3, ok(phone, help3, new PicListResp()).type);

        DeleteKeyRequest delete = new DeleteKeyRequest();
        delete.setDeleteKeyParams(phone.userId, key.keyid);
        ok(phone, delete, new EmptyResp());
        // The same list command is sent again and now finds no key.
        assertEquals(0, ok(phone, list, new KeyLockListResp()).keys.size());
        ok(phone, new LogoutCmd(), new EmptyResp());
        // After logout the old session is refused with respCode 3, so send is used instead of ok.
        assertEquals(3, send(phone, list, new KeyLockListResp()).respCode);
    }

    @Test
    public void sharedKeyOpensWhenTheOwnerAccepts() throws Exception {
        Phone owner = logIn("13800000001");
        CmdRespMetadata_keyinfo key = bind(owner, "TNC8FD194A2B02");
        ShareKeyRequest share = new ShareKeyRequest();
        share.setParams(owner.userId, key.keyid, "给小李", "13900000002", "", "", 0, 0, 1);
        ok(owner, share, new EmptyResp());

        Phone friend = logIn("13900000002");
        KeyListCommand list = new KeyListCommand();
        list.setUserId(friend.userId);
        CmdRespMetadata_keyinfo shared = ok(friend, list, new KeyLockListResp()).keys.get(0);
        assertEquals(1, shared.type);
        assertEquals(1, shared.validcheckflag);
        assertEquals("13800000001", shared.fromusermobile);
        GetPushMsgCmd push = new GetPushMsgCmd();
        push.setParams(friend.uid, friend.sid, friend.userId, 0);
        assertEquals(2, ok(friend, push, new PushMsgResp()).pushMsgList.get(0).t1);
        KeyPasswdCommand direct = new KeyPasswdCommand();
        direct.setParams(friend.userId, shared.keyid);
        // Refused with respCode 1 while the shared key still needs the owner's approval.
        assertEquals(1, send(friend, direct, new GetKeyPasswdResp()).respCode);

        AskKeyCheckRequest ask = new AskKeyCheckRequest();
        ask.setAskKeyCheckParams(friend.userId, shared.keyid);
        long askId = ok(friend, ask, new AskIdResp()).askId;
        GetAskKeyCheckRequest answer = new GetAskKeyCheckRequest();
        answer.setGetAskKeyCheckParams(friend.userId, askId);
        // checkflag stays 0 until the owner has answered the request.
        assertEquals(0, ok(friend, answer, new AskKeyCheckInfoResp()).askKeyCheckInfo.checkflag);

        TbcKeyCheckListRequest tbc = new TbcKeyCheckListRequest();
        tbc.setParams(owner.userId);
        TbcKeyCheckResp pending = ok(owner, tbc, new TbcKeyCheckResp());
        assertEquals("13900000002", pending.tbcKeyCheckInfos.get(0).askmobile);
        SetTbcKeyCheckRequest accept = new SetTbcKeyCheckRequest();
        // The last argument 1 accepts the pending request.
        accept.setParams(owner.userId, pending.tbcKeyCheckInfos.get(0).tbcid, 1);
        ok(owner, accept, new EmptyResp());
        // Once accepted, the request leaves the owner's pending list.
        assertEquals(0, ok(owner, tbc, new TbcKeyCheckResp()).tbcKeyCheckInfos.size());
        AskKeyCheckInfoResp opened = ok(friend, answer, new AskKeyCheckInfoResp());
        assertEquals(1, opened.askKeyCheckInfo.keypasswordflag);
        assertEquals(PIN, opened.askKeyCheckInfo.keypassword);
        assertEquals(SECRET, opened.askKeyCheckInfo.keypassword2);

        KeyShareLogListCommand shares = new KeyShareLogListCommand();
        shares.setParams(owner.userId, key.keyid, 1);
        long logId = ok(owner, shares, new KeyShareLogListResp()).logs.get(0).logid;
        KeyShareLoginInfoCommand shareInfo = new KeyShareLoginInfoCommand();
        shareInfo.setParams(owner.userId, key.keyid, logId);
        assertEquals("13900000002", ok(owner, shareInfo, new KeyShareLogInfoResp()).info.tousermobile);
        KeyCheckLogListCommand checks = new KeyCheckLogListCommand();
        checks.setParams(owner.userId, key.keyid, logId, 1);
        assertEquals(2, ok(owner, checks, new KeyCheckLogListResp()).total);
        KeyUserListRequest users = new KeyUserListRequest();
        users.setParams(owner.userId, key.keyid);
        KeyUserListResp holders = ok(owner, users, new KeyUserListResp());
        // The owner and the friend both hold the key; index 1 is the friend, who is renamed below.
        assertEquals(2, holders.users.size());
        EditKeyUserRequest rename = new EditKeyUserRequest();
        rename.setEditKeyUserParams(owner.userId, key.keyid, holders.users.get(1).keyuserid, "小李");
        ok(owner, rename, new EmptyResp());
        assertEquals("小李", ok(owner, users, new KeyUserListResp()).users.get(1).username);
        LockLogListRequest logs = new LockLogListRequest();
        logs.setParams(owner.userId, key.keyid, friend.userId, 1);
        assertEquals("13900000002", ok(owner, logs, new LockLogResp()).lockLogInfos.get(0).usermobile);
        GetPushMsgCmd ownerPush = new GetPushMsgCmd();
        ownerPush.setParams(owner.uid, owner.sid, owner.userId, 0);
        assertEquals(1, ok(owner, ownerPush, new PushMsgResp()).pushMsgList.get(0).t1);

        KeyShareLogRequest freeze = new KeyShareLogRequest();
        freeze.setParams(owner.userId, key.keyid, logId, 1);
        // Marking the share log with flag 1 sets the friend's key status to 1, and the friend's
        // next check request is refused.
        ok(owner, freeze, new EmptyResp());
        assertEquals(1, keyInfo(friend, shared.keyid).status);
        assertEquals(1, send(friend, ask, new AskIdResp()).respCode);
    }

    @Test
    public void propertyServicesListAndKeepWhatTheResidentAdds() throws Exception {
        // Lists the property a resident belongs to and its information, then adds a repair order
        // and a feedback entry with pictures and asks for payment parameters.
        Phone phone = logIn("13800000003");
        GetCityCmd cities = new GetCityCmd();
        cities.setParams("", "", 1);
        CityListResp open = ok(phone, cities, new CityListResp());
        assertEquals(1, open.total);
        MyWuyeListRequest wuyes = new MyWuyeListRequest();
        wuyes.setParams(phone.userId, "");
        long wuyeId = ok(phone, wuyes, new WuyeListResp()).wuyeList.get(0).wuyeid;
        wuyes.setParams(phone.userId, open.cityList.get(0).cityid);
        // Filtering by the only city gives the same property as the unfiltered list.
        assertEquals(wuyeId, ok(phone, wuyes, new WuyeListResp()).wuyeList.get(0).wuyeid);
        HotMessageRequest hot = new HotMessageRequest();
        hot.setParams(phone.userId, wuyeId);
        InformationWuyeResp banner = ok(phone, hot, new InformationWuyeResp());
        assertEquals(2, banner.informationList.size());
        assertTrue(HttpUtils.httpGet(banner.informationList.get(0).url).length > 0);
        NoticeListRequest notices = new NoticeListRequest();
        notices.setParams(wuyeId, 1, phone.userId);
        NoticeListResp page = ok(phone, notices, new NoticeListResp());
        assertEquals(2, page.topNoticeList.size());
        // The first page of notices holds 20 entries besides 2 pinned ones.
        assertEquals(20, page.noticeList.size());
        GetZxContentListRequest news = new GetZxContentListRequest();
        news.setPageParams(1, 0);
        ZxContentListResp zx = ok(phone, news, new ZxContentListResp());
        assertEquals(20, zx.zxContentList.size());
        assertTrue(HttpUtils.httpGet(zx.zxContentList.get(0).imgurl).length > 0);
        GetWuyeServiceCardRequest cards = new GetWuyeServiceCardRequest();
        cards.setWuyeIds(wuyeId, phone.userId);
        assertEquals(2, ok(phone, cards, new ServiceCardListResp()).serviceCardList.size());

        GetWuyeBxfwTypeCmd types = new GetWuyeBxfwTypeCmd();
        types.setParams(wuyeId, phone.userId);
        BxTypeListResp repairTypes = ok(phone, types, new BxTypeListResp());
        AddMyWuyeBxfwCmd repair = new AddMyWuyeBxfwCmd();
        // The repair order uses the first type and the first subtype offered.
        repair.setParams(wuyeId, phone.userId, repairTypes.bxTypeList.get(0).id, repairTypes.bxSubTypeList.get(0).id, "厨房水管漏水");
        // The answer carries both dataId, used for the picture and the details, and orderId, used
        // for the second payment request.
        DataOrderIdResp added = ok(phone, repair, new DataOrderIdResp());
        AddBxfwImgCmd repairImg = new AddBxfwImgCmd();
        repairImg.setParams(wuyeId, phone.userId, added.dataId, 1, Base64.encodeToString(PHOTO, Base64.DEFAULT), "jpg");
        // imgIndex echoes the picture index given in the request.
        assertEquals(1, ok(phone, repairImg, new ImgIndexResp()).imgIndex);
        GetMyBxfwListCmd repairs = new GetMyBxfwListCmd();
        repairs.setParams(wuyeId, phone.userId, 1);
        assertEquals(5000, ok(phone, repairs, new BxfwListResp()).bxfwList.get(0).svprice);
        GetMyBxfwInfoCmd repairInfo = new GetMyBxfwInfoCmd();
        repairInfo.setParams(wuyeId, phone.userId, added.dataId);
        assertArrayEquals(PHOTO, HttpUtils.httpGet(ok(phone, repairInfo, new BxfwInfoResp()).bxfwInfo.imgurl1));

        AddFeedbackCmd feedback = new AddFeedbackCmd();
        feedback.setParams(wuyeId, phone.userId, 1, 0, "楼道灯坏了");
        long feedbackId = ok(phone, feedback, new DataIdResp()).dataId;
        AddFeedbackImgCmd feedbackImg = new AddFeedbackImgCmd();
        feedbackImg.setParams(wuyeId, phone.userId, feedbackId, 2, Base64.encodeToString(PHOTO, Base64.DEFAULT), "jpg");
        ok(phone, feedbackImg, new ImgIndexResp());
        GetMyFeedbackListCmd feedbacks = new GetMyFeedbackListCmd();
        feedbacks.setParams(wuyeId, phone.userId, 1);
        assertEquals("楼道灯坏了", ok(phone, feedbacks, new FeedbackListResp()).feedbackList.get(0).content);
        GetMyFeedbackInfoCmd feedbackInfo = new GetMyFeedbackInfoCmd();
        feedbackInfo.setParams(wuyeId, phone.userId, feedbackId);
        // The picture sent with index 2 is served under Imgurl2.
        assertArrayEquals(PHOTO, HttpUtils.httpGet(ok(phone, feedbackInfo, new FeedbackInfoResp()).feedbackInfo.Imgurl2));

        EmptyCmdPagedRequest fees = new EmptyCmdPagedRequest();
        fees.setParams(wuyeId, phone.userId, 1);
        DjfyListResp feeList = ok(phone, fees, new DjfyListResp());
        assertEquals(2, feeList.total);
        EmptyCmdRequest fee = new EmptyCmdRequest();
        fee.setParams(wuyeId, phone.userId, feeList.djfyList.get(0).id);
        long orderId = ok(phone, fee, new DjfyInfoResp()).djfyInfo.orderid;
        SetOrderPayRequest pay = new SetOrderPayRequest();
        // Pay type 2 answers with wxPayParam, and type 1, asked for the repair order below, with
        // zfbPayParamStr, which holds that order's id.
        pay.setParams(phone.userId, orderId, 2);
        assertEquals("Sign=WXPay", ok(phone, pay, new PayParamResp()).wxPayParam.package1);
        pay.setParams(phone.userId, added.orderId, 1);
        assertTrue(ok(phone, pay, new PayParamResp()).zfbPayParamStr.contains(String.valueOf(added.orderId)));
        // Asking for payment parameters alone leaves the fee's status at 0.
        assertEquals(0, ok(phone, fee, new DjfyInfoResp()).djfyInfo.status);
    }

    @Test
    public void refusalsOfCodesKeysAndSessions() throws Exception {
        Phone phone = newSession();
        SmsCodeRequest sms = new SmsCodeRequest();
        sms.setParams("13800000004", 0);
        ok(phone, sms, new EmptyResp());
        String code = SppCommands.smsCode("13800000004");
        // The wrong code is chosen to differ from the right one: if the right code is 000000,
        // 111111 is used instead.
        String wrong = code.equals("000000") ? "111111" : "000000";
        assertEquals(1, send(phone, loginCmd("13800000004", wrong), new LoginUserResp()).respCode);
        ok(phone, loginCmd("13800000004", code), new LoginUserResp());
        // A code that has already been used is refused with a cause naming its expiry.
        LoginUserResp again = send(phone, loginCmd("13800000004", code), new LoginUserResp());
        assertEquals(1, again.respCode);
        assertTrue(again.errorCause.contains("过期"));

        KeyInfoCommand unknown = new KeyInfoCommand();
        // An unknown key id is refused with respCode 1 in a valid session.
        unknown.setParams(0, "99999999");
        assertEquals(1, send(phone, unknown, new KeyInfoResp()).respCode);

        Phone stranger = new Phone();
        KeyInfoResp noSession = send(stranger, unknown, new KeyInfoResp());
        // A phone with no session gets respCode 2, along with a tokenInfo that passes checkData.
        assertEquals(2, noSession.respCode);
        assertTrue(noSession.tokenInfo.checkData());
    }
}
