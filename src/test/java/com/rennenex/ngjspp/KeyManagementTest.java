/*
 * Exercises NgjSPP's key screens end to end under Robolectric: it taps views by id and checks
 * their texts, the toasts and the key data the StubServer stores. Each test starts with
 * loginWithKey, which logs in, binds a lock for the user by posting BindLockRequest through send,
 * and returns that key's page of the keys tab. It also sets main and keyId, which send, keyInfo
 * and switchUser read later, so those helpers only work after it. From the page the tests open the
 * share, manage and password screens, using follow to get each new activity and waitFor to wait
 * until a condition holds. Results Robolectric does not pass back by itself are handed over with
 * returnTo. Lists are found by their adapter class with listOf and read one row at a time with
 * row.
 */
package com.rennenex.ngjspp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.rennenex.lock.R;
import com.rennenex.ngjspp.activity.MainActivity;
import com.rennenex.ngjspp.adapter.GateLockUserAdapter;
import com.rennenex.ngjspp.adapter.KeyShareAdapter;
import com.rennenex.ngjspp.adapter.KeyUserAdapter;
import com.rennenex.ngjspp.adapter.LockLogAdapter;
import com.rennenex.ngjspp.cmd.BindLockRequest;
import com.rennenex.ngjspp.cmd.BaseCommand;
import com.rennenex.ngjspp.cmd.KeyInfoCommand;
import com.rennenex.ngjspp.cmd.KeyPasswdCommand;
import com.rennenex.ngjspp.service.LoginManager;
import com.rennenex.ngjspp.ui.widget.WheelView;
import com.rennenex.sdk.utils.HttpUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import server.SppCommands;
import server.StubServer;

/** NgjSPP's key pages, entered from the keys tab's page buttons: manage, share, change the password. */
@RunWith(RobolectricTestRunner.class)
public class KeyManagementTest extends NgjSPPTestBase {

    /**
     * The account that shares go to; switchUser logs in with it, and row 1 of the key's user list
     * shows it masked.
     */
    private static final String FRIEND = "13900002222";

    /**
     * Reassigned by loginWithKey and by switchUser; send and keyInfo take the session and user id
     * from it, so after switchUser they act as the friend.
     */
    private MainActivity main;
    /**
     * The id the server gave the key bound in loginWithKey, taken from the bind answer's
     * keyinfo.keyid.
     */
    private String keyId;

    /** Sends one of the program's commands in the user's session, as its screens do; returns the answer's data. */
    private JSONObject send(BaseCommand<?> cmd) throws Exception {
        // The uid and sid come from the logged-in LoginManager, so send only works once main is
        // set.
        LoginManager manager = main.getServiceManager();
        cmd.setBaseUrl(app.getString(R.string.server_url));
        cmd.setExtras(manager.getTokenInfo().uid, manager.getTokenInfo().sid, "", false, "", false, "");
        // The JSON request is wrapped in <REQ>…</REQ> and posted as a form; the reply bytes are
        // read as UTF-8.
        String answer = new String(HttpUtils.postForm(cmd.buildUrl(), "<REQ>" + cmd.toJson() + "</REQ>"), "utf-8");
        // DOTALL lets the match span line breaks inside the Base64 data; the greedy group runs to
        // the last </DATA>.
        Matcher data = Pattern.compile("<DATA>(.*)</DATA>", Pattern.DOTALL).matcher(answer);
        assertTrue(answer, data.find());
        // The DATA part is Base64 of UTF-8 JSON.
        JSONObject json = new JSONObject(new String(Base64.decode(data.group(1), Base64.DEFAULT), "utf-8"));
        // Any respcode other than 0 fails the test with the whole JSON as message, so send suits
        // only requests that are expected to succeed.
        assertEquals(json.toString(), 0, json.getInt("respcode"));
        return json;
    }

