/*
 * Robolectric tests that open locks from the keys tab, with StubLock locks over Bluetooth. Each
 * test installs its locks, logs in through the screens and uses Phone sessions to act on the
 * server directly through send. logIn builds a session for another number and session copies the
 * program's own; with these the tests bind and share keys and ask for or answer openings. page,
 * current, tapOpen and status work on key pages, and await polls with longer main-looper steps
 * than waitFor and without starting services. The @After method destroys the activities and
 * removes every lock in locks.
 */
package com.rennenex.ngjspp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.rennenex.lock.R;
import com.rennenex.lockstub.StubLock;
import com.rennenex.ngjspp.activity.BluetoothActivity;
import com.rennenex.ngjspp.activity.MainActivity;
import com.rennenex.ngjspp.adapter.OpenLockPagerAdapter;
import com.rennenex.ngjspp.cmd.AskKeyCheckRequest;
import com.rennenex.ngjspp.cmd.BaseCommand;
import com.rennenex.ngjspp.cmd.BindLockRequest;
import com.rennenex.ngjspp.cmd.GetAskKeyCheckRequest;
import com.rennenex.ngjspp.cmd.GetTokenCmd;
import com.rennenex.ngjspp.cmd.KeyListCommand;
import com.rennenex.ngjspp.cmd.LoginCmd;
import com.rennenex.ngjspp.cmd.SetTbcKeyCheckRequest;
import com.rennenex.ngjspp.cmd.ShareKeyRequest;
import com.rennenex.ngjspp.cmd.SmsCodeRequest;
import com.rennenex.ngjspp.cmd.TbcKeyCheckListRequest;
import com.rennenex.ngjspp.cmd.req.metadata.CmdReqMetadataA_login;
import com.rennenex.ngjspp.cmd.resp.metadata.CmdRespMetadata_lastopentime;
import com.rennenex.ngjspp.global.NgjSPPApplication;
import com.rennenex.ngjspp.global.ProviderUtils;
import com.rennenex.sdk.utils.HttpUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import server.SppCommands;
import server.StubServer;

/**
 * Opening a lock from NgjSPP's keys tab: with the user's own key over Bluetooth (the stand-in lock), and with a shared
 * key that needs the owner's approval, seen from the asker's phone and from the owner's.
 */
@RunWith(RobolectricTestRunner.class)
public class OpenLockTest extends NgjSPPTestBase {
    /**
     * The second user, who is the key's owner in one test and the one it is shared with in
     * another.
     */
    private static final String FRIEND = "13900002222";

    /** A phone's session on the server stand-in outside the program (another phone, or the user's other phone). */
    private static final class Phone {
        /**
         * uid and sid come from GetTokenCmd and go out with every command; userId comes from the
         * login answer.
         */
        String uid;
        String sid;
        long userId;
    }

    /**
     * Every lock a test installs, so closeScreensAndLocks can remove them all.
     */
    private final List<StubLock> locks = new ArrayList<>();

    @BeforeClass
    public static void bindRealServices() {
        // bindService creates the program's BluetoothService, as Android does
        System.setProperty("robolectric.bindRealServices", "true");
    }

    @AfterClass
    public static void restoreBindServices() {
        System.clearProperty("robolectric.bindRealServices");
    }

