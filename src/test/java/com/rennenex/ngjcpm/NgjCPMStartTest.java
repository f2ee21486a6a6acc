package com.rennenex.ngjcpm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.rennenex.lock.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Collections;
import java.util.function.BooleanSupplier;

import server.StubServer;

/**
 * NgjCPM started as Android starts it: the manifest's launcher, then guide and login as a new user goes through
 * them, to the main screen (README: "Starts").
 */
@RunWith(RobolectricTestRunner.class)
public class NgjCPMStartTest {
    @BeforeClass
    public static void bindRealServices() {
        // bindService creates the program's own services (CmdDataService), as Android does
        System.setProperty("robolectric.bindRealServices", "true");
    }

    @AfterClass
    public static void restoreBindServices() {
        System.clearProperty("robolectric.bindRealServices");
    }

    private Application app;
    private JSONObject seed;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        StubServer.start(app.getString(R.string.server_url));
        seed = StubServer.seed("ngjcpm.json");
        // the system's task list: the program's task in front
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, app.getPackageName() + ".activity.StartActivity");
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    private static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        shadowOf(Looper.getMainLooper()).idle();
        while (!done.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Creates and shows the activity an intent starts. */
    @SuppressWarnings("unchecked")
    private static Activity open(Intent intent) throws Exception {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Waits until the program starts its next activity, and opens it. */
    private Activity follow(String expected) throws Exception {
        Intent[] next = new Intent[1];
        waitFor(expected, () -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(expected, next[0].getComponent().getShortClassName().replaceFirst("^\\.activity\\.", ""));
        return open(next[0]);
    }

    /** Launcher, guide (swipe to its last page, enter), login with the given code; returns the login screen. */
    private Activity startAndLogin(String code) throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("the manifest names no launcher", launch);
        open(launch);

        Activity guide = follow("GuideActivity");
        ViewPager pager = guide.findViewById(R.id.mViewPager);
        waitFor("the guide pages", () -> pager.getAdapter() != null);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        View enter = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            View bottom = pager.getChildAt(i).findViewById(R.id.tvBottom);
            if (bottom.getVisibility() == View.VISIBLE) {
                enter = bottom;
            }
        }
        assertNotNull("the last guide page has no enter button", enter);
        enter.performClick();

        Activity login = follow("LoginActivity");
        waitFor("the login form", () -> login.findViewById(R.id.btnLogin).hasOnClickListeners());
        JSONObject manager = seed.getJSONArray("managers").getJSONObject(0);
        ((TextView) login.findViewById(R.id.etUserName)).setText(manager.getString("loginid"));
        ((TextView) login.findViewById(R.id.etMsgNum)).setText(code);
        login.findViewById(R.id.btnLogin).performClick();
        return login;
    }

    @Test
    public void newUserReachesTheMainScreenWithTheSeededLocksAndOpensTheUserCentre() throws Exception {
        JSONObject manager = seed.getJSONArray("managers").getJSONObject(0);
        startAndLogin(manager.getString("password"));

        Activity main = follow("MainActivity");
        TextView lockNum = main.findViewById(R.id.tvLockNum);
        waitFor("the lock list", () -> lockNum.getText().length() > 0);
        String name = ((TextView) main.findViewById(R.id.tvLockName)).getText().toString();
        String users = ((TextView) main.findViewById(R.id.tvManNum)).getText().toString();
        System.out.println("NgjCPM main screen: " + ((TextView) main.findViewById(R.id.navTitle)).getText()
                + " | property: " + name + " | locks: " + lockNum.getText() + " | users: " + users);

        JSONArray locks = seed.getJSONArray("locks");
        long seededUsers = 0;
        for (int i = 0; i < locks.length(); i++) {
            seededUsers += locks.getJSONObject(i).getLong("wyusernum");
        }
        assertEquals(String.valueOf(locks.length()), lockNum.getText().toString());
        assertEquals(String.valueOf(seededUsers), users);
        assertEquals(seed.getJSONObject("community").getString("wuyename"), name);

        main.findViewById(R.id.layUserCenter).performClick();
        Activity centre = follow("UserCenterActivity");
        TextView userName = centre.findViewById(R.id.tvName);
        waitFor("the user centre", () -> userName.getText().length() > 0);
        assertEquals(manager.getString("name"), userName.getText().toString());
    }

    @Test
    public void wrongCodeShowsTheServersRefusal() throws Exception {
        Activity login = startAndLogin("000000");
        waitFor("the refusal", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog refusal = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("验证码错误", shadowOf(refusal).getMessage().toString());
        assertNull("a refused login went on", shadowOf(app).getNextStartedActivity());
        assertTrue(!login.isFinishing());
    }
}