    /** Logs in, binds a lock in the user's session (the program's bind command), returns its page of the keys tab. */
    private View loginWithKey(String phone, String keyName) throws Exception {
        startAndLogin(phone, true);
        main = (MainActivity) follow("MainActivity");
        // Before the bind the pager holds a single key, so a count of 1 shows the key list has
        // loaded for the new session.
        waitFor("the key list (the community's gate)", () -> main.findViewById(R.id.keyPager) != null
                && ((ViewPager) main.findViewById(R.id.keyPager)).getAdapter().getCount() == 1);
        BindLockRequest bind = new BindLockRequest();
        // Binds under the account's user id with PIN 123456 and an 8-byte secret in Base64; the
        // last test expects 123456 to still be the key's password.
        bind.setBindLockParams(main.getServiceManager().getAccount().userId, "TN1234567890", "TN1234567890", "123456",
                Base64.encodeToString(new byte[8], Base64.DEFAULT), keyName, 0, "", "jpg");
        keyId = send(bind).getJSONObject("keyinfo").getString("keyid");
        // the keys tab asks for the key list each time it is shown
        ViewGroup tabs = main.findViewById(R.id.btnLogin);
        // Tab 3 and back to tab 0 makes the keys tab show again, so it asks for the list that now
        // includes the new key.
        tabs.getChildAt(3).performClick();
        waitFor("the user tab", () -> main.findViewById(R.id.laySixItem) != null);
        tabs.getChildAt(0).performClick();
        waitFor("the key page", () -> main.findViewById(R.id.keyPager) != null
                && ((ViewGroup) main.findViewById(R.id.keyPager)).getChildCount() > 1);
        // More than one child means the new key's page exists; the pager's second child is
        // returned as that page.
        return ((ViewPager) main.findViewById(R.id.keyPager)).getChildAt(1);
    }

    /** Logs the user out on the user tab and logs in with another phone on the login screen that follows. */
    private MainActivity switchUser(String phone) throws Exception {
        ((ViewGroup) main.findViewById(R.id.btnLogin)).getChildAt(3).performClick();
        // On the user tab, laySixItem leads to the login screen.
        waitFor("the user tab", () -> main.findViewById(R.id.laySixItem) != null);
        main.findViewById(R.id.laySixItem).performClick();
        Activity login = follow("LoginActivity");
        ((TextView) login.findViewById(R.id.mScrollView)).setText(phone);
        login.findViewById(R.id.etUserName).performClick();
        // The SMS code is read from SppCommands once the server has made one for this phone; the
        // form then submits it.
        waitFor("the SMS", () -> SppCommands.smsCode(phone) != null);
        ((TextView) login.findViewById(R.id.imgIcon)).setText(SppCommands.smsCode(phone));
        login.findViewById(R.id.tvBtnGetSmsCode).performClick();
        // main now belongs to the friend's session, and send and keyInfo follow it.
        main = (MainActivity) follow("MainActivity");
        return main;
    }

    /** Taps option i of a MySelectOptionView (its rows and the lines between them). */
    private static void pickOption(View options, int i) {
        ((ViewGroup) options.findViewById(R.id.imgFinish)).getChildAt(2 * i).performClick();
    }

    /** The key page's "share" button: the friend's phone, a security option, "share". */
    private void shareTo(View page, String phone, int security) throws Exception {
        // Passes no stop time, so the wheel picker is never opened.
        shareTo(page, phone, security, null);
    }

