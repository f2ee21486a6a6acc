/*
 * Drives a three-step flow that binds a Bluetooth lock as a user key. Step 0 takes the lock
 * password and asks the bound BluetoothService to check it against the "lockmac" address from the
 * launching intent's "lockinfo" map. Step 1 takes a key name and an optional cropped photo, then
 * sends a BindLockRequest through the service manager. Step 2 shows the final panel.
 * dispatchMessage applies step messages 0–2 to the views, and saveKeyInfo and the next button post
 * those messages through handler2. Server replies reach handleCmdResponse, and a successful reply
 * is stored in the content provider. Bluetooth task broadcasts arrive through a local receiver
 * registered for "BLUETOOTHSERVICE_TASK", which onDestroy unregisters when it also unbinds the
 * service.
 */
package com.rennenex.ngjspp.activity;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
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
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rennenex.lock.R;
import com.rennenex.ngjspp.cmd.BindLockRequest;
import com.rennenex.ngjspp.cmd.RequestMessages;
import com.rennenex.ngjspp.cmd.resp.EmptyResp;
import com.rennenex.ngjspp.cmd.resp.KeyInfoResp;
import com.rennenex.ngjspp.cmd.resp.metadata.CmdRespMetadata_keyinfo;
import com.rennenex.ngjspp.cmd.resp.metadata.CmdRespMetadata_sortinfo;
import com.rennenex.ngjspp.global.FileUtils;
import com.rennenex.ngjspp.global.NgjSPPApplication;
import com.rennenex.ngjspp.global.ProviderUtils;
import com.rennenex.ngjspp.service.BluetoothService;
import com.rennenex.ngjcpm.ui.ClearEditText;
import com.rennenex.ngjspp.ui.LoadingDialog;
import com.rennenex.ngjspp.ui.MyImageView;
import com.rennenex.ngjspp.ui.MySelectOptionView;
import com.rennenex.sdk.netdata.message.CmdNetdataResp;
import com.rennenex.sdk.netdata.message.FileDownloadResp;
import com.rennenex.sdk.netdata.message.ImgNetdataResp;
import com.rennenex.sdk.uiutils.DialogUtils;
import com.rennenex.sdk.utils.BitmapUtils;
import com.rennenex.sdk.utils.CommonUtils;
import com.rennenex.sdk.utils.LogUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Acts as the click listener for the navigation, step, password-toggle and photo views, and
 * overrides the BaseActivity network callbacks, leaving most of them empty.
 */
public class BangLockActivity extends BaseActivity implements View.OnClickListener {

    // Layout fields
    private TextView backText;
    private TextView nextText;
    private TextView step1Text;
    private TextView step2Text;
    private TextView step3Text;
    TextView typeNameText;
    private TextView navLeftText;
    private RelativeLayout nextLayout;
    private RelativeLayout submitLayout;
    private RelativeLayout caseTypeLayout;
    private RelativeLayout successLayout;
    private RelativeLayout backLayout;
    private LinearLayout stepOneLayout;
    private LinearLayout stepTwoLayout;
    private LinearLayout typeNameLayout;
    private ImageView navBackIcon;
    private ImageView dragImage;
    private ImageView stepImage;
    private ImageView passwordToggleImage;
    private ClearEditText passwordEdit;
    private ClearEditText nameEdit;
    private MyImageView pictureView;
    /**
     * Option sheet for the photo source: index 0 opens the camera and any other index opens the
     * gallery.
     */
    MySelectOptionView photoSelectView;
    /**
     * Option sheet offering the two location names in sourceArray; its choice is handled by
     * DeviceOptionCallback.
     */
    MySelectOptionView locationSelectView;
    /**
     * Loading dialog shown while the password is checked; it cannot be dismissed by an outside
     * touch, so only code closes it.
     */
    LoadingDialog progressDialog;

    // State
    private boolean passwordVisible = false;
    String lockTypeId;
    /**
     * Sent with the bind request as the key type; it starts at 0.
     */
    int keyType = 0;

