/*
 * Robolectric tests drive the service tab's repair requests, service feedback and fee payments
 * through their screens, clicking views and checking what the lists, details and toasts then show.
 * Album photos come from a media-store content provider that the tests register under the "media"
 * authority. That provider maps content Uris to JPEG files written in the app's cache. Camera
 * photos are written straight to the path the form put in its capture intent. Activity results are
 * passed back explicitly with receiveResult. Each dialog is reached through
 * ShadowDialog.getLatestDialog, so every step relies on the dialog that the step just before it
 * opened.
 */
package com.rennenex.ngjspp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.rennenex.lock.R;
import com.rennenex.ngjspp.ui.MyImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

/** The service tab's repairs, service feedback and fees: apply, send, read back, and each way to pay. */
@RunWith(RobolectricTestRunner.class)
public class RepairFeeTest extends NgjSPPTestBase {

    /** The system's media store, as the album's pick answers it: content://media/… names a picture file. */
    public static class Album extends ContentProvider {
        /**
         * Maps each picture's content Uri string to the absolute path of its JPEG file. The map is
         * static, so the provider instance Robolectric creates sees the entries the test puts in.
         * Its size picks the next file name and Uri id.
         */
        static final Map<String, String> files = new HashMap<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Projection, selection and order are ignored. The cursor always has the single DATA
            // column, with one row holding the file path for a known Uri and no rows for any other
            // Uri.
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
            if (files.containsKey(uri.toString())) {
                cursor.addRow(new Object[] {files.get(uri.toString())});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Every Uri is reported as a JPEG, whatever it names.
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writing through this provider is not supported: insert gives null, and delete and
            // update report zero rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Per test instance, since JUnit 4 creates a new instance for each test, so the provider is
     * set up once per test.
     */
    private boolean albumReady;

    /** A picture of the album: a small bitmap file, and the Uri the album answers a pick with. */
    private Uri picture(int color) throws Exception {
        if (!albumReady) {
            Album.files.clear();
            Robolectric.setupContentProvider(Album.class, "media");
            albumReady = true;
        }
        Bitmap bitmap = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        // The index is the map size before this picture is added, and the Uri id is that size plus
        // one. The first picture is album0.jpg at …/media/1 and the second is album1.jpg at
        // …/media/2, so names never collide within a test.
        File file = new File(app.getCacheDir(), "album" + Album.files.size() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Uri uri = Uri.parse("content://media/external/images/media/" + (Album.files.size() + 1));
        Album.files.put(uri.toString(), file.getAbsolutePath());
        return uri;
    }

    /** Taps an empty photo slot and chooses where the photo comes from; returns the request the form sent. */
    private static Intent photoSource(Activity form, int slot, String source) {
        // Tapping an empty slot shows the source options as TextViews inside R.id.imgFinish. The
        // loop keeps the option whose text equals source exactly; if several match, the last one
        // wins.
        form.findViewById(slot).performClick();
        ViewGroup options = form.findViewById(R.id.imgFinish);
        View option = null;
        for (int i = 0; i < options.getChildCount(); i++) {
            if (options.getChildAt(i) instanceof TextView
                    && source.equals(((TextView) options.getChildAt(i)).getText().toString())) {
                option = options.getChildAt(i);
            }
        }
        assertNotNull("no option " + source, option);
        option.performClick();
        // The form's request is taken from the form's own shadow. It is the intent that
        // receiveResult must later be given back.
        return shadowOf(form).getNextStartedActivity();
    }

    /** Picks a picture of the album for an empty photo slot. */
    private void addAlbumPhoto(Activity form, int slot, int color) throws Exception {
        Intent pick = photoSource(form, slot, "选择相册图片");
        // The album option must start a system pick, whose answer is a content Uri.
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The result data points at the media provider, so the form finds the file through a query
        // for the DATA column.
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture(color)));
        ImageView photo = form.findViewById(slot);
        // The photo may appear only after the result has been handled, so the test polls the
        // slot's drawable instead of checking it once.
        waitFor("the photo in its slot", () -> photo.getDrawable() != null);
    }

