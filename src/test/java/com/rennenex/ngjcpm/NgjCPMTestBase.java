package com.rennenex.ngjcpm;

import static com.rennenex.sdk.Taps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.rennenex.lock.R;
import com.rennenex.sdk.Requests;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.function.BooleanSupplier;

import server.StubServer;

/**
 * The start every NgjCPM job test goes through: the server stand-in, the manifest's launcher, guide and login as a
 * user goes through them (README: "Starts"). Subclasses run with the RobolectricTestRunner.
 */
public abstract class NgjCPMTestBase {
    @BeforeClass
    public static void bindRealServices() {
        // bindService creates the program's own services (CmdDataService), as Android does
        System.setProperty("robolectric.bindRealServices", "true");
    }

    @AfterClass
    public static void restoreBindServices() {
        // Cleared so that test classes run later in the same JVM do not inherit real service
        // binding.
        System.clearProperty("robolectric.bindRealServices");
    }

    protected Application app;
    protected JSONObject seed;
    /** The intent that started the activity follow() opened last. */
    protected Intent lastIntent;

    @Before
    public void startServer() throws Exception {
        app = RuntimeEnvironment.getApplication();
        StubServer.start(app.getString(R.string.server_url));
        // The seed is the data the stub serves; tests compare the screens against it rather than
        // against literals.
        seed = StubServer.seed("ngjcpm.json");
        // Robolectric's ActivityManager reports only the tasks set here. Each test starts with
        // StartActivity in front, as after a launch.
        setTopActivity("StartActivity");
    }

    /** Lets the program's requests still under way end before the next test starts. */
    @After
    public void letRequestsEnd() throws InterruptedException {
        Requests.letEnd();
    }

    /** The system's task list: the program's task with this activity (short name in .activity) in front. */
    protected void setTopActivity(String name) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, app.getPackageName() + ".activity." + name);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    /**
     * Fails the test after 15 s. The main looper is idled before the first check and after every
     * 20 ms sleep, because work from background threads reaches the screens only as messages
     * posted to it.
     */
    protected static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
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
    protected static Activity open(Intent intent) throws Exception {
        // The intent must name its component, or getComponent() is null here. setup() takes the
        // activity through create, start, resume and visible.
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Waits until the program starts its next activity or other intent, and returns it. */
    protected Intent nextStarted(String what) throws Exception {
        // A one-element array is used because the lambda cannot assign a local.
        // getNextStartedActivity removes the intent it returns, so each start is seen once.
        Intent[] next = new Intent[1];
        waitFor(what, () -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Waits until the program starts its next activity, and opens it. */
    protected Activity follow(String expected) throws Exception {
        lastIntent = nextStarted(expected);
        // Compares the name without its ".activity." prefix, so ".activity.LoginActivity" matches
        // "LoginActivity". A class outside that package keeps its leading dot and fails the check.
        assertEquals(expected, lastIntent.getComponent().getShortClassName().replaceFirst("^\\.activity\\.", ""));
        return open(lastIntent);
    }

    /** Hands what a finished activity (opened by follow()) set as its result to the activity that started it. */
    protected static void returnResult(Activity caller, Intent request, Activity finished) {
        // Robolectric does not pass results between activities built one by one, so the result is
        // handed over here. The finished activity must already be finishing.
        assertTrue(finished.isFinishing());
        shadowOf(caller).receiveResult(request, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected JSONObject manager() throws Exception {
        // The first entry of the seed's managers is the user every start logs in as.
        return seed.getJSONArray("managers").getJSONObject(0);
    }

    /** Launcher, guide (swipe to its last page, enter), login with the given code; returns the login screen. */
    protected Activity startAndLogin(String code) throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("the manifest names no launcher", launch);
        open(launch);

        Activity guide = follow("GuideActivity");
        ViewPager pager = guide.findViewById(R.id.mViewPager);
        waitFor("the guide pages", () -> pager.getAdapter() != null);
        // Jumps to the last page without scrolling. The pager keeps neighbouring pages as children
        // too, so the enter button is found by visibility, and exactly one page may show it.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        shadowOf(Looper.getMainLooper()).idle();
        View enter = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            View bottom = pager.getChildAt(i).findViewById(R.id.tvBottom);
            if (bottom.getVisibility() == View.VISIBLE) {
                assertNull("more than one guide page shows the enter button", enter);
                enter = bottom;
            }
        }
        assertNotNull("the last guide page has no enter button", enter);
        tap(enter, "立即进入");

        Activity login = follow("LoginActivity");
        return login(login, code);
    }

    /** Fills the login form with the seeded manager's phone and the given code, and logs in. */
    protected Activity login(Activity login, String code) throws Exception {
        // The login button's listener may be set only after the activity is shown, so the test
        // waits for it before filling in the form.
        waitFor("the login form", () -> login.findViewById(R.id.btnLogin).hasOnClickListeners());
        ((TextView) login.findViewById(R.id.etUserName)).setText(manager().getString("loginid"));
        ((TextView) login.findViewById(R.id.etMsgNum)).setText(code);
        tap(login.findViewById(R.id.btnLogin), "登  录");
        return login;
    }

    /** The whole start: launcher, guide, login with the seeded code, main screen with its lock list. */
    protected Activity startToMain() throws Exception {
        // The seeded password serves as the login code. A filled-in lock count marks the lock list
        // as loaded.
        startAndLogin(manager().getString("password"));
        Activity main = follow("MainActivity");
        TextView lockNum = main.findViewById(R.id.tvLockNum);
        waitFor("the lock list", () -> lockNum.getText().length() > 0);
        return main;
    }
}
