/*
 * Robolectric tests that run the NgjCPM lock jobs end to end through the real screens, against
 * StubLock radios and the stub server. A test starts from startToMain, and helpers move between
 * screens as Android would: next pauses the current screen and follows the expected new one, and
 * back pauses a finished screen, delivers its result and resumes the one below. await pumps the
 * main looper in 100 ms steps with short real sleeps, so Bluetooth timers and server threads both
 * progress, for up to 20 seconds. Every lock switched on is kept in locks, and the @After method
 * destroys the open screens and removes those locks; the @Before method gives each test a fresh
 * local broadcast manager.
 */
package com.rennenex.ngjcpm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.rennenex.lock.R;
import com.rennenex.lockstub.StubLock;
import com.rennenex.ngjcpm.global.NgjCPMApplication;
import com.rennenex.ngjcpm.ui.LoadingDialog;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import server.StubServer;

/**
 * NgjCPM's lock jobs, each from the start: bind a lock (help, search, bind), open it from the main screen and from
 * the lock list, its details with the open records, rename it, change its PIN, delete it.
 */
@RunWith(RobolectricTestRunner.class)
public class LockJobsTest extends NgjCPMTestBase {
    private final List<StubLock> locks = new ArrayList<>();

    /** Screens other tests left open keep hearing the (process-wide) local broadcasts: this test's go to a new one. */
    @Before
    public void newLocalBroadcasts() throws Exception {
        // Setting the static singleton field to null makes the next getInstance call build a new
        // manager with no receivers from earlier tests.
        Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Closes the screens left open (they give up the Bluetooth service, which stops) and switches the locks off. */
    @After
    public void closeScreensAndLocks() {
        // A copy is walked, so the loop is not disturbed if destroying a screen changes the
        // application's list.
        for (Activity a : new ArrayList<>(NgjCPMApplication.getInstance().getActivities())) {
            // Only resumed screens are paused first, keeping Android's pause-before-destroy order.
            if (a.isResumed()) {
                pause(a);
            }
            ShadowInstrumentation.getInstrumentation().callActivityOnDestroy(a);
        }
        for (StubLock lock : locks) {
            lock.remove();
        }
        // Runs the work queued by the destroys and lock removals before the next test begins.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Switches on a lock named "TN" + the 12 hex digits of its address. */
    private StubLock install(String name, String pin) {
        // The regex puts a colon after every pair of characters except the last: "TNC8FD194A0B11"
        // gives "C8FD194A0B11" and then "C8:FD:19:4A:0B:11".
        String mac = name.substring(2).replaceAll("(..)(?!$)", "$1:");
        StubLock lock = new StubLock(mac, name, pin).install(app);
        locks.add(lock);
        return lock;
    }

    /** Waits while the radio (the lock and the Bluetooth service run on the main looper's clock) and the server work. */
    private static void await(String what, BooleanSupplier done) throws InterruptedException {
        // The 20-second deadline is wall-clock time, since the server works on its own threads.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            // The real sleep lets those threads run; idleFor then moves the looper's clock 100 ms
            // so lock and Bluetooth timers fire.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** Whether a toast showed this text (since the last reset). */
    private static BooleanSupplier toast(String text) {
        // Checked each time await asks, so a toast that comes later is still seen.
        return () -> ShadowToast.showedToast(text);
    }

    /** The view under the group showing this text. */
    private static View withText(View root, String text) {
        // Depth-first in child order: the root itself when its text matches, else the first match
        // below it, else null.
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** From the main screen to the lock list, its locks loaded. */
    private Activity openList(Activity main) throws Exception {
        main.findViewById(R.id.layManager).performClick();
        // openedList waits on the new list screen, since the lock list loads after the screen
        // opens.
        return openedList(next(main, "ManagerGateLockActivity"));
    }

    private static Activity openedList(Activity list) throws Exception {
        // The adapter is set only once the locks have loaded.
        waitFor("the lock list", () -> list.findViewById(R.id.mListView) != null
                && ((ListView) list.findViewById(R.id.mListView)).getAdapter() != null);
        return list;
    }

    private static View row(Activity list, int position) {
        ListView rows = list.findViewById(R.id.mListView);
        // Builds a new row view from the adapter with no view to reuse, so rows that are not laid
        // out on screen can still be read.
        return rows.getAdapter().getView(position, null, rows);
    }

    /** The lock list's row of the lock with this name. */
    private static View row(Activity list, String name) {
        ListView rows = list.findViewById(R.id.mListView);
        // Returns the first row with that name, or null if none has it.
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            View row = row(list, i);
            if (((TextView) row.findViewById(R.id.tvLockName)).getText().toString().equals(name)) {
                return row;
            }
        }
        return null;
    }

    /**
     * Binds the lock from the lock list: its bind button, the tutorial, the search, then the lock's PIN (a wrong one
     * first when given), the key's name and lock type; returns the lock list the bind screen goes back to.
     */
    private Activity bind(Activity main, StubLock lock, String wrongPin, String name) throws Exception {
        Activity list = openList(main);
        // The list's right button starts binding and goes through the help tutorial first.
        list.findViewById(R.id.navBtnRight).performClick();
        Activity help = next(list, "HelpTutorialActivity");
        waitFor("the help pictures", () -> help.findViewById(R.id.mListView) != null
                && ((ListView) help.findViewById(R.id.mListView)).getAdapter().getCount() > 0);
        help.findViewById(R.id.layNotShow).performClick(); // no tutorial next time
        help.findViewById(R.id.tvAddLock).performClick();

        Activity search = next(help, "SearchLockActivity");
        View found = search.findViewById(R.id.cetRow2);
        await("the lock found", () -> withText(found, lock.name) != null);
        ViewGroup rows = (ViewGroup) found;
        // Exactly one group holding one entry: the "MI Band 3" device from the first test, or any
        // other device, must not be offered.
        assertTrue("not only the lock is listed", rows.getChildCount() == 1 && ((ViewGroup) rows.getChildAt(0)).getChildCount() == 1);
        withText(found, lock.name).performClick();

        Activity bang = next(search, "BangLockActivity");
        TextView pin = bang.findViewById(R.id.mClearEditText);
        View step2 = bang.findViewById(R.id.layStep2);
        bang.findViewById(R.id.navBtnRight).performClick(); // no PIN yet: not sent to the lock
        // The empty-PIN check shows this toast without reaching the lock.
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        if (wrongPin != null) {
            pin.setText(wrongPin);
            bang.findViewById(R.id.navBtnRight).performClick();
            await("the wrong PIN refused", toast("密码错误"));
            // After a refused PIN, step 2 stays hidden.
            assertTrue(step2.getVisibility() != View.VISIBLE);
        }
        pin.setText(lock.pin());
        bang.findViewById(R.id.navBtnRight).performClick();
        // Step 2 appears only once the lock has accepted the PIN.
        await("the PIN checked by the lock", () -> step2.getVisibility() == View.VISIBLE);

        ((TextView) bang.findViewById(R.id.etName)).setText(name);
        bang.findViewById(R.id.layTypeName).performClick();
        ListView types = ShadowDialog.getLatestDialog().findViewById(R.id.mListView);
        waitFor("the lock types", () -> types.getAdapter().getCount() > 0);
        // Picks the first lock type, which must match the first seeded lock model.
        types.performItemClick(types.getAdapter().getView(0, null, types), 0, 0);
        String type = ((TextView) bang.findViewById(R.id.tvTypeName)).getText().toString();
        assertEquals(seed.getJSONArray("lockmodels").getJSONObject(0).getString("lxhname"), type);
        bang.findViewById(R.id.navBtnRight).performClick();
        View step3 = bang.findViewById(R.id.layStep3);
        // Step 3 shows once the server has bound the lock.
        waitFor("the lock bound", () -> step3.getVisibility() == View.VISIBLE);
        bang.findViewById(R.id.layBack).performClick();
        // Going back from step 3 closes the bind, search, help and old list screens together.
        assertTrue(bang.isFinishing() && search.isFinishing() && help.isFinishing() && list.isFinishing());
        // The bind screen opens a new list, which is loaded again and returned.
        return openedList(next(bang, "ManagerGateLockActivity"));
    }

    private static void pause(Activity a) {
        ShadowInstrumentation.getInstrumentation().callActivityOnPause(a);
    }

    /** Opens the next screen, the one before going to the background as on a phone. */
    private Activity next(Activity from, String expected) throws Exception {
        // Pausing before following keeps a phone's order, where the old screen pauses before the
        // new one shows.
        pause(from);
        return follow(expected);
    }

    /** Back from a finished screen to the one under it (its result first, when it was asked for one). */
    private static void back(Activity finished, Activity to, Intent request) {
        pause(finished);
        if (request != null) {
            // The result is delivered before onResume, as Android does.
            returnResult(to, request, finished);
        }
        ShadowInstrumentation.getInstrumentation().callActivityOnResume(to);
        // Runs what the resumed screen queued, such as its reload.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the main screen's open button. */
    private static void tapOpen(Activity main) {
        View button = main.findViewById(R.id.imgOpenLock);
        long t = SystemClock.uptimeMillis();
        // Sends a real down and, 50 ms later, an up at (10, 10) instead of performClick, so the
        // button's touch handling sees the tap.
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    /** From the lock list to the details of the lock with this name. */
    private Activity details(Activity list, String name) throws Exception {
        ListView rows = list.findViewById(R.id.mListView);
        // Searches from the last row upward, so the name must be in the list; with duplicates the
        // lowest row wins.
        int position = rows.getAdapter().getCount() - 1;
        while (!((TextView) row(list, position).findViewById(R.id.tvLockName)).getText().toString().equals(name)) {
            position--;
        }
        // The row's position is also passed as its id.
        rows.performItemClick(row(list, position), position, position);
        Activity details = next(list, "GateLockMessageActivity");
        // The key name is filled in only once the details have loaded.
        waitFor("the lock's details", () -> details.findViewById(R.id.tvKeyName) != null
                && ((TextView) details.findViewById(R.id.tvKeyName)).getText().length() > 0);
        return details;
    }

    @Test
    public void bindsALockFromTheHelpThroughTheSearchAndSeesItInMainAndTheList() throws Exception {
        locks.add(new StubLock("11:22:33:44:55:66", "MI Band 3", "000000").install(app)); // a watch nearby, not a lock
        StubLock lock = install("TNC8FD194A0B11", "246810");
        Activity main = startToMain();
        // "135790" is tried first and refused, then the lock's real PIN is entered.
        Activity list = bind(main, lock, "135790", "东门");
        View row = row(list, "东门");
        assertNotNull("the bound lock is not in the list", row);
        assertEquals(seed.getJSONArray("lockmodels").getJSONObject(0).getString("lxhname"),
                ((TextView) row.findViewById(R.id.tvLockNameDesc)).getText().toString());

        // searching again: the lock just bound is not offered, whether the scan or the lock list comes first
        StubLock other = install("TNC8FD194A0B22", "000000");
        // The latch holds the server's lock-list answer until the scan has shown both locks,
        // forcing the order where the scan comes first.
        CountDownLatch scanned = new CountDownLatch(1);
        StubServer.Command lockList = StubServer.current().command("Cs2/guard/getlocklist");
        StubServer.current().register("Cs2/guard/getlocklist", call -> {
            scanned.await();
            return lockList.run(call);
        });
        list.findViewById(R.id.navBtnRight).performClick();
        Activity search = next(list, "SearchLockActivity");
        View found = search.findViewById(R.id.cetRow2);
        await("the scan", () -> withText(found, lock.name) != null && withText(found, other.name) != null);
        // Releasing the latch lets the held lock-list answer through.
        scanned.countDown();
        // Once the list arrives, the lock just bound is removed from the found locks, while the
        // other remains.
        await("the bound lock taken out", () -> withText(found, lock.name) == null);
        JSONObject seeded = seed.getJSONArray("locks").getJSONObject(0);
        install(seeded.getString("lockbtname"), seeded.getString("pin")); // a bound lock found after the list came
        TextView marked = (TextView) withText(search.findViewById(R.id.cetRow1), seeded.getString("lockname"));
        // A bound lock found after the list is marked in the first row with a top drawable (index
        // 1 is the top one) rather than listed among the found locks.
        await("the seeded lock found", () -> marked.getCompoundDrawables()[1] != null);
        assertNull(withText(found, seeded.getString("lockbtname")));
        assertNotNull(withText(found, other.name));
        search.findViewById(R.id.navBtnLeft).performClick();
        back(search, list, null);
        list.findViewById(R.id.navBtnLeft).performClick();
        back(list, main, null);
        TextView lockNum = main.findViewById(R.id.tvLockNum);
        // Two locks: the seeded one and the one just bound.
        waitFor("the main summary", () -> lockNum.getText().toString().equals("2"));
    }

    @Test
    public void opensTheLockFromMainAndFromTheListAndReadsTheRecordsInItsDetails() throws Exception {
        StubLock lock = install("TNC8FD194A0B11", "246810");
        Activity main = startToMain();
        // No wrong PIN this time; the lock is bound with its real one.
        Activity list = bind(main, lock, null, "东门");
        list.findViewById(R.id.navBtnLeft).performClick();
        back(list, main, null);
        TextView lockNum = main.findViewById(R.id.tvLockNum);
        waitFor("the main summary", () -> lockNum.getText().toString().equals("2"));

        // main screen: scans, opens the lock it finds
        tapOpen(main);
        await("the lock opened from the main screen", toast("开锁成功！"));
        // Clears the toasts, so the next await sees only those shown from now on.
        ShadowToast.reset();

        // lock list: opens by address; the seeded lock knows another secret: wrong password
        list = openList(main);
        row(list, "东门").findViewById(R.id.layOpenLock).performClick();
        await("the lock opened from the list", toast("开锁成功！"));
        JSONObject seeded = seed.getJSONArray("locks").getJSONObject(0);
        // Switches on the seeded lock, whose PIN does not match what the app knows for it.
        install(seeded.getString("lockbtname"), seeded.getString("pin"));
        row(list, seeded.getString("lockname")).findViewById(R.id.layOpenLock).performClick();
        await("the wrong password", toast("密码错误！"));
        // Bluetooth off: the list asks to switch it on and leaves the wait, whichever answer
        BluetoothAdapter.getDefaultAdapter().disable();
        row(list, "东门").findViewById(R.id.layOpenLock).performClick();
        // With Bluetooth off, the list asks to switch it on rather than trying the lock.
        assertEquals("检测已关闭蓝牙,是否打开", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            // Whatever the dialog's answer, no loading dialog may still be showing.
            assertTrue("the open still waits", !(shown instanceof LoadingDialog) || !shown.isShowing());
        }
        BluetoothAdapter.getDefaultAdapter().enable();

        // the details: the lock's information, and both opens in its records
        Activity details = details(list, "东门");
        // The details screen shows the lock's address in tvOperate and its Bluetooth name in
        // tvOperateTime.
        assertEquals(lock.address, ((TextView) details.findViewById(R.id.tvOperate)).getText().toString());
        assertEquals(lock.name, ((TextView) details.findViewById(R.id.tvOperateTime)).getText().toString());
        withText(details.findViewById(R.id.mViewPagerIndicator), "操作记录").performClick();
        waitFor("the open records", () -> details.findViewById(R.id.mListView) != null
                && ((ListView) details.findViewById(R.id.mListView)).getAdapter().getCount() == 2);
        ListView records = details.findViewById(R.id.mListView);
        for (int i = 0; i < 2; i++) {
            View record = records.getAdapter().getView(i, null, records);
            assertEquals("蓝牙开门成功", ((TextView) record.findViewById(R.id.tvOperation)).getText().toString());
            // Both opens are recorded under the seeded manager's name.
            assertEquals(manager().getString("name"), ((TextView) record.findViewById(R.id.tvUserName)).getText().toString());
        }
    }

    @Test
    public void renamesTheLockInItsDetails() throws Exception {
        Activity main = startToMain();
        Activity list = openList(main);
        Activity details = details(list, seed.getJSONArray("locks").getJSONObject(0).getString("lockname"));
        // The request that opened the details, kept to hand their result back to the list later.
        Intent detailsRequest = lastIntent;
        details.findViewById(R.id.imgEdit).performClick();
        Activity edit = next(details, "EditFamilyKeyActivity");
        Intent request = lastIntent;
        ((TextView) edit.findViewById(R.id.etKeyname)).setText("北门");
        edit.findViewById(R.id.navBtnRight).performClick();
        // The edit screen finishes once the server has saved the name.
        waitFor("the new name saved", edit::isFinishing);
        // Passing the edit request gives the details screen its result before it resumes.
        back(edit, details, request);
        TextView name = details.findViewById(R.id.tvKeyName);
        waitFor("the new name in the details", () -> name.getText().toString().equals("北门"));

        details.findViewById(R.id.navBtnLeft).performClick();
        // The list resumes with the details screen's result.
        back(details, list, detailsRequest);
        waitFor("the new name in the list", () -> row(list, "北门") != null);

        // pulled down, the list loads again
        View pull = list.findViewById(R.id.pull_refresh_scrollview);
        long t = SystemClock.uptimeMillis();
        // A drag from y 10 to 600 over 100 ms, then a release, makes a pull long enough to start a
        // refresh.
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 300, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_MOVE, 10, 600, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 600, 0));
        // The "正在刷新…" header shows that a refresh started.
        View refreshing = withText(pull, "正在刷新…");
        assertNotNull("no refresh", refreshing);
        // The header's height returns to 0 when the refresh is done.
        waitFor("the list loaded again", () -> refreshing.getLayoutParams().height == 0);
        assertNotNull(row(list, "北门"));
    }

    @Test
    public void changesTheLocksPinOverBluetoothAfterAWrongOldPin() throws Exception {
        JSONObject seeded = seed.getJSONArray("locks").getJSONObject(0);
        StubLock lock = install(seeded.getString("lockbtname"), seeded.getString("pin"));
        Activity details = details(openList(startToMain()), seeded.getString("lockname"));
        details.findViewById(R.id.navBtnRight).performClick();
        // The right button opens a menu dialog whose change entry leads to the PIN form.
        ShadowDialog.getLatestDialog().findViewById(R.id.layChange).performClick();
        Activity reset = next(details, "ResetPwdActivity");
        // The form is ready once its confirm button has a listener.
        waitFor("the PIN form", () -> reset.findViewById(R.id.navBtnRight).hasOnClickListeners());
        ((TextView) reset.findViewById(R.id.cetRow)).setText("654321");
        ((TextView) reset.findViewById(R.id.cetRow1)).setText("135790");
        ((TextView) reset.findViewById(R.id.cetRow2)).setText("135790");
        reset.findViewById(R.id.navBtnRight).performClick();
        await("the old PIN refused by the lock", toast("密码错误！"));
        // The lock kept its PIN after refusing the old one.
        assertEquals(seeded.getString("pin"), lock.pin());

        ((TextView) reset.findViewById(R.id.cetRow)).setText(seeded.getString("pin"));
        reset.findViewById(R.id.navBtnRight).performClick();
        await("the new PIN saved", reset::isFinishing);
        assertTrue(ShadowToast.showedToast("修改门禁密码成功"));
        assertEquals("135790", lock.pin());
    }

    @Test
    public void deletesTheLockFromItsDetails() throws Exception {
        Activity main = startToMain();
        Activity list = openList(main);
        Activity details = details(list, seed.getJSONArray("locks").getJSONObject(0).getString("lockname"));
        Intent request = lastIntent;
        details.findViewById(R.id.navBtnRight).performClick();
        // The delete entry in the details menu.
        ShadowDialog.getLatestDialog().findViewById(R.id.layDeleteKey).performClick();
        waitFor("the lock deleted", details::isFinishing);
        assertTrue(ShadowToast.showedToast("删除成功"));
        back(details, list, request);
        // The list shows its empty prompt once the only seeded lock is gone.
        waitFor("the empty list", () -> list.findViewById(R.id.textViewPrompt) != null
                && "暂无相关数据!".equals(((TextView) list.findViewById(R.id.textViewPrompt)).getText().toString()));

        list.findViewById(R.id.navBtnLeft).performClick();
        back(list, main, null);
        // The main screen shows its no-lock panel.
        waitFor("no lock on the main screen", () -> main.findViewById(R.id.layNoLock).getVisibility() == View.VISIBLE);
    }
}