    /**
     * Current step (0, 1 or 2) as last set by dispatchMessage; it starts at 0, and submitStep and
     * onClick branch on it.
     */
    private int step;

    /**
     * Null while no service is bound; bindBluetoothService binds only while it is null, and
     * unbindBluetoothService resets it to null.
     */
    protected BluetoothService.BluetoothBinder bluetoothBinder;

    /**
     * Set after a cropped photo is saved and cleared when sendBindLockRequest converts picturePath
     * to base64, so a second send does not encode the already encoded text again.
     */
    private boolean pictureChanged = false;
    /**
     * Starts true, so leaving from step 0 with the next button sets result code 100 before
     * finishing.
     */
    private boolean resultChanged = true;    

    /**
     * Holds an empty placeholder from initStepViews until a successful bind replaces it with the
     * server's key info.
     */
    private CmdRespMetadata_keyinfo keyInfo;

    /**
     * Reused across the camera, gallery and crop requests: first the camera target or picked
     * image, then the crop output file read by handleCropResult.
     */
    private Uri photoUri;
    /**
     * Holds the temp file path of the cropped photo until sendBindLockRequest replaces it with the
     * file's base64 content.
     */
    private String picturePath;
    /**
     * Used as the camera file extension and sent as the image extension in the bind request.
     */
    private static String DEFAULT_IMAGE_EXT = "jpg";

    private BindLockRequest addLockCmd;

    /**
     * Map from the "lockinfo" intent extra; only the keys "lockmac" and "lockname" are read.
     */
    private HashMap<String, String> lockInfo;

    /**
     * Target for step messages; saveKeyInfo posts 2 and the next button posts 0.
     */
    Handler handler2 = new BangLockHandler(this);

    protected ServiceConnection serviceConnection = new BangLockServiceConnection(this);

    final BroadcastReceiver receiver = new BangLockMessageReceiver(this);

    final void showConnectSuccessToast(){
        Toast.makeText(this, "链接蓝牙服务成功！", Toast.LENGTH_SHORT).show();
    }

    /**
     * Draws a rounded rectangle of the view's size, then draws the bitmap over it in SRC_IN mode,
     * so only pixels inside the rounded shape survive. The output takes the view's size, not the
     * bitmap's, and the source rectangle also uses the view's size, so the bitmap is expected to
     * be scaled to the view first, as handleCropResult does. Example: a 200x300 view with radius
     * 15 gives a 200x300 bitmap whose corners are transparent along 15-pixel arcs.
     */
    private Bitmap toRoundBitmap(Bitmap bitmap, float roundRadius, ImageView view) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Bitmap output = Bitmap.createBitmap(view.getWidth(),
                view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);


        final Paint paint = new Paint();
        final Rect rect2 = new Rect(0, 0, view.getWidth(),
                view.getHeight());
        final RectF rectF = new RectF(rect2);

        paint.setAntiAlias(true);

        float roundPx;

        // Clears the canvas to fully transparent, so everything outside the rounded shape stays
        // see-through.
        canvas.drawARGB(0, 0, 0, 0);
        roundPx = roundRadius;
        // Only the alpha of this color matters; an opaque mask keeps the drawn photo fully opaque
        // inside the shape.
        paint.setColor(0xff424242);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        // SRC_IN keeps source pixels only where the destination already has alpha, which here is
        // the rounded rectangle.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect2, rect2, paint);