    /** ... with a stop time picked on the wheels: {month, day, hour, minute}. */
    private void shareTo(View page, String phone, int security, int[] stop) throws Exception {
        page.findViewById(R.id.tvUsebg).performClick();
        Activity share = follow("ShareFamilyKeyActivity");
        if (stop != null) {
            // tvKeyName opens the stop-time picker dialog, read below as the latest dialog.
            share.findViewById(R.id.tvKeyName).performClick();
            Dialog picker = ShadowDialog.getLatestDialog();
            int[] wheels = {R.id.imgWX, R.id.layZFB, R.id.imgZFB, R.id.layXX};
            for (int i = 0; i < wheels.length; i++) {
                WheelView wheel = picker.findViewById(wheels[i]);
                // Each wheel's index is the wanted value minus its first item's value: month 12 on
                // a wheel that starts at 1 gives index 11, minute 5 on one starting at 0 gives
                // index 5. The first item must parse as an integer.
                wheel.setCurrentItem(stop[i] - Integer.parseInt(wheel.getAdapter().getItem(0)));
            }
            // layWX confirms the picked time.
            picker.findViewById(R.id.layWX).performClick();
        }
        ((TextView) share.findViewById(R.id.tvWechatFriend)).setText(phone);
        // layStop opens the security options before one is picked.
        share.findViewById(R.id.layStop).performClick();
        pickOption(share.findViewById(R.id.mySelectOptionView), security);
        share.findViewById(R.id.tvKeystatus).performClick();
        // The share screen finishes only after a successful share.
        waitFor("the share", share::isFinishing);
    }