    /** Takes a photo with the camera for an empty photo slot: the camera writes it where the form asked. */
    private void addCameraPhoto(Activity form, int slot, int color) throws Exception {
        // Storage is reported as mounted before the camera option is chosen. The capture intent
        // must then carry an EXTRA_OUTPUT Uri.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Intent capture = photoSource(form, slot, "拍照");
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Bitmap bitmap = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        // The Uri's path is used as a file path, so the test needs a file-style Uri here.
        try (FileOutputStream out = new FileOutputStream(output.getPath())) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // No result data is sent, so the form has to read the photo from the output path it chose
        // itself.
        shadowOf(form).receiveResult(capture, Activity.RESULT_OK, null);
        ImageView photo = form.findViewById(slot);
        waitFor("the photo in its slot", () -> photo.getDrawable() != null);
    }

    /** Logs in and opens the service tab, once it knows the user's community. */
    private Activity serviceTab() throws Exception {
        startAndLogin(PHONE, true);
        Activity main = follow("MainActivity");
        waitFor("the keys tab", () -> main.findViewById(R.id.layNoKey) != null);
        ((ViewGroup) main.findViewById(R.id.btnLogin)).getChildAt(1).performClick();
        // The banner pager gets pages only after the tab has loaded the community's content, so
        // the test waits until the pager has at least one page.
        waitFor("the service tab", () -> main.findViewById(R.id.mBottomNav) != null
                && ((ViewPager) main.findViewById(R.id.mBottomNav)).getAdapter().getCount() > 0);
        return main;
    }

    /** Hands the result of a finished activity back to the one that started it. */
    private static void returnResult(Activity caller, Activity finished) {
        // The finished activity must already have called finish. Its own starting intent stands in
        // as the request, together with the code and data it set.
        assertTrue(finished.isFinishing());
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
    }

    /**
     * Builds a fresh row view with no convertView. It is not the on-screen row, but it can be read
     * and passed to performItemClick.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Picks the first entry of the list in the bottom dialog shown last. */
    private void pickInDialog(String what) throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(what + " is not shown", dialog.isShowing());
        // The list in the bottom dialog may fill after a load, so the test waits for a first entry
        // before it clicks position 0.
        ListView list = dialog.findViewById(R.id.tvVersionNum);
        waitFor(what, () -> list.getAdapter().getCount() > 0);
        list.performItemClick(row(list, 0), 0, 0);
    }

