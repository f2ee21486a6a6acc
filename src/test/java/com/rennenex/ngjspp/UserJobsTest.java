/*
 * Drives the user tab of the program from a logged-in start through its profile, gesture-lock,
 * message, feedback, about and share pages, using the base class's startAndLogin, follow, open and
 * waitFor against the server the tests run on. Started activities are not opened by themselves:
 * each one is taken from the application's queue of started intents and opened by hand. A finished
 * child's result is delivered back with returnResult, so each step runs as click, go, act, wait
 * for finishing, then returnResult. go stores the request in lastIntent, which a test copies at
 * once because the next go overwrites it. The gesture tests also fill the ActivityManager's task
 * list, so the program sees which of its activities is in front when it is launched again.
 */
package com.rennenex.ngjspp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.rennenex.lock.R;
import com.rennenex.ngjspp.activity.MainActivity;
import com.rennenex.ngjspp.provider.PushMsgContract;
import com.rennenex.sdk.FdImageDecoderShadow;
import com.rennenex.sdk.Requests;
import com.rennenex.sdk.utils.HttpUtils;
import com.takwolf.android.lock9.Lock9View;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Collections;

import server.SppCommands;

/**
 * The user tab of NgjSPP and its pages, each from the start: profile (nickname, sex, avatar), gesture lock, push
 * messages, app feedback, about, share (and the QR scan's entry).
 */
@RunWith(RobolectricTestRunner.class)
public class UserJobsTest extends NgjSPPTestBase {
    /** The intent that started the activity go() opened last. */
    private Intent lastIntent;