        return output;
    }

    /**
     * Hides the sheet before starting the chooser so it is not still showing when the result
     * returns.
     */
    void choosePhotoSource(int item) {
        photoSelectView.setVisibility(View.GONE);
        if (item == 0) {
            openCamera();
        } else {
            openGallery();
        }
    }

    /**
     * Reads the cropped image from photoUri, which cropPhoto pointed at the crop output, then
     * scales it to pictureView's size. It saves the full-size image to a temp file, marks the
     * picture as changed and shows the rounded copy. A null photoUri or a null data intent returns
     * without changing anything.
     */
    private void handleCropResult(Intent data){
        if (photoUri == null){
            return;
        }

        Bitmap tempPhoto = null;
        Bitmap originalPhoto;
        if (data != null) {
            try {
                originalPhoto = MediaStore.Images.Media.getBitmap(this.getContentResolver(), photoUri);
                tempPhoto = BitmapUtils.zoomBitmap(originalPhoto, pictureView.getWidth(), pictureView.getHeight());
                if (tempPhoto == null) {
                    return;
                }

                // The full-size original is saved, not the scaled copy, so the server receives the
                // whole cropped image.
                picturePath = FileUtils.saveBitmapToTmp(originalPhoto, "pic_userPhoto.jpg");
                pictureChanged = true;

                if (TextUtils.isEmpty(picturePath)){
                    return;
                }

                if (pictureView.getWidth() > 0) {
                    tempPhoto.recycle();
                    tempPhoto = BitmapUtils.zoomBitmap(originalPhoto, pictureView.getWidth(), pictureView.getHeight());
                }

                // The corner radius is the pixel size of the my_margin_15 dimension.
                pictureView.setImageBitmap(this.toRoundBitmap(tempPhoto, (float) this.getResources().getDimensionPixelSize(R.dimen.my_margin_15), this.pictureView));

                // The full-size bitmap is recycled only after both the temp file and the scaled
                // copy have been made from it.
                originalPhoto.recycle();
            } catch (Exception e) {
                // Failures are only logged, and the view keeps its previous image.
                e.printStackTrace();
            }
        }
    }

    /**
     * Applies a step change: 0 shows the password layout, 1 shows the name and photo layout, and 2
     * shows the final panel with the next and submit buttons hidden. The current step's label
     * turns blue and the others turn gray. Other message codes change nothing.
     */
    void dispatchMessage(Message msg){
        switch (msg.what){
            case 0: {
                step = 0;
                stepImage.setImageResource(R.mipmap.ld_row_4);
                stepOneLayout.setVisibility(View.VISIBLE);
                stepTwoLayout.setVisibility(View.GONE);
                // At step 0 the nextLayout label reads as a plain back and the back icon shows;
                // onClick finishes the activity from this state.
                backText.setText("返回");
                navBackIcon.setVisibility(View.VISIBLE);
                nextText.setText("下一步");
                nextLayout.setVisibility(View.VISIBLE);
                submitLayout.setVisibility(View.VISIBLE);
                step1Text.setTextColor(this.getResources().getColor(R.color.blue_login_087cd8));
                step2Text.setTextColor(this.getResources().getColor(R.color.gray_80));
                break;
            }
            case 1: {
                step = 1;
                stepImage.setImageResource(R.mipmap.ld_row_5);
                stepTwoLayout.setVisibility(View.VISIBLE);
                stepOneLayout.setVisibility(View.GONE);
                caseTypeLayout.setVisibility(View.GONE);
                // At step 1 the same control becomes "previous step" and the icon hides; onClick
                // then posts message 0 to return to the password step.
                backText.setText("上一步");
                navBackIcon.setVisibility(View.GONE);
                nextText.setText("下一步");
                nextLayout.setVisibility(View.VISIBLE);
                submitLayout.setVisibility(View.VISIBLE);
                step1Text.setTextColor(this.getResources().getColor(R.color.gray_80));
                step2Text.setTextColor(this.getResources().getColor(R.color.blue_login_087cd8));
                step3Text.setTextColor(this.getResources().getColor(R.color.gray_80));
                break;
            }
            case 2: {
                step = 2;
                stepImage.setImageResource(R.mipmap.ld_row_6);
                stepTwoLayout.setVisibility(View.GONE);
                caseTypeLayout.setVisibility(View.VISIBLE);
                nextLayout.setVisibility(View.GONE);
                submitLayout.setVisibility(View.GONE);
                step2Text.setTextColor(this.getResources().getColor(R.color.gray_80));
                step3Text.setTextColor(this.getResources().getColor(R.color.blue_login_087cd8));
                break;
            }
        }
    }

    /**
     * Ignores a null key. Otherwise it posts message 2 first so the final panel appears, then
     * stores the key under the current user id. It also stores a sort entry linking that key id to
     * the same user, and marks the result as changed.
     */
    private void saveKeyInfo(CmdRespMetadata_keyinfo keyInfo) {
        if (keyInfo == null){
            return;
        }

        handler2.sendEmptyMessage(2);

        this.keyInfo = keyInfo;
        ProviderUtils.saveUserKey(this.getContentResolver(), this.keyInfo, this.getServiceManager().getUserInfo().userid, null);

        CmdRespMetadata_sortinfo sortinfo = new CmdRespMetadata_sortinfo();
        sortinfo.keyid = this.keyInfo.keyid;
        sortinfo.userid = this.getServiceManager().getUserInfo().userid;
        ProviderUtils.saveUserSortForUser(this.getContentResolver(), sortinfo, 0L, null);

        this.resultChanged = true;
    }

    /**
     * Needs Bluetooth LE support and an enabled adapter; if the adapter is off, it asks the user
     * to turn it on and leaves retrying to the dialog callbacks. Otherwise it sends the typed
     * password to the service for this address. A nonzero return is an immediate failure that
     * closes the dialog, shows a toast and logs the code. A zero return leaves the dialog open.
     */
    private void bindBluetoothLock(String deviceAddress) {
        if (!getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_BLUETOOTH_LE)) {
            Toast.makeText(this, "该设备不支持蓝牙", Toast.LENGTH_SHORT)
                    .show();
            return;
        }

        final BluetoothAdapter bluetoothAdapter = BluetoothAdapter
                .getDefaultAdapter();

        if (!bluetoothAdapter.isEnabled()) {
            DialogUtils.showConfirmDialog(this, "提示",
                    "检测已关闭蓝牙,是否打开", "确定", new EnableBluetoothRetryCallback(this),
                    "取消", new EmptyBangLockRetryCallback(this));

        } else {
            String password = passwordEdit.getText().toString();
            bluetoothBinder.initBluetooth();
            CommonUtils.showToast(this, "正在验证密码,请稍候", 1);
            progressDialog.show();
            int result = bluetoothBinder.starBindLock(deviceAddress,password);
            if (result != 0){
                progressDialog.dismiss();
                CommonUtils.showToast(getApplicationContext(), "验证密码失败,请重试", 1);
                LogUtils.logError("BluetoothActivity","绑定设备失败:"+result);
            }
        }
    }

    /**
     * Handles only replies that addLockCmd.matchesCache accepts, and returns true for them so
     * handleCmdResponse stops there. A parsed respCode of 0 saves the returned key. Any other code
     * shows an error, but only for live replies, not cached ones.
     */
    private boolean handleBindLockResponse(CmdNetdataResp cmdResp, EmptyResp packedResp, JSONObject cacheParams, boolean bCache){
        boolean bTreat = false;
        if (addLockCmd.matchesCache(cmdResp)){
            bTreat = true;

            // Parsing fills the KeyInfoResp that initCmds attached to addLockCmd, which is why the
            // lines below read it back from the command.
            this.getServiceManager().parseResponse(addLockCmd, packedResp, cacheParams);

            if (((KeyInfoResp)this.addLockCmd.getResponse()).respCode == 0){
                saveKeyInfo(((KeyInfoResp)this.addLockCmd.getResponse()).keyInfo);
            }
            else if (!bCache){
                RequestMessages.showError(this, addLockCmd);
            }
        }

        return bTreat;
    }

    @Override
    public void onLoginResponse(int cmdResult, int netcode, String errDesc, boolean bHttpUrl, int cmdKey, String cmdText) {
    }

    @Override
    public void onNetworkUnavailable() {

    }

    @Override
    public void onNetworkAvailable() {

    }

    /**
     * Creates the bind request with the index range 65537–131071 (0x10001–0x1FFFF) and a
     * KeyInfoResp to receive its reply.
     */
    @Override
    public void initCmds() {
        super.initCmds();

        addLockCmd = new BindLockRequest();
        addLockCmd.setIndexRange(65537, 131071);
        addLockCmd.setResponse(new KeyInfoResp());
    }

    @Override
    public boolean handleFileDownloadResponse(FileDownloadResp cmdResp, boolean bCache) {
        // File downloads are not handled here; false lets the caller treat the response as
        // unhandled.
        return false;
    }

    @Override
    public boolean handleImgResponse(ImgNetdataResp noticeResp, boolean bCache) {
        return false;
    }

    @Override
    public boolean handleCmdResponse(CmdNetdataResp cmdResp, EmptyResp packedResp, JSONObject cacheParams, boolean bCache){
        // Replies not consumed by the bind handler fall back to the base class.
        return handleBindLockResponse(cmdResp, packedResp, cacheParams, bCache) ? true : super.handleCmdResponse(cmdResp, packedResp, cacheParams, bCache);
    }

    /**
     * lockInfo stays null when there is no intent; the cast is unchecked, so the extra must be a
     * HashMap of strings.
     */
    private void loadLockInfo(){
        Intent intent = this.getIntent();
        if (intent != null){
            lockInfo = (HashMap<String, String>)intent.getSerializableExtra("lockinfo");
        }
    }

    /**
     * Binds the top bar. Both nextLayout and submitLayout report clicks to onClick, and the drag
     * image is hidden because this screen does not use it.
     */
    private void initNavViews(){
        navLeftText = (TextView) findViewById(R.id.navBtnLeft);
        navLeftText.setText("绑定钥匙");
        nextLayout = (RelativeLayout) findViewById(R.id.tvShareobject);
        nextLayout.setOnClickListener(this);
        navBackIcon = (ImageView) findViewById(R.id.tvNetworkauthentication);
        backText = (TextView) findViewById(R.id.tvActivetime);
        submitLayout = (RelativeLayout) findViewById(R.id.tvKeystatus);
        submitLayout.setVisibility(View.VISIBLE);
        submitLayout.setOnClickListener(this);
        dragImage = (ImageView) findViewById(R.id.layDrag);
        dragImage.setVisibility(View.GONE);
        nextText = (TextView) findViewById(R.id.text1);
        nextText.setVisibility(View.VISIBLE);
        nextText.setText("下一步");
    }

    /**
     * Binds the step views and their click targets, fills the two option sheets, and creates the
     * placeholder key info and the loading dialog.
     */
    private void initStepViews(){
        stepImage = (ImageView) findViewById(R.id.imgStep);
        step1Text = (TextView) findViewById(R.id.step1);
        step2Text = (TextView) findViewById(R.id.step2);
        step3Text = (TextView) findViewById(R.id.step3);
        stepOneLayout = (LinearLayout) findViewById(R.id.layStep1);
        passwordToggleImage = (ImageView) findViewById(R.id.imgPwdvisitable);
        passwordEdit =(ClearEditText)findViewById(R.id.mClearEditText);
        stepTwoLayout = (LinearLayout) findViewById(R.id.layStep2);
        typeNameLayout = (LinearLayout) findViewById(R.id.layTypeName);
        nameEdit = (ClearEditText) findViewById(R.id.etName);
        typeNameText = (TextView) findViewById(R.id.tvTypeName);
        pictureView = (MyImageView) findViewById(R.id.laySelect);
        caseTypeLayout = (RelativeLayout) findViewById(R.id.tvCasetype);
        successLayout = (RelativeLayout) findViewById(R.id.tvSuccess);
        backLayout = (RelativeLayout) findViewById(R.id.layBack);
        passwordToggleImage.setOnClickListener(this);
        typeNameLayout.setOnClickListener(this);
        successLayout.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        pictureView.setOnClickListener(this);

        photoSelectView = (MySelectOptionView) findViewById(R.id.layaaa);
        photoSelectView.init(new String[]{"拍照", "相册选择"}, "取消");
        photoSelectView.setOnMySelectOptionViewListener(new BangLockSelectCallback(this));
        locationSelectView = (MySelectOptionView) findViewById(R.id.layGoBang);
        String[] sourceArray = new String[]{"家庭","公司"};
        locationSelectView.init(sourceArray, "取消");
        locationSelectView.setOnMySelectOptionViewListener(new DeviceOptionCallback(this, sourceArray));

        keyInfo = new CmdRespMetadata_keyinfo();
        progressDialog = new LoadingDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Binds the Bluetooth service only when LE is supported and the adapter is on; if the adapter
     * is off, the confirm dialog's callbacks take over. The receiver is registered on every path,
     * so onDestroy's unregister always has a matching registration.
     */
    private void checkBluetoothAndRegister(){
        if (!getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_BLUETOOTH_LE)) {
            Toast.makeText(this, "该设备不支持蓝牙", Toast.LENGTH_SHORT)
                    .show();
        } else {
            final BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

            if (!bluetoothAdapter.isEnabled()) {
                DialogUtils.showConfirmDialog(this, "提示",
                        "检测已关闭蓝牙,是否打开", "确定", new EnableBluetoothCallback(this),
                        "取消", new EmptyBangLockCallback(this));
            } else {
                bindBluetoothService();
            }
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("BLUETOOTHSERVICE_TASK");
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
    }

    /**
     * Finishes the search, help and any existing lock-list activities tracked by the application,
     * matching them by full class name. It then opens a new lock list and finishes itself, so the
     * back stack no longer holds the add-lock screens.
     */
    private void backToLockList(){
        Intent intent = new Intent(this, ManagerLockListActivity.class);

        for (Activity activity : NgjSPPApplication.getInstance().getActivities()) {
            String localClassName = activity.getClass().getName();
            if (localClassName
                    .equals("com.rennenex.ngjspp.activity.SearchLockActivity")
                    || localClassName
                    .equals("com.rennenex.ngjspp.activity.AddLockHelpActivity")
                    || localClassName
                    .equals("com.rennenex.ngjspp.activity.ManagerLockListActivity")
                    ) {
                activity.finish();
            }
        }
        startActivity(intent);
        finish();
    }

    private boolean isNameValid(){
        if (TextUtils.isEmpty(nameEdit.getText())) {
            CommonUtils.showToast(this, "请输入钥匙名称", 1);
            return false;
        }
        return true;
    }

    /**
     * Flips between visible and hidden password input, and the toggle icon follows the new state.
     */
    private void togglePasswordVisible(){
        passwordVisible = !passwordVisible;
        if (passwordVisible) {
            passwordToggleImage.setImageResource(R.mipmap.button_list_qx);
            passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            passwordToggleImage.setImageResource(R.mipmap.button_list_scysfm);
        }
    }

    /**
     * At step 0 it checks that the password is not empty and starts the Bluetooth check; at step 1
     * it checks the name and sends the bind request. Other steps do nothing.
     */
    private void submitStep(){
        if (step == 0) {
            if (checkPassword()) {
                this.bindBluetoothLock(this.lockInfo.get("lockmac"));
            }
        } else if (step == 1) {
            if (isNameValid()){
               this.sendBindLockRequest();
            }
        }
    }

    /**
     * The camera writes to the URI from FileUtils, which is kept in photoUri so request 100 can
     * crop it.
     */
    private void openCamera(){
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        photoUri = FileUtils.getImageUri(this.getApplicationContext(), DEFAULT_IMAGE_EXT);
        intent.putExtra("output", photoUri);
        this.startActivityForResult(intent, 100);
    }

    private void openGallery(){
        Intent intent = new Intent("android.intent.action.PICK");
        intent.setType("image/*");
        this.startActivityForResult(intent, 200);
    }

    /**
     * Asks the system crop action for half the view's size: a 300x600 view gives outputX 150 and
     * outputY 300. The crop is written to a new timestamped file in external storage, and photoUri
     * is set to that file, so handleCropResult reads the cropped result rather than the source.
     */
    public void cropPhoto(Uri uri){
        int outputX = pictureView.getWidth() / 2;
        int outputY = pictureView.getHeight() / 2;

        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 2.25);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        photoUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), this.createPhotoFileName()));
        intent.putExtra("output", photoUri);
        intent.putExtra("return-data", false);
        this.startActivityForResult(intent, 500);
    }

    /**
     * Gives names like IMG_yyyyMMdd_HHmmss.jpg; the quoted 'IMG' is literal, and two calls in the
     * same second give the same name.
     */
    private String createPhotoFileName(){
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        return simpleDateFormat.format(date) + ".jpg";
    }

    private boolean checkPassword(){
        if (TextUtils.isEmpty(passwordEdit.getText())) {
            CommonUtils.showToast(this, "请输入密码", 1);
            return false;
        }

        return true;
    }

    /**
     * Converts the saved photo to base64 only once per new picture, then sends the lock name from
     * lockInfo in both name slots with the password, type, key name, key type and picture. An
     * encoding failure is only logged, and the request is still sent.
     */
    public void sendBindLockRequest() {
        try {
            if (this.picturePath != null && this.pictureChanged) {
                this.pictureChanged = false;
                this.picturePath = FileUtils.getImageBase64FromPath(this.picturePath);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        addLockCmd.setBindLockParams(this.getServiceManager().getUserInfo().userid, lockInfo.get("lockname"), lockInfo.get("lockname"),
                passwordEdit.getText().toString(), lockTypeId, nameEdit.getText().toString(), keyType, picturePath, DEFAULT_IMAGE_EXT);
        this.getServiceManager().sendCmd(addLockCmd, false, -1L, -1L, false, true);
    }

    /**
     * A resultCode of 0 is RESULT_CANCELED, so any other code counts as success. Camera (100) and
     * gallery (200) results both feed cropPhoto, and the crop result (500) is shown by
     * handleCropResult.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        switch (requestCode){
            case 100:{
                if (resultCode != 0) {
                    this.cropPhoto(photoUri);
                }
                break;
            }
            case 200:{
                if (resultCode != 0) {
                    if (data != null) {
                        photoUri = data.getData();
                        if (photoUri != null) {
                            this.cropPhoto(photoUri);
                        }
                    }
                }
                break;
            }
            case 500:{
                if (resultCode != 0){
                    handleCropResult(data);
                }
                break;
            }
        }
    }

    @Override
    public void initViewsAndData() {
        // Loads the lock info, then binds the views, then starts the Bluetooth setup.
        this.loadLockInfo();
        this.initNavViews();
        this.initStepViews();
        this.checkBluetoothAndRegister();
    }

    /**
     * Routes each click by comparing the view with the stored fields. After every click it hides
     * the soft keyboard for that view's window.
     */
    @Override
    public void onClick(View v) {
        if (v == nextLayout) {
            if (step == 0) {
                if (resultChanged) {
                    // 100 is this screen's result code for a changed key list; successLayout sets
                    // the same code.
                    setResult(100);
                }
                finish();
            } else{
                handler2.sendEmptyMessage(0);
            }

        } else if (v == submitLayout) {
            submitStep();
        } else if (v == passwordToggleImage) {
            togglePasswordVisible();
        } else if (v == typeNameLayout) {
            locationSelectView.setVisibility(View.VISIBLE);
        } else if (v == pictureView) {
            photoSelectView.setVisibility(View.VISIBLE);
        } else if (v == successLayout) {
            setResult(100);
            finish();
        } else if (v == backLayout) {
            backToLockList();
        }
        InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only sets the layout; views are looked up later in initViewsAndData.
        setContentView(R.layout.activity_banglock);
    }

    /**
     * Binds through the application context with BIND_AUTO_CREATE, so the service is created if it
     * is not running. unbindBluetoothService uses the same context, which unbinding requires.
     */
    protected void bindBluetoothService(){
        if (bluetoothBinder == null){
            Intent bandIntent = new Intent(this.getApplicationContext(), BluetoothService.class);
            this.getApplicationContext().bindService(bandIntent, serviceConnection, this.BIND_AUTO_CREATE);
        }
    }

    protected void unbindBluetoothService(){
        if (bluetoothBinder != null){
            this.getApplicationContext().unbindService(serviceConnection);
            bluetoothBinder = null;
        }
    }

    @Override
    protected void onDestroy() {
        // The receiver is unregistered and the service unbound before super.onDestroy.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        this.unbindBluetoothService();
        super.onDestroy();
    }
}
