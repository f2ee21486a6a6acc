/*
 * Runs the home screen that fetches the user's lock list from the remote service and opens locks
 * over Bluetooth LE. startOpening shows the busy state and calls startScan. Each device address
 * delivered by the task receiver is checked against lockList, and a match starts the open task on
 * the bound BluetoothService. Results come back by local broadcast and are shown as toasts;
 * success and wrong-password outcomes are also uploaded as a log entry. The receiver and service
 * binding are set up in onResume and released in onPause. The two command objects exist only after
 * onServiceReady, and the request, upload and response-handling methods all dereference them.
 */
package com.rennenex.ngjcpm.activity;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rennenex.lock.R;
import com.rennenex.ngjcpm.cmd.CommandUtils;
import com.rennenex.ngjcpm.cmd.GetLockListCommand;
import com.rennenex.ngjcpm.cmd.UploadLockLogCommand;
import com.rennenex.ngjcpm.cmd.resp.CmdRespEmpty;
import com.rennenex.ngjcpm.cmd.resp.CmdRespLockInfo;
import com.rennenex.ngjcpm.cmd.resp.CmdRespLockList;
import com.rennenex.ngjcpm.cmd.resp.metadata.CmdRespMetadata_locksinfo;
import com.rennenex.ngjcpm.global.NgjCPMApplication;
import com.rennenex.ngjcpm.service.BluetoothService;
import com.rennenex.ngjcpm.service.BluetoothService.BluetoothBinder;
import com.rennenex.ngjcpm.service.BluetoothService.MyBluetoothDevice;
import com.rennenex.ngjcpm.service.BluetoothService.MyBluetoothMessage;
import com.rennenex.ngjcpm.ui.CircleImageView;
import com.rennenex.sdk.netdata.message.CmdNetdataResp;
import com.rennenex.sdk.netdata.message.FileDownloadResp;
import com.rennenex.sdk.netdata.message.ImgNetdataResp;
import com.rennenex.sdk.uiutils.DialogUtils;
import com.rennenex.sdk.utils.CommonUtils;
import com.rennenex.sdk.utils.LogUtils;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

public class MainActivity extends BaseActivity implements View.OnClickListener
{

	/**
	 * Time of the last back press that showed the exit prompt. Its start value of 0 makes the
	 * first press always show the prompt.
	 */
	private long lastBackPressTime = 0;
	private TextView navTitle;
	private RelativeLayout navBtnLeft;
	private RelativeLayout navBtnRight;
	private TextView addLockText;
	private TextView lockNameText;
	private TextView openLockText;
	private TextView lockNumText;
	private TextView manNumText;
	private RelativeLayout managerLayout;
	private RelativeLayout userCenterLayout;
	private RelativeLayout noLockLayout;
	private RelativeLayout bgLayout;
	ImageView openLockImage;
	ImageView bgImage;
	private ViewGroup oneLockLayout;
	private CircleImageView avatarImage;
	/**
	 * Set by startOpening and cleared by stopOpening, so it mirrors which button image set is
	 * showing.
	 */
	boolean isOpening = false;

	/**
	 * Filled in place by showLocks and read by onDeviceFound, which matches each scanned address
	 * against the lockmac of every entry.
	 */
	public ArrayList<CmdRespMetadata_locksinfo> lockList;
	/**
	 * Starts as an empty record from initViews and is replaced by the lock matched in
	 * onDeviceFound. onOpenLockResult takes the lockid for the uploaded log from here.
	 */
	private CmdRespMetadata_locksinfo currentLock;
	/**
	 * Makes the first onResume skip the list request, because initContent already sends one
	 * silently.
	 */
	private boolean firstResume = true;

