/*
 * Sets up each Robolectric test of the program: a stub server at the program's own server URL, a
 * task list with the main screen in front, and a fresh local broadcast manager. waitFor polls a
 * condition while starting requested services and running the main looper. follow pops the next
 * started activity, checks its name and opens it. startAndLogin chains launcher, guide and login
 * through follow. tearDown lets requests end, then destroys the services.
 */
package com.rennenex.ngjspp;

import static com.rennenex.sdk.Taps.onScreen;
import static com.rennenex.sdk.Taps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rennenex.lock.R;
import com.rennenex.ngjspp.activity.MainActivity;
import com.rennenex.sdk.Requests;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.SppCommands;
import server.StubServer;

/** NgjSPP started as Android starts it: the server stand-in, the launcher, the services the program asks for. */
@RunWith(RobolectricTestRunner.class)
public abstract class NgjSPPTestBase {
    /**
     * Every login types this number, and the stub server's SMS code is looked up under it.
     */
    protected static final String PHONE = "13900001111";

    protected Application app;
    /**
     * Controllers of the services startServices started, so tearDown can destroy each one.
     */
    private final List<ServiceController<? extends Service>> services = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        StubServer.start(app.getString(R.string.server_url));
        // the system's task list: the program's task in front
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, app.getPackageName() + ".activity.MainActivity");
        // A call for the running tasks now sees the program's main screen on top.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        // screens other tests left open keep hearing the (process-wide) local broadcasts: this test's go to a new one
        Field broadcasts = LocalBroadcastManager.class.getDeclaredField("mInstance");
        broadcasts.setAccessible(true);
        // Clearing the static singleton makes the next getInstance build a manager with no
        // receivers.
        broadcasts.set(null, null);
    }

    @After
    public void tearDown() throws InterruptedException {
        // Answers are let through while the services are still alive, and only then are the
        // services destroyed.
        Requests.letEnd();
        for (ServiceController<? extends Service> service : services) {
            service.destroy();
        }
    }

    /** Starts the services the program asked for, as Android does. */
    @SuppressWarnings("unchecked")
    protected void startServices() throws Exception {
        Intent intent;
        // Each getNextStartedService call removes one intent, and null ends the loop, so a service
        // asked for during this loop is started in it too.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            // An implicit intent has a null component, so this line would throw.
            Class<? extends Service> cls = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            services.add(Robolectric.buildService(cls, intent).create().startCommand(0, 1));
        }
    }

    protected void waitFor(String what, BooleanSupplier done) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        startServices();
        // One round runs before the first check: pending services start and 20 ms of main-looper
        // time pass.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        while (!done.getAsBoolean()) {
            // The 15-second deadline is real time and is checked only after a failed poll, so a
            // condition that is already true never times out.
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            Thread.sleep(20);
            startServices();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** Creates and shows the activity an intent starts. */
    @SuppressWarnings("unchecked")
    protected static Activity open(Intent intent) throws Exception {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup() takes the activity through create, start, post-create, resume and visible.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Waits until the program starts its next activity, checks which, and opens it. */
    protected Activity follow(String expected) throws Exception {
        // A one-slot array lets the lambda hand out the intent it popped, so an activity started
        // during any round is caught.
        Intent[] next = new Intent[1];
        waitFor(expected, () -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        // .activity.GuideActivity becomes GuideActivity; a class outside that subpackage keeps its
        // leading dot and fails the check.
        assertEquals(expected, next[0].getComponent().getShortClassName().replaceFirst("^\\.activity\\.", ""));
        return open(next[0]);
    }

    /** Launcher, guide, phone, "get code", the code; returns the login screen after the login tap. */
    protected Activity startAndLogin(String phone, boolean rightCode) throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("the manifest names no launcher", launch);
        open(launch);

        Activity guide = follow("GuideActivity");
        ViewPager pager = guide.findViewById(R.id.tvSearchPwd);
        waitFor("the guide pages", () -> pager.getChildCount() > 0);
        tap(pager.getChildAt(0).findViewById(R.id.layContent), "跳过");

        Activity login = follow("LoginActivity");
        // The form counts as ready once etUserName has a click listener.
        waitFor("the login form", () -> login.findViewById(R.id.etUserName).hasOnClickListeners());
        ((TextView) login.findViewById(R.id.mScrollView)).setText(phone);
        tap(login.findViewById(R.id.etMsgNum), "获取验证码");
        // A code for this phone exists only after the get-code tap has reached the stub server.
        waitFor("the SMS", () -> SppCommands.smsCode(phone) != null);
        String code = SppCommands.smsCode(phone);
        TextView codeField = login.findViewById(R.id.imgIcon);
        // a finger could type in it (a tap would leave the input method focused on it for the tests after)
        onScreen(codeField, null);
        // The wrong code never equals the right one: 000000, or 111111 when the right code is
        // 000000.
        codeField.setText(rightCode ? code : code.equals("000000") ? "111111" : "000000");
        tap(login.findViewById(R.id.tvBtnGetSmsCode), "登  录");
        return login;
    }

    protected static String texts(View view) {
        StringBuilder out = new StringBuilder();
        // A view that isn't visible yields an empty string, and so do all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        // Texts are joined depth-first, each followed by " | ", so a city row gives "S | 深圳市 | ".
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append(" | ");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

}
