/*
 * Screen for changing either the nickname or the avatar, chosen by the launching intent's flags.
 * initContent reads the extras, sets up the title bar and shows the controls for that mode.
 * onServiceReady prepares a SetUserInfoCmd, which onCommitClick fills and sends through the
 * LoginManager. For the avatar, a camera shot or gallery pick goes through a crop step into a temp
 * folder, and the cropped image is turned into Base64 data held in photoPath. A matching response
 * with code 0 closes the screen with result 100; any other code shows an error unless the response
 * was recovered.
 */
package com.rennenex.ngjcpm.activity;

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
import com.rennenex.ngjcpm.cmd.CommandUtils;
import com.rennenex.ngjcpm.cmd.SetUserInfoCmd;
import com.rennenex.ngjcpm.cmd.resp.CmdRespEmpty;
import com.rennenex.ngjcpm.cmd.resp.CmdRespUserInfo;
import com.rennenex.ngjcpm.global.AppHelper;
import com.rennenex.ngjcpm.global.NgjCPMApplication;
import com.rennenex.ngjcpm.ui.ClearEditText;
import com.rennenex.ngjcpm.ui.MyImageView;
import com.rennenex.sdk.netdata.message.CmdNetdataResp;
import com.rennenex.sdk.netdata.message.FileDownloadResp;
import com.rennenex.sdk.netdata.message.ImgNetdataResp;
import com.rennenex.sdk.utils.BitmapUtils;
import com.rennenex.sdk.utils.LogUtils;
import com.rennenex.sdk.utils.crop.Crop;

import java.io.File;

import org.json.JSONObject;

public class ChangeUserInfoActivity extends BaseActivity implements View.OnClickListener
{

    /**
     * Extension sent along with the photo data in submitChanges.
     */
    private static String IMAGE_EXTENSION = "jpg";

    // 自定义标题栏
    private TextView titleView;
    private RelativeLayout navLeftBtn;
    private ImageView leftBtnIcon;
    private TextView leftBtnText;
    private RelativeLayout navRightBtn;
    private ImageView rightBtnIcon;
    private TextView rightBtnText;

    /**
     * When true, the back button also sets result 100 before finishing.
     */
    private boolean finishWithResult = false;
    // 如果是修改昵称的, 那需要输入昵称
    private String nickname;
    private ClearEditText nicknameEdit;
    // 如果是修改照片, 需要展示原图片
    private String currentPhotoUrl;
    private MyImageView photoView;
    // 拍照按钮
    private RelativeLayout cameraBtn;
    // 相册照片按钮
    private RelativeLayout albumBtn;
    // 上传的照片数据
    private volatile String photoPath;
    // 临时目录
    private File tempDir;
    /**
     * Path of the file the camera app is asked to write, kept so the capture result (request 1235)
     * can be cropped from it.
     */
    private String cameraImagePath;

    // 记录 该界面修改的哪一项的 标识
    private int mode = 0;
    /**
     * True while processPickedImage runs; onCommitClick refuses to submit meanwhile. volatile,
     * like photoPath, so writes from any thread are visible to the click handler.
     */
    private volatile boolean processingImage = false;
    /**
     * Screen width minus 40, used for the preview height and as the zoom target; a 1080-wide
     * screen gives 1040.
     */
    private int imageSize;

