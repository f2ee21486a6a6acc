/*
 * Lets a user rename a stored key and change its case type, photo and two push flags, then saves
 * the change through one of two network commands. Setup reads keyid, type and userid from the
 * launching intent, binds the title bar and form, and fills the form from the key record that
 * ProviderUtils loads. A photo goes from the camera (request 100) or the gallery (request 200)
 * into a crop step (request 500). The cropped photo is then written to a temp file, whose path is
 * later replaced by the result of FileUtils.getImageBase64FromPath when the edit request is built.
 * Saving uses editKeyCmd unless the intent type is 2, in which case shareKeyCmd sends only the
 * name for another user; handleCmdResponse offers each reply to both handlers in turn.
 */
package com.rennenex.ngjspp.activity;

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

import com.rennenex.lock.R;
import com.rennenex.ngjspp.cmd.EditKeyRequest;
import com.rennenex.ngjspp.cmd.EditKeyUserRequest;
import com.rennenex.ngjspp.cmd.RequestMessages;
import com.rennenex.ngjspp.cmd.resp.EmptyResp;
import com.rennenex.ngjspp.cmd.resp.KeyInfoResp;
import com.rennenex.ngjspp.cmd.resp.metadata.CmdRespMetadata_keyinfo;
import com.rennenex.ngjspp.global.FileUtils;
import com.rennenex.ngjspp.global.ProviderUtils;
import com.rennenex.ngjspp.ui.MyImageView;
import com.rennenex.ngjspp.ui.MySelectOptionView;
import com.rennenex.ngjspp.ui.SlideSwitch;
import com.rennenex.ngjspp.ui.SlideSwitchListener;
import com.rennenex.sdk.netdata.message.CmdNetdataResp;
import com.rennenex.sdk.netdata.message.FileDownloadResp;
import com.rennenex.sdk.netdata.message.ImgNetdataResp;
import com.rennenex.sdk.utils.BitmapUtils;
import com.rennenex.sdk.utils.CommonUtils;
import com.rennenex.sdk.utils.LogUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class EditFamilyKeyActivity extends BaseActivity implements View.OnClickListener, SlideSwitchListener {
    private RelativeLayout backLayout;
    private RelativeLayout saveLayout;

    TextView keyNameText;
    private EditText nameEdit;
    /**设备锁开屏推送*/
    private int openPushFlag = 0;
    /**钥匙绑定时推送*/
    private int bangPushFlag = 0;
    /**
     * Key id from the "keyid" extra; it selects the stored record in initViews and goes into both
     * requests.
     */
    private String keyId;
    private TextView titleText, activeTimeText, saveText;
    /**
     * Intent "type" extra, 0 when absent; 2 routes saving to shareKeyCmd, and 1 or 2 hides
     * typeLayout.
     */
    private int keyType;
    /**
     * Target user from the "userid" extra, 0 when absent; only sendEditKeyUserRequest sends it.
     */
    private long userId;
    private ImageView authImage, dragImage;

    private MyImageView selectImage;
    private LinearLayout typeLayout, cancelLayout;
    private SlideSwitch bangPushSwitch, openPushSwitch;
    private TextView openPushText;
    /**
     * Local copy of the key record, filled in place by ProviderUtils.loadUserKeys in initViews.
     */
    private CmdRespMetadata_keyinfo keyInfo;

    MySelectOptionView bangPushOption;
    MySelectOptionView photoOption;
    private EditKeyRequest editKeyCmd;
    EditKeyUserRequest shareKeyCmd;

    /**
     * Result is always the size of iv, not of bitmap. The round rect is drawn opaque first, and
     * SRC_IN then keeps bitmap pixels only inside it. Source and destination rects are equal, so
     * the bitmap's top-left width×height region is copied unscaled; callers zoom it to the view
     * size first. For example, with a 200x100 view and roundPx 15, each corner is cut on a 15px
     * radius. A view that has not been laid out has width 0, and Bitmap.createBitmap rejects that.
     */
    private Bitmap toRoundedBitmap(Bitmap bitmap, float roundPx, ImageView iv) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int width = iv.getWidth();
        int height = iv.getHeight();
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, width, height);
        RectF rectF = new RectF(rect);
        paint.setAntiAlias(true);
        // Clears the canvas to fully transparent so the cut corners stay see-through.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(0xff424242);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    /**
     * Hides the chooser first. Id 0 opens the camera, and any other id opens the gallery.
     */
    void launchPhotoSource(int id) {
        photoOption.setVisibility(View.GONE);
        if (id == 0) {
            openCamera();
        } else {
            openGallery();
        }
    }

    /**
     * Holds the camera output target, then the gallery pick, then the crop output that startCrop
     * writes; each step overwrites it.
     */
    private Uri photoUri;
    /**
     * Temp file path of the chosen photo, or null if none was picked; sendEditKeyRequest
     * overwrites it with encoded data.
     */
    private String photoPath;
    /**
     * Extension used both for the camera file and as the format field of the edit request.
     */
    private static String photoExtension = "jpg";

    /**
     * Reads the crop output from photoUri; the data intent is not used. Any failure while loading,
     * saving or drawing is printed and leaves the current image unchanged.
     */
    private void handleCropResult(Intent data) {
        if (photoUri != null) {
            try {
                Bitmap oldBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), photoUri);
                Bitmap bitmap = BitmapUtils.zoomBitmap(oldBitmap, selectImage.getWidth(), selectImage.getHeight());
                if (bitmap != null) {
                    // The unscaled bitmap is what gets saved and later uploaded; the zoomed copy
                    // is only for display.
                    photoPath = FileUtils.saveBitmapToTmp(oldBitmap, "pic_userPhoto.jpg");
                    if (!TextUtils.isEmpty(photoPath)){
                        // Re-zooms only once the view has a width, because toRoundedBitmap needs a
                        // non-zero view size.
                        if(selectImage.getWidth()>0){
                            bitmap.recycle();
                            bitmap = BitmapUtils.zoomBitmap(oldBitmap, selectImage.getWidth(), selectImage.getHeight());
                        }
                        // Corner radius comes from the my_margin_15 dimension, the same radius
                        // used in initViews when the stored photo is loaded.
                        bitmap = toRoundedBitmap(bitmap, this.getResources().getDimensionPixelSize(R.dimen.my_margin_15), selectImage);
                        selectImage.setImageBitmap(bitmap);
                        // oldBitmap is recycled only after both the save and the zoom have used
                        // it.
                        oldBitmap.recycle();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Claims the reply only when shareKeyCmd matches it. Success returns the edited name to the
     * caller. Errors are shown only for live replies, so a failed cached reply stays silent.
     */
    private boolean handleEditKeyUserResponse(final CmdNetdataResp response, final EmptyResp resp, JSONObject params, boolean isCacheData) {
        boolean ret = false;
        if (shareKeyCmd.matchesCache(response)) {
            ret = true;
            getServiceManager().parseResponse(shareKeyCmd, resp, params);
            if (shareKeyCmd.getResponse().respCode == 0) {
                CommonUtils.showToast(this, "修改成功", 1);
                Intent data = new Intent();
                // The caller reads the new name from the "name" extra together with result code
                // 100.
                data.putExtra("name", nameEdit.getText().toString());
                setResult(100, data);
                finish();
            } else if (!isCacheData) {
                RequestMessages.showError(this, shareKeyCmd);
            }
        }
        return ret;
    }

    /**
     * Same pattern as the user-edit handler. On success the key record that the server returns is
     * written back to local storage before the activity finishes, so the caller gets code 100 with
     * no extras.
     */
    private boolean handleEditKeyResponse(final CmdNetdataResp response, final EmptyResp resp, JSONObject params, boolean isCacheData) {
        boolean ret = false;
        if (editKeyCmd.matchesCache(response)) {
            ret = true;
            getServiceManager().parseResponse(editKeyCmd, resp, params);
            if (editKeyCmd.getResponse().respCode == 0) {
                CommonUtils.showToast(this, "修改成功", 1);
                if (editKeyCmd.getResponse().keyInfo != null) {
                    LogUtils.logError(getClass().getName(), "" + editKeyCmd.getResponse().keyInfo.pushmsgflag1);
                    // Stored under the logged-in user's id and this keyId, which is the same pair
                    // used to load it in initViews.
                    ProviderUtils.saveUserKey(getContentResolver(), editKeyCmd.getResponse().keyInfo, getServiceManager().getUserInfo().userid, keyId);
                }

                setResult(100);
                finish();
            } else if (!isCacheData) {
                RequestMessages.showError(this, editKeyCmd);
            }
        }
        return ret;
    }

    /**
     * A missing intent leaves keyId null and the numeric fields at 0.
     */
    private void readIntent() {
        Intent it = getIntent();
        if (it != null) {
            keyId = it.getStringExtra("keyid");
            keyType = it.getIntExtra("type", 0);
            userId = it.getLongExtra("userid", 0);
        }
    }

    /**
     * Needs readIntent to have set keyId and initTitleBar to have set saveLayout, or these lookups
     * and saveLayout calls fail.
     */
    private void initViews() {
        nameEdit = (EditText) findViewById(R.id.tvArgee);
        keyNameText = (TextView) findViewById(R.id.etKeyname);
        openPushText = (TextView) findViewById(R.id.ssOpenpush);
        cancelLayout = (LinearLayout) findViewById(R.id.tvCancel);
        selectImage = (MyImageView) findViewById(R.id.laySelect);
        bangPushSwitch = (SlideSwitch) findViewById(R.id.imgEdit);
        openPushSwitch = (SlideSwitch) findViewById(R.id.tvUseKeybg);
        bangPushOption = (MySelectOptionView) findViewById(R.id.ssBangpush);
        photoOption = (MySelectOptionView) findViewById(R.id.layaaa);
        typeLayout = (LinearLayout) findViewById(R.id.layType);

        openPushText.setOnClickListener(this);
        cancelLayout.setOnClickListener(this);
        selectImage.setOnClickListener(this);
        bangPushSwitch.setOnChangedListener(this);
        openPushSwitch.setOnChangedListener(this);

        keyInfo = new CmdRespMetadata_keyinfo();
        ProviderUtils.loadUserKeys(getContentResolver(), getServiceManager().getUserInfo().userid, keyId, keyInfo);
        // saveLayout is already visible from initTitleBar, so this branch only adds the hiding of
        // typeLayout.
        if (keyInfo.type == 1 || keyType == 1 || keyType == 2) {
            typeLayout.setVisibility(View.GONE);
            saveLayout.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(keyInfo.photo)) {
            selectImage.loadImage(getServiceManager(), keyInfo.photo, 1, 0.0, getResources().getDimensionPixelSize(R.dimen.my_margin_15));
        }
        nameEdit.setText(keyInfo.name);
        // keyInfo.casetype indexes the casetype string array, so it must lie within that array's
        // bounds.
        keyNameText.setText(getResources().getStringArray(R.array.casetype)[keyInfo.casetype]);
        caseType = keyInfo.casetype;
        LogUtils.logError(getClass().getName(), "" + keyInfo.pushmsgflag1);
        // Any stored value other than 1 counts as off, and the flag field is kept equal to the
        // switch.
        if (keyInfo.pushmsgflag1 == 1) {
            openPushSwitch.setChecked(true);
            openPushFlag = 1;
        } else {
            openPushSwitch.setChecked(false);
            openPushFlag = 0;
        }

        if (keyInfo.pushmsgflag2 == 1) {
            bangPushFlag = 1;
            bangPushSwitch.setChecked(true);
        } else {
            bangPushFlag = 0;
            bangPushSwitch.setChecked(false);
        }

        // Two fixed choices plus cancel; the chooser stays hidden until cancelLayout is clicked.
        bangPushOption.init(new String[] { "家庭", "公司" }, "取消");
        bangPushOption.setOnMySelectOptionViewListener(new EditFamilyKeyTypeListener(this));

        photoOption.init(new String[] { "拍照", "相册选择" }, "取消");
        photoOption.setOnMySelectOptionViewListener(new EditFamilyKeyPickListener(this));

    }

    /**
     * Must run before initViews, which changes saveLayout's visibility.
     */
    private void initTitleBar() {
        titleText = (TextView) findViewById(R.id.navBtnLeft);
        titleText.setText(R.string.editkey);
        backLayout = (RelativeLayout) findViewById(R.id.tvShareobject);
        backLayout.setOnClickListener(this);
        authImage = (ImageView) findViewById(R.id.tvNetworkauthentication);
        activeTimeText = (TextView) findViewById(R.id.tvActivetime);
        saveLayout = (RelativeLayout) findViewById(R.id.tvKeystatus);
        saveLayout.setVisibility(View.VISIBLE);
        saveLayout.setOnClickListener(this);

        dragImage = (ImageView) findViewById(R.id.layDrag);
        dragImage.setVisibility(View.GONE);
        saveText = (TextView) findViewById(R.id.text1);
        saveText.setText(R.string.edit_save);
        saveText.setVisibility(View.VISIBLE);
    }

    /**
     * Rejects only an empty name; a name made only of spaces passes.
     */
    private boolean checkKeyName() {
        if (TextUtils.isEmpty(nameEdit.getText())) {
            CommonUtils.showToast(this, "请填写钥匙名称", 1);
            return false;
        }
        return true;
    }

    private void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Camera output goes to this uri, which onActivityResult then hands to startCrop.
        photoUri = FileUtils.getImageUri(getApplicationContext(), photoExtension);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        startActivityForResult(intent, 100);
    }

    private void openGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, 200);
    }

    /**
     * The name is "IMG_" plus the date and time to the second plus ".jpg", so two calls within the
     * same second give the same name.
     */
    private String createPhotoFileName() {
        // 照片的命名，目标文件夹下，以当前时间数字串为名称，即可确保每张照片名称不相同。
        String timeFormat = "yyyyMMdd_HHmmss";
        SimpleDateFormat sdf = new SimpleDateFormat("'IMG_'" + timeFormat);
        Date date = new Date(System.currentTimeMillis());
        String time = sdf.format(date);
        return time + ".jpg";
    }

    @Override
    public void onLoginResponse(int arg0, int arg1, String arg2, boolean arg3, int arg4, String arg5) {

    }

    /**
     * The output size is half the view in each direction; for example, a 300x200 view asks for
     * 150x100. The crop result goes to a new file in external storage, and photoUri is repointed
     * there so handleCropResult reads the cropped image, not the source.
     */
    public void startCrop(Uri uri) {
        int outputX = selectImage.getWidth() / 2;
        int outputY = selectImage.getHeight() / 2;
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1); // 裁剪框比例
        // Passed as a float extra while aspectX is an int.
        intent.putExtra("aspectY", 0.25);
        intent.putExtra("outputX", outputX); // 输出图片大小
        intent.putExtra("outputY", outputY);
        File file = new File(Environment.getExternalStorageDirectory(), createPhotoFileName());
        photoUri = Uri.fromFile(file);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        intent.putExtra("return-data", false);
        startActivityForResult(intent, 500);
    }

    /**
     * A result code of 0 (RESULT_CANCELED) ends the flow at any step, leaving the previous photo
     * in place.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 100 && resultCode != 0) {
            startCrop(photoUri);
        } else if (requestCode == 200 && resultCode != 0) {
            if (data != null) {
                // The gallery's picked uri replaces the camera uri before cropping.
                photoUri = data.getData();
                if (photoUri != null) {
                    startCrop(photoUri);
                }
            }
        } else if (requestCode == 500 && resultCode != 0) {
            handleCropResult(data);
        }
    }

    /**
     * Starts from the stored casetype and is the value sendEditKeyRequest sends; it is
     * package-visible, unlike most fields.
     */
    int caseType;

    @Override
    public void onClick(View v) {
        if (v == backLayout) {
            finish();
        } else if (v == cancelLayout) {
            // cancelLayout opens the two-choice chooser set up in initViews, not a cancel action.
            bangPushOption.setVisibility(View.VISIBLE);
        } else if (v == selectImage) {
            photoOption.setVisibility(View.VISIBLE);
        } else if (v == saveLayout) {
            if (checkKeyName()) {
                // Type 2 sends only the name through shareKeyCmd; photo, case type and push flags
                // are not sent on that path.
                if (keyType != 2) {
                    sendEditKeyRequest();
                } else {

                    sendEditKeyUserRequest();
                }

            }
        }
    }

    /**
     * Keeps each flag at 1 or 0 to match its switch, so the request sends what is on screen.
     */
    @Override
    public void onSwitchChanged(SlideSwitch slideSwitch, boolean isChecked) {
        if (slideSwitch == openPushSwitch) {
            if (isChecked) {
                openPushFlag = 1;
            } else {
                openPushFlag = 0;
            }
        } else if (slideSwitch == bangPushSwitch) {
            if (isChecked) {
                bangPushFlag = 1;
            } else {
                bangPushFlag = 0;
            }
        }
    }

    /**
     * The edit handler is tried first, then the user-edit handler, then the base class. The first
     * one that claims the reply stops the chain.
     */
    @Override
    public boolean handleCmdResponse(CmdNetdataResp response, EmptyResp resp, JSONObject params, boolean isCacheData) {
        boolean handle = handleEditKeyResponse(response, resp, params, isCacheData);
        if (!handle)
            handle = handleEditKeyUserResponse(response, resp, params, isCacheData);
        if (!handle) {
            handle = super.handleCmdResponse(response, resp, params, isCacheData);
        }
        return handle;
    }

    @Override
    public boolean handleFileDownloadResponse(FileDownloadResp response, boolean isCacheData) {
        return false;
    }

    @Override
    public boolean handleImgResponse(ImgNetdataResp response, boolean isCacheData) {
        return false;
    }

    /**
     * Order matters: keyId must be read and the title bar bound before initViews uses them.
     */
    @Override
    public void initViewsAndData() {
        readIntent();
        initTitleBar();
        initViews();
    }

    @Override
    public void onNetworkUnavailable() {

    }

    /**
     * Sends the logged-in user's id, the key, the target user from the intent and the new name.
     */
    public void sendEditKeyUserRequest() {
        shareKeyCmd.setEditKeyUserParams(getServiceManager().getUserInfo().userid, keyId, userId, nameEdit.getText().toString());
        getServiceManager().sendCmd(shareKeyCmd, false, -1, -1, false, true);
    }

    @Override
    public void onNetworkAvailable() {

    }

    /**
     * If encoding throws, photoPath keeps the file path and the request is still sent. With no
     * photo picked, null is sent.
     */
    public void sendEditKeyRequest() {
        try {
            if (photoPath != null) {
                photoPath = FileUtils.getImageBase64FromPath(photoPath);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        editKeyCmd.setEditKeyParams(getServiceManager().getUserInfo().userid, keyId, nameEdit.getText().toString(), caseType, photoPath, photoExtension, openPushFlag, bangPushFlag);
        getServiceManager().sendCmd(editKeyCmd, false, -1, -1, false, true);
    }

    /**
     * Both commands are created here with the same index range, and each gets the response type
     * that parseResponse fills.
     */
    @Override
    public void initCmds() {
        super.initCmds();
        editKeyCmd = new EditKeyRequest();
        editKeyCmd.setIndexRange(65537, 131071);
        editKeyCmd.setResponse(new KeyInfoResp());

        shareKeyCmd = new EditKeyUserRequest();
        shareKeyCmd.setIndexRange(65537, 131071);
        shareKeyCmd.setResponse(new EmptyResp());
    }

    /**
     * Sets the layout that every findViewById in initTitleBar and initViews searches, so it must
     * be in place before those run.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editkey);

    }

}