	/**
	 * Long press is switched off in initViews, so only the other gestures reach
	 * MainGestureListener.
	 */
	GestureDetector gestureDetector = new GestureDetector(new MainGestureListener(this));
	protected BluetoothBinder bluetoothBinder; // 蓝牙连接实例
	protected ServiceConnection serviceConnection = new BluetoothServiceConnection(this); // 蓝牙服务连接回调
	final BroadcastReceiver taskReceiver = new BluetoothMessageReceiver(this); // 接收蓝牙任务执行结果广播
	/**
	 * Addresses seen in the current scan, kept so that one device is handled only once per scan.
	 * startScan empties it before each new scan.
	 */
	private ArrayList<MyBluetoothDevice> foundDevices; // 扫描到的蓝牙
	/**
	 * Null until onServiceReady builds it with its sequence range and response holder.
	 */
	private GetLockListCommand openLockCmd; // 请求远程获取锁列表
	private UploadLockLogCommand logUploadCmd; // 请求远程上传日志
	private Animation rotateAnimation;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Registers this activity with the application singleton before the layout is inflated.
		NgjCPMApplication.getInstance().setMainActivity(this);
		setContentView(R.layout.fragment_cloudlock);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			// A second press within 5000 ms exits. For example, a press at T shows the prompt and
			// a press at T+3000 calls exit(). A press at T+6000 instead shows the prompt again and
			// restarts the window.
			if ((System.currentTimeMillis() - lastBackPressTime) > 5000)
			{
				lastBackPressTime = System.currentTimeMillis();
				Toast.makeText(this, "再按一次退出！", Toast.LENGTH_SHORT).show();
			}
			else
			{
				exit();
			}
			// The back key is always consumed here. Other keys return false without calling super.
			return true;
		}
		return false;
	}

	@Override
	protected void onPause()
	{

		try
		{
			// Releasing the receiver and the binding on pause stops service broadcasts from
			// reaching a paused screen. Failures are printed and swallowed so that super.onPause
			// still runs.
			unregisterTaskReceiver();
			unbindBluetoothService();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		super.onPause();
	}

	@Override
	protected void onResume()
	{
		try
		{
			// Paired with onPause, so the receiver and the binding are reacquired on every return
			// to the foreground.
			registerTaskReceiver();
			bindBluetoothService();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		super.onResume();
		if (firstResume)
		{
			firstResume = false;
		}
		else
		{
			// Later resumes refresh the list visibly (not silent), for example after returning
			// from the manager or add-lock screens.
			requestLockCommand(false);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{

	}

	private void openUserCenter()
	{
		Intent intent = new Intent(this, UserCenterActivity.class);
		startActivity(intent);

	}

	private void openAddLock()
	{

		// CommonUtils.isShowHelp decides whether the tutorial is shown in place of the lock search
		// screen.
		if (CommonUtils.isShowHelp(this))
		{
			Intent intent = new Intent(this, HelpTutorialActivity.class);
			startActivity(intent);

		}
		else
		{
			Intent intent = new Intent(this, SearchLockActivity.class);
			startActivity(intent);
		}
	}

	private void openManagerGate()
	{
		Intent intent = new Intent(this, ManagerGateLockActivity.class);
		// Request code 100. onActivityResult is empty, so the result is not acted on.
		startActivityForResult(intent, 100);

	}

	@Override
	public void initContent()
	{
		// Views must be bound before the list request, because its response handler writes to
		// them. checkBluetooth then either binds the service or prompts the user to enable
		// Bluetooth.
		initNavBar();
		initViews();
		initRotateAnimation();
		requestLockCommand(true);
		checkBluetooth();
	}

	private void initNavBar()
	{
		navTitle = (TextView) findViewById(R.id.navTitle);
		navTitle.setText("示例通行");
		navBtnLeft = (RelativeLayout) findViewById(R.id.navBtnLeft);
		navBtnLeft.setVisibility(View.GONE);
		navBtnRight = (RelativeLayout) findViewById(R.id.navBtnRight);
		navBtnRight.setVisibility(View.GONE);
	}

	private void initViews()
	{
		addLockText = (TextView) findViewById(R.id.tvAddLock);
		lockNameText = (TextView) findViewById(R.id.tvLockName);
		openLockText = (TextView) findViewById(R.id.tvOpenLock);
		lockNumText = (TextView) findViewById(R.id.tvLockNum);
		manNumText = (TextView) findViewById(R.id.tvManNum);
		managerLayout = (RelativeLayout) findViewById(R.id.layManager);
		userCenterLayout = (RelativeLayout) findViewById(R.id.layUserCenter);
		noLockLayout = (RelativeLayout) findViewById(R.id.layNoLock);

		bgLayout = (RelativeLayout) findViewById(R.id.layBg);

		openLockImage = (ImageView) findViewById(R.id.imgOpenLock);

		bgImage = (ImageView) findViewById(R.id.imgBg);

		oneLockLayout = (ViewGroup) findViewById(R.id.layOneLock);

		avatarImage = (CircleImageView) findViewById(R.id.mCustomImageView);

		addLockText.setOnClickListener(this);

		managerLayout.setOnClickListener(this);

		userCenterLayout.setOnClickListener(this);

		openLockImage.setOnClickListener(this);

		lockList = new ArrayList<>();

		foundDevices = new ArrayList<>();

		gestureDetector.setIsLongpressEnabled(false);

		// Presses on the open button are routed through GestureTouchListener rather than onClick.
		openLockImage.setOnTouchListener(new GestureTouchListener(this));

		// The placeholder keeps currentLock non-null, so its lockid can be read before any scan
		// match.
		currentLock = new CmdRespMetadata_locksinfo();
	}

	final void onGestureIdle()
	{
	}

	public void startOpenLock(String lockMac, String userPwd, String adminPwd)
	{

		// The checks run in order: LE hardware, then adapter enabled, then binder bound. The first
		// one that fails shows its message and nothing else happens.
		if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE))
		{ //确定设备是否启用低能耗蓝牙相关硬件
			Toast.makeText(this, "该设备不支持蓝牙", Toast.LENGTH_SHORT).show();

		}
		else if (!BluetoothAdapter.getDefaultAdapter().isEnabled())
		{ // 是否打开蓝牙

			DialogUtils.showConfirmDialog(this, "提示", "检测已关闭蓝牙,是否打开", "确定", new EnableBluetoothPromptAlt(this), "取消", new CancelBluetoothPromptAlt(this));

		}
		else if (bluetoothBinder == null)
		{ // 蓝牙服务是否已绑定

			CommonUtils.showToast(this, "蓝牙服务没启动,请重试", Toast.LENGTH_LONG);

		}
		else
		{
			// Existing connections are closed before the task check, so this happens even when no
			// new task is started.
			disconnectBluetooth();
			int resultCode = bluetoothBinder.getCurrTaskCmdID(); // 当前不是开锁任务时才启动开锁
			if (resultCode != 3)
			{
				resultCode = bluetoothBinder.starOpenLock(lockMac, userPwd, adminPwd); // 启动开锁任务
				// A nonzero code from starOpenLock is only logged; no toast is shown and the
				// button state is left unchanged.
				if (resultCode != 0)
				{
					LogUtils.logError("BluetoothActivity", "开锁设备失败:" + resultCode);
				}
			}
		}
	}

	public void requestLockCommand(boolean isSilent)
	{
		// When the service is not ready the request is dropped without any message.
		if (getServiceHelper().isServiceReady())
		{
			long timeValue = CommonUtils.getActivityTimeMark((BaseActivity) this, null);
			openLockCmd.setUserId(getServiceHelper().getUserInfo().userid);
			getServiceHelper().sendCommand(openLockCmd, false, -1, timeValue, true, isSilent);
		}
	}

	@Override
	public boolean onResponse(CmdNetdataResp response, CmdRespEmpty base, JSONObject root, boolean forceCache)
	{
		// The list handler is tried first, then the upload handler. Short-circuit evaluation means
		// the base class sees the response only when neither command recognises it.
		if (!handleLockListResponse(response, base, root, forceCache) && !handleUploadLogResponse(response, base, root, forceCache))
		{
			return super.onResponse(response, base, root, forceCache);
		}
		return true;
	}

	@Override
	public boolean onFileResponse(FileDownloadResp response, boolean forceCache)
	{
		return false;
	}

	@Override
	public boolean onImageResponse(ImgNetdataResp response, boolean forceCache)
	{
		return false;
	}

	@Override
	public void onResponseHandled()
	{

	}

	@Override
	public void onLoginResult(int seqMask, int cmd, String cardUid, boolean isSuccess, int dataLength, String msgReason)
	{

	}

	// ==========================网络操作 ==================//
	private boolean handleLockListResponse(CmdNetdataResp response, CmdRespEmpty base, JSONObject root, boolean forceCache)
	{
		// matchesCachedRecord decides whether this response belongs to the list command. A false
		// result lets the next handler try.
		if (openLockCmd.matchesCachedRecord(response))
		{

			getServiceHelper().parseResponse(openLockCmd, base, root);

			if (openLockCmd.getResponse().respCode == 0)
			{

				showLocks(openLockCmd.getResponse().lockList);

			}
			else if (!forceCache)
			{
				// Errors are shown only for live responses. A failed cached response (forceCache
				// true) is claimed silently.
				CommandUtils.showError(this, openLockCmd);

			}
			return true;
		}
		return false;
	}

	private boolean handleUploadLogResponse(CmdNetdataResp response, CmdRespEmpty base, JSONObject root, boolean forceCache)
	{
		if (logUploadCmd.matchesCachedRecord(response))
		{

			getServiceHelper().parseResponse(logUploadCmd, base, root);

			// Success is only logged. Failure is reported like the list command: never for cached
			// responses.
			if (logUploadCmd.getResponse().respCode == 0)
			{
				LogUtils.logError(getClass().getSimpleName(), ">>>>上传日志记录成功");

			}
			else if (!forceCache)
			{
				CommandUtils.showError(this, logUploadCmd);

			}
			return true;
		}
		return false;
	}

	private void registerTaskReceiver()
	{
		IntentFilter filter = new IntentFilter();
		filter.addAction("BLUETOOTHSERVICE_TASK"); // 接收蓝牙服务广播
		// Registered with LocalBroadcastManager, so only broadcasts sent inside this app's process
		// arrive here.
		LocalBroadcastManager.getInstance(this).registerReceiver(this.taskReceiver, filter);
	}

	private void unregisterTaskReceiver()
	{
		try
		{
			// Any exception is printed and swallowed so that onPause can go on to unbind.
			LocalBroadcastManager.getInstance(this).unregisterReceiver(this.taskReceiver);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	private void checkBluetooth()
	{
		if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE))
		{ // 是否启用低能耗蓝牙相关硬件
			Toast.makeText(this, "该设备不支持蓝牙", Toast.LENGTH_SHORT).show();
		}
		else if (!BluetoothAdapter.getDefaultAdapter().isEnabled())
		{ // 是否打开蓝牙
			// The same check as startOpenLock, but with its own prompt listener classes. The
			// success branch binds the service instead of starting a task.
			DialogUtils.showConfirmDialog(this, "提示", "检测已关闭蓝牙,是否打开", "确定", new EnableBluetoothPrompt(this), "Cancel", new CancelBluetoothPrompt(this));
		}
		else
		{
			bindBluetoothService();
		}
	}

	// ==========================蓝牙操作 ==================//
	// 供蓝牙广播接收器回调
	static void deliverDeviceFound(MainActivity activity, MyBluetoothDevice device)
	{
		// The static bridges let the receiver classes reach private callbacks on the activity
		// instance they hold.
		activity.onDeviceFound(device);
	}

	static void deliverScanFinished(MainActivity activity, MyBluetoothMessage message, Context context)
	{
		activity.onScanFinished(message, context);
	}

	public void disconnectBluetooth()
	{
		// In this class it is called only from startOpenLock, after bluetoothBinder has been
		// checked non-null.
		bluetoothBinder.closeBluetooths();
	}

	protected void bindBluetoothService()
	{
		// A bind is requested only while no binder is held.
		if (bluetoothBinder == null)
		{
			LogUtils.logError("DataServiceInvocation", "Bind BluetoothService : " + getClass());
			Intent intent = new Intent(this, BluetoothService.class);
			bindService(intent, this.serviceConnection, Context.BIND_AUTO_CREATE);
		}
	}

	protected void unbindBluetoothService()
	{
		if (bluetoothBinder != null)
		{
			unbindService(this.serviceConnection);
			// Clearing the field makes the null checks in startOpenLock, startScan and stopOpening
			// treat the service as gone.
			bluetoothBinder = null;
		}
	}

	/*
	 * 返回码：
	 * 1=执行错误,2=其他任务运行中,3=其他应用使用蓝牙中,4=参数错误,5=连接超时,6=连接失败,7=断开连接,8=服务不存在,9=密码错误,10=链接中断，重连中
	 * 
	 * @param message
	 *            step: 1=找到设备,2=开锁结束 error:返回码
	 */
	final void onOpenLockResult(MyBluetoothMessage message, Context context)
	{
		// Step 1 only reports the connection; all clean-up and reporting happen on step 2.
		if (message.step == 1)
		{

			Toast.makeText(context, "找到设备，链接成功！", Toast.LENGTH_SHORT).show();
		}
		else if (message.step == 2)
		{
			// The button and animation are reset on every finish code, including codes not listed
			// below.
			stopOpening();
			switch (message.error)
			{
				case 0:
					// Only codes 0 and 9 upload a log, with errorcode 0 for success and 1 for a
					// wrong password. locktime is epoch milliseconds as a decimal string, such as
					// "1700000000000".
					uploadOpenLog(currentLock.lockid, 1, getServiceHelper().getUserInfo().userid, 1, 0, String.valueOf(new Date().getTime()));
					Toast.makeText(context, "开锁成功！", Toast.LENGTH_SHORT).show();
					break;
				case 9:
					uploadOpenLog(currentLock.lockid, 1, getServiceHelper().getUserInfo().userid, 1, 1, String.valueOf(new Date().getTime()));
					Toast.makeText(context, "密码错误！", Toast.LENGTH_SHORT).show();
					break;
				case 1:
					Toast.makeText(context, "执行错误！", Toast.LENGTH_SHORT).show();
					break;
				case 2:
					Toast.makeText(context, "其他任务运行中！", Toast.LENGTH_SHORT).show();
					break;
				case 3:
					Toast.makeText(context, "其他应用使用蓝牙中！", Toast.LENGTH_SHORT).show();
					break;
				case 4:
					Toast.makeText(context, "参数错误！", Toast.LENGTH_SHORT).show();
					break;
				case 5:
					Toast.makeText(context, "链接超时,请重试！", Toast.LENGTH_SHORT).show();
					break;
				case 6:
					Toast.makeText(context, "设备连接失败！", Toast.LENGTH_SHORT).show();
					break;
				case 7:
					Toast.makeText(context, "设备断开连接！", Toast.LENGTH_SHORT).show();
					break;
				case 8:
					Toast.makeText(context, "获取服务失败！", Toast.LENGTH_SHORT).show();
					break;
				case 10:
					Toast.makeText(context, "链接中断,重连中,请稍候！", Toast.LENGTH_SHORT).show();
					break;

			}

			LogUtils.logInfo("BluetoothActivity", "开锁结束!" + message.error);
		}
	}

	/**
	 * 扫描完成回调
	 */
	private void onScanFinished(MyBluetoothMessage message, Context context)
	{
		// A finished scan resets the opening UI whether or not a lock was found.
		stopOpening();
		Toast toast = Toast.makeText(context, "扫描结束!", Toast.LENGTH_SHORT);
		toast.show();
		LogUtils.logInfo("BluetoothActivity", "扫描结束!" + message.error);
	}

	/**
	 * 接收蓝牙扫描到的信息回调
	 */
	private void onDeviceFound(MyBluetoothDevice device)
	{
		boolean hasLock = false;
		LogUtils.logInfo("BluetoothActivity", "device:" + device.address);
		// A linear search by address. If A and B are stored and A is reported again, only the
		// "already found" line is logged.
		for (int i = 0; i < foundDevices.size(); i++)
		{
			if (foundDevices.get(i).address.equals(device.address))
			{
				hasLock = true;
				break;
			}
		}
		if (!hasLock)
		{
			foundDevices.add(device);

			// The loop does not stop at the first match. If two locks share a MAC, each starts an
			// open task and currentLock ends as the last one matched.
			for (CmdRespMetadata_locksinfo lock : this.lockList)
			{
				if (lock.lockmac.equals(device.address))
				{
					currentLock = lock;
					startOpenLock(lock.lockmac, lock.lockpassword, lock.lockpassword2);
				}
			}

		}

		else
		{
			LogUtils.logInfo("BluetoothActivity", "device已经找到！" + device.address);
		}
	}

	private void initRotateAnimation()
	{
		// Turns 0 to 360 degrees about the view's centre, once per 1000 ms, with no end. The
		// linear interpolator keeps the speed even.
		rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

		rotateAnimation.setDuration(1000);
		rotateAnimation.setRepeatCount(Animation.INFINITE);

		LinearInterpolator lir = new LinearInterpolator();
		rotateAnimation.setInterpolator(lir);

	}

	final void showPressedState()
	{
		// Pressed-state artwork for both the button and its background ring.
		openLockImage.setImageResource(R.mipmap.button_ks_dj_2);
		bgImage.setImageResource(R.mipmap.button_ks_bj_2);
	}

	final void showCancelPressedState()
	{
		openLockImage.setImageResource(R.mipmap.button_qx_dj_2);
	}

	// 显示开锁中状态并开始扫描
	final void startOpening()
	{
		openLockText.setText("正在开锁");
		isOpening = true;
		openLockImage.setImageResource(R.mipmap.button_qx_dj_1);
		// The animation is attached to bgLayout first and then started. stopOpening reverses both
		// steps.
		bgLayout.startAnimation(rotateAnimation);
		rotateAnimation.start();
		startScan();
	}

	public void stopOpening()
	{
		// The binder may already be null after onPause. The UI reset below runs either way.
		if (bluetoothBinder != null)
		{
			bluetoothBinder.closeBluetooths();
		}

		rotateAnimation.cancel();
		bgLayout.clearAnimation();
		openLockText.setText("点击开锁");
		isOpening = false;
		openLockImage.setImageResource(R.mipmap.button_ks_dj_1);
		bgImage.setImageResource(R.mipmap.button_ks_bj_1);
	}

	public void startScan()
	{

		if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE))
		{ // 是否启用低能耗蓝牙相关硬件
			Toast.makeText(this, "该设备不支持蓝牙", Toast.LENGTH_SHORT).show();

		}
		else if (!BluetoothAdapter.getDefaultAdapter().isEnabled())
		{ // 是否启用
			DialogUtils.showConfirmDialog(this, "提示", "检测已关闭蓝牙,是否打开", "确定", new EnableBluetoothPromptSecond(this), "取消", new CancelBluetoothPromptSecond(this));

		}
		else if (bluetoothBinder == null)
		{ // 蓝牙服务是否已绑定
			CommonUtils.showToast(this, "蓝牙服务没启动,请重试", Toast.LENGTH_LONG);

		}
		else
		{

			// When the binder's current task id is 1, this call acts as a cancel: the UI is reset
			// and the scan is forced to stop. Otherwise the found list is emptied and
			// startLeScan(20) begins a new scan.
			if (bluetoothBinder.getCurrTaskCmdID() != 1)
			{
				if (foundDevices == null)
				{
					foundDevices = new ArrayList<>();
				}
				else
				{
					foundDevices.clear();
				}
				bluetoothBinder.startLeScan(20);

			}
			else
			{
				stopOpening();
				bluetoothBinder.stopLeScan();// 强制停止扫描
			}
		}
	}

	@Override
	public void onClick(View v)
	{
		// openLockImage is registered here too, but it has no branch, so its clicks do nothing in
		// this method.
		if (v == managerLayout)
		{
			openManagerGate();
		}
		else if (v == userCenterLayout)
		{
			openUserCenter();
		}
		else if (v == addLockText)
		{
			openAddLock();
		}
	}

	@Override
	public void onServiceReady()
	{
		super.onServiceReady();
		// Both commands share the sequence range 65537 to 131071. Their response holders are set
		// now so that parseResponse has an object to fill.
		openLockCmd = new GetLockListCommand();
		openLockCmd.setSequenceRange(65537, 131071);
		openLockCmd.setResponse(new CmdRespLockList());
		logUploadCmd = new UploadLockLogCommand();
		logUploadCmd.setSequenceRange(65537, 131071);
		logUploadCmd.setResponse(new CmdRespLockInfo());
	}

	public void uploadOpenLog(long lockid, int locktype, long useraccountid, int usestatus, int errorcode, String locktime)
	{

		if (getServiceHelper().isServiceReady())
		{
			long timeValue = CommonUtils.getActivityTimeMark((BaseActivity) this, null);
			// The log fields are loaded into the single reused command just before sending, so
			// each call overwrites the previous entry.
			logUploadCmd.setLogEntry(lockid, locktype, useraccountid, usestatus, errorcode, locktime);
			getServiceHelper().sendCommand(logUploadCmd, false, -1, timeValue, false, true);
		}
	}

	private void showLocks(ArrayList<CmdRespMetadata_locksinfo> lockInfos)
	{
		long wyusernum = 0;
		// Only a non-empty list replaces lockList. A null or empty reply shows the no-lock layout
		// but leaves the old entries available for scan matching.
		if (lockInfos != null && lockInfos.size() > 0)
		{
			if (lockInfos.size() > 0)
			{
				if (lockList != null && lockList.size() > 0)
				{
					// The list is cleared and refilled in place, so code holding the lockList
					// reference sees the new data.
					lockList.clear();
				}
				for (CmdRespMetadata_locksinfo uploadView : lockInfos)
				{
					lockList.add(uploadView);
					// For example, two locks with wyusernum 3 and 5 show a lock count of 2 and a
					// person count of 8.
					wyusernum = wyusernum + uploadView.wyusernum;
				}

				noLockLayout.setVisibility(View.GONE);
				oneLockLayout.setVisibility(View.VISIBLE);
				// The avatar is loaded only when the user record has a non-empty guardphoto;
				// otherwise the current image stays.
				if (!TextUtils.isEmpty(getServiceHelper().getUserInfo().guardphoto))
				{
					avatarImage.loadImage(getServiceHelper(), getServiceHelper().getUserInfo().guardphoto, 0);
				}

				lockNameText.setText(String.valueOf(getServiceHelper().getUserInfo().wuyename));
				lockNumText.setText(String.valueOf(lockList.size()));
				manNumText.setText(String.valueOf(wyusernum));
			}

		}
		else
		{
			noLockLayout.setVisibility(View.VISIBLE);
			oneLockLayout.setVisibility(View.GONE);
		}

	}

}