    /** Waits until the program starts its next activity, checks which, keeps its intent and opens it. */
    private Activity go(String expected) throws Exception {
        // A one-element array lets the lambda store the polled intent, since a lambda may capture
        // only effectively final locals; getNextStartedActivity removes the next queued start and
        // returns null while there is none.
        Intent[] next = new Intent[1];
        waitFor(expected, () -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        // getShortClassName turns a class in the package into ".activity.UserInfoActivity", which
        // the regex cuts to "UserInfoActivity"; a class outside the package keeps its full name,
        // so callers must pass it in full.
        assertEquals(expected, next[0].getComponent().getShortClassName().replaceFirst("^\\.activity\\.", ""));
        // Kept so the caller can hand this request to returnResult once the opened page has
        // finished.
        lastIntent = next[0];
        return open(next[0]);
    }

    /** Hands what a finished activity set as its result to the activity that started it. */
    private static void returnResult(Activity caller, Intent request, Activity finished) {
        // The page must have called finish(), so that its result code and data are final before
        // they are delivered.
        assertTrue(finished.isFinishing());
        // Replays the finished page's result code and data into the caller's onActivityResult for
        // the request that started it.
        shadowOf(caller).receiveResult(request, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        // Runs whatever onActivityResult posted, so the caller's views are up to date when the
        // next assertion reads them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** From the start to the user tab of the main screen. */
    private Activity userTab() throws Exception {
        startAndLogin(PHONE, true);
        Activity main = follow("MainActivity");
        // The container found under this id holds the tab buttons; waiting for more than three
        // children makes index 3, the user tab, safe to read.
        ViewGroup tabs = main.findViewById(R.id.btnLogin);
        waitFor("the main screen", () -> tabs.getChildCount() > 3);
        tabs.getChildAt(3).performClick();
        waitFor("the user tab", () -> main.findViewById(R.id.tvLockNameDesc) != null
                && ((TextView) main.findViewById(R.id.tvLockNameDesc)).getText().length() > 0);
        // the tab's avatar is in before the user goes on (a page opened meanwhile would fetch the same picture at once)
        waitFor("the user tab's avatar", () -> imageWidth(main.findViewById(R.id.layMyRectGreenBtnCamera)) == PLACEHOLDER);
        return main;
    }

    /**
     * Reads the width of the bitmap behind the view, or -1 when the drawable is missing or not a
     * BitmapDrawable, so a comparison with PLACEHOLDER fails until a decoded picture is shown.
     */
    private static int imageWidth(ImageView view) {
        Drawable d = view.getDrawable();
        return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap().getWidth() : -1;
    }

    /** Width of the seeded avatar picture (stubs/server/ngjspp.json images.gray). */
    private static final int PLACEHOLDER = 32;

    /**
     * The profile is opened for a result and kept open while three child steps each return into
     * it; the values are then checked once more on a freshly opened profile.
     */
    @Test
    @Config(shadows = FdImageDecoderShadow.class) // the cropped avatar shown with ImageView.setImageURI
    public void changesNicknameSexAndAvatarAndSeesThemAfterReopening() throws Exception {
        Activity main = userTab();
        main.findViewById(R.id.layMb).performClick();
        // lastIntentOf plus open is used instead of go, so that the profile's request stays in its
        // own local and later go calls cannot overwrite it.
        Intent infoRequest = lastIntentOf("UserInfoActivity");
        Activity info = open(infoRequest);
        TextView nickname = info.findViewById(R.id.ptrFrameLayout);
        TextView sex = info.findViewById(R.id.layUserPhoto);
        ImageView avatar = info.findViewById(R.id.layMyRectGreenBtnCamera);
        // The values the seeded account shows before any change.
        assertEquals("139****1111", nickname.getText().toString());
        assertEquals("未设置", sex.getText().toString());
        waitFor("the seeded avatar", () -> imageWidth(avatar) == PLACEHOLDER);

        // nickname
        info.findViewById(R.id.tvMyRectGreenBtn).performClick();
        Activity change = go("ChangeUserInfoActivity");
        // Copied now, because the avatar step's go call below replaces lastIntent.
        Intent request = lastIntent;
        ((TextView) change.findViewById(R.id.mClearEditText)).setText("张三");
        change.findViewById(R.id.tvKeystatus).performClick();
        // The save goes through the server, so the page finishes only after it has been answered.
        waitFor("the nickname saved", change::isFinishing);
        // The returned result updates the nickname label at once, since returnResult has already
        // idled the looper.
        returnResult(info, request, change);
        assertEquals("张三", nickname.getText().toString());

        // sex: the picker's second option
        info.findViewById(R.id.layMyRectGreenBtnAlbum).performClick();
        // The sex picker is a view inside the profile page rather than an activity, so it is
        // checked directly and not through go.
        View picker = info.findViewById(R.id.mySelectOptionView);
        assertEquals(View.VISIBLE, picker.getVisibility());
        ViewGroup options = picker.findViewById(R.id.imgFinish);
        // The option is found by its text rather than its position; if several match, the last one
        // wins, and if none match, assertNotNull fails.
        View female = null;
        for (int i = 0; i < options.getChildCount(); i++) {
            View v = options.getChildAt(i);
            if (v instanceof TextView && ((TextView) v).getText().toString().equals("女")) {
                female = v;
            }
        }
        assertNotNull(female);
        female.performClick();
        // Polled rather than asserted at once, since the label may change only after the click has
        // returned.
        waitFor("the new sex", () -> sex.getText().toString().equals("女"));

        // avatar: a picture from the album (the photos go to the external storage), cropped square, uploaded
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        info.findViewById(R.id.imgChangeUserPhoto).performClick();
        change = go("ChangeUserInfoActivity");
        request = lastIntent;
        // The album choice starts a system GET_CONTENT intent, which is checked and answered but
        // never opened.
        change.findViewById(R.id.sc).performClick();
        Intent pick = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // A 64 by 48 picture, both sides larger than PLACEHOLDER, so a later width above 32 tells
        // the new avatar apart from the seeded one.
        Bitmap picture = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        File file = new File(app.getCacheDir(), "album.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Answers the album request as a gallery would, with RESULT_OK and the file's Uri as its
        // data, which leads the page to start cropping.
        shadowOf(change).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // The crop page lies outside the program's package, so its short class name is the full
        // name.
        Activity crop = go("com.rennenex.sdk.utils.crop.CropImageActivity");
        returnResult(change, lastIntent, crop);
        // Checked after delivery: a cancelled crop would carry RESULT_CANCELED and leave the
        // avatar unchanged.
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        // the picture is read and encoded on a thread of its own
        waitFor("the picture read", () -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> t.getClass().getSimpleName().equals("AvatarUploadThread")));
        change.findViewById(R.id.tvKeystatus).performClick();
        waitFor("the avatar saved", change::isFinishing);
        returnResult(info, request, change);
        // A width above 32 shows that the cropped picture has replaced the seeded one.
        waitFor("the new avatar", () -> imageWidth(avatar) > PLACEHOLDER);

        // back on the user tab, then the profile reopened
        info.findViewById(R.id.tvShareobject).performClick();
        // The profile's own request from the start of the test, so the user tab's onActivityResult
        // runs for it.
        returnResult(main, infoRequest, info);
        assertEquals("张三", ((TextView) main.findViewById(R.id.tvLockNameDesc)).getText().toString());
        main.findViewById(R.id.layMb).performClick();
        // The reopened profile loads from the server, so these checks show the changes were stored
        // and not only shown.
        Activity again = go("UserInfoActivity");
        assertEquals("张三", ((TextView) again.findViewById(R.id.ptrFrameLayout)).getText().toString());
        assertEquals("女", ((TextView) again.findViewById(R.id.layUserPhoto)).getText().toString());
        waitFor("the avatar again", () -> imageWidth(again.findViewById(R.id.layMyRectGreenBtnCamera)) > PLACEHOLDER);
    }

    /** Waits for the next started activity, checks which, and returns its intent (not opened). */
    private Intent lastIntentOf(String expected) throws Exception {
        // Works like go but neither opens the page nor touches lastIntent, for callers that open
        // it themselves or only check the target.
        Intent[] next = new Intent[1];
        waitFor(expected, () -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(expected, next[0].getComponent().getShortClassName().replaceFirst("^\\.activity\\.", ""));
        return next[0];
    }

    /** The system's task list: the program's task with this activity (short name in .activity) in front. */
    private void setTopActivity(String name) {
        // Replaces the system task list with a single task whose front activity is the named one
        // in the program's activity package.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, app.getPackageName() + ".activity." + name);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    /** Draws a pattern (nodes 1..9, row by row) on the pattern view with a finger. */
    private void draw(Lock9View view, String pattern) throws Exception {
        waitFor("the pattern view laid out", () -> view.getWidth() > 0);
        // The 3 by 3 grid is centred on the square part of the view; for a 300 by 400 view the
        // cell is 100 and the grid starts 50 down, so node '6' (index 5, column 2, row 1) is
        // touched at x 250, y 200.
        float cell = Math.min(view.getWidth(), view.getHeight()) / 3f;
        long down = SystemClock.uptimeMillis();
        // The loop runs one step more than the pattern has nodes: DOWN on the first node, MOVE
        // through the rest, then UP on the last node again; a one-node pattern is DOWN and UP on
        // the same point.
        for (int i = 0; i <= pattern.length(); i++) {
            // Math.min holds the extra step on the last character; an empty pattern would throw at
            // charAt(-1).
            int node = pattern.charAt(Math.min(i, pattern.length() - 1)) - '1';
            float x = (view.getWidth() - 3 * cell) / 2 + cell * (node % 3 + 0.5f);
            float y = (view.getHeight() - 3 * cell) / 2 + cell * (node / 3 + 0.5f);
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i < pattern.length() ? MotionEvent.ACTION_MOVE
                    : MotionEvent.ACTION_UP;
            // Events share one down time and are 10 ms apart, so they form a single gesture.
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + 10 * i, action, x, y, 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tap(View view) {
        // Sends a down and an up 50 ms apart at the view's top-left corner instead of calling
        // performClick, then idles so that posted work runs.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The user starts the program again from the launcher; the gesture page comes first. */
    private Activity relaunchToGesture() throws Exception {
        // The launcher start is seen with StartActivity in front; once the lock page is open it is
        // put in front, so code that reads the running tasks finds it there.
        setTopActivity("StartActivity");
        open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        Activity lock = go("GestureLockActivity");
        setTopActivity("GestureLockActivity");
        return lock;
    }

    @Test
    public void setsAndChangesAGestureAndIsAskedForItOnReturn() throws Exception {
        Activity main = userTab();
        main.findViewById(R.id.layMb).performClick();
        Activity info = go("UserInfoActivity");
        View gestureRow = info.findViewById(R.id.mCustomImageView);
        assertEquals(View.GONE, gestureRow.getVisibility());
        // The account's user id, as text, is the preferences key under which the pattern is
        // stored.
        String userKey = String.valueOf(((MainActivity) main).getServiceManager().getAccount().userId);

        // switched on: a new pattern, drawn twice
        tap(info.findViewById(R.id.etType));
        Activity set = go("SetGestureLockActivity");
        Intent request = lastIntent;
        TextView prompt = set.findViewById(R.id.tvDesc);
        // After a mismatched second drawing, the third drawing of the first pattern still
        // completes the set, so the first pattern stays pending after the refusal.
        draw(set.findViewById(R.id.sendUserPhoto), "12369");
        assertEquals("再次绘制手势锁密码", prompt.getText().toString());
        draw(set.findViewById(R.id.sendUserPhoto), "1236");
        assertEquals("确认手势锁错误,请重试!", prompt.getText().toString());
        draw(set.findViewById(R.id.sendUserPhoto), "12369");
        returnResult(info, request, set);
        // The change-gesture row is shown only while a gesture is set.
        assertEquals(View.VISIBLE, gestureRow.getVisibility());

        // switched off: the pattern is gone; on again, with another pattern
        tap(info.findViewById(R.id.etType));
        assertEquals(View.GONE, gestureRow.getVisibility());
        // Switching off removes the stored pattern from the default shared preferences.
        assertNull(PreferenceManager.getDefaultSharedPreferences(app).getString(userKey, null));
        tap(info.findViewById(R.id.etType));
        set = go("SetGestureLockActivity");
        request = lastIntent;
        draw(set.findViewById(R.id.sendUserPhoto), "74123");
        draw(set.findViewById(R.id.sendUserPhoto), "74123");
        returnResult(info, request, set);

        // changed: the present pattern first (a wrong one refused), then the new one twice
        gestureRow.performClick();
        set = go("SetGestureLockActivity");
        prompt = set.findViewById(R.id.tvDesc);
        // The first pattern, replaced since by the second, is now refused as the current one.
        draw(set.findViewById(R.id.sendUserPhoto), "12369");
        assertEquals("原手势锁密码错误,请重试", prompt.getText().toString());
        draw(set.findViewById(R.id.sendUserPhoto), "74123");
        assertEquals("绘制新手势锁密码", prompt.getText().toString());
        draw(set.findViewById(R.id.sendUserPhoto), "12369");
        draw(set.findViewById(R.id.sendUserPhoto), "12369");
        // This change is not returned to the profile; the test only needs the page finished and
        // the new pattern stored.
        assertTrue(set.isFinishing());

        // back in the program: the gesture first, a wrong one counted down, the right one lets the user in
        Activity lock = relaunchToGesture();
        TextView hint = lock.findViewById(R.id.imgGG);
        draw(lock.findViewById(R.id.sendUserPhoto), "74123");
        // After one wrong drawing, four tries remain.
        assertEquals("手势错误,还剩余4次输入机会", hint.getText().toString());
        draw(lock.findViewById(R.id.sendUserPhoto), "12369");
        follow("MainActivity");
        // the main screen loads its keys before the user leaves it (a key list answered after the logout below
        // would reach MainActivity.saveChildKeys without a user)
        Requests.letEnd();

        // and again, the gesture forgotten: logged out
        lock = relaunchToGesture();
        // The lock page's forgot action, which leads to the login page.
        lock.findViewById(R.id.layButton).performClick();
        follow("LoginActivity");
    }

    /** Posts a command to the server stand-in as another phone would; returns the answer's data. */
    private JSONObject post(String path, JSONObject session, JSONObject req) throws Exception {
        // Builds the command URL from the server_url resource; optString gives "" for a missing
        // uid or sid, so an empty session sends empty values.
        String url = app.getString(R.string.server_url) + path + "?uid=" + session.optString("uid")
                + "&sid=" + session.optString("sid");
        // The request JSON is wrapped in REQ tags; the answer carries Base64 JSON between DATA
        // tags, and the 6 skips the length of "<DATA>".
        String answer = new String(HttpUtils.postForm(url, "<REQ>" + req + "</REQ>"), StandardCharsets.UTF_8);
        String data = answer.substring(answer.indexOf("<DATA>") + 6, answer.indexOf("</DATA>"));
        JSONObject out = new JSONObject(new String(Base64.decode(data, Base64.DEFAULT), StandardCharsets.UTF_8));
        // A respcode of 0 means success; on failure the whole answer becomes the assertion
        // message.
        assertEquals(out.toString(), 0, out.getInt("respcode"));
        return out;
    }

    @Test
    public void aSharedKeyArrivesAsANotificationThatOpensTheProgram() throws Exception {
        Activity main = userTab();

        // a neighbour logs in on their phone, binds their lock and shares its key to the user
        String other = "13900002222";
        // A code is requested first, so the login below can use the code SppCommands.smsCode gives
        // for this number.
        post("Cs1/sms/getsmscode", new JSONObject(), new JSONObject().put("mobile", other).put("type", 0));
        JSONObject session = post("Cs1/sso/gettoken", new JSONObject(), new JSONObject().put("loginflag", 1)
                .put("logintype", 0).put("loginid", other).put("loginpw", SppCommands.smsCode(other)))
                .getJSONObject("tokeninfo");
        String keyId = post("Cs1/cloudlock/bindlock", session, new JSONObject().put("lockbtname", "TN0000AAAA2222")
                .put("lockmac", "TN0000AAAA2222").put("keypassword", "123456").put("name", "邻居家")
                .put("keypassword2", Base64.encodeToString(new byte[8], Base64.DEFAULT)))
                .getJSONObject("keyinfo").getString("keyid");
        // The key is shared to PHONE, the account this test is logged in as.
        post("Cs1/cloudlock/sharekey", session, new JSONObject().put("keyid", keyId).put("sharemobile", PHONE));

        // the push service asks once a minute
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        // Moves the main looper's clock just past a minute, so the scheduled poll runs before the
        // notification is waited for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        waitFor("the notification", () -> shadowOf(notifications).size() > 0);
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("收到钥匙", notification.extras.getString(Notification.EXTRA_TITLE));
        assertTrue(notification.extras.getString(Notification.EXTRA_TEXT).contains("邻居家"));
        // The message is also stored through the content provider; try-with-resources closes the
        // cursor.
        try (Cursor kept = app.getContentResolver().query(PushMsgContract.CONTENT_URI, null, null, null, null)) {
            assertTrue(kept.moveToFirst());
            assertEquals("收到钥匙", kept.getString(kept.getColumnIndexOrThrow("msgtitle")));
        }
        // in the message centre it opens its page
        main.findViewById(R.id.tvManagerLock).performClick();
        Activity centre = go("MessageCenter");
        ((ListView) centre.findViewById(R.id.mAutoScrollViewPager)).performItemClick(null, 1, 1);
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        // The page's address is fetched over HTTP to check that it names the shared lock.
        try (InputStream in = new URL(page.getDataString()).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("邻居家"));
        }

        // tapped: the program comes to the front
        open(shadowOf(notification.contentIntent).getSavedIntent());
        follow("MainActivity");
    }

    @Test
    public void sendsAppFeedback() throws Exception {
        Activity main = userTab();
        main.findViewById(R.id.layOpenlock).performClick();
        Activity feedback = go("FeedBackToActivity");
        // Sending with empty content only shows a toast and the page stays open.
        feedback.findViewById(R.id.etContactPhone).performClick();
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        ((TextView) feedback.findViewById(R.id.etContactName)).setText("门禁开门慢");
        feedback.findViewById(R.id.etContactPhone).performClick();
        // The page finishes once the server has accepted the feedback.
        waitFor("the feedback sent", feedback::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void opensAboutItsAgreementAndCallsTheService() throws Exception {
        Activity main = userTab();
        main.findViewById(R.id.layTuo).performClick();
        Activity about = go("AboutUsActivity");

        about.findViewById(R.id.preview_view).performClick();
        Activity page = go("MyWebView");
        assertEquals("用户协议", ((TextView) page.findViewById(R.id.navBtnLeft)).getText().toString());
        // The WebView shadow records the last URL loaded, which is fetched to check the agreement
        // text.
        String url = shadowOf((WebView) page.findViewById(R.id.tv)).getLastLoadedUrl();
        try (InputStream in = new URL(url).openStream()) {
            String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(html, html.contains("用户协议"));
        }
        page.findViewById(R.id.tvShareobject).performClick();
        assertTrue(page.isFinishing());

        about.findViewById(R.id.viewfinder_view).performClick();
        // The call button opens a confirmation dialog; clicking the view under R.id.title in it
        // starts the call.
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.title).performClick();
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:400-800-1234", call.getDataString());
    }

    @Test
    public void tapsASharePlatformAndIsToldItIsUnavailable() throws Exception {
        Activity main = userTab();
        // the scan row opens the scanner (src/test/java/com/rennenex/ngjspp/CaptureTest.java scans with it)
        main.findViewById(R.id.tvShareLock).performClick();
        // Only the scanner's intent is checked; it is not opened.
        assertEquals("CaptureActivity", lastIntentOf("CaptureActivity").getComponent().getShortClassName()
                .replaceFirst("^\\.activity\\.", ""));

        main.findViewById(R.id.tvResetPwd).performClick();
        Activity share = go("ShareActivity");
        share.findViewById(R.id.searchGridView).performClick();
        // Idled so that the click's work has shown its toast before the toast is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("暂时不能分享"));
    }
}
