/*
 * Runs a three-step screen that binds a door lock. First the user enters the lock's password,
 * which is checked over Bluetooth through a bound BluetoothService. Then the user names the key,
 * picks a usage, a lock model and optionally a photo, and a BindLockCmd sends these details to the
 * server. The current step lives in step, and dispatchMessage switches it on message codes 0, 1
 * and 2, swapping the visible layouts and navigation labels. Server replies go through onResponse,
 * which tries the bind command, then the lock-model list command, then the superclass. Both
 * commands are built in onServiceReady, so sending depends on that callback having run first.
 */
package com.rennenex.ngjcpm.activity;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rennenex.lock.R;
import com.rennenex.ngjcpm.cmd.BindLockCmd;
import com.rennenex.ngjcpm.cmd.BlankCommand;
import com.rennenex.ngjcpm.cmd.CommandUtils;
import com.rennenex.ngjcpm.cmd.resp.CmdRespEmpty;
import com.rennenex.ngjcpm.cmd.resp.CmdRespLockInfo;
import com.rennenex.ngjcpm.cmd.resp.CmdRespLockXhList;
import com.rennenex.ngjcpm.cmd.resp.metadata.CmdRespMetadata_keyinfo;
import com.rennenex.ngjcpm.cmd.resp.metadata.CmdRespMetadata_lockxhinfo;
import com.rennenex.ngjcpm.global.AppHelper;
import com.rennenex.ngjcpm.global.NgjCPMApplication;
import com.rennenex.ngjcpm.service.BluetoothService;
import com.rennenex.ngjcpm.ui.BottomDialog;
import com.rennenex.ngjcpm.ui.ClearEditText;
import com.rennenex.ngjcpm.ui.DialogTouchListener;
import com.rennenex.ngjcpm.ui.LoadingDialog;
import com.rennenex.ngjcpm.ui.MyImageView;
import com.rennenex.ngjcpm.ui.MySelectOptionView;
import com.rennenex.sdk.netdata.message.CmdNetdataResp;
import com.rennenex.sdk.netdata.message.FileDownloadResp;
import com.rennenex.sdk.netdata.message.ImgNetdataResp;
import com.rennenex.sdk.uiutils.DialogUtils;
import com.rennenex.sdk.utils.BitmapUtils;
import com.rennenex.sdk.utils.CommonUtils;
import com.rennenex.sdk.utils.LogUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;

