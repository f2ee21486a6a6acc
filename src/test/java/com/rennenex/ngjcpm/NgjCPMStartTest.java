/*
 * Robolectric tests of how NgjCPM starts, driven from the launcher intent through guide and login
 * to the main screen. The successful path checks the main screen's summary against the seed data
 * and opens the user centre. The other tests take the guide's skip and the login screen's links,
 * or make the login or token step fail and check the dialog shown and that no next screen was
 * started.
 */
package com.rennenex.ngjcpm;

import static com.rennenex.sdk.Taps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.rennenex.lock.R;
import com.rennenex.sdk.Requests;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * NgjCPM started as Android starts it: the manifest's launcher, then guide and login as a new user goes through
 * them, to the main screen (README: "Starts").
 */
@RunWith(RobolectricTestRunner.class)
public class NgjCPMStartTest extends NgjCPMTestBase {
    @Test
    public void newUserReachesTheMainScreenWithTheSeededLocksAndOpensTheUserCentre() throws Exception {
        JSONObject manager = manager();
        Activity main = startToMain();
        TextView lockNum = main.findViewById(R.id.tvLockNum);
        String name = ((TextView) main.findViewById(R.id.tvLockName)).getText().toString();
        String users = ((TextView) main.findViewById(R.id.tvManNum)).getText().toString();
        // Printed so a run shows what the main screen displayed.
        System.out.println("NgjCPM main screen: " + ((TextView) main.findViewById(R.id.navTitle)).getText()
                + " | property: " + name + " | locks: " + lockNum.getText() + " | users: " + users);

        JSONArray locks = seed.getJSONArray("locks");
        // The users figure is the sum of wyusernum over all seeded locks: for example, locks with
        // 3 and 4 users show "7".
        long seededUsers = 0;
        for (int i = 0; i < locks.length(); i++) {
            seededUsers += locks.getJSONObject(i).getLong("wyusernum");
        }
        // The lock count is the number of seeded locks.
        assertEquals(String.valueOf(locks.length()), lockNum.getText().toString());
        assertEquals(String.valueOf(seededUsers), users);
        // The property name comes from the seeded community.
        assertEquals(seed.getJSONObject("community").getString("wuyename"), name);

        main.findViewById(R.id.layUserCenter).performClick();
        Activity centre = follow("UserCenterActivity");
        TextView userName = centre.findViewById(R.id.tvName);
        // The name appears once the user centre has loaded.
        waitFor("the user centre", () -> userName.getText().length() > 0);
        assertEquals(manager.getString("name"), userName.getText().toString());
    }

    @Test
    public void newUserSkipsTheGuideAndTapsTheLoginScreensLinks() throws Exception {
        // Starts with the launcher intent from the manifest, as a phone does.
        open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        Activity guide = follow("GuideActivity");
        ViewPager pager = guide.findViewById(R.id.mViewPager);
        waitFor("the guide pages", () -> pager.getChildCount() > 0);
        // The guide opens on its first page, where the skip link is.
        assertEquals(0, pager.getCurrentItem());
        tap(pager.getChildAt(0).findViewById(R.id.tvTG), "跳过");

        Activity login = follow("LoginActivity");
        // The form is ready once the get-code row has a listener.
        waitFor("the login form", () -> login.findViewById(R.id.layGetMsg).hasOnClickListeners());
        tap(login.findViewById(R.id.tvBtnGetSmsCode), "获取验证码");
        // Asking for a code with no phone number entered brings up this dialog.
        waitFor("the phone check", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("请输入您的手机号码！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        tap(login.findViewById(R.id.tvAgreement), "用户协议");
        follow("MyWebView");
        // The agreement opens the web view with this title extra.
        assertEquals("用户协议", lastIntent.getStringExtra("title"));
    }

    @Test
    public void wrongCodeShowsTheServersRefusal() throws Exception {
        // Logs in with code "000000", which the server answers with a refusal.
        Activity login = startAndLogin("000000");
        waitFor("the refusal", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog refusal = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("验证码错误", shadowOf(refusal).getMessage().toString());
        // Neither a next screen nor a finished login screen: the user stays on the login form.
        assertNull("a refused login went on", shadowOf(app).getNextStartedActivity());
        assertTrue(!login.isFinishing());
    }

    @Test
    public void aTokenAnswerWithoutItsTokenShowsTheNetworkError() throws Exception {
        // The gettoken answer comes back without its "tokeninfo" field.
        Requests.answerWithout("Cs2/sso/gettoken", "tokeninfo");
        open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        waitFor("the start's error", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("网络异常,获取数据失败！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull("the start went on", shadowOf(app).getNextStartedActivity());
    }
}
