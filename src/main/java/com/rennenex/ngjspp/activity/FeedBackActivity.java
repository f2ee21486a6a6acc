/*
 * Runs the feedback form where the user chooses a feedback type, writes text, attaches up to five
 * photos from the camera or the gallery, and submits. Submitting validates the input and sends the
 * feedback command. A successful reply with photos attached starts a chain that uploads one image
 * per round trip, advancing uploadIndex on each matching reply until every image is sent, then
 * closes with result 100. The list imagePaths is shared by the thumbnails, the full-screen pager
 * and the upload chain. initCmds must create both commands before any response arrives, and
 * initViews must run before bindListeners.
 */
package com.rennenex.ngjspp.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rennenex.lock.R;
import com.rennenex.ngjcpm.ui.AutoViewPager.AutoScrollViewPager;
import com.rennenex.ngjspp.ui.MySelectOptionView;
import com.rennenex.ngjspp.ui.SlideSwitch;
import com.rennenex.ngjspp.ui.BottomDialog;
import com.rennenex.ngjspp.ui.LoadingDialog;
import com.rennenex.ngjspp.adapter.PhotoPagerAdapter;
import com.rennenex.ngjspp.cmd.AddFeedbackCmd;
import com.rennenex.ngjspp.cmd.AddFeedbackImgCmd;
import com.rennenex.ngjspp.cmd.RequestMessages;
import com.rennenex.ngjspp.cmd.resp.DataIdResp;
import com.rennenex.ngjspp.cmd.resp.ImgIndexResp;
import com.rennenex.ngjspp.cmd.resp.EmptyResp;
import com.rennenex.ngjspp.global.FileUtils;
import com.rennenex.sdk.netdata.message.CmdNetdataResp;
import com.rennenex.sdk.netdata.message.FileDownloadResp;
import com.rennenex.sdk.netdata.message.ImgNetdataResp;
import com.rennenex.sdk.utils.BitmapUtils;
import com.rennenex.sdk.utils.CommonUtils;
import com.rennenex.sdk.utils.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class FeedBackActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Read from the "wuyeid" intent extra, defaulting to 0, and sent as the first parameter of
     * both the feedback command and the image command.
     */
    private long wuyeId;
    /**
     * The dataId returned when the feedback is saved; every later image upload carries it to
     * attach the image to that feedback record.
     */
    private long responseId;

    /**
     * Both commands are built in initCmds; their matchesCache checks decide which handler owns an
     * incoming response.
     */
    private AddFeedbackCmd feedbackCmd;
    private AddFeedbackImgCmd uploadCmd;

    private TextView titleText;
    private RelativeLayout backButton;
    private RelativeLayout submitLayout;

    private TextView activeTimeText;
    private TextView rightText;
    private ImageView networkImage;

    private ImageView dragImage;

    private View headerView;
    BottomDialog popupDialog;

    private Animation showAnimation;
    Animation hideAnimation;

    TextView doneButton;     //完成
    TextView headerText;     //标题

    /**
     * Sent with feedbackType as the type-code argument of the feedback command.
     */
    int typeCode = 0;
    /**
     * A value of -1 means no type is chosen yet; validateInput rejects any value below 0.
     */
    int feedbackType = -1;

    LinearLayout typeLayout;
    private SlideSwitch typeSwitch;
    EditText contentEdit;

    EditText contextEdit;
    TextView lengthText;

    private ArrayList<HashMap<String, Object>> photoList;

    private ImageView photoView1;
    private ImageView photoView2;
    private ImageView photoView3;
    private ImageView photoView4;
    private ImageView photoView5;

    /**
     * The five thumbnails in slot order, so index i here is slot i in the photo maps; removePhoto
     * shifts drawables along this list.
     */
    private List<ImageView> photoViews;

    /**
     * Target file for the camera, set in takePhoto and read back in onActivityResult; a gallery
     * result overwrites it with the picked URI.
     */
    private Uri imageUri;

    /**
     * Used for the camera file, for the name of the cached upload file, and as the extension sent
     * with each upload.
     */
    private static String imageExtension = "jpg";

    /**
     * 状态标识
     **/
    private static final int FLAG_IMGFROM_CAMERA = 8193;
    /**
     * The first two codes tell camera results from gallery results in onActivityResult; the last
     * two are message codes handled by handleUploadMessage.
     */
    private static final int FLAG_IMGFROM_GALLARY = 8194;
    private static final int FLAG_DOUPLOADPHOTO = 8195;
    private static final int FLAG_DOGETUPLOADPHOTOINDEX = 8196;

    /**
     * One-based number of the image being uploaded. It is reset to 1 when the feedback is saved
     * and incremented on each matching upload reply; the chain ends when it equals
     * imagePaths.size().
     */
    int uploadIndex = 1;

    RelativeLayout checkPhotoLayout;
    MySelectOptionView optionView;
    /**
     * The slot (0 to 4) the user last chose. showPicker sets it, buildPhotoMap stores it, and
     * setPhotoView uses it to pick which thumbnail to fill.
     */
    private Integer currentUploadIndex;
    /**
     * Each entry maps "intCurrentUploadImgIndex" to its slot and "localImgFilePath" to the source
     * file; the pager adapter shows this same list object.
     */
    ArrayList<HashMap<String, Object>> imagePaths;
    /**
     * uploadNext clears it before each step, and a FLAG_DOUPLOADPHOTO message sends it only when
     * it holds a non-empty value.
     */
    String pendingImagePath;
    private LoadingDialog progressDialog;
    private AutoScrollViewPager photoPager;
    TextView counterText;
    private TextView openRecordView;
    private TextView cancelButton;
    private PhotoPagerAdapter pagerAdapter;
    /**
     * The pager position captured at the start of removePhoto, used for both list removal and the
     * thumbnail shift.
     */
    private int currentIndex;

    /**
     * uploadNext posts FLAG_DOGETUPLOADPHOTOINDEX to this handler to start the next upload step.
     */
    Handler handler3 = new FeedBackHandler(this);

    /**
     * 返回相同图标的索引
     *
     **/
    private int findPhotoIndex() {
        // Scans the whole list without stopping, so when several entries match currentUploadIndex
        // the last one wins; an empty list returns -1.
        int i = -1;
        if (imagePaths != null && imagePaths.size() > 0) {
            for (int j = 0; j < imagePaths.size(); j++) {
                if ((Integer) imagePaths.get(j).get("intCurrentUploadImgIndex") == currentUploadIndex) {
                    i = j;
                }
            }
        }
        return i;
    }

    /**
     * 根据尺寸缩放Bitmap
     *
     * @param bitmap    原图
     * @param newWidth  新宽度
     * @param newHeight 新高度
     * @return 缩放后的Bitmap
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int newWidth, int newHeight) {
        // Scale factors are target size over source size, so the aspect ratio is not kept: 400x300
        // to 100x100 gives 0.25 across and about 0.333 down. The final true asks for filtered,
        // smoother scaling.
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float scaleWidth = (float) newWidth / width;
        float scaleHeight = (float) newHeight / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }

    /**
     * 显示指定位置的图片
     *
     * @param position 图片位置
     **/
    private void showPhoto(int position) {
        // The adapter is refreshed before the page is chosen so the pager sees additions and
        // removals. The counter is one-based: position 2 of 3 images shows "3/3".
        checkPhotoLayout.setVisibility(View.VISIBLE);
        checkPhotoLayout.startAnimation(showAnimation);
        pagerAdapter.notifyDataSetChanged();
        photoPager.setCurrentItem(position);
        counterText.setText(position + 1 + "/" + imagePaths.size());
    }

    /**
     * 看大图的方法
     *
     * @param position 图片位置
     * @param v        图片控件
     **/
    private void onPhotoClick(int position, ImageView v) {
        // An empty thumbnail opens the camera or gallery picker for that slot, and a filled one
        // opens the viewer at the same position, which relies on slot order matching list order.
        if (v.getDrawable() == null) {
            showPicker(position);
        } else {
            showPhoto(position);
        }
    }

    /**
     * 显示图片
     **/
    private void loadPhoto(ImageView v, String filePath) {
        v.setVisibility(View.VISIBLE);
        // Decodes the file near the view's current size, then stretches it exactly to that width
        // and height.
        Bitmap sourceBitmap = BitmapUtils.loadCroppedBitmap(filePath, 1, v.getWidth(), v.getHeight(), 0);
        Bitmap bitmap = scaleBitmap(sourceBitmap, v.getWidth(), v.getHeight());
        v.setImageBitmap(bitmap);
    }

    private void addPhoto(String filePath) {
        // On a re-pick of a slot that already has an entry, that entry is replaced; otherwise the
        // new one is appended. For example, with slots 0 and 1 filled, choosing a new photo for
        // slot 0 overwrites list position 0.
        HashMap<String, Object> map = buildPhotoMap(filePath);
        // When no list exists yet, a new list and a new adapter bound to it are created so the
        // pager shows the same object.
        if (imagePaths == null) {
            imagePaths = new ArrayList<>();
            pagerAdapter = new PhotoPagerAdapter(this, imagePaths);
            photoPager.setAdapter(pagerAdapter);
            imagePaths.add(map);
        } else {
            int index = findPhotoIndex();
            if (index != -1) {
                imagePaths.set(index, map);
            } else {
                imagePaths.add(map);
            }
        }
    }

    /**
     * The keys here are the ones read by findPhotoIndex, getImagePath and removePhoto.
     */
    private HashMap<String, Object> buildPhotoMap(String filePath) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("intCurrentUploadImgIndex", currentUploadIndex);
        map.put("localImgFilePath", filePath);
        return map;
    }

    /**
     * Item点击的方法 显示相机 选择器
     **/
    private void showPicker(int position) {
        // The viewer's cancel button reaches this method, so the viewer is closed first so the
        // picker appears in its place.
        if (checkPhotoLayout.getVisibility() == View.VISIBLE) {
            checkPhotoLayout.setVisibility(View.GONE);
            checkPhotoLayout.setAnimation(hideAnimation);
        }

        // Remembered so the photo returned in onActivityResult lands in this slot.
        currentUploadIndex = position;
        optionView.setVisibility(View.VISIBLE);
    }

    /**
     * 判断是否访问服务器成功返回
     **/
    private boolean handleFeedbackResponse(CmdNetdataResp cmdNetdataResp, EmptyResp emptyResp, JSONObject jsonObject, boolean bFormHistory) {
        // Returns false only when the response belongs to another command, letting
        // handleCmdResponse try the next handler; otherwise it returns true even on failure.
        if (!feedbackCmd.matchesCache(cmdNetdataResp)) {
            return false;
        } else {
            getServiceManager().parseResponse(feedbackCmd, emptyResp, jsonObject);
            if (feedbackCmd.getResponse().respCode == 0) {
                // With photos attached, a non-negative dataId starts the upload chain at image 1;
                // without photos the form closes at once with result 100.
                if (imagePaths != null && imagePaths.size() != 0) {
                    if (feedbackCmd.getResponse().dataId >= 0) {
                        responseId = feedbackCmd.getResponse().dataId;
                        uploadIndex = 1;
                        uploadNext();
                    }
                } else {
                    progressDialog.dismiss();
                    setResult(100);
                    finish();
                }

            } else if (!bFormHistory) {
                progressDialog.dismiss();
                RequestMessages.showError(this, feedbackCmd);
            }
        }
        return true;
    }

    void handleUploadMessage(int msg) {
        // FLAG_DOUPLOADPHOTO sends the current uploadIndex with the prepared data;
        // FLAG_DOGETUPLOADPHOTOINDEX starts a FeedBackUploadThread for this activity.
        switch (msg) {
            case FLAG_DOUPLOADPHOTO:
                if (!TextUtils.isEmpty(pendingImagePath)) {
                    sendUploadRequest(uploadIndex, pendingImagePath);
                }
                break;
            case FLAG_DOGETUPLOADPHOTOINDEX:
                new FeedBackUploadThread(this).start();
                break;
            default:
                break;
        }

    }

    private void setPhotoView(String filePath) {
        if (!TextUtils.isEmpty(filePath)) {
            // Fills the chosen slot and reveals the next one, so empty slots appear one at a time;
            // slot 4 is the last and reveals nothing. An empty path does nothing.
            switch (currentUploadIndex) {
                case 0:
                    loadPhoto(photoView1, filePath);
                    photoView2.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    loadPhoto(photoView2, filePath);
                    photoView3.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    loadPhoto(photoView3, filePath);
                    photoView4.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    loadPhoto(photoView4, filePath);
                    photoView5.setVisibility(View.VISIBLE);
                    break;
                case 4:
                    loadPhoto(photoView5, filePath);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 判断是否访问服务器成功返回
     **/
    private boolean handleUploadResponse(CmdNetdataResp cmdNetdataResp, EmptyResp emptyResp, JSONObject jsonObject, boolean bFormHistory) {
        // Same contract as handleFeedbackResponse: false only for responses that are not for the
        // image command.
        if (!uploadCmd.matchesCache(cmdNetdataResp)) {
            return false;
        } else {
            getServiceManager().parseResponse(uploadCmd, emptyResp, jsonObject);
            if (uploadCmd.getResponse().respCode == 0) {
                // With 3 images, a reply echoing imgIndex 1 moves uploadIndex to 2, and imgIndex 2
                // moves it to 3. The third successful reply finds 3 equal to the size and closes
                // the form. A reply whose imgIndex differs from uploadIndex is accepted but does
                // not advance the chain.
                if (uploadIndex == imagePaths.size()) {
                    progressDialog.dismiss();
                    setResult(100);
                    finish();
                } else {
                    if (uploadIndex == uploadCmd.getResponse().imgIndex) {
                        uploadIndex++;
                        uploadNext();
                    }

                }

            } else if (!bFormHistory) {
                progressDialog.dismiss();
                RequestMessages.showError(this, uploadCmd);
            }
        }
        return true;

    }

    /**
     * 把从图库或者相机中得到的图片进行压缩并保存
     *
     * @param imgPosition 索引
     */
    String getImagePath(int imgPosition) {
        // Returns null when the list is missing or too short for imgPosition, or when the stored
        // slot of that entry differs from imgPosition. Otherwise it returns the Base64 text of a
        // rescaled copy.
        String imgPath = null;
        if (imagePaths != null && imagePaths.size() > imgPosition) {
            for (int i = 0; i < imagePaths.size(); i++) {
                // 原图路径
                HashMap<String, Object> item = imagePaths.get(imgPosition);
                int intCurrentUploadImgIndex = (Integer) item.get("intCurrentUploadImgIndex");
                String localImgFilePath = (String) item.get("localImgFilePath");
                LogUtils.logVerbose("getImgFilePath", localImgFilePath);
                // Every scaled copy is written over the same cache file, so only one prepared
                // image exists at a time.
                String scaledImgFilePath = new File(getCacheDir(), "feedback_upload." + imageExtension).getAbsolutePath();
                BitmapUtils.saveScaledJpeg(localImgFilePath, 1, 65, scaledImgFilePath);
                imgPath = (intCurrentUploadImgIndex == imgPosition) ? FileUtils.getImageBase64FromPath(scaledImgFilePath) : imgPath;
            }
        }
        return imgPath;
    }

    /**
     * 初始化参数
     */
    private void readIntent() {
        Intent intent = getIntent();
        // If the extra is missing, the id stays 0.
        if (intent != null) {
            wuyeId = intent.getLongExtra("wuyeid", 0);
        }
    }

    /**
     * 选择的方法
     **/
    final void onPickOption(int option) {
        // The option view is hidden first. Option 0 opens the camera, 1 opens the gallery, and any
        // other value, such as the cancel choice, only closes it.
        optionView.setVisibility(View.GONE);
        if (option == 0) {
            takePhoto();
        } else if (option == 1) {
            pickPhoto();
        }
    }

    /**
     * 初始化标题栏
     **/
    private void initTitleBar() {
        // Reuses the shared title-bar views by id: one as the title, one as the back button, and
        // one as the "提交" submit button; the drag image is hidden.
        titleText = (TextView) findViewById(R.id.navBtnLeft);
        titleText.setText("发表反馈");
        backButton = (RelativeLayout) findViewById(R.id.tvShareobject);
        backButton.setOnClickListener(this);

        networkImage = (ImageView) findViewById(R.id.tvNetworkauthentication);
        activeTimeText = (TextView) findViewById(R.id.tvActivetime);

        submitLayout = (RelativeLayout) findViewById(R.id.tvKeystatus);
        submitLayout.setVisibility(View.VISIBLE);
        dragImage = (ImageView) findViewById(R.id.layDrag);
        dragImage.setVisibility(View.GONE);
        rightText = (TextView) findViewById(R.id.text1);
        rightText.setVisibility(View.VISIBLE);
        rightText.setText("提交");
        submitLayout.setOnClickListener(this);
    }

    /**
     * 取得控件相关视图
     */
    private void initViews() {
        // Looks up all form, thumbnail and viewer views that onClick and bindListeners need.
        typeLayout = (LinearLayout) findViewById(R.id.layType);
        typeSwitch = (SlideSwitch) findViewById(R.id.etType);
        contentEdit = (EditText) findViewById(R.id.etFeedBackContent);
        contextEdit = (EditText) findViewById(R.id.etContext);
        lengthText = (TextView) findViewById(R.id.tvLenth);

        photoView1 = (ImageView) findViewById(R.id.imgPhoto1);
        photoView2 = (ImageView) findViewById(R.id.imgPhoto2);
        photoView3 = (ImageView) findViewById(R.id.imgPhoto3);
        photoView4 = (ImageView) findViewById(R.id.imgPhoto4);
        photoView5 = (ImageView) findViewById(R.id.imgPhoto5);

        photoPager = (AutoScrollViewPager) findViewById(R.id.mBottomNav);
        counterText = (TextView) findViewById(R.id.positiveButton);
        openRecordView = (TextView) findViewById(R.id.layOpenRocrd);
        cancelButton = (TextView) findViewById(R.id.negativeButton);

        photoView1.setOnClickListener(this);
        photoView2.setOnClickListener(this);
        photoView3.setOnClickListener(this);
        photoView4.setOnClickListener(this);
        photoView5.setOnClickListener(this);
        openRecordView.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        checkPhotoLayout = (RelativeLayout) findViewById(R.id.layCheckPhoto);

        optionView = (MySelectOptionView) findViewById(R.id.mySelectOptionView);

        // Created here so the list exists before bindListeners hands it to the pager adapter.
        imagePaths = new ArrayList<>();
        photoList = new ArrayList<>();

        progressDialog = new LoadingDialog(this);
        // Not cancelable, so the user can't dismiss it while the feedback or the image chain is in
        // flight.
        progressDialog.setCancelable(false);

    }

    /**
     * 为控件设置监听器等
     */
    private void bindListeners() {

        // Must follow initViews because it uses the views and imagePaths that method creates.
        typeLayout.setOnClickListener(this);
        typeSwitch.setOnChangedListener(new FeedBackSlideSwitchListener(this));

        // 监听EditText编辑过程中文字发生变化的事件
        contextEdit.addTextChangedListener(new FeedBackTextWatcher(this));
        contentEdit.setOnTouchListener(new FeedBackTouchListener(this));

        // 添加拍照，选择图片相关文字
        optionView.init(new String[]{"拍照", "选择相册图片"}, "取消");
        optionView.setOnMySelectOptionViewListener(new FeedBackSelectListener(this));
        // Built in slot order 0 to 4, matching the positions passed by onClick.
        photoViews = new ArrayList<>();
        photoViews.add(photoView1);
        photoViews.add(photoView2);
        photoViews.add(photoView3);
        photoViews.add(photoView4);
        photoViews.add(photoView5);

        // 图片查看相关
        pagerAdapter = new PhotoPagerAdapter(this, imagePaths);
        pagerAdapter.setOnPhotoClickListener(new FeedBackHideAnimationListener(this));
        photoPager.setAdapter(pagerAdapter);
        photoPager.setOffscreenPageLimit(3);
        // ViewPager左右滑动的监听事件
        photoPager.setOnPageChangeListener(new FeedBackPageChangeListener(this));
    }

    /**
     * 给bottomSheet设置样式和监听器
     */
    private void initHeader() {
        // Inflated without a parent because showTypeDialog later makes it the content of the
        // bottom dialog.
        headerView = LayoutInflater.from(FeedBackActivity.this).inflate(R.layout.cube_ptr_simple_loading, null);
        // 顶部标题
        ((TextView) headerView.findViewById(R.id.navBtnLeft)).setText("反馈类型");
        ((RelativeLayout) headerView.findViewById(R.id.tvKeystatus)).setVisibility(View.GONE);
        ((RelativeLayout) headerView.findViewById(R.id.tvShareobject)).setVisibility(View.GONE);

        // 顶部完成字样
        doneButton = (TextView) headerView.findViewById(R.id.btn_done);
        // 顶部标题
        headerText = (TextView) headerView.findViewById(R.id.ptr_classic_header_rotate_view_header_text);

        // bottomSheet标题的点击事件,选择反馈类型
        headerText.setOnClickListener(new FeedBackSelectFirstListener(this));

        // BottomSheet中完成的方法
        doneButton.setOnClickListener(new FeedBackSelectSecondListener(this));

    }

    /**
     * 添加显示动画
     **/
    private void createShowAnimation() {
        // Grows from 10% to full size in 300 ms around a pivot near the view's bottom-left corner
        // (3% across, 97% down).
        showAnimation = new ScaleAnimation(0.1f, 1f, 0.1f, 1f, Animation.RELATIVE_TO_SELF, 0.03f,
                Animation.RELATIVE_TO_SELF, 0.97f);
        showAnimation.setDuration(300);
    }

    /**
     * 添加隐藏图片动画
     **/
    private void createHideAnimation() {
        // The reverse of the show animation: it shrinks to 10% around the same pivot in 300 ms.
        hideAnimation = new ScaleAnimation(1f, 0.1f, 1f, 0.1f, Animation.RELATIVE_TO_SELF, 0.03f,
                Animation.RELATIVE_TO_SELF, 0.97f);
        hideAnimation.setDuration(300);
    }

    /**
     * 删除图片
     **/
    private void removePhoto() {
        currentIndex = photoPager.getCurrentItem();
        // Three cases: deleting the last of several images steps back one page; deleting an
        // earlier one keeps the position so the next image slides in; deleting the only image
        // closes the viewer.
        if (imagePaths.size() > 1 && currentIndex == imagePaths.size() - 1) {
            imagePaths.remove(currentIndex);
            pagerAdapter.notifyDataSetChanged();
            photoPager.setCurrentItem(currentIndex - 1);
        } else if (imagePaths.size() > 0 && currentIndex < imagePaths.size() - 1) {
            imagePaths.remove(currentIndex);
            pagerAdapter.notifyDataSetChanged();
            photoPager.setCurrentItem(currentIndex);
        } else if (imagePaths.size() == 1) {
            imagePaths.remove(currentIndex);
            checkPhotoLayout.setVisibility(View.GONE);
            checkPhotoLayout.startAnimation(hideAnimation);
        }
        LogUtils.logVerbose("arrLocalImgFilePath", imagePaths.size() + "");
        counterText.setText(photoPager.getCurrentItem() + 1 + "/" + imagePaths.size());
        photoViews.get(currentIndex).setImageDrawable(null);
        // Shifts thumbnails after the removed one left and renumbers the slots so slot equals list
        // position. Example: with 3 photos, deleting position 1 moves thumbnail 2's drawable to 1
        // and sets entry 1's slot to 1. Views 3 and 4 are hidden because they are past the new
        // size of 2, and view 2 stays visible and empty as the add button.
        for (int i = currentIndex; i < photoViews.size(); i++) {
            if (currentIndex == photoViews.size() - 1) {
                photoViews.get(currentIndex).setImageDrawable(null);
            } else {
                if (i > imagePaths.size()) {
                    photoViews.get(i).setVisibility(View.GONE);
                }
                if (i < photoViews.size() - 1 && photoViews.get(i + 1).getDrawable() != null) {
                    photoViews.get(i).setImageDrawable(photoViews.get(i + 1).getDrawable());
                    photoViews.get(i + 1).setImageDrawable(null);
                }
                if (i >= currentIndex && i < imagePaths.size()) {
                    HashMap<String, Object> obj = imagePaths.get(i);
                    obj.put("intCurrentUploadImgIndex", i);
                }
            }
        }
    }

    /**
     * Sends only when validateInput passes.
     */
    private void onSubmitClick() {
        if (validateInput()) {
            submitFeedback();
        }
    }

    /**
     * 显示bottomSheetDialog
     **/
    private void showTypeDialog() {
        // Built once and reused; -2 is the value of ViewGroup.LayoutParams.WRAP_CONTENT.
        if (popupDialog == null) {
            popupDialog = new BottomDialog(FeedBackActivity.this);
            popupDialog.setHeight(-2);
            popupDialog.applyLayout();
            popupDialog.setContentView(headerView);
            popupDialog.setListener(new FeedBackDialogDismissListener(this));
        }
        // Not shown while the activity is finishing, since a dialog can't attach to a closing
        // window.
        if (!isFinishing()) {
            popupDialog.show();
        }
    }

    /**
     * 判断是否输入
     **/
    private boolean validateInput() {
        // The type is checked before the content; isEmpty checks only the length, so
        // whitespace-only text passes.
        if (feedbackType < 0) {
            CommonUtils.showToast(this, "请选择反馈类型!", Toast.LENGTH_LONG);
            return false;
        }
        if (TextUtils.isEmpty(contextEdit.getText().toString())) {
            CommonUtils.showToast(this, "请输入反馈内容!", Toast.LENGTH_LONG);
            return false;
        }
        return true;
    }

    /**
     * 上传图片
     *
     * @param idx 图片序号
     * @param img 图片数据
     */
    public void sendUploadRequest(int idx, String img) {
        // idx is the one-based uploadIndex, and responseId links the image to the saved feedback.
        long seq = getServiceManager().getAppRuntime();
        uploadCmd.setParams(wuyeId, getServiceManager().getUserInfo().userid, responseId, idx, img, imageExtension);
        getServiceManager().sendCmd(uploadCmd, false, -1, seq, false, false);
    }

    /**
     * 上传下一张图片
     */
    public void uploadNext() {
        // Clearing the pending data first stops a stale image from being sent again. Nothing is
        // posted once uploadIndex passes the list size: with 2 images, uploadIndex 3 does nothing.
        pendingImagePath = null;
        if (imagePaths != null && imagePaths.size() >= uploadIndex) {
            LogUtils.logVerbose("doUpLoadPhoto", "" + uploadIndex);
            handler3.sendEmptyMessage(FLAG_DOGETUPLOADPHOTOINDEX);
        }
    }

    /**
     * 处理反馈请求
     */
    public void submitFeedback() {
        long seq = getServiceManager().getAppRuntime();
        // The progress dialog appears before sending and stays until the final success or an error
        // response.
        progressDialog.show();
        feedbackCmd.setParams(wuyeId, getServiceManager().getUserInfo().userid, feedbackType, typeCode, contextEdit.getText().toString());
        getServiceManager().sendCmd(feedbackCmd, false, -1, seq, false, true);
    }

    @Override
    public void onLoginResponse(int what, int arg, String text, boolean flag, int extra, String detail) {

    }

    @Override
    public boolean handleCmdResponse(CmdNetdataResp cmdNetdataResp, EmptyResp emptyResp, JSONObject jsonObject, boolean bFormHistory) {
        // The upload handler runs only when the feedback handler declines; when both decline, the
        // base class gets the response.
        if (handleFeedbackResponse(cmdNetdataResp, emptyResp, jsonObject, bFormHistory) || handleUploadResponse(cmdNetdataResp, emptyResp, jsonObject, bFormHistory)) {
            return true;
        }
        return super.handleCmdResponse(cmdNetdataResp, emptyResp, jsonObject, bFormHistory);
    }

    @Override
    public boolean handleImgResponse(ImgNetdataResp imgNetdataResp, boolean bFormHistory) {
        // Image responses are reported as not handled here.
        return false;
    }

    @Override
    public boolean handleFileDownloadResponse(FileDownloadResp fileDownloadResp, boolean bFormHistory) {
        // File-download responses are reported as not handled here.
        return false;
    }

    @Override
    public void onNetworkAvailable() {

    }

    @Override
    public void onNetworkUnavailable() {

    }

    @Override
    public void initViewsAndData() {
        // Order matters: initViews creates what bindListeners uses, and initHeader builds the
        // content that showTypeDialog later needs.
        readIntent();
        initTitleBar();
        initViews();
        bindListeners();
        initHeader();
        createShowAnimation();
        createHideAnimation();
    }

    @Override
    public void initCmds() {
        // Both commands share the index range 0x10001 to 0x1FFFF. DataIdResp supplies the dataId,
        // and ImgIndexResp supplies the echoed imgIndex.
        super.initCmds();
        feedbackCmd = new AddFeedbackCmd();
        feedbackCmd.setIndexRange(0x10001, 0x1FFFF);
        feedbackCmd.setResponse(new DataIdResp());

        uploadCmd = new AddFeedbackImgCmd();
        uploadCmd.setIndexRange(0x10001, 0x1FFFF);
        uploadCmd.setResponse(new ImgIndexResp());
    }

    /**
     * 处理各种界面跳转事件
     *
     * @param requestCode code
     * @param resultCode  code
     * @param data        内容
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Any result except cancel is accepted. A failure to read imageUri leaves the path empty,
        // so nothing is added.
        if (requestCode == FLAG_IMGFROM_CAMERA && resultCode != Activity.RESULT_CANCELED) { // 从相机中
            String filePath = "";
            try {
                filePath = imageUri.getPath();
            } catch (Exception e) {
                e.printStackTrace();
            }
            LogUtils.logVerbose("intFlagImgFromCamera", "拍照页面返回 localImgFilePath =" + filePath);
            if (!TextUtils.isEmpty(filePath)) {
                addPhoto(filePath);
                setPhotoView(filePath);
            }
        } else if (requestCode == FLAG_IMGFROM_GALLARY && resultCode != Activity.RESULT_CANCELED) { // 从相册中
            // A missing intent or URI ends the method without adding a photo.
            if (data == null) {
                return;
            }
            imageUri = data.getData();
            if (imageUri != null) {
                // Both branches add the entry before filling the thumbnail for currentUploadIndex.
                String filePath = FileUtils.getFilePathFromUri(this, imageUri);
                if (!TextUtils.isEmpty(filePath)) {
                    addPhoto(filePath);
                    setPhotoView(filePath);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
    }

    /**
     * 拍照功能
     **/
    private void takePhoto() {
        // With EXTRA_OUTPUT, the camera writes the full image to imageUri instead of returning it
        // in the result intent, which is why the camera branch reads imageUri.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        imageUri = FileUtils.getImageUri(this, imageExtension);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, FLAG_IMGFROM_CAMERA);
    }

    /**
     * 选择照片
     **/
    private void pickPhoto() {
        Intent intentFromGallery = new Intent(Intent.ACTION_PICK);
        // Limits the picker to image content.
        intentFromGallery.setType("image/*"); // 设置文件类型
        startActivityForResult(intentFromGallery, FLAG_IMGFROM_GALLARY);
    }

    @Override
    public void onClick(View v) {

        // Views are matched by identity. The five thumbnails pass their slot numbers 0 to 4, the
        // viewer's cancel button reopens the picker for the current page so the image is replaced,
        // and openRecordView deletes the current image.
        if (v == backButton) {
            finish();
        } else if (v == typeLayout) {
            showTypeDialog();
        } else if (v == submitLayout) {
            onSubmitClick();
        } else if (v == photoView1) {
            onPhotoClick(0, photoView1);
        } else if (v == photoView2) {
            onPhotoClick(1, photoView2);
        } else if (v == photoView3) {
            onPhotoClick(2, photoView3);
        } else if (v == photoView4) {
            onPhotoClick(3, photoView4);
        } else if (v == photoView5) {
            onPhotoClick(4, photoView5);
        } else if (v == cancelButton) {
            showPicker(photoPager.getCurrentItem());
        } else if (v == openRecordView) {
            removePhoto();
        }
    }
}
