/*
 * Lets the user rename a lock key and set a picture for it, then sends the rename through the
 * service and hands the new name back to the caller. initContent reads the lock id and key type
 * from the intent, then wires the nav bar and views. onServiceReady builds the edit command that
 * saveKey sends and handleEditResponse matches. Pictures returning from the camera (request 100)
 * or gallery (200) go through startCrop (request 500) to handleCapturedImage, which rounds the
 * corners and shows the result. photoUri carries the current image location across these steps. A
 * successful edit finishes the activity with result code 100 and a "name" extra.
 */
package com.rennenex.ngjcpm.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rennenex.lock.R;
import com.rennenex.ngjcpm.cmd.CommandUtils;
import com.rennenex.ngjcpm.cmd.EditLockCommand;
import com.rennenex.ngjcpm.cmd.resp.CmdRespEmpty;
import com.rennenex.ngjcpm.cmd.resp.CmdRespLockInfo;
import com.rennenex.ngjcpm.global.AppHelper;
import com.rennenex.ngjcpm.ui.MyImageView;
import com.rennenex.ngjcpm.ui.MySelectOptionView;
import com.rennenex.ngjcpm.ui.SlideSwitch;
import com.rennenex.ngjcpm.ui.SlideSwitchChangeListener;
import com.rennenex.sdk.netdata.message.CmdNetdataResp;
import com.rennenex.sdk.netdata.message.FileDownloadResp;
import com.rennenex.sdk.netdata.message.ImgNetdataResp;
import com.rennenex.sdk.utils.BitmapUtils;
import com.rennenex.sdk.utils.CommonUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class EditFamilyKeyActivity extends BaseActivity implements View.OnClickListener, SlideSwitchChangeListener {

    private static String IMAGE_EXTENSION = "jpg";

    //----背景选择----//

    private MyImageView photoImageView;


    private EditText keyNameEdit; //钥匙名称

    private TextView saveView; //提交按钮

    //--其他--//

    private MySelectOptionView takePhotoOption;

    private MySelectOptionView useBgOption;

    private LinearLayout useBgLayout;

    private TextView useBgTextView;

    private SlideSwitch pushSwitch;
    private SlideSwitch openPushSwitch;

    /**
     * Mirror the two slide switches as 1 when on and 0 when off; onCheckedChanged keeps them in
     * step with the switches.
     */
    private int pushState, openPushState;

    private LinearLayout typeLayout;

    //----来自父级的参数----//
    private long lockId;
    /**
     * Taken from the "type" extra, defaulting to 0; a value of 1 or 2 hides the type section in
     * initViews.
     */
    private int keyType = 0;

    //--NavBar Start--//
    private RelativeLayout navBtnLeft;
    private RelativeLayout navBtnRight;
    private TextView navTitle;

    private ImageView imgBtnLeft, imgBtnRight;
    private TextView txtBtnLeft, txtBtnRight;


    //--拍照相关--//

    private String photoPath;
    /**
     * Holds the camera or gallery image first, then is replaced by the crop output file in
     * startCrop, which handleCapturedImage later reads.
     */
    private Uri photoUri;


    //--Command--//

    EditLockCommand keyCmd;


    /**
     * Produces a view-sized bitmap with rounded corners. It paints an opaque rounded rectangle,
     * then draws the source over it with SRC_IN so source pixels survive only inside that shape.
     * The view must already be laid out, because Bitmap.createBitmap rejects a zero width or
     * height.
     */
    private Bitmap createRoundBitmap(Bitmap source, float roundPixels, ImageView imageView) {
        int width = source.getWidth();
        int height = source.getHeight();
        Bitmap target = Bitmap.createBitmap(imageView.getWidth(),
                imageView.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(target);
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, imageView.getWidth(), imageView.getHeight());
        RectF rectF = new RectF(rect);
        paint.setAntiAlias(true);
        // Starts fully transparent so the areas outside the rounded corners stay at alpha 0 after
        // the masked draw.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(0xff424242);
        canvas.drawRoundRect(rectF, roundPixels, roundPixels, paint);

        // SRC_IN keeps source pixels only where the destination, the rounded rectangle, is already
        // opaque.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // The same rect is used as source and destination, so the source's top-left view-sized
        // area is copied 1:1 without scaling.
        canvas.drawBitmap(source, rect, rect, paint);
        return target;
    }

    //处理照相返回的数据
    private void handleCapturedImage(Intent intent) {
        // A null result intent ends handling here, even though the crop output itself goes to the
        // file at photoUri.
        if (intent == null) {
            return;
        }
        if (photoUri != null) {
            // 获得拍的照片
            try {
                // Reads the image from the file that startCrop requested as the crop output.
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(
                        this.getContentResolver(), photoUri);
                Bitmap compressBitmap = BitmapUtils.zoomBitmap(bitmap,
                        photoImageView.getWidth(), photoImageView.getHeight());
                if (compressBitmap != null) {
                    // Saves the full-size bitmap, not the scaled copy, and the image is shown only
                    // if a path comes back.
                    photoPath = AppHelper.saveBitmap(bitmap,
                            "pic_userPhoto.jpg");
                    if (!TextUtils.isEmpty(photoPath)) {
                        // Once the view has a real width, the first scaled copy is freed and the
                        // image is scaled again to the view's current size.
                        if (photoImageView.getWidth() > 0) {
                            compressBitmap.recycle();
                            compressBitmap = BitmapUtils.zoomBitmap(bitmap,
                                    photoImageView.getWidth(),
                                    photoImageView.getHeight());
                        }
                        // The corner radius comes from the my_margin_15 dimension, converted to
                        // pixels for the current screen.
                        photoImageView.setImageBitmap(createRoundBitmap(compressBitmap, getResources().getDimensionPixelSize(R.dimen.my_margin_15), photoImageView));
                        // The full-size bitmap is freed only after both saving and scaling have
                        // used it.
                        bitmap.recycle();
                    }
                }
            }catch (Exception e){
                // Any failure while loading, saving or drawing leaves the previously shown image
                // unchanged.
                e.printStackTrace();
            }
        }
    }

    private boolean handleEditResponse(CmdNetdataResp netAnswer, CmdRespEmpty respObject, JSONObject respBodyDataObject, boolean bCacheProcess) {
        boolean processed = false;

        // Returns true for every reply to keyCmd, whether it succeeded or failed; any other reply
        // returns false so onResponse can pass it to the base class.
        if (keyCmd.matchesCachedRecord(netAnswer)) {

            this.getServiceHelper().parseResponse(keyCmd, respObject, respBodyDataObject);



            // The cast holds because onServiceReady installs a CmdRespLockInfo as this command's
            // response object.
            CmdRespLockInfo keyCmdResp = (CmdRespLockInfo) keyCmd.getResponse();
            if (keyCmdResp.respCode == 0) {//保存钥匙成功

                CommonUtils.showToast(EditFamilyKeyActivity.this, "修改成功", Toast.LENGTH_LONG);

                Intent intent = new Intent();
                intent.putExtra("name", keyNameEdit.getText().toString());
                // The caller receives result code 100, with the edited name taken from the text
                // field at the time of the reply.
                setResult(100, intent);
                finish();
            } else if (!bCacheProcess) {
                CommandUtils.showError(this, keyCmd);
            }

            processed = true;
        }

        return processed;
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            // Missing extras leave lockId and keyType at 0.
            lockId = intent.getLongExtra("lockid", 0);
            keyType = intent.getIntExtra("type", 0);
        }
    }

    private void initViews() {


        keyNameEdit = (EditText) findViewById(R.id.etKeyname);
        useBgTextView = (TextView) findViewById(R.id.tvUseKeybg);
        saveView = (TextView) findViewById(R.id.tvSave);
        useBgLayout = (LinearLayout) findViewById(R.id.layUsekeybg);
        photoImageView = (MyImageView) findViewById(R.id.mMyImageView);
        pushSwitch = (SlideSwitch) findViewById(R.id.ssBangpush);
        openPushSwitch = (SlideSwitch) findViewById(R.id.ssOpenpush);
        useBgOption = (MySelectOptionView) findViewById(R.id.msoUsebg);
        takePhotoOption = (MySelectOptionView) findViewById(R.id.msoTakephoto);
        typeLayout = (LinearLayout) findViewById(R.id.layType);

        saveView.setOnClickListener(this);
        useBgLayout.setOnClickListener(this);
        photoImageView.setOnClickListener(this);
        pushSwitch.setOnChangedListener(this);
        openPushSwitch.setOnChangedListener(this);

        // Uses navBtnRight, so initNavBar must run before this method, as initContent arranges.
        if (keyType == 1 || keyType == 2) {
            typeLayout.setVisibility(View.GONE);
            navBtnRight.setVisibility(View.VISIBLE);
        }
    }

    private void initNavBar() {

        // 初始化标题
        navTitle = (TextView) findViewById(R.id.navTitle);
        navTitle.setText(R.string.editkey);

        // 初始化左边按钮
        navBtnLeft = (RelativeLayout) findViewById(R.id.navBtnLeft);
        navBtnLeft.setOnClickListener(this);

        imgBtnLeft = (ImageView) findViewById(R.id.imgBtnLeft);
        txtBtnLeft = (TextView) findViewById(R.id.txtBtnLeft);

        navBtnRight = (RelativeLayout) findViewById(R.id.navBtnRight);
        navBtnRight.setVisibility(View.VISIBLE);
        navBtnRight.setOnClickListener(this);

        imgBtnRight = (ImageView) findViewById(R.id.imgBtnRight);
        imgBtnRight.setVisibility(View.GONE);
        txtBtnRight = (TextView) findViewById(R.id.txtBtnRight);
        txtBtnRight.setText(R.string.edit_save);
        txtBtnRight.setVisibility(View.VISIBLE);
    }

    private boolean checkKeyName() {
        boolean pass = true;
        // TextUtils.isEmpty checks only the length, so a name made of spaces passes this check.
        if (TextUtils.isEmpty(keyNameEdit.getText())) {
            CommonUtils.showToast(this, "请填写钥匙名称", Toast.LENGTH_LONG);
            pass = false;
        }


        return pass;
    }

    @Override
    public void initContent() {
        // The order matters: the extras decide the view setup, and initViews touches the nav
        // button that initNavBar assigns.
        this.readIntentExtras();
        this.initNavBar();
        this.initViews();
    }

    private String createImageFileName() {
        Date now = new Date(System.currentTimeMillis());
        // The quoted IMG is a literal, so names look like "IMG_" followed by date and time digits,
        // with ".jpg" appended below.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        return simpleDateFormat.format(now) + ".jpg";
    }

    @Override
    public void onResponseHandled() {
    }

    @Override
    public void onLoginResult(int command, int flag, String url, boolean doNotSave, int progress, String filePath) {

    }

    //照片裁剪
    public void startCrop(Uri data) {

        // The crop output is half the view size; for example, a 400×200 view asks for a 200×100
        // image.
        int photoWidth = photoImageView.getWidth() / 2;
        final int photoHeight = photoImageView.getHeight() / 2;

        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(data, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 0.25);
        intent.putExtra("outputX", photoWidth);
        intent.putExtra("outputY", photoHeight);
        // Points photoUri at a new timestamped file in external storage, and the crop app is asked
        // to write its result there.
        photoUri = Uri.fromFile(new File(Environment
                .getExternalStorageDirectory(), createImageFileName()));
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        // With return-data false, the cropped image comes back only through the output file, not
        // as an intent extra.
        intent.putExtra("return-data", false);

        startActivityForResult(intent, 500);
    }

    @Override
    public void onCheckedChanged(SlideSwitch slideSwitch, boolean isChecked) {
        if (slideSwitch == openPushSwitch) {
            if (isChecked) {
                openPushState = 1;
            } else {
                openPushState = 0;
            }
        } else if (slideSwitch == pushSwitch) {
            if (isChecked) {
                pushState = 1;
            } else {
                pushState = 0;
            }

        }
    }

    @Override
    public boolean onResponse(CmdNetdataResp netAnswer, CmdRespEmpty respObject, JSONObject respBodyDataObject, boolean bCacheProcess) {
        boolean processed = handleEditResponse(netAnswer, respObject, respBodyDataObject, bCacheProcess);

        if (!processed) {
            processed = super.onResponse(netAnswer, respObject, respBodyDataObject, bCacheProcess);
        }

        return processed;
    }

    @Override
    public boolean onFileResponse(FileDownloadResp netAnswer, boolean bCacheProcess) {
        return false;
    }

    @Override
    public boolean onImageResponse(ImgNetdataResp netAnswer, boolean bCacheProcess) {
        return false;
    }

    @Override
    public void onServiceReady() {
        super.onServiceReady();

        keyCmd = new EditLockCommand();
        // Every command in these activities uses this same sequence range.
        keyCmd.setSequenceRange(65537, 131071);
        keyCmd.setResponse(new CmdRespLockInfo());

    }

    public void saveKey() {
        // Sends the name exactly as typed, without trimming, along with the logged-in user id and
        // the lock id.
        keyCmd.setParams(getServiceHelper().getUserInfo().userid, lockId,
                keyNameEdit.getText().toString());
        getServiceHelper().sendCommand(keyCmd, false, -1, -1, false,
                true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A resultCode other than 0 means anything except RESULT_CANCELED, so a cancelled camera,
        // gallery or crop step does nothing.
        if (requestCode == 100 && resultCode != 0) {// 照相机程序返回的
            // 启动裁剪
            startCrop(photoUri);
        } else if (requestCode == 200 && resultCode != 0) {// 相册程序返回的
            if (data != null) {
                photoUri = data.getData();

                if (photoUri != null) {
                    startCrop(photoUri);
                }
            }
        } else if (requestCode == 500 && resultCode != 0) {// 裁切完成返回的
            // 处理得到的数据
            handleCapturedImage(data);
        }
    }

    @Override
    public void onClick(View view) {
        if (view == navBtnLeft) {
            finish();
        } else if (view == useBgLayout) {
            // The background row and the photo only reveal their option views; no image is picked
            // at this point.
            useBgOption.setVisibility(View.VISIBLE);
        } else if (view == photoImageView) {
            takePhotoOption.setVisibility(View.VISIBLE);
        } else if (view == navBtnRight) {
            // A save is sent only when the name check passes, and both keyType branches send the
            // same command.
            if (checkKeyName()) {
                if (keyType != 2) {
                    saveKey();
                } else {
                    saveKey();
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_editkey);
    }
}