    @Test
    public void appliesForARepairWithTwoPhotosAndFindsItInTheListAndDetail() throws Exception {
        Activity main = serviceTab();
        main.findViewById(R.id.layRead).performClick();
        Activity list = follow("ApplyForRepairsListActivity");
        // no repair yet: the form opens by itself
        Activity form = follow("ApplyForRepirsActivity");
        form.findViewById(R.id.layType).performClick();
        // Choosing a type opens a second dialog with that type's services, so the two picks must
        // happen in this order.
        pickInDialog("the repair types");
        pickInDialog("the repair services");
        assertEquals("水电维修", text(form, R.id.tvType));
        assertEquals("水管漏水", text(form, R.id.tvService));
        // The fee shown comes from the chosen service.
        assertEquals("50.00", text(form, R.id.tvMoney));
        // nothing is sent without a description
        form.findViewById(R.id.tvKeystatus).performClick();
        assertEquals("请输入报修描述", ShadowToast.getTextOfLatestToast());
        ((TextView) form.findViewById(R.id.etContext)).setText("厨房水管漏水");
        // The second slot stays hidden until the first one holds a photo.
        assertEquals(View.GONE, form.findViewById(R.id.imgPhoto2).getVisibility());
        addCameraPhoto(form, R.id.imgPhoto1, 0xffff0000);
        addAlbumPhoto(form, R.id.imgPhoto2, 0xff0000ff);
        // a third photo, and the first taken out again in the preview: the other two move up
        addAlbumPhoto(form, R.id.imgPhoto3, 0xff00ff00);
        // Tapping the first photo opens the preview, and layOpenRocrd removes that photo. The
        // counter then reads position/total, here 1 of the 2 photos left.
        form.findViewById(R.id.imgPhoto1).performClick();
        form.findViewById(R.id.layOpenRocrd).performClick();
        assertEquals("1/2", text(form, R.id.positiveButton));
        // the preview of the photos
        form.findViewById(R.id.imgPhoto2).performClick();
        assertEquals(View.VISIBLE, form.findViewById(R.id.layCheckPhoto).getVisibility());
        assertEquals("2/2", text(form, R.id.positiveButton));

        // submitted with both photos: the fee, then the pay-type dialog; Alipay (none here) does not pay
        form.findViewById(R.id.tvKeystatus).performClick();
        // The pick dialogs are still the latest until the fee dialog opens. Waiting for a showing
        // dialog with layBang tells the fee dialog apart from them.
        waitFor("the fee dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.layBang) != null
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog fee = ShadowDialog.getLatestDialog();
        System.out.println("repair fee dialog: " + texts(fee.getWindow().getDecorView()));
        // layUse opens the pay-type dialog. Choosing layDeleteKey there sets the type label on the
        // fee dialog, which stays open.
        fee.findViewById(R.id.layUse).performClick();
        Dialog payTypes = ShadowDialog.getLatestDialog();
        payTypes.findViewById(R.id.layDeleteKey).performClick();
        assertEquals("支付宝支付", ((TextView) fee.findViewById(R.id.layRadio)).getText().toString());
        fee.findViewById(R.id.layAnwser).performClick();
        waitFor("Alipay's answer", () -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        // tvShareobject closes the form, which returnResult then checks through isFinishing.
        form.findViewById(R.id.tvShareobject).performClick();
        returnResult(list, form);

        // (the list is out of the screen while it shows "no repairs yet")
        waitFor("the repair in the list", () -> list.findViewById(R.id.tvTimeBack) != null
                && ((ListView) list.findViewById(R.id.tvTimeBack)).getAdapter().getCount() > 1);
        ListView repairs = list.findViewById(R.id.tvTimeBack);
        View item = row(repairs, 1);
        System.out.println("repairs: " + texts(item));
        assertEquals("水管漏水", text(item, R.id.tvService));
        assertEquals("厨房水管漏水", text(item, R.id.layNoName));
        repairs.performItemClick(item, 1, 0);
        Activity detail = follow("ApplyForRepairsDetail");
        MyImageView photo1 = detail.findViewById(R.id.imgPhoto1);
        MyImageView photo2 = detail.findViewById(R.id.imgPhoto2);
        // Only the two kept photos load in the detail, and the third slot stays hidden.
        waitFor("both photos", () -> photo1.getDrawable() != null && photo2.getDrawable() != null);
        assertEquals(View.GONE, detail.findViewById(R.id.imgPhoto3).getVisibility());
        System.out.println("repair detail: " + texts(detail.findViewById(R.id.layParent)));
        // The payment failed, so the detail still shows the unpaid status.
        assertEquals("未支付", text(detail, R.id.tvWay));
        photo2.performClick();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.layCheckPhoto).getVisibility());
        assertEquals("2/2", text(detail, R.id.positiveButton));
    }

    @Test
    public void sendsAnAnonymousCriticismWithAPhotoAndReadsItBack() throws Exception {
        Activity main = serviceTab();
        main.findViewById(R.id.tvBang).performClick();
        Activity list = follow("FeedBackListActivity");
        // no feedback yet: the form opens by itself
        Activity form = follow("FeedBackActivity");
        // Submitting before a type is chosen only shows a toast.
        form.findViewById(R.id.tvKeystatus).performClick();
        assertEquals("请选择反馈类型!", ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.layType).performClick();
        // The type dialog's option is clicked by its view id, not by its place in a list.
        ShadowDialog.getLatestDialog().findViewById(R.id.ptr_classic_header_rotate_view_header_text).performClick();
        assertEquals("批评", text(form, R.id.etFeedBackContent));
        // the anonymous switch: a tap turns it on
        View anonymous = form.findViewById(R.id.etType);
        // The switch is tapped with a raw down and up touch at 0,0 rather than with performClick.
        anonymous.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        anonymous.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        ((TextView) form.findViewById(R.id.etContext)).setText("电梯维修太慢");
        addAlbumPhoto(form, R.id.imgPhoto1, 0xff00ff00);
        form.findViewById(R.id.tvKeystatus).performClick();
        // A sent feedback has no fee, and the form simply finishes.
        waitFor("the feedback sent", form::isFinishing);
        returnResult(list, form);

        waitFor("the feedback in the list", () -> list.findViewById(R.id.tvTimeBack) != null
                && ((ListView) list.findViewById(R.id.tvTimeBack)).getAdapter().getCount() > 1);
        ListView feedbacks = list.findViewById(R.id.tvTimeBack);
        View item = row(feedbacks, 1);
        System.out.println("feedbacks: " + texts(item));
        // The list labels the type with a longer form of the chosen type's name.
        assertEquals("批评反馈", text(item, R.id.tvType));
        assertEquals("电梯维修太慢", text(item, R.id.layNoName));
        feedbacks.performItemClick(item, 1, 0);
        Activity detail = follow("FeedBackDetailActivity");
        MyImageView photo = detail.findViewById(R.id.imgPhoto1);
        waitFor("the photo", () -> photo.getDrawable() != null);
        System.out.println("feedback detail: " + texts(detail.getWindow().getDecorView()));
        assertEquals("服务批评", text(detail, R.id.navBtnLeft));
        assertEquals("电梯维修太慢", text(detail, R.id.layNoName));
        // The anonymous setting made with the switch shows in the detail.
        assertEquals("匿名反馈", text(detail, R.id.mSlideSwitch));
        // With one photo, the second slot stays hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.imgPhoto2).getVisibility());
    }