public class BangLockActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout navBtnLeft;
	private RelativeLayout navBtnRight;
	private TextView txtBtnLeft;
	private ImageView imgBtnLeft;
	private TextView txtBtnRight;
	private ImageView imgBtnRight;
	private TextView navTitle;

	private ImageView imgStep;
	private TextView step1Text;
	private TextView step2Text;
	private TextView step3Text;
	private LinearLayout layStep1;
	private RelativeLayout layStep3;
	private RelativeLayout layGoBang;
	private RelativeLayout layBack;
	private ImageView imgPwdVisible;
	private ClearEditText passwordEdit;
	
	private LinearLayout layStep2;
	private LinearLayout laySelect;
	private LinearLayout layTypeName;
	private ClearEditText nameEdit;
	private MyImageView photoView;
	TextView typeNameText;
	TextView caseTypeText;
	
	/* 绑定步骤:0:输入密码，1:填写钥匙信息，2:完成 */
	private int step;
	/**
	 * Created empty in initViews.
	 */
	private CmdRespMetadata_keyinfo keyInfo;
	/**
	 * Map from the launching intent's "lockinfo" extra; the code reads its "lockname" and
	 * "lockmac" keys.
	 */
	private HashMap<String, String> lockInfo;
	/**
	 * Lock models shown in the type dialog; addLocks appends server results here without clearing
	 * earlier entries.
	 */
	ArrayList<CmdRespMetadata_lockxhinfo> lockList;
	private View dialogView;
	private ListView dialogListView;
	BottomDialog lockDialog;
	MySelectOptionView takePhotoOption;
	MySelectOptionView useBgOption;
	
	private String lockName;
	private BindLockCmd lockCmd;
	/**
	 * Extension handed to AppHelper.getFileUri when creating the camera output file.
	 */
	private static String imageExtension = "jpg";
	/**
	 * Holds the camera output, then the gallery pick, then the crop output; each stage overwrites
	 * it, so handleCropResult reads the cropped file.
	 */
	private Uri photoUri;
	private String photoPath;
	/**
	 * Message codes sent to it (0 and 2 in this class) match the cases in dispatchMessage.
	 */
	Handler handler = new BangLockHandler(this);
	private BangLockAdapter lockAdapter;
	private boolean passwordVisible = false;
	int selectedIndex = 0;
	/**
	 * Checked by the left navigation button on step 0 to decide whether to set result code 100
	 * before finishing.
	 */
	private boolean resultOk = true;
	/**
	 * Set once a cropped photo has been decoded and a save has been attempted, whether or not the
	 * save returned a path.
	 */
	private boolean photoSet = false;

	/**
	 * Builds a name from the literal "IMG", an underscore, an eight-digit yyyyMMdd date, an
	 * underscore and a six-digit HHmmss time, plus ".jpg". Two calls within the same second give
	 * the same name.
	 */
	private String createPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
		String photoFileName = dateFormat.format(date) + ".jpg";
		return photoFileName;
	}

	/**
	 * Only rejects an empty field. Length and content are checked by the lock itself in bindLock.
	 */
	private boolean checkPassword() {
		if (TextUtils.isEmpty(passwordEdit.getText())) {
			CommonUtils.showToast(this, "请输入密码", Toast.LENGTH_LONG);
			return false;
		}
		return true;
	}

	/**
	 * Produces a bitmap the size of imageView. It paints an opaque rounded rectangle, then draws
	 * the source with SRC_IN, so source pixels survive only inside the rounded shape. Source and
	 * destination rects are both the view bounds, so the input is drawn unscaled; callers pass a
	 * bitmap already zoomed to the view size. A zero-sized view makes Bitmap.createBitmap throw.
	 */
	private Bitmap createRoundedBitmap(Bitmap bitmap, float rounderRadius,
			ImageView imageView) {		
		int bmWidth = bitmap.getWidth();
		int bmHeight = bitmap.getHeight();
		Bitmap roundConer = Bitmap.createBitmap(imageView.getWidth(),imageView.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(roundConer);
		Paint paint = new Paint();
		Rect rect = new Rect(0, 0, imageView.getWidth(), imageView.getHeight());
		RectF rectF = new RectF(rect);
		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(0xff424242);
		canvas.drawRoundRect(rectF, rounderRadius, rounderRadius, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return roundConer;
	}

	final void showBluetoothConnected() {
		Toast.makeText(this, "链接蓝牙服务成功！", Toast.LENGTH_SHORT).show();
	}

	/**
	 * The data argument is not read; the cropped image is loaded from photoUri, which cropPhoto
	 * pointed at its output file.
	 */
	private void handleCropResult(Intent data){
		if (photoUri != null) {
			try {
				Bitmap bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), photoUri);
				// This first zoom is only used as a null check before saving; it is replaced below
				// when the view has a width.
				Bitmap circleBitmap = BitmapUtils.zoomBitmap(bitmap ,photoView.getWidth(), photoView.getHeight());
				
				if (circleBitmap != null) {
					String fileName = "pic_userPhoto.jpg";
					// Saves the full decoded bitmap, not the zoomed copy, under a fixed file name,
					// so each new photo overwrites the previous one.
					photoPath = AppHelper.saveBitmap(bitmap,fileName);
					photoSet = true;
					if (!TextUtils.isEmpty(photoPath)) {
						// A view that has not been laid out reports width 0, in which case the
						// first zoomed copy is kept instead of recycling and rebuilding it.
						if(photoView.getWidth() > 0){
							circleBitmap.recycle();
							circleBitmap = BitmapUtils.zoomBitmap(bitmap, photoView.getWidth(), photoView.getHeight());
						}
						circleBitmap = createRoundedBitmap(circleBitmap, getResources().getDimensionPixelSize(R.dimen.my_margin_15), photoView);		
						
						photoView.setImageBitmap(circleBitmap);
						bitmap.recycle();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Index 0 is the first option ("拍照", camera); any other index opens the gallery. The option
	 * panel is hidden before either intent starts.
	 */
	final void onPhotoSourceSelected(int index){
		takePhotoOption.setVisibility(View.GONE);
		if(index == 0)
			takePhoto();
		else{
			pickPhoto();
		}
	}
	
	/**
	 * Code 0 shows the password step, 1 the key-details step and 2 the finished step, updating
	 * step to match. Step 2 hides both navigation buttons, so only layGoBang and layBack lead away
	 * from it. Unknown codes change nothing.
	 */
	final void dispatchMessage(Message msg){
		switch (msg.what) {
		case 0:
			step = 0;
			imgStep.setImageResource(R.mipmap.pic_bdzt1);
			layStep1.setVisibility(View.VISIBLE);
			layStep2.setVisibility(View.GONE);
			txtBtnLeft.setText("返回");
			imgBtnLeft.setVisibility(View.VISIBLE);
			txtBtnRight.setText("下一步");
			navBtnLeft.setVisibility(View.VISIBLE);
			navBtnRight.setVisibility(View.VISIBLE);
			step1Text.setTextColor((getResources().getColor(R.color.blue_my_select_bg)));
			step2Text.setTextColor(getResources().getColor(R.color.gray_88));
			break;
		case 1:
			step = 1;
			imgStep.setImageResource(R.mipmap.pic_bdzt2);
			layStep2.setVisibility(View.VISIBLE);
			layStep1.setVisibility(View.GONE);
			layStep3.setVisibility(View.GONE);
			txtBtnLeft.setText("上一步");
			// On the details step the left button reads "previous" and drops its back-arrow icon.
			imgBtnLeft.setVisibility(View.GONE);
			txtBtnRight.setText("下一步");
			navBtnLeft.setVisibility(View.VISIBLE);
			navBtnRight.setVisibility(View.VISIBLE);

			step1Text.setTextColor(getResources().getColor(R.color.gray_88));
			step2Text.setTextColor((getResources().getColor(R.color.blue_my_select_bg)));
			step3Text.setTextColor(getResources().getColor(R.color.gray_88));
			break;
		case 2:
			step = 2;
			imgStep.setImageResource(R.mipmap.pic_bdzt3);
			layStep2.setVisibility(View.GONE);
			layStep3.setVisibility(View.VISIBLE);
			navBtnLeft.setVisibility(View.GONE);
			navBtnRight.setVisibility(View.GONE);
			step2Text.setTextColor(getResources().getColor(R.color.gray_88));
			step3Text.setTextColor((getResources().getColor(R.color.blue_my_select_bg)));
			break;
		default:
			break;
		}
	}

	protected BluetoothService.BluetoothBinder bluetoothBinder;
	protected ServiceConnection serviceConnection = new BangLockServiceConnection(this);

	/**
	 * Registered for the local action "BLUETOOTHSERVICE_TASK" in checkBluetoothAndRegister and
	 * registerBluetoothReceiver.
	 */
	final BroadcastReceiver bluetoothReceiver = new BangLockMessageReceiver(this);
	
	/**
	 * Inflates the shared list-only dialog layout and hides its built-in navigation bar. It also
	 * creates a fresh lockList and adapter, and showSelectDialog later places this view in a
	 * bottom dialog.
	 */
	private void initDialogList(){
		dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_onlylistview, null);
		//隐藏导航栏
		((ViewGroup) dialogView.findViewById(R.id.incNav)).setVisibility(View.GONE);
		dialogListView = (ListView) dialogView.findViewById(R.id.mListView);
		lockList = new ArrayList<>();
		lockAdapter = new BangLockAdapter(this,this);
		dialogListView.setAdapter(lockAdapter);
		dialogListView.setOnItemClickListener(new BangLockItemClickListener(this));
		
	}

	/**
	 * Three outcomes: no BLE support gives a toast, Bluetooth off gives a confirm dialog,
	 * otherwise password verification starts. With an error code of 0 the progress dialog stays
	 * open, since nothing here dismisses it. A non-zero code dismisses it and logs the code.
	 */
	private void bindLock(String devid) {
		if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
			Toast.makeText(this, "该设备不支持蓝牙", Toast.LENGTH_SHORT).show();
		} else if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
			DialogUtils.showConfirmDialog(this, "提示", "检测已关闭蓝牙,是否打开", 
					"确定", new BangLockBluetoothEnableListener(this), 
					"取消", new BangLockEmptyListener(this));
		} else {
			String password = passwordEdit.getText().toString();
			// bluetoothBinder is only non-null while the service is bound, so this branch relies
			// on a completed binding.
			bluetoothBinder.initBluetooth();
			CommonUtils.showToast(this, "正在验证密码,请稍候", Toast.LENGTH_LONG);
			progressDialog.show();
			
			int errorCode = bluetoothBinder.starBindLock(devid, password);

			if (errorCode != 0) {
				progressDialog.dismiss();
				CommonUtils.showToast(getApplicationContext(),"验证密码失败,请重试",Toast.LENGTH_LONG);
				LogUtils.logError("BluetoothActivity", "绑定设备失败:" + errorCode);
			}
		}
	}

	/**
	 * Null or empty input is ignored. If lockList was never created it is created here along with
	 * a new adapter before appending.
	 */
	private void addLocks(ArrayList<CmdRespMetadata_lockxhinfo> locks) {
		if (locks != null && locks.size() > 0) {
			if(lockList == null){
				lockList = new ArrayList<>();
				lockAdapter = new BangLockAdapter(this,this);
			}
			for (CmdRespMetadata_lockxhinfo lock : locks) {
				lockList.add(lock);
			}
			lockAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * matchesCachedRecord decides whether the reply belongs to lockCmd. A match returns true even
	 * when respCode is non-zero, so onResponse stops there. Errors are shown only for live replies
	 * (hasCache false), not for cached ones.
	 */
	private boolean handleLockResponse(CmdNetdataResp resp,CmdRespEmpty cmdResp,JSONObject jsonRespData,boolean hasCache)
	{
		
		if(lockCmd.matchesCachedRecord(resp))
		{
			getServiceHelper().parseResponse(lockCmd, cmdResp,jsonRespData);
			if(lockCmd.getResponse().respCode == 0)
			{
				sendSuccessMessage();
			}else if(!hasCache)
			{
				CommandUtils.showError(this, lockCmd);
			}
			
			return true;
		}
		return false;
		
	}
	
	/**
	 * Same pattern as handleLockResponse, for bindCmd. A zero respCode appends the returned
	 * lockXhList to the dialog list.
	 */
	private boolean handleLockModelsResponse(CmdNetdataResp resp,CmdRespEmpty cmdResp,JSONObject jsonRespData,boolean hasCache)
	{
		if(bindCmd.matchesCachedRecord(resp))
		{
			getServiceHelper().parseResponse(bindCmd, cmdResp,jsonRespData);
			if(bindCmd.getResponse().respCode == 0)
			{
				addLocks(bindCmd.getResponse().lockXhList);
			}else if(!hasCache)
			{
				CommandUtils.showError(this, bindCmd);
			}
			
			return true;
		}
		return false;
	}

	/**
	 * 获取传递的数据
	 */
	private void readLockInfo(){
		// With no intent, no extra or no "lockname" key, lockName stays null and is sent as such
		// by requestBindLock.
		Intent i = getIntent();
		if (i != null) {
			lockInfo = (HashMap<String, String>) i.getSerializableExtra("lockinfo");
			if(lockInfo != null)
				lockName = lockInfo.get("lockname");
		}
	}
	/**
	 * 初始化导航条
	 */
	private void initNavBar(){
		// The right button is forced visible with its icon hidden, so only its text label shows.
		navTitle = (TextView) findViewById(R.id.navTitle);
		navTitle.setText("绑定门禁");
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
		txtBtnRight.setVisibility(View.VISIBLE);
		txtBtnRight.setText("下一步");
		
	}
	/**
	 * 初始化视图控件
	 */
	private void initViews(){
		// Also creates selectedLock, keyInfo and progressDialog, which later steps read.
		// initContent therefore calls this before anything that sends a command.
		imgStep = (ImageView) findViewById(R.id.imgStep);
		step1Text = (TextView) findViewById(R.id.step1);
		step2Text = (TextView) findViewById(R.id.step2);
		step3Text = (TextView) findViewById(R.id.step3);
		layStep1 = (LinearLayout) findViewById(R.id.layStep1);
		imgPwdVisible = (ImageView) findViewById(R.id.imgPwdvisitable);
		passwordEdit = (ClearEditText) findViewById(R.id.mClearEditText);
		layStep2 = (LinearLayout) findViewById(R.id.layStep2);
		laySelect = (LinearLayout) findViewById(R.id.laySelect);
		layTypeName = (LinearLayout) findViewById(R.id.layTypeName);
		nameEdit = (ClearEditText) findViewById(R.id.etName);
		caseTypeText = (TextView) findViewById(R.id.tvCasetype);
		photoView = (MyImageView) findViewById(R.id.mMyImageView);
		typeNameText = (TextView) findViewById(R.id.tvTypeName);
		layStep3 = (RelativeLayout) findViewById(R.id.layStep3);
		layGoBang = (RelativeLayout) findViewById(R.id.layGoBang);
		layBack = (RelativeLayout) findViewById(R.id.layBack);
		imgPwdVisible.setOnClickListener(this);
		laySelect.setOnClickListener(this);
		layTypeName.setOnClickListener(this);
		layGoBang.setOnClickListener(this);
		layBack.setOnClickListener(this);
		photoView.setOnClickListener(this);
		selectedLock = new CmdRespMetadata_lockxhinfo();
		takePhotoOption = (MySelectOptionView) findViewById(R.id.msoTakephoto);
		// Option 0 is camera and option 1 is gallery, matching the index test in
		// onPhotoSourceSelected.
		String[] selectOptions = new String[] { "拍照", "相册选择" };
		takePhotoOption.showOptions(selectOptions, "取消");
		takePhotoOption.setOnMySelectOptionViewListener(new BangLockPanelListener(this));
		useBgOption = (MySelectOptionView) findViewById(R.id.useBg);
		 selectOptions = new String[] { "家庭", "公司" };
		useBgOption.showOptions(selectOptions, "取消");
		// The same array instance is passed to the listener so it can map a selected index back to
		// its label.
		final String[] currentOptions = selectOptions;
		useBgOption.setOnMySelectOptionViewListener(new BangLockSelectListener(this, currentOptions));
		
		keyInfo = new CmdRespMetadata_keyinfo();
		progressDialog = new LoadingDialog(this);
		progressDialog.setCanceledOnTouchOutside(false);
	}
	
	/**
	 * Called from onCreate. The service is bound only when Bluetooth is already on. The receiver
	 * is registered in every case, so service broadcasts arrive even before Bluetooth is enabled.
	 */
	private void checkBluetoothAndRegister(){
		if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
			Toast.makeText(this, "该设备不支持蓝牙", Toast.LENGTH_SHORT).show();
		} else if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
			DialogUtils.showConfirmDialog(this, "提示", "检测已关闭蓝牙,是否打开", 
					"确定", new BangLockBluetoothPromptListener(this), 
					"取消", new BangLockNoopListener(this));
		} else {
			bindBluetoothService();
		}
		IntentFilter mIntentFilter = new IntentFilter();
		mIntentFilter.addAction("BLUETOOTHSERVICE_TASK");
		LocalBroadcastManager.getInstance(this).registerReceiver(bluetoothReceiver, mIntentFilter); // 注册广播接收器

	}
	
	/**
	 * Code 2 is the finished step in dispatchMessage.
	 */
	private void sendSuccessMessage(){
		handler.sendEmptyMessage(2);
		resultOk = true;
	}
	
	/**
	 * Builds the bottom dialog once and reuses it, so the dialogView set in initDialogList must
	 * already exist. Touching outside dismisses it. The isFinishing check avoids showing a window
	 * for an activity that is closing.
	 */
	private void showSelectDialog(){
		if(lockDialog == null){
			lockDialog = new BottomDialog(this);
			lockDialog.setDialogHeight(android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
			lockDialog.applyLayout();
			lockDialog.setContentView(dialogView);
			lockDialog.setTouchListener(new DialogTouchListener() {
				
				@Override
				public void onTouchOutside() {
					if(lockDialog != null && lockDialog.isShowing())
						lockDialog.dismiss();
				}
			});
		}
		if(!isFinishing())
			lockDialog.show();
	}
	
	/**
	 * Walks the application's activity list and finishes those whose local class name is one of
	 * the three listed. Any existing ManagerGateLockActivity is closed before a new one starts,
	 * then this screen finishes. Each iteration logs the names being compared.
	 */
	private void goToManagerGate(){
		Intent intent = new Intent(this, ManagerGateLockActivity.class);
		for (Activity activity : NgjCPMApplication.getInstance().getActivities()) {
			LogUtils.logError("name", activity.getLocalClassName().toString());
			LogUtils.logError("name", SearchLockActivity.class.getCanonicalName()+">>"+SearchLockActivity.class.getSimpleName());
			if (activity.getLocalClassName().equals("activity.SearchLockActivity")
					|| activity.getLocalClassName().equals("activity.HelpTutorialActivity")
					|| activity.getLocalClassName().equals("activity.ManagerGateLockActivity")) {
				activity.finish();
			}
		}
		startActivity(intent);
		finish();
	}
	
	/**
	 * Checks the key name first, then the lock type label, and shows only the first failure's
	 * toast.
	 */
	private boolean validateInput(){
		boolean valid = false;
		String name = nameEdit.getText().toString();
		if (TextUtils.isEmpty(name))
			CommonUtils.showToast(this, "请输入钥匙名称", Toast.LENGTH_LONG);
		else if (TextUtils.isEmpty(typeNameText.getText()))
			CommonUtils.showToast(this, "请选择门紧锁类型", Toast.LENGTH_LONG);
		else
			valid = true;
		
		return valid;
	}
	
	/**
	 * Flips the flag, then switches between the visible-password and password input variations,
	 * swapping the eye icon to match.
	 */
	private void togglePasswordVisible(){
		passwordVisible = !passwordVisible;
		if (passwordVisible) {
			imgPwdVisible.setImageResource(R.mipmap.button_list_xsmm);
			passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		} else {
			passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			imgPwdVisible.setImageResource(R.mipmap.button_list_ycmm);
		}
	}
	public BlankCommand bindCmd;
	CmdRespMetadata_lockxhinfo selectedLock;
	/**
	 * Step 0 verifies the password over Bluetooth against the MAC from lockInfo. Step 1 validates
	 * the form and sends the bind request. Step 2 does nothing.
	 */
	private void onNextClicked(){
		if (step == 0) {
			if (checkPassword()){
				bindLock(lockInfo.get("lockmac"));
			}	
		} else if (step == 1) {
			if(validateInput()){
				requestBindLock();
			}
		} 
	}
	/**
	 * The camera writes straight to photoUri; request code 100 routes the result to cropPhoto.
	 */
	private void takePhoto() {
		Intent getImageByCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		photoUri = AppHelper.getFileUri(this.getApplicationContext(), imageExtension);
		getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
		startActivityForResult(getImageByCamera, 100);
	}
	
	/**
	 * Request code 200; the chosen image's URI comes back in the result intent.
	 */
	private void pickPhoto() {
		Intent getAlbum = new Intent(Intent.ACTION_PICK);
		getAlbum.setType("image/*");
		startActivityForResult(getAlbum, 200);
	}
	/*
	 * 开始裁剪
	 */
	public void cropPhoto(Uri uri) {
		// Requests output at half the view's size, e.g. a 300×600 view gives 150×300. The crop box
		// aspect is 1 to 2.25.
		int widthTmp = photoView.getWidth() / 2 ;
		
		int heightTmp = photoView.getHeight() / 2 ;
		Intent intent = new Intent("com.android.camera.action.CROP");
		
		intent.setDataAndType(uri, "image/*");
	
		intent.putExtra("crop", "true");
		//裁剪框比例
		intent.putExtra("aspectX", 1);  
		intent.putExtra("aspectY", 2.25);  
		intent.putExtra("outputX", widthTmp);  
		intent.putExtra("outputY", heightTmp);  
		
		// A new timestamped file in external storage root becomes the crop target, and request
		// code 500 sends the result to handleCropResult.
		photoUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), createPhotoFileName()));      
		    intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);  
		    intent.putExtra("return-data", false); // 是否将数据保留在Bitmap中返回  
		    startActivityForResult(intent, 500);
	}
	
	/**
	 * A result code of 0 is RESULT_CANCELED, so any other result continues the camera→crop or
	 * gallery→crop chain.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 100 && resultCode != 0) {
			cropPhoto(photoUri);
		} else if (requestCode == 200 && resultCode != 0) {
			if (data != null) {
				photoUri = data.getData();
				if (photoUri != null) {
					cropPhoto(photoUri);

				}
			}
		} else if (requestCode == 500 && resultCode != 0) {
			handleCropResult(data);
		}
	}
	/**
	 * Left empty; this screen takes no action on login results.
	 */
	@Override
	public void onLoginResult(int type, int errorCode, String error,boolean hasCache, int ticks, String reqid)
	{
	}
	/**
	 * 绑定门禁
	 */
	public void requestBindLock() {
		// Uses lockCmd built in onServiceReady, selectedLock created in initViews, and caseType,
		// which is not set in this class.
		lockCmd.setLockParams(getServiceHelper().getUserInfo().userid, 
				lockName, 
				passwordEdit.getText().toString(), 
				caseType, 
				nameEdit.getText().toString(),
				selectedLock.lxhid);
		getServiceHelper().sendCommand(lockCmd, false, -1L, -1L, false, true);
	
	}
	
	/**
	 * The left button finishes only on step 0; from any later step it returns to step 0. After
	 * handling any click, the soft keyboard is hidden using the clicked view's window token.
	 */
	@Override
	public void onClick(View v) {
		if (v == navBtnLeft) {
			if (step == 0){
				if(resultOk)
					setResult(100);
				finish();
			}
			else
				handler.sendEmptyMessage(0);
		} else if (v == navBtnRight) {
			onNextClicked();
		} else if (v == imgPwdVisible) {
			togglePasswordVisible();
		} else if (v == laySelect) {
			useBgOption.setVisibility(View.VISIBLE);
		}else if (v == photoView) {
			takePhotoOption.setVisibility(View.VISIBLE);
		}else if (v == layGoBang) {
			// Result code 100 is set whether or not resultOk holds, unlike the left button on step
			// 0.
			setResult(100);
			finish();
		}else if (v == layBack) {
			goToManagerGate();
		}else if (v == layTypeName) {
			showSelectDialog();
		}
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_banglock);
		// Registers the receiver here as well as in onResume, so the receiver can be registered
		// twice before the first onPause.
		checkBluetoothAndRegister();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	/**
	 * Each call replaces both commands. They are given the same sequence range, and their
	 * responses are typed so the handlers can read respCode and lockXhList.
	 */
	@Override
	public void onServiceReady()
	{
		super.onServiceReady();
		lockCmd = new BindLockCmd();
		lockCmd.setSequenceRange(65537, 131071);
		lockCmd.setResponse(new CmdRespLockInfo());
		bindCmd = new BlankCommand();
		bindCmd.setSequenceRange(65537, 131071);
		bindCmd.setResponse(new CmdRespLockXhList());
	}

	@Override
	public void onResponseHandled() {
		
	}

	@Override
	public boolean onFileResponse(FileDownloadResp resp, boolean hasCache) {
		return false;
	}

	@Override
	public boolean onImageResponse(ImgNetdataResp resp, boolean hasCache) {
		return false;
	}

	/**
	 * Order matters: lockInfo and views must exist before the dialog list is built, and the list
	 * must exist before requestLockModels can deliver results to addLocks.
	 */
	@Override
	public void initContent() {
		readLockInfo();
		initNavBar();
		initViews();
		initDialogList();
		requestLockModels();
	}

	/**
	 * Tries the bind reply first, then the lock-model list, and falls back to the base class only
	 * when neither command matches.
	 */
	@Override
	public boolean onResponse(CmdNetdataResp resp,CmdRespEmpty cmdResp,JSONObject jsonRespData,boolean hasCache) {
		if(handleLockResponse(resp,cmdResp,jsonRespData,hasCache))
		{
			return true;
		}else if(handleLockModelsResponse(resp,cmdResp,jsonRespData,hasCache))
		{
			return true;
		}
		return super.onResponse(resp, cmdResp,jsonRespData,hasCache);
	}

	/**
	 * Releases the receiver and binding on every pause, and the exceptions are swallowed so
	 * pausing cannot fail. onResume restores both.
	 */
	@Override
	protected void onPause() {
		try {
			unregisterBluetoothReceiver();
			unbindBluetoothService();
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		try {
			registerBluetoothReceiver();
			bindBluetoothService();
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onResume();
	}

	/**
	 * bluetoothBinder doubles as the bound flag. Unbinding uses the application context because
	 * binding used it too, and clearing the field lets bindBluetoothService bind again.
	 */
	protected void unbindBluetoothService() {
		if(bluetoothBinder!=null)
		{
			getApplicationContext().unbindService(serviceConnection);
			bluetoothBinder = null;
		}
	}

	/**
	 * Skips binding while bluetoothBinder is set, so repeated resumes do not stack bindings once
	 * the binder is held.
	 */
	protected void bindBluetoothService() {
		if (bluetoothBinder == null) {
			Intent intent = new Intent(getApplicationContext(),
					BluetoothService.class);
			getApplicationContext().bindService(intent, serviceConnection,
					Context.BIND_AUTO_CREATE);
		}
	}

	private void registerBluetoothReceiver() {
		IntentFilter mIntentFilter = new IntentFilter();
		mIntentFilter.addAction("BLUETOOTHSERVICE_TASK");
		LocalBroadcastManager.getInstance(this).registerReceiver(bluetoothReceiver, mIntentFilter); // 注册广播接收器
	}

	private void unregisterBluetoothReceiver() {
		try {
			LocalBroadcastManager.getInstance(this)
					.unregisterReceiver(bluetoothReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Does nothing until the service helper is ready. The sequence is taken from the activity's
	 * time mark, and the command's user id is fixed at 1.
	 */
	public void requestLockModels() {
		if(getServiceHelper().isServiceReady())
		{
			long sequence = CommonUtils.getActivityTimeMark(this, (BaseFragmentActivity) null);
			this.bindCmd.setUserId(1);
			getServiceHelper().sendCommand(this.bindCmd, false, -1L, sequence, false, false);
		}
	}

	long startTime;
	LoadingDialog progressDialog ;
	String caseType;
	int pendingState; // 选择的用途: 0 家庭, 1 公司
}
