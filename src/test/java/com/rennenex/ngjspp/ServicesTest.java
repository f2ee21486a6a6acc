/*
 * Drives the property-service screens end to end against the stub server. Each test logs in
 * through the base class, opens one of the main screen's tabs, and then clicks views, follows the
 * activities they start and compares texts that were built fresh from each list's adapter. Some
 * steps swap a stub command for a wrapper around the current one, to refuse, change or count
 * answers. Screens that are opened for a result have it handed back by hand.
 */
package com.rennenex.ngjspp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.rennenex.lock.R;
import com.rennenex.ngjspp.activity.MainActivity;
import com.rennenex.ngjspp.data.PushMessage;
import com.rennenex.ngjspp.global.ProviderUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import server.StubServer;
import server.StubServer.Command;

/** The property's services: community and city, the service tab, notices, contact, news, message centre. */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest extends NgjSPPTestBase {

    /** Logs in and opens the main screen's tab number tab; returns the main screen. */
    private Activity mainTab(int tab) throws Exception {
        startAndLogin(PHONE, true);
        Activity main = follow("MainActivity");
        // layNoKey exists only once the main screen's first tab is built, so the tab click waits
        // for it.
        waitFor("the keys tab", () -> main.findViewById(R.id.layNoKey) != null);
        ((ViewGroup) main.findViewById(R.id.btnLogin)).getChildAt(tab).performClick();
        return main;
    }

    /** Waits until the screen shows its list (a loading view stands in its place until then) with more rows than min. */
    private ListView listOf(Activity screen, int id, int min) throws Exception {
        // A loading view stands where the list goes, so findViewById can be null; min 3 asks for
        // at least 4 rows.
        waitFor("the list of " + screen.getLocalClassName(), () -> screen.findViewById(id) != null
                && ((ListView) screen.findViewById(id)).getCount() > min);
        return screen.findViewById(id);
    }

    private static View row(ListView list, int position) {
        // Builds a new row view from the adapter instead of the one on screen, so it shows the
        // adapter's current data and its click listeners.
        return list.getAdapter().getView(position, null, list);
    }

    private Intent nextStarted() {
        // Pops the intent without opening it, and gives null if nothing was started.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void choosesCityAndCommunitySeesItsNoticesAndCallsTheProperty() throws Exception {
        Activity main = mainTab(1);
        // The service tab is ready once its banner pager holds 2 pages.
        waitFor("the service tab's notices", () -> main.findViewById(R.id.mBottomNav) != null
                && ((ViewPager) main.findViewById(R.id.mBottomNav)).getAdapter().getCount() == 2);

        // the picker: the user's communities under their city; "switch city": the open cities, then a city's communities
        main.findViewById(R.id.tvShareobject).performClick();
        // The picker is started for a result, and this intent is needed again to hand its result
        // back at the receiveResult step.
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        Activity picker = open(pick);
        ListView communities = listOf(picker, R.id.tvVersionNum, 0);
        assertEquals("深圳市 | 和谐家园 | ", texts(row(communities, 0)));
        picker.findViewById(R.id.tvKeystatus).performClick();
        Activity cities = follow("OpenCity");
        ListView cityList = listOf(cities, R.id.tvVersionNum, 0);
        assertEquals("S | 深圳市 | ", texts(row(cityList, 0)));
        cityList.performItemClick(row(cityList, 0), 0, 0);
        Activity inCity = follow("OpenCityServiceCommActivity");
        ListView cityCommunities = listOf(inCity, R.id.tvVersionNum, 0);
        assertEquals("深圳市 | 和谐家园 | ", texts(row(cityCommunities, 0)));
        row(cityCommunities, 0).findViewById(R.id.layMyWebView).performClick();
        // From the city listing a community is not chosen; a toast asks the user to open the
        // service there.
        assertEquals("请到此服务社区开通服务", ShadowToast.getTextOfLatestToast());
        inCity.finish();
        cities.finish();
        // a refused city list shows the server's cause
        StubServer.current().register("Cs1/common/getcity", call -> {
            throw new StubServer.Refusal(1, "城市列表暂不可用");
        });
        picker.findViewById(R.id.tvKeystatus).performClick();
        Activity refused = follow("OpenCity");
        // The refusal shows as an alert dialog whose message is the server's text.
        waitFor("the refusal", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("城市列表暂不可用", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        refused.finish();

        // choosing one of the user's communities makes it the service tab's
        row(communities, 0).findViewById(R.id.layMyWebView).performClick();
        assertTrue(picker.isFinishing());
        // 101 is the id of the first community as the stub serves it.
        assertEquals(101, shadowOf(picker).getResultIntent().getLongExtra("wuyeid", 0));
        // Robolectric does not route results between activities, so the picker's code and intent
        // are passed to main by hand.
        shadowOf(main).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        waitFor("the community's notices", () -> texts(main.findViewById(R.id.mBottomNav)).contains("小区停水"));
        assertEquals("和谐家园", ((TextView) main.findViewById(R.id.tvActivetime)).getText().toString());
        // the banner turns by itself
        ViewPager banner = main.findViewById(R.id.mBottomNav);
        int shown = banner.getCurrentItem();
        // Runs up to 60 steps of 100 ms, so 6 seconds of looper time, before calling the banner
        // still.
        for (int i = 0; i < 60 && banner.getCurrentItem() == shown; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue("the banner stood still", banner.getCurrentItem() != shown);
        // a banner notice opens its own page
        for (int i = 0; i < banner.getChildCount(); i++) {
            if (texts(banner.getChildAt(i)).contains("小区停水")) {
                banner.getChildAt(i).performClick();
            }
        }
        Activity hot = follow("MyWebView");
        assertEquals("停水通知", hot.getIntent().getStringExtra("title"));
        assertTrue(hot.getIntent().getStringExtra("url").startsWith(app.getString(R.string.server_url)));

        // the notices: the top ones as a banner, the others as a list; a notice opens its page
        main.findViewById(R.id.lay1).performClick();
        Activity notices = follow("ServiceBulletinActivity");
        // Row 1 holds the pager of top notices and row 2 the first plain notice.
        ListView list = listOf(notices, R.id.tvTimeBack, 3);
        assertEquals(2, ((ViewPager) row(list, 1).findViewById(R.id.mBottomNav)).getAdapter().getCount());
        assertTrue(texts(row(list, 2)).contains("3栋电梯本周五保养"));
        row(list, 2).findViewById(R.id.tvUserName).performClick();
        Activity page = follow("MyWebView");
        assertEquals("电梯保养", page.getIntent().getStringExtra("title"));
        assertTrue(page.getIntent().getStringExtra("url").startsWith(app.getString(R.string.server_url)));
        // 20 a page: "more" adds the 21st notice below the others
        row(list, list.getCount() - 1).performClick();
        waitFor("the second page", () -> texts(row(list, list.getCount() - 2)).contains("第23号公告"));
        // isShown also needs every ancestor visible, so a loading view left in front of the list
        // fails it.
        assertTrue("the notices are hidden", list.isShown());

        // a community whose answer has no top notices still lists its notices
        Command noticeList = StubServer.current().command("Cs1/wuyeservice/getnoticelist");
        StubServer.current().register("Cs1/wuyeservice/getnoticelist",
                call -> noticeList.run(call).put("topnoticelist", new JSONArray()));
        main.findViewById(R.id.lay1).performClick();
        Activity untopped = follow("ServiceBulletinActivity");
        // Without top notices, row 2 still holds the same notice.
        ListView plain = listOf(untopped, R.id.tvTimeBack, 3);
        assertTrue(texts(row(plain, 2)).contains("3栋电梯本周五保养"));
        assertTrue("the notices are hidden", plain.isShown());

        // contact the property: a service card's call button, confirmed, calls its number
        main.findViewById(R.id.tvTitle).performClick();
        Activity contact = follow("ContactPropertyListActivity");
        ListView cards = listOf(contact, R.id.tvTimeBack, 3);
        assertTrue(texts(row(cards, 1)).contains("物业服务中心"));
        // The call button opens a confirm dialog, and the view with id title in it confirms.
        row(cards, 1).findViewById(R.id.tvSex).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.title).performClick();
        // Confirming starts the call directly, with no screen in between.
        Intent call = nextStarted();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0755-86001234", call.getDataString());
    }

    @Test
    public void pagesThroughTheNewsAndOpensOne() throws Exception {
        Activity main = mainTab(2);
        assertEquals("资讯", ((TextView) ((ViewGroup) main.findViewById(R.id.btnLogin)).getChildAt(2)).getText().toString());
        // 20 a page: the first page, then the 21st item after "more"
        ListView news = listOf(main, R.id.tvTimeBack, 20);
        assertEquals("the tab's title", "资讯", ((TextView) main.findViewById(R.id.navBtnLeft)).getText().toString());
        assertEquals(22, news.getCount());
        View more = row(news, news.getCount() - 1);
        assertEquals(View.VISIBLE, more.getVisibility());
        more.performClick();
        // One more item arrives, 23 rows in all, and it sits at row 21, just above "more".
        waitFor("the second page", () -> news.getCount() == 23);
        assertTrue(texts(row(news, 21)).contains("社区志愿者招募"));

        // Position 1 is the first news item.
        news.performItemClick(row(news, 1), 1, 1);
        Intent item = nextStarted();
        assertEquals("MyWebView", item.getComponent().getShortClassName().replaceFirst("^\\.activity\\.", ""));
        assertTrue(item.getStringExtra("url").endsWith(".html"));
    }

    @Test
    public void aStoredPushMessageIsMarkedReadOnceOpened() throws Exception {
        Activity main = mainTab(3);
        // The message is stored for the logged-in user, because listPushMessages reads by user id.
        long userId = ((MainActivity) main).getServiceManager().getAccount().userId;
        PushMessage stored = new PushMessage();
        stored.userId = userId;
        stored.msgTitle = "社区通知";
        stored.msgText = "本周六停水";
        stored.pushTime = "2024-03-01 09:00:00";
        // userName holds a URL under the server's address, and opening the message sends it as the
        // data of a VIEW intent.
        stored.userName = app.getString(R.string.server_url) + "notice";
        ProviderUtils.savePushMessage(app.getContentResolver(), stored);

        waitFor("the user tab", () -> main.findViewById(R.id.tvManagerLock) != null);
        main.findViewById(R.id.tvManagerLock).performClick();
        ShadowInstrumentation.getInstrumentation().callActivityOnPause(main); // under the centre, as on a phone
        Activity centre = follow("MessageCenter");
        // With min 1 the list has at least 2 rows, and row 1 is the stored message.
        ListView list = listOf(centre, R.id.mAutoScrollViewPager, 1);
        // An unread message shows 未读, then its push time and text.
        assertEquals("未读 | 2024-03-01 09:00:00 | 本周六停水 | ", texts(row(list, 1)));

        list.performItemClick(row(list, 1), 1, 1);
        Intent open = nextStarted();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(stored.userName, open.getDataString());
        // A row built again shows 已读 at once, and the next check shows the flag was also written
        // to the provider.
        assertTrue(texts(row(list, 1)).startsWith("已读"));
        ArrayList<PushMessage> kept = new ArrayList<PushMessage>();
        ProviderUtils.listPushMessages(app.getContentResolver(), userId, kept);
        assertEquals(1, kept.get(0).readFlag);

        // another push arrives while the centre is open (the push service stores it and tells the screens: the screen
        // asks for the asks waiting for the user); a pull lists it
        AtomicInteger asked = new AtomicInteger();
        // The command is fetched before register, so the wrapper wraps the original; it counts
        // each call after the answer is built.
        Command checkList = StubServer.current().command("Cs1/cloudlock/gettbckeychecklist");
        StubServer.current().register("Cs1/cloudlock/gettbckeychecklist", call -> {
            JSONObject answer = checkList.run(call);
            asked.incrementAndGet();
            return answer;
        });
        PushMessage arrived = new PushMessage();
        arrived.userId = userId;
        arrived.msgText = "收到钥匙";
        arrived.pushTime = "2024-03-02 10:00:00";
        ProviderUtils.savePushMessage(app.getContentResolver(), arrived);
        // The broadcast goes through the manager made fresh in setUp, so only this test's screens
        // receive it.
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("android.getService").putExtra("msgtype", 2));
        waitFor("the asks asked for", () -> asked.get() > 0);
        // A drag from y 0 to y 2000 at x 10 (down, move, up) pulls the list to refresh.
        for (int[] touch : new int[][] {{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, 2000}, {MotionEvent.ACTION_UP, 2000}}) {
            list.dispatchTouchEvent(MotionEvent.obtain(0, 0, touch[0], 10, touch[1], 0));
        }
        // The new message may be listed above or below the first one, so rows 1 and 2 are searched
        // together.
        waitFor("the new message", () -> (texts(row(list, 1)) + texts(row(list, 2))).contains("收到钥匙"));
    }
}