    /** Opens the fee's pay dialog, chooses a pay type in the pay-type dialog and pays. */
    private void pay(Activity detail, int payType) {
        // tvPayTime on the detail opens the fee dialog. Inside it, layUse opens the pay-type
        // dialog, where payType is the view id of one type: layDeleteKey, layChange or layPayWay
        // in the test below.
        detail.findViewById(R.id.tvPayTime).performClick();
        Dialog fee = ShadowDialog.getLatestDialog();
        fee.findViewById(R.id.layUse).performClick();
        ShadowDialog.getLatestDialog().findViewById(payType).performClick();
        assertTrue("the fee dialog closed", fee.isShowing());
        // layAnwser starts the payment with the chosen type.
        fee.findViewById(R.id.layAnwser).performClick();
    }

    @Test
    public void triesEachWayToPayAFeeAndItStaysUnpaid() throws Exception {
        Activity main = serviceTab();
        main.findViewById(R.id.imgOpenLock).performClick();
        Activity list = follow("PayMentListActivity");
        // The fee is read at position 1, and the list needs more than two rows before that row is
        // taken.
        waitFor("the fees", () -> list.findViewById(R.id.tvTimeBack) != null
                && ((ListView) list.findViewById(R.id.tvTimeBack)).getAdapter().getCount() > 2);
        ListView fees = list.findViewById(R.id.tvTimeBack);
        View item = row(fees, 1);
        System.out.println("fees: " + texts(item));
        assertEquals("和谐家园地下车位B-12", text(item, R.id.tvDesc));
        fees.performItemClick(item, 1, 0);
        Activity detail = follow("PayMentDetailActivity");
        System.out.println("fee: " + texts(detail.getWindow().getDecorView()));
        assertEquals("300.00", text(detail, R.id.tvMoney));
        assertEquals("等待缴费", text(detail, R.id.tvStatus));

        // Alipay (none here): cancelled
        pay(detail, R.id.layDeleteKey);
        waitFor("Alipay's answer", () -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        // WeChat (not installed): no payment starts
        pay(detail, R.id.layChange);
        waitFor("WeChat's answer", () -> "未能打开微信, 支付失败".equals(ShadowToast.getTextOfLatestToast()));
        // After two failed attempts, the status has not changed.
        assertEquals("等待缴费", text(detail, R.id.tvStatus));
        // at the property office: the user is sent there, the list is read again
        pay(detail, R.id.layPayWay);
        // The office option closes the detail, and its result makes the list load again.
        waitFor("the detail closed", detail::isFinishing);
        assertEquals("请到物管处缴费", ShadowToast.getTextOfLatestToast());
        returnResult(list, detail);
        waitFor("the list read again", () -> ((ListView) list.findViewById(R.id.tvTimeBack)).getAdapter().getCount() > 2);
        // The rebuilt row at position 1 still shows the waiting status after the reload.
        assertEquals("等待缴费", text(row(fees, 1), R.id.tvType));
    }
}