    /** The list of the activity's page whose adapter is of that class (the manager's pages share their ids). */
    private static ListView listOf(View root, Class<?> adapterClass) {
        // Checks the root before its children, so the first match in depth-first order wins.
        if (root instanceof ListView) {
            ListAdapter adapter = ((ListView) root).getAdapter();
            if (adapter instanceof HeaderViewListAdapter) {
                // A ListView with headers or footers wraps its adapter, so the wrapped one is
                // tested against the class.
                adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
            }
            if (adapterClass.isInstance(adapter)) {
                return (ListView) root;
            }
        }
        // Recurses only into ViewGroups; returns null if no list in the tree has a matching
        // adapter.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            ListView found = listOf(((ViewGroup) root).getChildAt(i), adapterClass);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Hands what a finished activity set as its result back to the activity that started it. */
    private static void returnTo(Activity parent, Activity child) {
        // The child's own starting intent is passed, so the parent gets its result as if Android
        // had delivered it.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** Slides a SlideSwitch over (a tap on its knob). */
    private static void slide(View slideSwitch) {
        // Down and up at the same point and time, with no move in between, count as a tap on the
        // knob.
        slideSwitch.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        slideSwitch.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    /** The program's key-info command for the bound key. */
    private KeyInfoCommand keyInfo() {
        KeyInfoCommand cmd = new KeyInfoCommand();
        // Uses the account of whoever main belongs to and the keyId of the bound key.
        cmd.setParams(main.getServiceManager().getAccount().userId, keyId);
        return cmd;
    }

    /** What row i (after the headers) of a list shows. */
    private static String row(ListView list, int i) {
        // Positions include the headers: with one header, i = 0 reads position 1.
        int at = list.getHeaderViewsCount() + i;
        // Builds a fresh row view from the list's own adapter and joins its texts; a row past the
        // last non-footer position yields "" so waitFor can poll before the data arrives.
        return list.getCount() - list.getFooterViewsCount() > at ? texts(list.getAdapter().getView(at, null, list)) : "";
    }

    @Test
    public void sharedKeyShowsUpInTheFriendsKeysTab() throws Exception {
        View page = loginWithKey(PHONE, "家门");
        // Security option 1 and a stop time of December 28, 09:05.
        shareTo(page, FRIEND, 1, new int[] {12, 28, 9, 5});
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());

        main = switchUser(FRIEND);
        waitFor("the friend's key page", () -> main.findViewById(R.id.keyPager) != null
                && ((ViewGroup) main.findViewById(R.id.keyPager)).getChildCount() > 0);
        View friendsPage = ((ViewPager) main.findViewById(R.id.keyPager)).getChildAt(0);
        // The friend's first page shows the name the owner gave the key.
        assertEquals("家门", ((TextView) friendsPage.findViewById(R.id.msoTakephoto)).getText().toString());
        friendsPage.findViewById(R.id.tvAssociated).performClick();
        Activity key = follow("ManagerFamilyKeyActivity");
        // The stop time is shown as month.day hour:minute with two-digit fields: 9 and 5 appear as
        // 09:05.
        waitFor("the key's stop time", () -> texts(key.getWindow().getDecorView()).contains(".12.28 09:05"));
    }

    @Test
    public void shareRecordIsReadFrozenAndTakenBack() throws Exception {
        View page = loginWithKey(PHONE, "家门");
        // the key's page seen before the share: opened again a moment after it, it shows the new record
        page.findViewById(R.id.tvAssociated).performClick();
        Activity before = follow("ManagerFamilyKeyActivity");
        // The first manager page opens before the share, so its records are empty.
        waitFor("no share record yet", () -> texts(before.getWindow().getDecorView()).contains("暂无分享记录"));
        before.findViewById(R.id.tvShareobject).performClick();
        // The clock is advanced before and after the share so the page reopened later is opened a
        // moment after the share.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        shareTo(page, FRIEND, 0, new int[] {12, 28, 9, 5});
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        page.findViewById(R.id.tvAssociated).performClick();
        Activity manager = follow("ManagerFamilyKeyActivity");
        waitFor("the share records page", () -> listOf(manager.getWindow().getDecorView(), KeyShareAdapter.class) != null);
        ListView records = listOf(manager.getWindow().getDecorView(), KeyShareAdapter.class);
        waitFor("the share record", () -> row(records, 0).contains(FRIEND));
        // Row texts are joined with " | ", so the stop time is followed by the next field's
        // separator.
        assertTrue(row(records, 0), row(records, 0).contains(".12.28 09:05 |"));
        // The first record sits right after the headers.
        records.performItemClick(null, records.getHeaderViewsCount(), 0);
        Activity detail = follow("ShareKeyDetailAcitivity");
        waitFor("the record's detail", () -> texts(detail.getWindow().getDecorView()).contains(FRIEND));
        // The detail shows the stop time with dashes and seconds after the minute.
        assertTrue(((TextView) detail.findViewById(R.id.tvName)).getText().toString().contains("-12-28 09:05:"));
        TextView status = detail.findViewById(R.id.tvType);
        assertEquals("正常", status.getText().toString());
        // layEdit freezes the share: the status changes and the same button now reads "解冻钥匙".
        detail.findViewById(R.id.layEdit).performClick();
        waitFor("the freeze", () -> status.getText().toString().equals("已冻结"));
        assertEquals("解冻钥匙", ((TextView) detail.findViewById(R.id.layEdit)).getText().toString());
        // tvAccount takes the key back and closes the detail screen.
        detail.findViewById(R.id.tvAccount).performClick();
        waitFor("the key taken back", detail::isFinishing);
        // The manager only reloads once it gets the detail's result, and then the record no longer
        // reads "正常".
        returnTo(manager, detail);
        waitFor("the record's new state", () -> !row(records, 0).contains("正常"));
    }

    @Test
    public void keyUsersAreListedOneRenamedAndTheOpenLogRead() throws Exception {
        View page = loginWithKey(PHONE, "家门");
        // No stop time this time; only a user to list and to read.
        shareTo(page, FRIEND, 0);
        // an open over the network: the passwords the program asks for before it opens (the server logs the open)
        KeyPasswdCommand open = new KeyPasswdCommand();
        open.setParams(main.getServiceManager().getAccount().userId, keyId);
        // Posting KeyPasswdCommand in the owner's session is enough for the server to log an open.
        send(open);

        page.findViewById(R.id.tvAssociated).performClick();
        Activity manager = follow("ManagerFamilyKeyActivity");
        waitFor("the key's users", () -> listOf(manager.getWindow().getDecorView(), KeyUserAdapter.class) != null
                && listOf(manager.getWindow().getDecorView(), KeyUserAdapter.class).getCount() == 2);
        ListView users = listOf(manager.getWindow().getDecorView(), KeyUserAdapter.class);
        waitFor("the open log", () -> listOf(manager.getWindow().getDecorView(), LockLogAdapter.class) != null
                && row(listOf(manager.getWindow().getDecorView(), LockLogAdapter.class), 0).contains("开锁"));
        // the day's second record shows its content too (only the day's header is left out)
        assertTrue(row(listOf(manager.getWindow().getDecorView(), LockLogAdapter.class), 1).contains("绑定门锁"));

        // the friend's page a moment later: the server is asked for his records (none), the lock's log is not reused
        AtomicInteger asked = new AtomicInteger();
        // The existing handler is wrapped so each call is counted and still answered the same way.
        StubServer.Command logs = StubServer.current().command("Cs1/cloudlock/getlockloglist");
        StubServer.current().register("Cs1/cloudlock/getlockloglist", call -> {
            asked.incrementAndGet();
            return logs.run(call);
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The users list is clicked by raw position 1 with no header offset, so this is the
        // friend's row.
        users.performItemClick(null, 1, 1);
        Activity friend = follow("KeyOpenDetailActivity");
        waitFor("the friend's open log asked for", () -> asked.get() > 0);
        // The friend has no opens, so the list shows no row.
        assertEquals("", row(friend.findViewById(R.id.tvVersionNum), 0));
        // tvShareobject leaves the friend's page before the owner's is opened.
        friend.findViewById(R.id.tvShareobject).performClick();

        // the owner's own page: his open log, and a new name
        users.performItemClick(null, 0, 0);
        Activity user = follow("KeyOpenDetailActivity");
        // The owner's page shows his phone number as the name before the rename.
        assertEquals("13900001111", ((TextView) user.findViewById(R.id.tvName)).getText().toString());
        ListView log = user.findViewById(R.id.tvVersionNum);
        waitFor("the user's open log", () -> row(log, 0).startsWith("开锁"));
        user.findViewById(R.id.lay2).performClick();
        Activity edit = follow("EditFamilyKeyActivity");
        ((TextView) edit.findViewById(R.id.tvArgee)).setText("老王");
        edit.findViewById(R.id.tvKeystatus).performClick();
        waitFor("the new name saved", edit::isFinishing);
        // The user page only shows the new name after it gets the edit screen's result.
        returnTo(user, edit);
        assertEquals("老王", ((TextView) user.findViewById(R.id.ptrFrameLayout)).getText().toString());
        user.findViewById(R.id.tvShareobject).performClick();
        returnTo(manager, user);
        // Passing the user page's result to the manager reloads the list, so row 0 shows the new
        // name.
        waitFor("the renamed user in the list", () -> row(users, 0).startsWith("老王"));
        // The friend's number is masked after its first three digits: 13900002222 shows as
        // 139****2222.
        assertTrue(row(users, 1).startsWith("139****2222"));
    }

    @Test
    public void keyIsEditedItsPasswordChangedAndDeleted() throws Exception {
        View page = loginWithKey(PHONE, "家门");
        page.findViewById(R.id.tvAssociated).performClick();
        Activity manager = follow("ManagerFamilyKeyActivity");
        waitFor("the key's page", () -> manager.findViewById(R.id.lay2) != null);
        manager.findViewById(R.id.lay2).performClick();
        Activity edit = follow("EditFamilyKeyActivity");
        // The edit form starts with the name from the bind.
        assertEquals("家门", ((TextView) edit.findViewById(R.id.tvArgee)).getText().toString());
        ((TextView) edit.findViewById(R.id.tvArgee)).setText("公司大门");
        edit.findViewById(R.id.tvCancel).performClick();
        // Option 1 of ssBangpush is what later shows as "公司" and as casetype 1 on the server.
        pickOption(edit.findViewById(R.id.ssBangpush), 1);
        // Sliding this switch turns off the first push flag only; pushmsgflag2 stays 1.
        slide(edit.findViewById(R.id.tvUseKeybg));
        edit.findViewById(R.id.tvKeystatus).performClick();
        waitFor("the key saved", edit::isFinishing);
        // The manager shows the new name and type only after it gets the edit screen's result.
        returnTo(manager, edit);
        assertEquals("公司大门", ((TextView) manager.findViewById(R.id.msoTakephoto)).getText().toString());
        assertEquals("公司", ((TextView) manager.findViewById(R.id.hour)).getText().toString());
        JSONObject key = send(keyInfo()).getJSONObject("keyinfo");
        assertEquals(1, key.getInt("casetype"));
        assertEquals("the open push switched off", 0, key.getInt("pushmsgflag1"));
        assertEquals(1, key.getInt("pushmsgflag2"));
        manager.findViewById(R.id.tvShareobject).performClick();

        page.findViewById(R.id.tvShareKeyName).performClick();
        Activity password = follow("ResetPwdActivity");
        ((TextView) password.findViewById(R.id.tvBtnPayNow)).setText("654321");
        ((TextView) password.findViewById(R.id.cetRow)).setText("654321");
        password.findViewById(R.id.tvKeystatus).performClick();
        waitFor("the new password", password::isFinishing);
        // The server holds the new password once the form closes.
        assertEquals("654321", send(keyInfo()).getJSONObject("keyinfo").getString("keypassword"));

        page.findViewById(R.id.tvAssociated).performClick();
        Activity manager2 = follow("ManagerFamilyKeyActivity");
        manager2.findViewById(R.id.tvKeystatus).performClick();
        // layBuy confirms the delete in the dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.layBuy).performClick();
        waitFor("the key deleted", manager2::isFinishing);
        ViewGroup tabs = main.findViewById(R.id.btnLogin);
        tabs.getChildAt(3).performClick();
        waitFor("the user tab", () -> main.findViewById(R.id.laySixItem) != null);
        tabs.getChildAt(0).performClick();
        // The tab round trip reloads the list, which is back to the gate's key alone.
        waitFor("only the gate's key left", () -> main.findViewById(R.id.keyPager) != null
                && ((ViewPager) main.findViewById(R.id.keyPager)).getAdapter().getCount() == 1);
    }

    @Test
    public void gateKeyIsSharedRenamedAndDeletedFromTheGateTab() throws Exception {
        loginWithKey(PHONE, "家门");
        main.findViewById(R.id.layManager).performClick();
        Activity list = follow("ManagerLockListActivity");
        // Item 1 of the list screen's pager is the gate tab; its view is null until the fragment
        // has been created.
        Fragment gateTab = ((FragmentStatePagerAdapter) ((ViewPager) list.findViewById(R.id.mBottomNav)).getAdapter()).getItem(1);
        waitFor("the community's gate", () -> gateTab.getView() != null && row(gateTab.getView().findViewById(R.id.tvTimeBack), 0).length() > 0);
        ListView gates = gateTab.getView().findViewById(R.id.tvTimeBack);
        // A gate row reads name, role, then an empty field.
        assertEquals("和谐家园东门 | 管理员 | ", row(gates, 0));
        // The first gate sits right after the headers.
        gates.performItemClick(null, gates.getHeaderViewsCount(), 0);
        Activity gate = follow("ManagerGateLockActivity");
        assertEquals("和谐家园东门 | 和谐家园 | ", texts(gate.findViewById(R.id.lay2)));
        // 门卡信息: the gate the key opens, never opened yet
        assertEquals("和谐家园东门 | - | ", row(listOf(gate.getWindow().getDecorView(), GateLockUserAdapter.class), 0));
        ((ViewPager) gate.findViewById(R.id.mBottomNav)).setCurrentItem(1);
        waitFor("the empty share records page", () -> gate.findViewById(R.id.right) != null);
        gate.findViewById(R.id.tvKeystatus).performClick();
        // tvTypeGood picks sharing in the dialog, which opens the share screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvTypeGood).performClick();
        Activity share = follow("ShareFamilyKeyActivity");
        ((TextView) share.findViewById(R.id.tvWechatFriend)).setText(FRIEND);
        share.findViewById(R.id.layStop).performClick();
        pickOption(share.findViewById(R.id.mySelectOptionView), 0);
        share.findViewById(R.id.tvKeystatus).performClick();
        waitFor("the share", share::isFinishing);
        // The empty page does not refresh by itself after the share.
        gate.findViewById(R.id.right).performClick(); // "暂无分享记录": a tap reloads it
        waitFor("the share record", () -> listOf(gate.getWindow().getDecorView(), KeyShareAdapter.class) != null
                && row(listOf(gate.getWindow().getDecorView(), KeyShareAdapter.class), 0).contains(FRIEND));
        gate.findViewById(R.id.lay2).performClick();
        Activity edit = follow("EditFamilyKeyActivity");
        ((TextView) edit.findViewById(R.id.tvArgee)).setText("东门");
        edit.findViewById(R.id.tvKeystatus).performClick();
        waitFor("the new name saved", edit::isFinishing);
        returnTo(gate, edit);
        assertEquals("东门", ((TextView) gate.findViewById(R.id.msoTakephoto)).getText().toString());
        gate.findViewById(R.id.tvKeystatus).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.layBuy).performClick();
        // Deleting closes the gate screen and shows a success toast.
        waitFor("the gate's key deleted", gate::isFinishing);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareAndPasswordFormsRefuseWhatCannotBeSent() throws Exception {
        View page = loginWithKey(PHONE, "家门");
        page.findViewById(R.id.tvUsebg).performClick();
        Activity share = follow("ShareFamilyKeyActivity");
        TextView phone = share.findViewById(R.id.tvWechatFriend);
        View submit = share.findViewById(R.id.tvKeystatus);
        submit.performClick();
        // Submitting with no phone is refused by a toast before anything else is checked.
        assertEquals("请填写分享对象手机号码", ShadowToast.getTextOfLatestToast());
        // Ten digits, one short of a full mobile number, fail the format check.
        phone.setText("1390000222");
        submit.performClick();
        assertEquals("请填写正确的手机号码", ShadowToast.getTextOfLatestToast());
        phone.setText(FRIEND);
        submit.performClick();
        assertEquals("请选择安全认证", ShadowToast.getTextOfLatestToast());
        share.findViewById(R.id.layStop).performClick();
        // Option 2 is picked, and its label appears in tvStop.
        pickOption(share.findViewById(R.id.mySelectOptionView), 2);
        assertEquals("业主认证", ((TextView) share.findViewById(R.id.tvStop)).getText().toString());
        phone.setText(PHONE);
        submit.performClick();
        // The sharer's own number is refused last, after the security check.
        assertEquals("不能把钥匙分享给本人", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Half a second later the form is still open, so the refused share did not go through.
        assertTrue("a refused share was sent", !share.isFinishing());
        // tvShareobject leaves the share screen before the password page is opened.
        share.findViewById(R.id.tvShareobject).performClick();

        page.findViewById(R.id.tvShareKeyName).performClick();
        Activity password = follow("ResetPwdActivity");
        TextView first = password.findViewById(R.id.tvBtnPayNow);
        TextView second = password.findViewById(R.id.cetRow);
        first.setText("654321");
        second.setText("654320");
        password.findViewById(R.id.tvKeystatus).performClick();
        // The two fields must match before anything is sent.
        assertEquals("两次密码填写不一致", ShadowToast.getTextOfLatestToast());
        // what the form lets through, the server may still refuse: the refusal is shown and the form stays
        first.setText("65432");
        second.setText("65432");
        password.findViewById(R.id.tvKeystatus).performClick();
        waitFor("the server's refusal", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // The server refuses a 5-digit password and the screen shows its message in an alert.
        assertEquals("密码必须为6位数字", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertTrue(!password.isFinishing());
        // The key keeps the PIN set at the bind.
        assertEquals("123456", send(keyInfo()).getJSONObject("keyinfo").getString("keypassword"));
    }
}
