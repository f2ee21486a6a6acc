/*
 * Robolectric tests that drive the program's "my" pages from the main screen the way a user would,
 * clicking views found by resource id. Each test starts with startToMain from NgjCPMTestBase and
 * hands each expected next page's name to follow, using what it returns as that page. Server
 * answers arrive later, so waitFor polls until they show on screen. Pages that hand back a result
 * keep the intent read from lastIntent right after they are followed, and returnResult later gives
 * their result to the page that opened them. The helpers here draw gesture patterns by touch, tap,
 * measure avatar bitmaps and relaunch from the launcher.
 */
package com.rennenex.ngjcpm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennenex.lock.R;
import com.rennenex.sdk.FdImageDecoderShadow;
import com.rennenex.sdk.utils.crop.Crop;
import com.takwolf.android.lock9.Lock9View;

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

/**
 * The "my" pages of NgjCPM, each from the start: profile (nickname, sex, avatar), gesture lock, login password,
 * feedback, about.
 */
@Config(shadows = FdImageDecoderShadow.class) // the cropped avatar shown with ImageView.setImageURI
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest extends NgjCPMTestBase {

    /** From the start to the profile page (main screen, user centre, personal information). */
    private Activity openProfile(Activity main) throws Exception {
        // The profile is reached only through the user centre, so every test that needs it opens
        // the centre first.
        main.findViewById(R.id.layUserCenter).performClick();
        Activity centre = follow("UserCenterActivity");
        // the centre's avatar is in before the user goes on (the profile page would fetch the same picture at once)
        waitFor("the user centre's avatar", () -> imageWidth(centre.findViewById(R.id.mCustomImageView)) == PLACEHOLDER);
        centre.findViewById(R.id.layUserinfo).performClick();
        Activity info = follow("UserInfoActivity");
        TextView name = info.findViewById(R.id.tvName);
        // A non-empty nickname is the sign that the profile's data has arrived, so the returned
        // page is ready to be read and changed.
        waitFor("the profile", () -> name.getText().length() > 0);
        return info;
    }

    /** Width of the seeded avatar picture (stubs/server/ngjcpm.json placeholder_png). */
    private static final int PLACEHOLDER = 8;

    /**
     * Reads the width of the bitmap the view shows, or -1 when it shows nothing or a drawable that
     * is not a BitmapDrawable. That keeps a default image from ever matching PLACEHOLDER; any
     * width above 8 means a newer picture has replaced the seeded one.
     */
    private static int imageWidth(ImageView view) {
        Drawable d = view.getDrawable();
        return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap().getWidth() : -1;
    }

    @Test
    public void changesNicknameSexAndAvatarAndSeesThemAfterReopening() throws Exception {
        Activity main = startToMain();
        Activity info = openProfile(main);
        TextView name = info.findViewById(R.id.tvName);
        TextView sex = info.findViewById(R.id.tvSex);
        ImageView avatar = info.findViewById(R.id.mCustomImageView);
        // Before anything is changed, the nickname shown must equal the seeded manager's name read
        // through manager().
        assertEquals(manager().getString("name"), name.getText().toString());
        // The avatar is awaited on its own because it can appear later than the text fields.
        waitFor("the seeded avatar", () -> imageWidth(avatar) == PLACEHOLDER);

        // nickname
        info.findViewById(R.id.layName).performClick();
        Activity change = follow("ChangeUserInfoActivity");
        // The intent that opened the change page is kept so its result can later be handed back to
        // the profile page under the same request.
        Intent request = lastIntent;
        ((TextView) change.findViewById(R.id.mClearEditText)).setText("王经理");
        change.findViewById(R.id.navBtnRight).performClick();
        // The page finishes only some time after the click, so finishing is awaited rather than
        // checked at once.
        waitFor("the nickname saved", change::isFinishing);
        // The change page's result reaches the profile page through returnResult, matched to the
        // saved request; only then does the new nickname show.
        returnResult(info, request, change);
        waitFor("the new nickname", () -> name.getText().toString().equals("王经理"));

        // sex: the picker's second option
        info.findViewById(R.id.laySex).performClick();
        ViewGroup options = info.findViewById(R.id.layForOptions);
        // The options are matched by their text, not their position; the loop keeps the last
        // TextView reading 女, and a null here fails the assertion below.
        View female = null;
        for (int i = 0; i < options.getChildCount(); i++) {
            View v = options.getChildAt(i);
            if (v instanceof TextView && ((TextView) v).getText().toString().equals("女")) {
                female = v;
            }
        }
        assertNotNull(female);
        female.performClick();
        waitFor("the new sex", () -> sex.getText().toString().equals("女"));

        // avatar: a picture from the album, cropped square (the photos go to the external storage); the avatar
        // then shows the uploaded picture (Robolectric's MediaStore.Images.Media.getBitmap reads any picture as a
        // 100x100 one)
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        info.findViewById(R.id.layUserPhoto).performClick();
        change = follow("ChangeUserInfoActivity");
        request = lastIntent;
        change.findViewById(R.id.layMyRectGreenBtnAlbum).performClick();
        // The album is another app, so nothing answers this intent; its answer is delivered by
        // hand with receiveResult below.
        Intent pick = nextStarted("the album");
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // A 64x48 red PNG in the cache directory stands as the picked photo; its shorter side, 48,
        // is the size the square crop must have.
        Bitmap picture = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        File file = new File(app.getCacheDir(), "album.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The album's answer carries a file URI to that PNG, and the change page answers it by
        // starting the crop page.
        shadowOf(change).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        Intent cropping = nextStarted("the crop page");
        // The crop page is opened from its intent by hand, and its result is returned to the
        // change page before its own result code and output are checked.
        Activity crop = open(cropping);
        returnResult(change, cropping, crop);
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        // The output URI comes from the crop's result intent; cropping 64x48 to a square leaves
        // 48x48.
        Bitmap square = BitmapFactory.decodeFile(Crop.getOutput(shadowOf(crop).getResultIntent()).getPath());
        assertEquals(48, square.getWidth());
        assertEquals(48, square.getHeight());
        // the picture is read and encoded on a thread of its own
        waitFor("the picture read", () -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> t.getClass().getSimpleName().equals("ChangeUserInfoAvatarThread")));
        change.findViewById(R.id.navBtnRight).performClick();
        waitFor("the avatar saved", change::isFinishing);
        returnResult(info, request, change);
        // Any width above the seeded 8 shows that the uploaded picture replaced the placeholder.
        waitFor("the new avatar", () -> imageWidth(avatar) > PLACEHOLDER);

        // reopened: the user centre and the profile show them
        main.findViewById(R.id.layUserCenter).performClick();
        // New user centre and profile pages are followed, and each must show the new nickname, sex
        // and avatar.
        Activity centre = follow("UserCenterActivity");
        assertEquals("王经理", ((TextView) centre.findViewById(R.id.tvName)).getText().toString());
        ImageView centreAvatar = centre.findViewById(R.id.mCustomImageView);
        waitFor("the avatar in the user centre", () -> imageWidth(centreAvatar) > PLACEHOLDER);
        centre.findViewById(R.id.layUserinfo).performClick();
        Activity again = follow("UserInfoActivity");
        TextView sexAgain = again.findViewById(R.id.tvSex);
        // Sex is awaited first as the sign the reopened profile has loaded; the nickname is then
        // checked at once.
        waitFor("the profile again", () -> sexAgain.getText().toString().equals("女"));
        assertEquals("王经理", ((TextView) again.findViewById(R.id.tvName)).getText().toString());
        waitFor("the avatar again", () -> imageWidth(again.findViewById(R.id.mCustomImageView)) > PLACEHOLDER);
    }

    /** Draws a pattern (nodes 1..9, row by row) on the pattern view with a finger. */
    private static void draw(Lock9View view, String pattern) throws Exception {
        // Node positions are computed from the view's size, so nothing can be drawn until layout
        // has given it a width.
        waitFor("the pattern view laid out", () -> view.getWidth() > 0);
        // The grid is a square of three cells per side, centred in the view; for example, a
        // 300x450 view gives cells of 100 and a vertical offset of 75.
        float cell = Math.min(view.getWidth(), view.getHeight()) / 3f;
        long down = SystemClock.uptimeMillis();
        // The loop runs one step past the last node. Step 0 is ACTION_DOWN, the steps up to
        // length-1 are ACTION_MOVE, and the extra step sends ACTION_UP on the last node, which
        // Math.min clamps to. For "147" that is down on 1, moves to 4 and 7, then up on 7.
        for (int i = 0; i <= pattern.length(); i++) {
            // The digits '1' to '9' map to nodes 0 to 8.
            int node = pattern.charAt(Math.min(i, pattern.length() - 1)) - '1';
            // Node n sits in column n%3 and row n/3, half a cell inside its cell; '6' is node 5,
            // so column 2, row 1.
            float x = (view.getWidth() - 3 * cell) / 2 + cell * (node % 3 + 0.5f);
            float y = (view.getHeight() - 3 * cell) / 2 + cell * (node / 3 + 0.5f);
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i < pattern.length() ? MotionEvent.ACTION_MOVE
                    : MotionEvent.ACTION_UP;
            // Every event shares the same down time and is spaced 10 ms after the one before, so
            // the view sees one continuous gesture.
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + 10 * i, action, x, y, 0));
        }
        // Idling the main looper runs what the view posted, so prompts and page changes are in
        // place before the caller checks them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sends a DOWN at the view's corner and an UP 50 ms later, then idles the main looper; the
     * slide switch is driven by touch events this way rather than by performClick.
     */
    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The user starts the program again from the launcher. */
    private void relaunch() throws Exception {
        setTopActivity("StartActivity");
        open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    @Test
    public void setsAGestureAndIsAskedForItOnReturn() throws Exception {
        Activity info = openProfile(startToMain());
        // Switching the lock on leads to the page where a gesture is set.
        tap(info.findViewById(R.id.mSlideSwitch));
        Activity set = follow("SetGestureLockActivity");
        Intent request = lastIntent;
        Lock9View pad = set.findViewById(R.id.lock_9_view);
        TextView prompt = set.findViewById(R.id.tvError);
        // The first drawing asks for a repeat; a different, shorter one is refused with a retry
        // prompt, and a third drawing that matches the first is accepted.
        draw(pad, "12369");
        assertEquals("再次绘制手势锁密码", prompt.getText().toString());
        draw(pad, "1236");
        assertEquals("确认手势锁错误,请重试!", prompt.getText().toString());
        draw(pad, "12369");
        returnResult(info, request, set);
        // Once a gesture is set, the profile shows the entry for changing it.
        assertEquals(View.VISIBLE, info.findViewById(R.id.layResetLockPwd).getVisibility());

        // changed: the old one first
        info.findViewById(R.id.layResetLockPwd).performClick();
        set = follow("SetGestureLockActivity");
        Lock9View change = set.findViewById(R.id.lock_9_view);
        TextView changePrompt = set.findViewById(R.id.tvError);
        // Changing asks for the old gesture first: 147 is refused, 12369 moves on to a new
        // gesture, and that new gesture is then drawn twice to confirm it.
        draw(change, "147");
        assertEquals("原手势锁密码错误,请重试", changePrompt.getText().toString());
        draw(change, "12369");
        assertEquals("绘制新手势锁密码", changePrompt.getText().toString());
        draw(change, "74123");
        draw(change, "74123");
        // The page finishing after the second matching 74123 is the sign the new gesture was
        // taken.
        assertTrue(set.isFinishing());

        // back in the program: the gesture first, a wrong one counted down
        relaunch();
        Activity lock = follow("GestureLockActivity");
        // The lock page is marked as the current top activity before anything is drawn on it.
        setTopActivity("GestureLockActivity");
        TextView error = lock.findViewById(R.id.tvError);
        draw(lock.findViewById(R.id.lock_9_view), "12369");
        // The old gesture 12369 now counts as wrong, and the remaining tries are shown; 74123 then
        // leads to the main screen.
        assertEquals("手势错误,还剩余4次输入机会", error.getText().toString());
        draw(lock.findViewById(R.id.lock_9_view), "74123");
        follow("MainActivity");

        // and again, this time logging in with the password instead: logged out
        relaunch();
        lock = follow("GestureLockActivity");
        setTopActivity("GestureLockActivity");
        // Choosing the password login instead of drawing leads to the login page.
        lock.findViewById(R.id.tvPwdLogin).performClick();
        follow("LoginActivity");
    }

    @Test
    public void changesTheLoginPasswordAndLogsInWithTheNewOne() throws Exception {
        Activity info = openProfile(startToMain());
        info.findViewById(R.id.laySetpwd).performClick();
        Activity reset = follow("ResetPwdActivity");
        ((TextView) reset.findViewById(R.id.cetRow)).setText(manager().getString("password"));
        ((TextView) reset.findViewById(R.id.cetRow1)).setText("654321");
        ((TextView) reset.findViewById(R.id.cetRow2)).setText("654312");
        // The two new passwords differ (654321 against 654312), so the first save is refused with
        // a toast; the second try gives matching passwords.
        reset.findViewById(R.id.navBtnRight).performClick();
        assertEquals("两次密码填写不一致", ShadowToast.getTextOfLatestToast());
        ((TextView) reset.findViewById(R.id.cetRow2)).setText("654321");
        reset.findViewById(R.id.navBtnRight).performClick();
        waitFor("the password changed", reset::isFinishing);
        assertEquals("修改登录密码成功", ShadowToast.getTextOfLatestToast());

        // Logging out and then logging in with 654321 to reach the main screen shows the new
        // password was taken.
        info.findViewById(R.id.layOut).performClick();
        login(follow("LoginActivity"), "654321");
        follow("MainActivity");
    }

    @Test
    public void sendsFeedback() throws Exception {
        Activity main = startToMain();
        main.findViewById(R.id.layUserCenter).performClick();
        follow("UserCenterActivity").findViewById(R.id.layFeedback).performClick();
        Activity feedback = follow("FeedBackActivity");
        // Submitting with no content is refused by a toast. After content, contact name and phone
        // are filled in, the page finishes and a success toast is shown.
        feedback.findViewById(R.id.tvBtn).performClick();
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        ((TextView) feedback.findViewById(R.id.etFeedBackContent)).setText("三号门禁开门慢");
        ((TextView) feedback.findViewById(R.id.etContactName)).setText("张三");
        ((TextView) feedback.findViewById(R.id.etContactPhone)).setText("13800000001");
        feedback.findViewById(R.id.tvBtn).performClick();
        waitFor("the feedback sent", feedback::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void opensAboutItsAgreementAndCallsTheService() throws Exception {
        Activity main = startToMain();
        main.findViewById(R.id.layUserCenter).performClick();
        follow("UserCenterActivity").findViewById(R.id.layAboutus).performClick();
        Activity about = follow("AboutUsActivity");

        about.findViewById(R.id.tvUserAgreement).performClick();
        Activity page = follow("MyWebView");
        assertEquals("用户协议", ((TextView) page.findViewById(R.id.navTitle)).getText().toString());
        // The agreement opens in the program's web page, whose URL must end with v=1 and non-empty
        // uid and sid parameters.
        String url = shadowOf((WebView) page.findViewById(R.id.myWebView)).getLastLoadedUrl();
        assertTrue(url, url.matches("http://.*\\?v=1&uid=[^&]+&sid=[^&]+"));
        // The shadowed WebView only records the URL, so the page is fetched directly with
        // java.net.URL and its agreement heading is checked.
        try (InputStream in = new URL(url).openStream()) {
            String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(html, html.contains("<h3>用户协议</h3>"));
        }
        // The title bar's back button must close the web page.
        page.findViewById(R.id.navBtnLeft).performClick();
        assertTrue(page.isFinishing());

        about.findViewById(R.id.tvPhone).performClick();
        // Tapping the service number first shows a dialog; its positive button starts a call to
        // servicetel2 from the seed's cfginfo.
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.positiveButton).performClick();
        Intent call = nextStarted("the call");
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + seed.getJSONObject("cfginfo").getString("servicetel2"), call.getDataString());
    }
}
