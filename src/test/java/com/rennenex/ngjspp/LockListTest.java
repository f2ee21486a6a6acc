/*
 * Robolectric tests that drive the lock-management screens on a screen 640dp tall. Each test logs
 * in through NgjSPPTestBase.startAndLogin, follows the activities the program starts and waits on
 * view state with waitFor. Locks are bound in one of two ways: through the screens against a
 * StubLock reachable over Bluetooth, or straight on the server with bindElsewhere. The helpers
 * lockPage, keyNames and keyPages read back what the list screen and the keys tab show. The
 * class-level system property makes bindService create real services, and the @After method
 * destroys the open activities and removes the StubLock before the base class's tearDown runs.
 */
package com.rennenex.ngjspp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.rennenex.lock.R;
import com.rennenex.lockstub.StubLock;
import com.rennenex.ngjspp.activity.MainActivity;
import com.rennenex.ngjspp.adapter.OpenLockPagerAdapter;
import com.rennenex.ngjspp.cmd.BindLockRequest;
import com.rennenex.ngjspp.cmd.resp.KeyInfoResp;
import com.rennenex.ngjspp.cmd.resp.metadata.CmdRespMetadata_keyinfo;
import com.rennenex.ngjspp.global.NgjSPPApplication;
import com.rennenex.ngjspp.service.LoginManager;
import com.rennenex.sdk.utils.HttpUtils;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/**
 * NgjSPP's locks and gates (keys tab, "我的门锁"): binding a lock found nearby (help, search, bind), the list and its
 * pull to refresh, the sort screen whose order the keys tab shows. On a phone's height: the list shows three keys.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h640dp")
public class LockListTest extends NgjSPPTestBase {
    /**
     * The StubLock installed by the binding test; the refresh test never sets it, so
     * closeScreensAndLock removes it only when it is non-null.
     */
    private StubLock lock;

    /**
     * Runs once, before any test of the class, so the property is already set when the activities
     * call bindService.
     */
    @BeforeClass
    public static void bindRealServices() {
        // bindService creates the program's BluetoothService, as Android does
        System.setProperty("robolectric.bindRealServices", "true");
    }

    @AfterClass
    public static void restoreBindServices() {
        // Clearing the property keeps later test classes in the same JVM from creating real bound
        // services.
        System.clearProperty("robolectric.bindRealServices");
    }

    @After
    public void closeScreensAndLock() {
        // Iterates over a copy so the loop does not depend on the application's list staying
        // unchanged while activities are destroyed.
        for (Activity a : new ArrayList<>(NgjSPPApplication.getInstance().getActivities())) {
            ShadowInstrumentation.getInstrumentation().callActivityOnDestroy(a);
        }
        if (lock != null) {
            lock.remove();
        }
        // Runs what the destroys and the lock's removal posted to the main looper, before the next
        // test starts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs in; returns the main screen once its keys tab shows this many keys. */
    private MainActivity mainWithKeys(int keys) throws Exception {
        // Leaves the program on the MainActivity intent, which follow then opens.
        startAndLogin(PHONE, true);
        MainActivity main = (MainActivity) follow("MainActivity");
        // The count must match exactly, so mainWithKeys(1) passes only while the community's gate
        // is the one key; the null check covers the time before the tab's view exists.
        waitFor("the keys tab", () -> main.findViewById(R.id.keyPager) != null
                && ((ViewPager) main.findViewById(R.id.keyPager)).getAdapter().getCount() == keys);
        return main;
    }

    /** Binds a lock in the user's session on the server, as the user's other phone would. */
    private void bindElsewhere(MainActivity main, String btName, String name) throws Exception {
        // Uses the program's own logged-in session, so the server files the lock under this user.
        LoginManager manager = main.getServiceManager();
        BindLockRequest bind = new BindLockRequest();
        bind.setResponse(new KeyInfoResp());
        // Arguments: user id, the Bluetooth name twice, PIN "123456", an 8-byte secret as Base64,
        // the key's name, then fixed values.
        bind.setBindLockParams(manager.getAccount().userId, btName, btName, "123456",
                Base64.encodeToString(new byte[8], Base64.DEFAULT), name, 0, "", "jpg");
        bind.setBaseUrl(app.getString(R.string.server_url));
        bind.setExtras(manager.getTokenInfo().uid, manager.getTokenInfo().sid, "", false, "", false, "");
        // Posts the command as a form wrapped in "<REQ>…</REQ>" and only checks that the answer
        // carries a "<DATA>" block; the screens see the lock only after their own next load.
        assertTrue(new String(HttpUtils.postForm(bind.buildUrl(), "<REQ>" + bind.toJson() + "</REQ>"), "utf-8").contains("<DATA>"));
    }

    /** The door locks' page of the lock list (the other page holds the gates). */
    private static View lockPage(Activity list) {
        // Scans the pager's children and picks the page whose tvOpenleft text is "绑定门锁"; returns
        // null while no such page has been laid out, which is what the callers' waitFor loops poll
        // on.
        ViewGroup pager = list.findViewById(R.id.mBottomNav);
        for (int i = 0; i < pager.getChildCount(); i++) {
            TextView add = pager.getChildAt(i).findViewById(R.id.tvOpenleft);
            if (add != null && add.getText().toString().equals("绑定门锁")) {
                return pager.getChildAt(i);
            }
        }
        return null;
    }

    /** The names of the keys in the door locks' list, in order. */
    private static String keyNames(Activity list) {
        View page = lockPage(list);
        // An absent page or list gives an empty string, so waitFor keeps polling instead of
        // failing.
        ListView keys = page == null ? null : (ListView) page.findViewById(R.id.tvTimeBack);
        StringBuilder names = new StringBuilder();
        // Only the rows the ListView has laid out are read; a hidden list reads as empty.
        for (int i = 0; keys != null && keys.getVisibility() == View.VISIBLE && i < keys.getChildCount(); i++) {
            TextView name = keys.getChildAt(i).findViewById(R.id.msoTakephoto);
            if (name != null) {
                names.append(name.getText()).append(' ');
            }
        }
        // Joins names with spaces and trims the last one, so three rows give "家门 公司 车库".
        return names.toString().trim();
    }

    /** The names of the keys tab's pages, in order. */
    private static String keyPages(MainActivity main) {
        // Reads each page's name from its fragment's "keyinfo" argument rather than from views, so
        // pages whose views are not yet built are counted too.
        OpenLockPagerAdapter pages = (OpenLockPagerAdapter) ((ViewPager) main.findViewById(R.id.keyPager)).getAdapter();
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < pages.getCount(); i++) {
            names.append(((CmdRespMetadata_keyinfo) pages.getItem(i).getArguments().getSerializable("keyinfo")).name).append(' ');
        }
        return names.toString().trim();
    }

    private static void touch(View view, int action, float x, float y) {
        // Down time and event time are both now; the event is dispatched to the view directly.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
        // Idling after each event runs what the view posted before the next event arrives, so a
        // gesture's steps are handled in order.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void bindsALockFoundNearbyAndOpensItFromTheKeysTab() throws Exception {
        // The address is the name without "TN", split into pairs; the PIN "123456" is the one
        // typed at the second attempt below.
        lock = new StubLock("C8:FD:19:4A:0B:41", "TNC8FD194A0B41", "123456").install(app);
        MainActivity main = mainWithKeys(1); // the community's gate
        // layManager opens the lock list screen, which follow then checks and opens.
        main.findViewById(R.id.layManager).performClick();
        Activity list = follow("ManagerLockListActivity");
        waitFor("the lock page", () -> lockPage(list) != null);
        // On the lock page this view starts AddLockHelpActivity, as the next follow asserts.
        lockPage(list).findViewById(R.id.ptr_classic_header_rotate_view_header_last_update).performClick();

        Activity help = follow("AddLockHelpActivity");
        // The help list must have items before its button is tapped.
        waitFor("the help pictures", () -> ((ListView) help.findViewById(R.id.tvVersionNum)).getCount() > 0);
        help.findViewById(R.id.mListView).performClick();
        Activity search = follow("SearchLockActivity");
        ViewGroup found = search.findViewById(R.id.cetRow2);
        // Polls the found list's texts until the lock's name appears; the first child of its first
        // row is then tapped.
        waitFor("the lock found", () -> texts(found).contains(lock.name));
        ((ViewGroup) found.getChildAt(0)).getChildAt(0).performClick();

        // the lock's PIN, bound over Bluetooth; then the key's name, bound on the server with the lock's secret
        Activity bind = follow("BangLockActivity");
        // With the PIN field empty the bind step only toasts and sends nothing to the lock.
        bind.findViewById(R.id.tvKeystatus).performClick(); // no PIN yet: not sent to the lock
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        ((TextView) bind.findViewById(R.id.mClearEditText)).setText("654321");
        bind.findViewById(R.id.tvKeystatus).performClick();
        // The lock itself refuses "654321", and the screen stays on step 1.
        waitFor("the lock refusing the PIN", () -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, bind.findViewById(R.id.layStep1).getVisibility());
        ((TextView) bind.findViewById(R.id.mClearEditText)).setText("123456");
        bind.findViewById(R.id.tvKeystatus).performClick();
        // With the right PIN the lock accepts and step 2 (the key's name) is shown.
        waitFor("the lock bound", () -> bind.findViewById(R.id.layStep2).getVisibility() == View.VISIBLE);
        ((TextView) bind.findViewById(R.id.etName)).setText("家门");
        bind.findViewById(R.id.tvKeystatus).performClick();
        // tvCasetype becomes visible once the server has bound the key under the name "家门".
        waitFor("the key", () -> bind.findViewById(R.id.tvCasetype).getVisibility() == View.VISIBLE);
        bind.findViewById(R.id.layBack).performClick();
        // Going back from the bind screen finishes the list, help and search screens and starts a
        // fresh list.
        assertTrue("the add-lock screens stayed open", list.isFinishing() && help.isFinishing() && search.isFinishing());
        Activity newList = follow("ManagerLockListActivity");
        // Only "家门" is expected, because the gate sits on the pager's other page.
        waitFor("the key in the list", () -> keyNames(newList).equals("家门"));
        newList.findViewById(R.id.tvShareobject).performClick();

        // back on the keys tab, the key opens the lock
        ShadowInstrumentation.getInstrumentation().callActivityOnResume(main);
        // The gate stays first and the new key follows it; more than one child means page 1's view
        // exists for getChildAt(1).
        waitFor("the key page", () -> keyPages(main).equals("和谐家园东门 家门")
                && ((ViewGroup) main.findViewById(R.id.keyPager)).getChildCount() > 1);
        ((ViewPager) main.findViewById(R.id.keyPager)).setCurrentItem(1);
        View open = ((ViewPager) main.findViewById(R.id.keyPager)).getChildAt(1).findViewById(R.id.tvShareKeyStart);
        // The open button gets a real down/up pair of touch events, at (10, 10) within the button.
        touch(open, MotionEvent.ACTION_DOWN, 10, 10);
        touch(open, MotionEvent.ACTION_UP, 10, 10);
        // "开锁成功！" is the toast that follows the StubLock opening.
        waitFor("the door open", () -> "开锁成功！".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void pullingTheListRefreshesItAndTheSortScreenOrdersTheKeysTab() throws Exception {
        MainActivity main = mainWithKeys(1); // the community's gate
        // Two keys are bound on the server before the list screen exists, so its first load
        // already shows them.
        bindElsewhere(main, "TNC8FD194A0B51", "家门");
        bindElsewhere(main, "TNC8FD194A0B52", "公司");
        main.findViewById(R.id.layManager).performClick();
        Activity list = follow("ManagerLockListActivity");
        // Binding order is list order: "家门 公司".
        waitFor("the keys in the list", () -> keyNames(list).equals("家门 公司"));
        // The third key is bound after the list has loaded, so only a refresh can show it.
        bindElsewhere(main, "TNC8FD194A0B53", "车库");
        ListView keys = lockPage(list).findViewById(R.id.tvTimeBack);
        // The drag starts 5 px above the list's bottom and ends 200 px below it, a 205 px pull
        // downwards.
        touch(keys, MotionEvent.ACTION_DOWN, 100, keys.getHeight() - 5);
        touch(keys, MotionEvent.ACTION_MOVE, 100, keys.getHeight() + 200);
        touch(keys, MotionEvent.ACTION_UP, 100, keys.getHeight() + 200);
        waitFor("the list refreshed", () -> keyNames(list).equals("家门 公司 车库"));
        // The pull began on a row, yet no activity was started, so it was not taken as a tap on a
        // key.
        assertNull("a pull opened a key", shadowOf(app).getNextStartedActivity());
        list.findViewById(R.id.tvShareobject).performClick();
        ShadowInstrumentation.getInstrumentation().callActivityOnResume(main);
        // Resuming the main screen reloads the keys tab, which now lists the gate and all three
        // keys.
        waitFor("the keys tab", () -> keyPages(main).equals("和谐家园东门 家门 公司 车库"));

        // the sort screen: drag 公司 by its handle above 家门
        main.findViewById(R.id.layManager).performClick();
        Activity again = follow("ManagerLockListActivity");
        // On the list screen tvKeystatus opens the sort screen.
        again.findViewById(R.id.tvKeystatus).performClick();
        Activity sort = follow("SortActivity");
        ListView rows = sort.findViewById(R.id.mDragAndDropListView);
        // texts joins rows as "name | "; only the first three are checked, since 车库 may not be
        // laid out.
        waitFor("the keys to sort", () -> texts(rows).startsWith("和谐家园东门 | 家门 | 公司 | ")); // 车库 below
        // Row 2 is 公司 and row 1 is 家门; the drag takes 公司 from its middle to just below 家门's top.
        View row = rows.getChildAt(2);
        int top = rows.getChildAt(1).getTop();
        // The handle lies 60dp from the left edge, in pixels: 60 at density 1, 120 at density 2.
        float handle = 60 * sort.getResources().getDisplayMetrics().density;
        touch(rows, MotionEvent.ACTION_DOWN, handle, row.getTop() + row.getHeight() / 2);
        touch(rows, MotionEvent.ACTION_MOVE, handle, top + row.getHeight() / 2);
        // The second move ends 5 px below 家门's top, above its middle, so the dragged row lands in
        // front of it.
        touch(rows, MotionEvent.ACTION_MOVE, handle, top + 5);
        touch(rows, MotionEvent.ACTION_UP, handle, top + 5);
        // The gate row stays first; only the two keys swapped.
        waitFor("the new order", () -> texts(rows).startsWith("和谐家园东门 | 公司 | 家门 | "));
        sort.findViewById(R.id.tvShareobject).performClick();
        again.findViewById(R.id.tvShareobject).performClick();

        // After resuming, the keys tab follows the saved order, with 车库 still last.
        ShadowInstrumentation.getInstrumentation().callActivityOnResume(main);
        waitFor("the keys tab in the new order", () -> keyPages(main).equals("和谐家园东门 公司 家门 车库"));
    }
}
