/*
 * Robolectric tests of how NgjSPP starts, from the launcher intent through guide and SMS login to
 * the main screen. The successful path opens each of the four tabs, waits for what each one loads
 * from the server, binds a lock over HTTP with the logged-in session, checks that it shows on the
 * keys tab, and logs out. The other tests make the login or token step fail and check that the
 * refusal is shown and nothing goes on.
 */
package com.rennenex.ngjspp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.util.Base64;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.rennenex.lock.R;
import com.rennenex.sdk.Requests;
import com.rennenex.ngjspp.activity.MainActivity;
import com.rennenex.ngjspp.cmd.BindLockRequest;
import com.rennenex.ngjspp.cmd.resp.KeyInfoResp;
import com.rennenex.ngjspp.service.LoginManager;
import com.rennenex.sdk.utils.HttpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;


/**
 * NgjSPP started as Android starts it: the manifest's launcher, then guide and SMS login as a new user goes through
 * them, to the main screen and its four tabs (README: "Starts").
 */
@RunWith(RobolectricTestRunner.class)
public class NgjSPPStartTest extends NgjSPPTestBase {
    /**
     * The tab on show is the fragment in the main screen's frame layout.
     */
    private Fragment shownTab(Activity main) {
        return ((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.mFrameLayout);
    }

    @Test
    public void newUserLogsInSeesTheFourTabsAndLogsOut() throws Exception {
        // With true, this login succeeds and leads to the main screen.
        startAndLogin(PHONE, true);
        Activity main = follow("MainActivity");
        // The tab bar is the group with this id; child 0 is the keys tab.
        ViewGroup tabs = main.findViewById(R.id.btnLogin);
        waitFor("the keys tab", () -> shownTab(main) != null && shownTab(main).getView() != null);
        waitFor("the key list (the community's gate)", () -> main.findViewById(R.id.keyPager) != null
                && ((ViewPager) main.findViewById(R.id.keyPager)).getAdapter().getCount() == 1);
        System.out.println("NgjSPP main screen: tabs " + texts(tabs));
        System.out.println("NgjSPP keys tab: " + texts(shownTab(main).getView()));

        // each tab, once what it loads from the server is in
        String[] names = {"ServiceFragment", "MessageFragment", "UserFragment"};
        // Each entry is the loaded check for the tab of the same index in names: a filled bottom
        // pager, a list of more than two items, a shown nickname.
        List<BooleanSupplier> loaded = List.of(
                () -> ((ViewPager) main.findViewById(R.id.mBottomNav)).getAdapter().getCount() > 0,
                () -> ((ListView) main.findViewById(R.id.tvTimeBack)).getCount() > 2,
                () -> ((TextView) main.findViewById(R.id.tvLockNameDesc)).getText().length() > 0);
        for (int i = 0; i < names.length; i++) {
            // Child i + 1, since child 0 is the keys tab already shown.
            tabs.getChildAt(i + 1).performClick();
            String name = names[i];
            waitFor(name, () -> shownTab(main) != null && shownTab(main).getClass().getSimpleName().equals(name)
                    && shownTab(main).getView() != null);
            waitFor(name + " data", loaded.get(i));
            // Lets the last layout work run before the tab's texts are printed.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            System.out.println("NgjSPP tab " + name + ": " + texts(shownTab(main).getView()));
        }
        TextView nickname = main.findViewById(R.id.tvLockNameDesc);
        // The nickname is the phone number with its middle digits masked.
        assertEquals("139****1111", nickname.getText().toString());

        // a lock the user binds (the bind command, from the user's session) shows up as a page of the keys tab
        LoginManager manager = ((MainActivity) main).getServiceManager();
        BindLockRequest bind = new BindLockRequest();
        bind.setResponse(new KeyInfoResp());
        // The bind request is made outside the screens, with the user's id and the session's uid
        // and sid.
        bind.setBindLockParams(manager.getAccount().userId, "TN1234567890", "TN1234567890", "123456",
                Base64.encodeToString(new byte[8], Base64.DEFAULT), "家门", 0, "", "jpg");
        bind.setBaseUrl(app.getString(R.string.server_url));
        bind.setExtras(manager.getTokenInfo().uid, manager.getTokenInfo().sid, "", false, "", false, "");
        // The form body is the request JSON inside REQ tags; a DATA element in the answer shows
        // the server accepted it.
        assertTrue(new String(HttpUtils.postForm(bind.buildUrl(), "<REQ>" + bind.toJson() + "</REQ>"), "utf-8").contains("<DATA>"));
        // Going back to the keys tab makes it load the keys again.
        tabs.getChildAt(0).performClick();
        waitFor("the key page", () -> main.findViewById(R.id.keyPager) != null
                && ((ViewGroup) main.findViewById(R.id.keyPager)).getChildCount() > 1);
        ViewPager keyPager = main.findViewById(R.id.keyPager);
        System.out.println("NgjSPP keys tab after binding a lock: " + texts(keyPager));
        // The new page shows the name given in the bind, in its msoTakephoto view.
        assertEquals("家门", ((TextView) keyPager.getChildAt(1).findViewById(R.id.msoTakephoto)).getText().toString());

        tabs.getChildAt(3).performClick();
        waitFor("the user tab", () -> main.findViewById(R.id.laySixItem) != null);
        // The user tab's laySixItem row logs out and returns to the login screen.
        main.findViewById(R.id.laySixItem).performClick();
        follow("LoginActivity");
        assertTrue("logging out left the main screen open", main.isFinishing());
    }

    @Test
    public void wrongCodeShowsTheServersRefusal() throws Exception {
        // With false the same login is refused by the server.
        Activity login = startAndLogin(PHONE, false);
        waitFor("the refusal", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog refusal = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("验证码错误", shadowOf(refusal).getMessage().toString());
        assertNull("a refused login went on", shadowOf(app).getNextStartedActivity());
        assertTrue(!login.isFinishing());
    }

    @Test
    public void aTokenAnswerWithoutItsTokenShowsTheNetworkError() throws Exception {
        // NgjSPP's token request uses Cs1, where NgjCPM's uses Cs2; its answer comes back without
        // "tokeninfo".
        Requests.answerWithout("Cs1/sso/gettoken", "tokeninfo");
        open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        waitFor("the start's error", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("网络异常,获取数据失败！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull("the start went on", shadowOf(app).getNextStartedActivity());
    }
}