    @After
    public void closeScreensAndLocks() {
        for (Activity a : new ArrayList<>(NgjSPPApplication.getInstance().getActivities())) {
            ShadowInstrumentation.getInstrumentation().callActivityOnDestroy(a);
        }
        for (StubLock lock : locks) {
            lock.remove();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Switches on a lock named "TN" + the 12 hex digits of its address. */
    private StubLock install(String name) {
        // "TNC8FD194A0B31" drops "TN", then a colon goes after each pair but the last:
        // "C8:FD:19:4A:0B:31".
        StubLock lock = new StubLock(name.substring(2).replaceAll("(..)(?!$)", "$1:"), name, "123456").install(app);
        locks.add(lock);
        return lock;
    }

    /** Sends a command in the phone's session as the program does, expecting success; returns the answer's data. */
    private JSONObject send(Phone phone, BaseCommand<?> cmd) throws Exception {
        cmd.setBaseUrl(app.getString(R.string.server_url));
        cmd.setExtras(phone.uid, phone.sid, "", false, "", false, "");
        String answer = new String(HttpUtils.postForm(cmd.buildUrl(), "<REQ>" + cmd.toJson() + "</REQ>"), "utf-8");
        // DOTALL lets the Base64 data span lines.
        Matcher m = Pattern.compile("<DATA>(.*)</DATA>", Pattern.DOTALL).matcher(answer);
        assertTrue(answer, m.find());
        // The data block decodes from Base64 into UTF-8 JSON.
        JSONObject data = new JSONObject(new String(Base64.decode(m.group(1), Base64.DEFAULT), "utf-8"));
        // A non-zero respcode fails with the command's name and the server's errorcause.
        assertEquals(cmd.getCmdName() + ": " + data.optString("errorcause"), 0, data.getInt("respcode"));
        return data;
    }

    private Phone logIn(String mobile) throws Exception {
        Phone phone = new Phone();
        GetTokenCmd token = new GetTokenCmd();
        // The device id "other-phone-" + mobile gives this session its own identity on the server.
        token.setParams("Robolectric", "wifi", 0, 0, null, "other-phone-" + mobile);
        // The token comes first because the SMS and login commands are sent with its uid and sid.
        JSONObject session = send(phone, token).getJSONObject("tokeninfo");
        phone.uid = session.getString("uid");
        phone.sid = session.getString("sid");
        SmsCodeRequest sms = new SmsCodeRequest();
        sms.setParams(mobile, 0);
        send(phone, sms);
        CmdReqMetadataA_login block = new CmdReqMetadataA_login();
        block.loginid = mobile;
        // The login password is the SMS code the server recorded for this number.
        block.loginpw = SppCommands.smsCode(mobile);
        LoginCmd login = new LoginCmd();
        login.setParams("Robolectric", "wifi", block);
        phone.userId = send(phone, login).getJSONObject("userinfo").getLong("userid");
        return phone;
    }

    /** Binds the lock in the phone's session with its PIN and this secret; returns the key id. */
    private String bind(Phone phone, StubLock lock, byte[] secret, String name) throws Exception {
        BindLockRequest bind = new BindLockRequest();
        bind.setBindLockParams(phone.userId, lock.name, lock.name, lock.pin(), Base64.encodeToString(secret, Base64.DEFAULT),
                name, 0, "", "jpg");
        // The key id is read from the answer's keyinfo.
        return send(phone, bind).getJSONObject("keyinfo").getString("keyid");
    }

    /** The user logs into the program; returns the main screen once its keys tab shows this many keys. */
    private MainActivity mainWithKeys(String phone, int keys) throws Exception {
        startAndLogin(phone, true);
        MainActivity main = (MainActivity) follow("MainActivity");
        waitForKeys(main, keys);
        return main;
    }

    private void waitForKeys(MainActivity main, int keys) throws Exception {
        // Besides the exact count, with one key or more at least one page view must exist; for
        // zero keys the pager may have no children.
        waitFor(keys + " keys", () -> main.findViewById(R.id.keyPager) != null
                && ((ViewPager) main.findViewById(R.id.keyPager)).getAdapter().getCount() == keys
                && (keys == 0 || ((ViewGroup) main.findViewById(R.id.keyPager)).getChildCount() > 0));
    }

    /** The program's session of the user, for what he does on the server outside this test's screens. */
    private static Phone session(MainActivity main) {
        Phone phone = new Phone();
        // The program's own tokens, so commands sent with them act as the logged-in user.
        phone.uid = main.getServiceManager().getTokenInfo().uid;
        phone.sid = main.getServiceManager().getTokenInfo().sid;
        phone.userId = main.getServiceManager().getAccount().userId;
        return phone;
    }

    /** To the user tab and back to the keys tab, which shows this many keys then. */
    private void backToKeys(MainActivity main, int keys) throws Exception {
        ViewGroup tabs = main.findViewById(R.id.btnLogin);
        // Leaving for the user tab and coming back makes the keys tab load the list again; one
        // gate plus two bound keys gives 3.
        tabs.getChildAt(3).performClick();
        waitFor("the user tab", () -> main.findViewById(R.id.laySixItem) != null);
        tabs.getChildAt(0).performClick();
        waitForKeys(main, keys);
    }

    /** Swipes the keys tab to the key with this name; returns its page. */
    private View page(MainActivity main, String name) throws Exception {
        ViewPager pager = main.findViewById(R.id.keyPager);
        OpenLockPagerAdapter pages = (OpenLockPagerAdapter) pager.getAdapter();
        for (int i = 0; i < pages.getCount(); i++) {
            int item = i;
            // Each item is selected in turn and its fragment's view awaited, since a page has no
            // view until shown.
            pager.setCurrentItem(item);
            waitFor("the page shown", () -> pages.getItem(item).getView() != null);
            View page = pages.getItem(item).getView();
            if (((TextView) page.findViewById(R.id.msoTakephoto)).getText().toString().equals(name)) {
                return page;
            }
        }
        // No page carried the name.
        throw new AssertionError("no key page " + name);
    }

    /** The page the keys tab shows (the pages are rebuilt whenever the key list comes in). */
    private static View current(MainActivity main) {
        ViewPager pager = main.findViewById(R.id.keyPager);
        // Read anew each time, because a page captured before an await may since have been
        // replaced.
        return ((OpenLockPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
    }

    /** Taps the page's open button. */
    private static void tapOpen(View page) {
        View button = page.findViewById(R.id.tvShareKeyStart);
        long t = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // The up event is stamped 50ms after the down, a short press.
        button.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    private static String status(View page) {
        // The page's status line, e.g. "点击开锁" when idle and "正在开锁" while opening.
        return ((TextView) page.findViewById(R.id.tvShareKeyEnd)).getText().toString();
    }

    /** Waits while the lock, the Bluetooth service (main looper) and the server work. */
    private void await(String what, BooleanSupplier done) throws Exception {
        // A 20-second wall-time deadline; each round sleeps 10ms and then runs 100ms of
        // main-looper time, with no startServices call.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private static boolean toasted(String text) {
        // False when no toast has been shown, as the latest toast is then null.
        return text.equals(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ownKeyOpensTheLockAndAKeyWithAWrongPasswordDoesNot() throws Exception {
        StubLock door = install("TNC8FD194A0B31");
        StubLock garage = install("TNC8FD194A0B32");
        MainActivity main = mainWithKeys(PHONE, 1); // the community's gate
        Phone me = session(main);
        // The door is bound with the secret the lock itself holds, so opening it can succeed.
        String doorKey = bind(me, door, door.secret(), "家门");
        // The garage gets a secret that is not the lock's, so the lock refuses it.
        bind(me, garage, new byte[8], "车库"); // the secret is not the one the lock gave
        backToKeys(main, 3);
        View doorPage = page(main, "家门");
        tapOpen(doorPage);
        // The status changes at the tap itself, before any looper time runs.
        assertEquals("正在开锁", status(doorPage));
        await("the door open", () -> toasted("开锁成功！"));
        // Read through current, because the page may have been rebuilt during the open.
        assertEquals("点击开锁", status(current(main)));
        CmdRespMetadata_lastopentime opened = new CmdRespMetadata_lastopentime();
        // The program stores the last open time for this user and key, read back through
        // ProviderUtils.
        ProviderUtils.loadLastOpentime(app.getContentResolver(), main.getServiceManager().getAccount().userId, doorKey, opened);
        assertNotNull("the open time was not recorded", opened.lastopentime);

        // Pages rebuilt since the first open are fetched anew through the tab switch.
        backToKeys(main, 3); // the keys tab comes back with its pages
        View garagePage = page(main, "车库");
        tapOpen(garagePage);
        // The wrong secret ends in the "钥匙密码错误！" toast, and the status goes back to idle.
        await("the garage refusing the key", () -> toasted("钥匙密码错误！"));
        assertEquals("点击开锁", status(current(main)));
    }

    @Test
    public void sharedKeyAsksTheOwnerAndOpensOnceHeAccepts() throws Exception {
        StubLock door = install("TNC8FD194A0B33");
        Phone owner = logIn(FRIEND);
        // The owner binds the door in his own session, outside the program.
        String key = bind(owner, door, door.secret(), "家门");
        ShareKeyRequest share = new ShareKeyRequest();
        // Shares the key with PHONE under the name "老李家".
        share.setParams(owner.userId, key, "老李家", PHONE, "", "", 0, 0, 1);
        send(owner, share);

        // Two keys: the gate and the shared one.
        MainActivity main = mainWithKeys(PHONE, 2);
        View page = page(main, "老李家");
        // The first ask is answered 2, the second 1; the assertions show 2 as a refusal and 1 as
        // an acceptance.
        for (int decision : new int[] {2, 1}) {
            tapOpen(page);
            // The status shows the ask is waiting for the owner.
            await("the ask sent", () -> status(page).equals("请求开锁中,请稍候..."));
            // the owner, on his phone, finds the ask and decides
            TbcKeyCheckListRequest pending = new TbcKeyCheckListRequest();
            pending.setParams(owner.userId);
            JSONArray asks = send(owner, pending).getJSONArray("tbckeychecklist");
            // Exactly one pending ask each round, so the answered first ask is no longer listed.
            assertEquals(1, asks.length());
            assertEquals(PHONE, asks.getJSONObject(0).getString("askmobile"));
            SetTbcKeyCheckRequest reply = new SetTbcKeyCheckRequest();
            // The answer names the ask by its tbcid.
            reply.setParams(owner.userId, asks.getJSONObject(0).getLong("tbcid"), decision);
            send(owner, reply);
            if (decision == 2) {
                await("the refusal", () -> toasted("门锁主人拒绝了你的申请"));
                // After a refusal the page can be tapped again.
                assertEquals("点击开锁", status(page));
            }
        }
        // Once accepted, the ask goes on to open the lock.
        await("the door open", () -> toasted("开锁成功！"));
        assertEquals("点击开锁", status(page));
    }

    @Test
    public void ownerIsShownTheAskAndAcceptsOrRefuses() throws Exception {
        StubLock door = install("TNC8FD194A0B34");
        MainActivity main = mainWithKeys(PHONE, 1);
        Phone me = session(main);
        String key = bind(me, door, door.secret(), "家门");
        ShareKeyRequest share = new ShareKeyRequest();
        // Shares the user's key with FRIEND under the name "给小李".
        share.setParams(me.userId, key, "给小李", FRIEND, "", "", 0, 0, 1);
        send(me, share);
        Phone friend = logIn(FRIEND);
        KeyListCommand list = new KeyListCommand();
        list.setUserId(friend.userId);
        // The friend has no other key, so the shared one is first in his list.
        String sharedKey = send(friend, list).getJSONArray("keylist").getJSONObject(0).getString("keyid");
        for (int decision : new int[] {1, 2}) {
            if (decision == 2) {
                Thread.sleep(1000); // asks are told apart by their time (seconds)
            }
            AskKeyCheckRequest ask = new AskKeyCheckRequest();
            ask.setAskKeyCheckParams(friend.userId, sharedKey);
            // askid identifies this ask when its outcome is read back below.
            long askId = send(friend, ask).getLong("askid");
            // the program learns of it (push message or its own check) and shows the ask
            Dialog shown = null;
            // Up to 90 rounds, each advancing the main looper one second: at most 90 seconds of
            // looper time.
            for (int s = 0; s < 90 && shown == null; s++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                Dialog latest = ShadowDialog.getLatestDialog();
                // Only a showing dialog with tvReqName counts as the ask dialog.
                if (latest != null && latest.isShowing() && latest.findViewById(R.id.tvReqName) != null) {
                    shown = latest;
                }
            }
            assertNotNull("the ask was not shown", shown);
            assertEquals("给小李", ((TextView) shown.findViewById(R.id.msoTakephoto)).getText().toString());
            assertEquals(FRIEND, ((TextView) shown.findViewById(R.id.viewfinder_view)).getText().toString());
            // tvReqName accepts and layPhone refuses.
            shown.findViewById(decision == 1 ? R.id.tvReqName : R.id.layPhone).performClick();
            await("the answer sent", () -> toasted(decision == 1 ? "已同意对方开锁" : "已拒绝对方开锁"));

            GetAskKeyCheckRequest answer = new GetAskKeyCheckRequest();
            answer.setGetAskKeyCheckParams(friend.userId, askId);
            JSONObject checked = send(friend, answer).getJSONObject("askkeycheckinfo");
            assertEquals(decision, checked.getInt("checkflag"));
            // keypasswordflag is 1 only when the ask was accepted and 0 when it was refused.
            assertEquals(decision == 1 ? 1 : 0, checked.getInt("keypasswordflag"));
        }
    }

    @Test
    public void gateKeyOpensTheCommunitysGate() throws Exception {
        // The first gate in the server's seed data, which the gate key opens.
        JSONObject gate = StubServer.seed("ngjspp.json").getJSONArray("gates").getJSONObject(0);
        String name = gate.getString("lockbtname");
        // Unlike install, the lock gets the gate's own PIN and its secret decoded from Base64, so
        // the gate key matches.
        locks.add(new StubLock(name.substring(2).replaceAll("(..)(?!$)", "$1:"), name, gate.getString("pin"),
                Base64.decode(gate.getString("secret"), Base64.DEFAULT)).install(app));
        MainActivity main = mainWithKeys(PHONE, 1);
        // The only key is the gate, found by its seeded name.
        tapOpen(page(main, gate.getString("name")));
        await("the gate open", () -> toasted("开锁成功！"));

        // 我的门锁 → the gate tab → the gate's key: 门卡信息 lists the gate with the time it was just opened
        main.findViewById(R.id.layManager).performClick();
        Activity list = follow("ManagerLockListActivity");
        // Item 1 of the list screen's pager is the gate tab.
        Fragment gateTab = ((FragmentStatePagerAdapter) ((ViewPager) list.findViewById(R.id.mBottomNav)).getAdapter()).getItem(1);
        // ListView.getCount counts header views too, hence more than one item.
        waitFor("the gate tab", () -> gateTab.getView() != null && ((ListView) gateTab.getView().findViewById(R.id.tvTimeBack)).getCount() > 1);
        ListView gates = gateTab.getView().findViewById(R.id.tvTimeBack);
        // The position just past the headers is the first gate row.
        gates.performItemClick(null, gates.getHeaderViewsCount(), 0);
        ListView opened = follow("ManagerGateLockActivity").findViewById(R.id.tvVersionNum);
        // The row's view is built from the adapter, where positions also count the headers.
        View row = opened.getAdapter().getView(opened.getHeaderViewsCount(), null, opened);
        // The row reads the gate's name, a time as yyyy-MM-dd HH:mm:ss, "于" and "开启", each
        // followed by " | ".
        assertTrue(texts(row), texts(row).matches(gate.getString("name") + " \\| \\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d \\| 于 \\| 开启 \\| "));
    }

    @Test
    public void bluetoothTestScreenScansBindsAndOpens() throws Exception {
        StubLock lock = install("TNC8FD194A0B35");
        // a developer's screen: nothing in the program starts it
        Activity screen = Robolectric.buildActivity(BluetoothActivity.class).setup().get();
        ListView devices = screen.findViewById(R.id.lvDevices);
        // This toast signals that the screen has bound the Bluetooth service.
        await("the Bluetooth service", () -> toasted("链接蓝牙服务成功！"));
        screen.findViewById(R.id.btnScan).performClick();
        await("the lock found", () -> devices.getCount() == 1);
        // text2 of the device row shows the lock's address.
        assertEquals(lock.address, ((TextView) devices.getAdapter().getView(0, null, devices).findViewById(android.R.id.text2)).getText().toString());

        // during the scan a tap binds with the PIN typed, afterwards ("开锁") it opens with it and the bind's secret
        String[] done = {"绑定结束！0", "开锁结束！0"};
        // Step 0 taps the device during the scan and binds; step 1 first taps btnOpenLock, then
        // the same row opens.
        for (int step = 0; step < 2; step++) {
            if (step == 1) {
                screen.findViewById(R.id.btnOpenLock).performClick();
            }
            devices.performItemClick(devices.getAdapter().getView(0, null, devices), 0, 0);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            ((EditText) shadowOf(dialog).getView()).setText(lock.pin());
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            String expected = done[step];
            await(expected, () -> toasted(expected));
        }
    }
}