    // 发送到服务器的cmd
    private SetUserInfoCmd userInfoCmd;
    private ScrollView scrollView;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Only the layout is set here; views are read and bound in initContent.
        setContentView(R.layout.activity_user_info_change_photo);
    }

    // 读取传递过来的信息
    // flags: 0 -- 修改昵称, 其它 -- 修改头像
    private void readIntentExtras()
    {
        Intent i = getIntent();
        if (i != null)
        {
            nickname = i.getStringExtra("name");
            currentPhotoUrl = i.getStringExtra("photo");
            // The flags carry the mode: 0 edits the nickname, any other value the avatar.
            mode = i.getFlags();
        }
    }

    // 初始化标题栏
    private void initViews()
    {
        // 标题栏
        titleView = (TextView) findViewById(R.id.navTitle);
        navLeftBtn = (RelativeLayout) findViewById(R.id.navBtnLeft);
        navLeftBtn.setOnClickListener(this);
        leftBtnIcon = (ImageView) findViewById(R.id.imgBtnLeft);
        leftBtnText = (TextView) findViewById(R.id.txtBtnLeft);
        leftBtnText.setVisibility(View.VISIBLE);
        navRightBtn = (RelativeLayout) findViewById(R.id.navBtnRight);
        navRightBtn.setOnClickListener(this);
        rightBtnIcon = (ImageView) findViewById(R.id.imgBtnRight);
        rightBtnIcon.setVisibility(View.GONE);
        rightBtnText = (TextView) findViewById(R.id.txtBtnRight);
        rightBtnText.setVisibility(View.VISIBLE);
        rightBtnText.setText("提交");
    }

    private void setupViews()
    {
        imageSize = AppHelper.getScreenWidth(getApplicationContext()) - 40;
        nicknameEdit = (ClearEditText) findViewById(R.id.mClearEditText);
        nicknameEdit.setDrawableRightListener(new ChangeUserInfoListener(this));

        scrollView = (ScrollView)findViewById(R.id.sc);
        photoView = (MyImageView) findViewById(R.id.imgChangeUserPhoto);
        cameraBtn = (RelativeLayout) findViewById(R.id.layMyRectGreenBtnCamera);
        albumBtn = (RelativeLayout) findViewById(R.id.layMyRectGreenBtnAlbum);

        // Nickname mode shows the editor filled with the current name and hides the photo area.
        // Any other mode loads the current photo, if a URL was given, and sets its height to
        // imageSize.
        if (mode == 0)
        {
            titleView.setText("修改昵称");
            nicknameEdit.setVisibility(View.VISIBLE);
            nicknameEdit.setText(nickname);
            scrollView.setVisibility(View.GONE);
        }
        else
        {
            titleView.setText("修改头像");
            if (!TextUtils.isEmpty(currentPhotoUrl))
            {
                photoView.loadImage(getServiceHelper(), currentPhotoUrl, 0, 0.0, 0);
            }
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) photoView.getLayoutParams();
            params.height = imageSize;
            params.weight = imageSize;
            params.gravity = Gravity.CENTER_HORIZONTAL;
            photoView.setLayoutParams(params);
        }

        cameraBtn.setOnClickListener(this);
        albumBtn.setOnClickListener(this);

        // Only mode 1 creates the temp folder that startCrop and openCamera write into. Without
        // mounted external storage, the folder is built from the DIRECTORY_PICTURES name as a
        // relative path.
        if (mode == 1)
        {
            if (isExternalStorageMounted())
            {
                tempDir = new File(Environment.getExternalStorageDirectory(), "Temp");
            }
            else
            {
                tempDir = new File(Environment.DIRECTORY_PICTURES, "Temp");
            }
            if (!tempDir.exists())
            {
                tempDir.mkdirs();
            }
        }
    }

    public static boolean isExternalStorageMounted()
    {
        String storageState = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(storageState))
            return true;
        return false;

    }

    @Override
    public void initContent()
    {
        readIntentExtras();
        initViews();
        setupViews();
    }

    @Override
    public void onServiceReady()
    {
        userInfoCmd = new SetUserInfoCmd();
        // The sequence range is set as given; responses are later matched to this command through
        // its cached record.
        userInfoCmd.setSequenceRange(65537, 131071);
        userInfoCmd.setResponse(new CmdRespUserInfo());
    }

    @Override
    public void onResponseHandled()
    {

    }

    private boolean handleUpdateResponse(CmdNetdataResp response, CmdRespEmpty cmdResp,
    JSONObject jsonResp, boolean recovered)
    {
        boolean handled = false;
        // Only responses belonging to userInfoCmd are handled, and the return tells the caller
        // whether this one was consumed. Code 0 is success. Any other code shows the error, but
        // for a recovered response it is skipped, so the error is not shown again.
        if (userInfoCmd.matchesCachedRecord(response))
        {
            handled = true;
            getServiceHelper().parseResponse(userInfoCmd, cmdResp, jsonResp);

            int valid = userInfoCmd.getResponse().respCode;
            if (valid == 0)
            {
                Toast.makeText(this, "修改成功", Toast.LENGTH_LONG).show();
                finishWithSuccess();
            }
            else
            {
                if (!recovered)
                {
                    CommandUtils.showError(this, userInfoCmd);
                }
            }
        }
        return handled;
    }

    @Override
    public boolean onResponse(CmdNetdataResp response, CmdRespEmpty cmdResp, JSONObject jsonResp,
    boolean recovered)
    {
        return handleUpdateResponse(response, cmdResp, jsonResp, recovered);
    }

    @Override
    public void onLoginResult(int type, int id, String path, boolean encoded, int sizeOrRespCode,
    String url)
    {

    }

    @Override
    public boolean onFileResponse(FileDownloadResp response, boolean fromCache)
    {
        return false;
    }

    @Override
    public boolean onImageResponse(ImgNetdataResp response, boolean fromCache)
    {
        return false;
    }

    private void startCrop(Uri uri)
    {
        // The millisecond timestamp gives each crop its own file in tempDir; output is capped at a
        // square of the screen width.
        String imageName = "Temp_" + String.valueOf(System.currentTimeMillis());
        Uri outUri = Uri.fromFile(new File(tempDir, imageName));
        int widthSize = NgjCPMApplication.getInstance().getScreenWidth();
        // 设置裁剪图片的宽高
        Crop crop = new Crop(uri).output(outUri).withMaxSize(widthSize, widthSize).withScale(false);
        // 开始裁剪
        crop.start(this);
    }

    private void onCropResult(int resultCode, Intent result)
    {
        // On a successful crop, the preview shows the cropped file at once and
        // ChangeUserInfoAvatarThread is started with its URI.
        if (resultCode == RESULT_OK)
        {
            System.out.println(" handleCrop: Crop.getOutput(result) " + Crop.getOutput(result));
            photoView.setImageURI(Crop.getOutput(result));
            new ChangeUserInfoAvatarThread(this, Crop.getOutput(result)).start();
        }
    }

    final void processPickedImage(Uri uri)
    {
        try
        {
            // processingImage stays true through decoding, saving and encoding, and is cleared on
            // success and on failure. zoomBitmap only acts as a check: the original bitmap is
            // saved as pic_userPhoto.jpg, and photoPath then holds that file's Base64 encoding
            // rather than a path. If zoomBitmap returns null, photoPath keeps its previous value.
            processingImage = true;
            Bitmap bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri);
            if (BitmapUtils.zoomBitmap(bitmap, imageSize, imageSize) != null)
            {
                photoPath = AppHelper.saveBitmap(bitmap, "pic_userPhoto.jpg");
                if (photoPath != null)
                {
                    photoPath = AppHelper.encodeImageBase64(photoPath);
                }
                bitmap.recycle();
            }
            processingImage = false;
        } catch (Exception e)
        {
            processingImage = false;
            e.printStackTrace();
        }
    }

    private void openCamera()
    {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        String imageName = "Temp_camera" + String.valueOf(System.currentTimeMillis());
        // The camera writes its photo to this file; its path is kept for the 1235 result.
        Uri uri = Uri.fromFile(new File(tempDir, imageName));
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        cameraImagePath = uri.getPath();
        startActivityForResult(intent, 1235);

    }

    private void openAlbum()
    {
        // The pick comes back in onActivityResult under request code 9162.
        Crop.pickImage(this);
    }

    private void onCommitClick()
    {
        // Nickname mode submits only a non-empty, changed name. Photo mode needs photoPath set and
        // waits, with a toast, while an image is still being processed.
        if (mode == 0)
        {
            if (hasNameChanged())
            {
                submitChanges();
            }
        }
        else
        {
            if (hasPhoto())
            {
                if (processingImage)
                {
                    Toast.makeText(this, "图片处理中，请稍候", Toast.LENGTH_SHORT).show();
                    return;
                }
                LogUtils.logError("onClickCommit", ">>>>>>>>>>>FLAG====" + mode);
                submitChanges();
            }
        }
    }

    private boolean hasNameChanged()
    {
        // An empty field shows a toast and returns false; a name equal to the original returns
        // false without a message.
        if (TextUtils.isEmpty(nicknameEdit.getText()))
        {
            Toast.makeText(this, "请输入新名称", Toast.LENGTH_LONG).show();
            return false;
        }
        else
        {
            if (!nicknameEdit.getText().toString().equals(nickname))
            {
                return true;
            }
            else
            {
                return false;
            }
        }
    }

    private boolean hasPhoto()
    {
        if (photoPath != null)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    private void submitChanges()
    {
        // One call carries the user id, the editor text and photoPath, whatever the mode.
        userInfoCmd.setUserInfo(getServiceHelper().getUserInfo().userid, nicknameEdit.getText().toString(), 0,
                photoPath, IMAGE_EXTENSION);
        getServiceHelper().sendCommand(userInfoCmd, false, -1L, -1L, false, true);
    }

    private void finishWithSuccess()
    {
        // Result 100 tells the caller the change succeeded.
        setResult(100);
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only RESULT_OK results are used. 9162 is a gallery pick and goes to crop, 6709 is the
        // crop result, and 1235 is a camera capture, cropped from the file named in openCamera.
        if (resultCode == RESULT_OK)
        {
            if (requestCode == 9162)
            {
                startCrop(data.getData());
            }
            else if (requestCode == 6709)
            {
                onCropResult(resultCode, data);
            }
            else if (requestCode == 1235 && cameraImagePath != null)
            {
                startCrop(Uri.fromFile(new File(cameraImagePath)));
            }

        }
    }

    @Override
    public void onClick(View v)
    {
        if (v == navLeftBtn)
        {
            if (finishWithResult)
            {
                setResult(100);
            }
            this.finish();
        }

        // This chain is separate from the back-button check above, so a back click runs through it
        // without matching.
        if (v == navRightBtn)
        {
            onCommitClick();
        }
        else if (v == cameraBtn)
        {
            openCamera();
        }
        else if (v == albumBtn)
        {
            openAlbum();
        }
    }

}
