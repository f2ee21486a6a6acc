/*
 * Edits the signed-in user's nickname or avatar, chosen by the launching intent's flags: 0 for the
 * nickname screen, any other value for the photo screen. For the avatar, an image comes from the
 * camera or the gallery and is cropped into a temp file. It is then shown and handed to
 * AvatarUploadThread. compressPhoto turns an image into Base64 text in newPhotoPath while the
 * volatile cropping flag is set. Submit sends the SetUserInfoCmd built in initCmds. A matching
 * response with code 0 writes the new value into the service manager's cached user info and
 * finishes with result code 100.
 */
package com.rennenex.ngjspp.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.rennenex.lock.R;
import com.rennenex.ngjspp.cmd.RequestMessages;
import com.rennenex.ngjspp.cmd.SetUserInfoCmd;
import com.rennenex.ngjspp.cmd.resp.EmptyResp;
import com.rennenex.ngjspp.cmd.resp.UserPhotoResp;
import com.rennenex.ngjspp.cmd.resp.metadata.CmdRespMetadata_userinfo;
import com.rennenex.ngjspp.global.FileUtils;
import com.rennenex.ngjspp.global.NgjSPPApplication;
import com.rennenex.ngjcpm.ui.ClearEditText;
import com.rennenex.ngjspp.ui.MyImageView;
import com.rennenex.sdk.netdata.message.CmdNetdataResp;
import com.rennenex.sdk.netdata.message.FileDownloadResp;
import com.rennenex.sdk.netdata.message.ImgNetdataResp;
import com.rennenex.sdk.utils.BitmapUtils;
import com.rennenex.sdk.utils.crop.Crop;

import java.io.File;

import org.json.JSONObject;

public class ChangeUserInfoActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout backLayout;
    private RelativeLayout saveLayout;
    private ImageView dragIcon;
    private TextView titleText, submitText;
    private ImageView avatarPrev;
    private TextView timeLabel;
    private MyImageView photoView;
    private ScrollView scrollContainer;
    private ClearEditText nicknameInput;
    private RelativeLayout dragLayout, scLayout;
    /**
     * Square side for the avatar preview and for compression: screen width minus 40, e.g. a width
     * of 1080 gives 1040.
     */
    private int photoSize;

    /**
     * Prepared only in photo mode; camera shots and crop outputs are written here.
     */
    private File tempDir;
    private String originalName;
    /**
     * newPhotoPath first holds a saved file path and then, after conversion, the Base64 text that
     * is sent; cameraPhotoPath keeps the camera's output path for the result callback.
     */
    private String originalPhoto, newPhotoPath, cameraPhotoPath;
    private SetUserInfoCmd request;

    /**
     * Lets the back button still report result code 100 after a save.
     */
    private boolean resultChanged = false;
    private int mode = 0;//0表示修改昵称，1表示修改头像

    // set while a picked photo is being compressed on a background thread
    private volatile boolean cropping = false;

    /**
     * Sent as the file extension with every update request, whatever the image format.
     */
    private static String IMAGE_EXTENSION = "jpg";

    private void readIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            originalName = intent.getStringExtra("name");
            originalPhoto = intent.getStringExtra("photo");
            // The mode travels in the intent flags, not in an extra.
            mode = intent.getFlags();
        }
    }

    private void initViews() {
        titleText = (TextView) findViewById(R.id.navBtnLeft);
        backLayout = (RelativeLayout) findViewById(R.id.tvShareobject);
        backLayout.setOnClickListener(this);
        avatarPrev = (ImageView) findViewById(R.id.tvNetworkauthentication);
        timeLabel = (TextView) findViewById(R.id.tvActivetime);
        timeLabel.setVisibility(View.VISIBLE);
        saveLayout = (RelativeLayout) findViewById(R.id.tvKeystatus);
        saveLayout.setOnClickListener(this);
        dragIcon = (ImageView) findViewById(R.id.layDrag);
        dragIcon.setVisibility(View.GONE);
        submitText = (TextView) findViewById(R.id.text1);
        submitText.setVisibility(View.VISIBLE);
        submitText.setText("提交");
    }

    private void initFields() {
        photoSize = FileUtils.getScreenWidth(getApplicationContext()) - 40;

        nicknameInput = (ClearEditText) findViewById(R.id.mClearEditText);
        nicknameInput.setDrawableRightListener(new ChangeUserInfoListener(this));

        scrollContainer = (ScrollView) findViewById(R.id.tvShareAgain);

        photoView = (MyImageView) findViewById(R.id.tvDelete);
        dragLayout = (RelativeLayout) findViewById(R.id.mDragAndDropListView);
        scLayout = (RelativeLayout) findViewById(R.id.sc);

        // Nickname mode shows the prefilled input and hides the photo area. Any other mode loads
        // the existing avatar when a URL was passed and sizes the preview to photoSize.
        if (mode == 0) {
            titleText.setText("修改昵称");
            nicknameInput.setVisibility(View.VISIBLE);
            nicknameInput.setText(originalName);
            scrollContainer.setVisibility(View.GONE);
        } else {
            titleText.setText("修改头像");
            if (!TextUtils.isEmpty(originalPhoto)) {
                photoView.loadImage(getServiceManager(), originalPhoto, 0, 0.0, 0);
            }
            LinearLayout.LayoutParams pparams = (LinearLayout.LayoutParams) photoView.getLayoutParams();
            pparams.height = photoSize;
            pparams.weight = photoSize;
            pparams.gravity = Gravity.CENTER_HORIZONTAL;
            photoView.setLayoutParams(pparams);
        }

        dragLayout.setOnClickListener(this);
        scLayout.setOnClickListener(this);

        // The temp directory used by openCamera and startCrop is prepared only when mode is 1;
        // mkdirs also creates missing parent folders.
        if (mode == 1) {
            tempDir = new File(Environment.getExternalStorageDirectory(), "Temp");
            if (!tempDir.exists()) {
                tempDir.mkdirs();
            }

        }

    }

    /**
     * 拍照
     */
    private void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 指定照相机拍照后存储路径
        String fileName = "Temp_" + "camera" + String.valueOf(System.currentTimeMillis());
        // The file name carries the current time so each shot gets a new file; it has no
        // extension.
        Uri imageUri = Uri.fromFile(new File(tempDir, fileName));
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);

        // With EXTRA_OUTPUT set, the camera writes to this file and the result intent need not
        // carry the image, so the path is kept for onActivityResult.
        cameraPhotoPath = imageUri.getPath();
        startActivityForResult(intent, 1235);
    }

    /**
     * 从相册选择
     */
    private void openGallery() {
        Crop.pickImage(this);
    }

    private void handleCropResult(int resultCode, Intent result) {
        // A cancelled crop leaves the preview and newPhotoPath untouched.
        if (resultCode == RESULT_OK) {
            System.out.println(" handleCrop: Crop.getOutput(result) " + Crop.getOutput(result));
            photoView.setImageURI(Crop.getOutput(result));
            final Uri output = Crop.getOutput(result);
            // Upload work runs on its own thread; the preview above already shows the crop output.
            new AvatarUploadThread(this, output).start();
        }
    }

    private void startCrop(Uri source) {
        String fileName = "Temp_" + String.valueOf(System.currentTimeMillis());
        // Each crop writes to a new time-stamped file in tempDir.
        Uri destination = Uri.fromFile(new File(tempDir, fileName));
        int size = NgjSPPApplication.getInstance().getScreenWidth();
        // Both sides are capped at the screen width, and asPng(false) saves the crop as JPEG.
        new Crop(source).output(destination).withMaxSize(size, size).asPng(false).start(ChangeUserInfoActivity.this);
    }

    /**
     * Holds cropping true while working so onSaveClicked waits for it. When zoomBitmap returns a
     * bitmap, the loaded bitmap is saved as pic_userPhoto.jpg in temp storage, newPhotoPath is
     * replaced by that file's Base64 text, and the bitmap is recycled. Any exception clears the
     * flag and prints the trace.
     */
    void compressPhoto(Uri uri) {
        try {
            cropping = true;
            Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
            if (BitmapUtils.zoomBitmap(bitmap, photoSize, photoSize) != null) {
                newPhotoPath = FileUtils.saveBitmapToTmp(bitmap, "pic_userPhoto.jpg");
                if (newPhotoPath != null) {
                    newPhotoPath = FileUtils.getImageBase64FromPath(newPhotoPath);
                }
                bitmap.recycle();
            }
            cropping = false;
        } catch (Exception e) {
            cropping = false;
            e.printStackTrace();
        }
    }


    /**
     * In photo mode an empty returned photo keeps the cached one; in every case the cache is
     * written back, result 100 is set and the screen closes.
     */
    private void saveUserInfo(String photo) {
        CmdRespMetadata_userinfo userinfo = getServiceManager().getUserInfo();
        if (mode == 1 && !TextUtils.isEmpty(photo)) {
            userinfo.userphoto = photo;
        } else if (mode == 0) {
            userinfo.nickname = nicknameInput.getText().toString();
        }
        getServiceManager().setUserInfo(userinfo);

        resultChanged = true;
        setResult(100);
        finish();
    }

    /**
     * Nothing is sent when the nickname is unchanged or no new photo is ready.
     */
    private void onSaveClicked() {
        if (mode == 0) {
            if (isNicknameChanged()) {
                sendUpdateRequest();
            }
        } else {
            // The UI thread spins until cropping is false, so the Base64 text is complete before
            // it is sent.
            if (hasNewPhoto()) {
                while (cropping);
                sendUpdateRequest();
            }
        }
    }

    /**
     * Empty input shows a toast and returns false; text equal to originalName also returns false,
     * e.g. "Amy" left as "Amy" sends nothing.
     */
    private boolean isNicknameChanged() {
        if (TextUtils.isEmpty(nicknameInput.getText())) {
            Toast.makeText(ChangeUserInfoActivity.this, "请输入新名称", Toast.LENGTH_LONG).show();
            return false;
        } else if (!nicknameInput.getText().toString().equals(originalName)) {
            return true;
        }
        return false;
    }

    private boolean hasNewPhoto() {
        if (newPhotoPath != null) {
            return true;
        }
        return false;
    }

    private void sendUpdateRequest() {
        // Every request carries both fields: the nickname text even in photo mode, and
        // newPhotoPath, which is null in nickname mode.
        request.setParams(getServiceManager().getAccount().userId, nicknameInput.getText().toString(), 0, newPhotoPath, IMAGE_EXTENSION);
        getServiceManager().sendCmd(request, false, -1, -1, false, true);
    }

    private boolean handleUpdateResponse(CmdNetdataResp netdataResp, EmptyResp emptyResp, JSONObject jsonObject, boolean success) {
        // Responses not matching this screen's request return false so the caller treats them as
        // unhandled.
        if (request.matchesCache(netdataResp)) {
            getServiceManager().parseResponse(request, emptyResp, jsonObject);

            // Code 0 is success and stores the server's userPhoto value. A nonzero code shows an
            // error only when success is false; otherwise nothing is shown.
            if (((UserPhotoResp) request.getResponse()).respCode == 0) {
                Toast.makeText(ChangeUserInfoActivity.this, "修改成功", Toast.LENGTH_LONG).show();
                saveUserInfo(((UserPhotoResp) request.getResponse()).userPhoto);
            } else if (!success) {
                RequestMessages.showError(this, request);
            }
            return true;
        }
        return false;
    }

    @Override
    public void initViewsAndData() {
        readIntent();
        initViews();
        initFields();
    }

    @Override
    public void onNetworkAvailable() {

    }

    @Override
    public void initCmds() {
        super.initCmds();
        // One request object with one UserPhotoResp is reused for every submit; parseResponse
        // fills that same response each time.
        request = new SetUserInfoCmd();
        request.setIndexRange(65537, 131071);
        UserPhotoResp userPhotoResp = new UserPhotoResp();
        request.setResponse(userPhotoResp);
    }

    @Override
    public boolean handleCmdResponse(CmdNetdataResp netdataResp, EmptyResp emptyResp, JSONObject jsonObject, boolean success) {
        return handleUpdateResponse(netdataResp, emptyResp, jsonObject, success);
    }

    @Override
    public void onLoginResponse(int seq, int type, String reservePhone, boolean addressChanged, int addressIndex, String content) {
    }

    @Override
    public boolean handleFileDownloadResponse(FileDownloadResp fileDownloadResp, boolean success) {
        return false;
    }

    @Override
    public boolean handleImgResponse(ImgNetdataResp imgNetdataResp, boolean s) {
        return false;
    }

    @Override
    public void onNetworkUnavailable() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        // Only successful results are routed. 9162 crops the returned data URI, 6709 goes to
        // handleCropResult, and 1235, sent by openCamera, crops the file at cameraPhotoPath.
        if (resultCode == RESULT_OK) {
            if (requestCode == 9162) {
                startCrop(result.getData());
            } else if (requestCode == 6709) {
                handleCropResult(resultCode, result);
            } else if (requestCode == 1235) {
                if (null != cameraPhotoPath) {
                    startCrop(Uri.fromFile(new File(cameraPhotoPath)));
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Back reports code 100 only after a save made on this screen.
        if (v == backLayout) {
            if (resultChanged)
                setResult(100);
            finish();
        }
        if (v == saveLayout) {
            onSaveClicked();
        } else if (v == dragLayout) {
            openCamera();
        } else if (v == scLayout) {
            openGallery();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This layout supplies every id looked up in initViews and initFields.
        setContentView(R.layout.activity_user_info_change_photo);
    }
}
