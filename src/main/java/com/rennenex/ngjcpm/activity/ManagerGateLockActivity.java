/*
 * Lists the user's gate locks fetched from a server command and opens a tapped lock over Bluetooth
 * through a bound BluetoothService, then uploads an open-log record. initContent builds the title
 * bar and list, requests the lock list and checks Bluetooth, using the two commands that
 * onServiceReady creates. onResponse routes server replies to the list and log handlers. A tap
 * stores selectedLock, shows a blocking dialog and calls openLock, and the result comes back as a
 * local broadcast handled by handleBluetoothMessage. onResume registers the receiver and binds the
 * service, and onPause undoes both.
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
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.boryou.pubClass.PullToRefreshScrollView;
import com.rennenex.lock.R;
import com.rennenex.lock.adapter.LockListAdapter;
import com.rennenex.lock.adapter.OnItemClickCallback;
import com.rennenex.ngjcpm.cmd.CommandUtils;
import com.rennenex.ngjcpm.cmd.GetLockListCommand;
import com.rennenex.ngjcpm.cmd.UploadLockLogCommand;
import com.rennenex.ngjcpm.cmd.resp.CmdRespEmpty;
import com.rennenex.ngjcpm.cmd.resp.CmdRespLockInfo;
import com.rennenex.ngjcpm.cmd.resp.CmdRespLockList;
import com.rennenex.ngjcpm.cmd.resp.metadata.CmdRespMetadata_locksinfo;
import com.rennenex.ngjcpm.service.BluetoothService;
import com.rennenex.ngjcpm.service.BluetoothService.BluetoothBinder;
import com.rennenex.ngjcpm.ui.LoadingDialog;
import com.rennenex.ngjcpm.ui.LoadingView;
import com.rennenex.ngjcpm.ui.MyListView;
import com.rennenex.sdk.netdata.message.CmdNetdataResp;
import com.rennenex.sdk.netdata.message.FileDownloadResp;
import com.rennenex.sdk.netdata.message.ImgNetdataResp;
import com.rennenex.sdk.uiutils.DialogUtils;
import com.rennenex.sdk.utils.CommonUtils;
import com.rennenex.sdk.utils.LogUtils;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

public class ManagerGateLockActivity extends BaseActivity implements
		View.OnClickListener, OnItemClickCallback {

	private PullToRefreshScrollView refreshLayout;
	private ScrollView scrollView;
	private MyListView lockListView;
	private RelativeLayout parentLayout;
	private LinearLayout emptyLayout;
	private View contentView;
	private final String tag = getClass().getSimpleName();
	private LoadingDialog progressDialog;
	private RelativeLayout leftNavBtn;
	private ImageView leftBtnImage;
	private TextView leftBtnText;
	private RelativeLayout rightNavBtn;
	private TextView rightBtnText;
	private TextView titleText;
	private ImageView rightBtnImage;
	private LockListAdapter lockAdapter;
	LoadingView statusHelper;
	/**
	 * Only unbindBluetoothService writes this field here, resetting it to null; openLock,
	 * closeBluetooths and bindBluetoothService all treat null as not bound.
	 */
	protected BluetoothBinder bluetoothBinder;

	/**
	 * Set on each item click and read again when the Bluetooth result arrives, so the uploaded log
	 * refers to the last tapped lock; initListView gives it an empty placeholder.
	 */
	private CmdRespMetadata_locksinfo selectedLock;

	private GetLockListCommand queryLocksCmd;
	private UploadLockLogCommand uploadLogCmd;

	/**
	 * The adapter is built on this same list, so showLocks clears and refills it in place rather
	 * than replacing it; it is created in initListView, so list responses must not be shown before
	 * initContent has run.
	 */
	ArrayList<CmdRespMetadata_locksinfo> lockList;

	/**
	 * Registered in onResume and unregistered in onPause, so it only receives messages while the
	 * activity is in the foreground.
	 */
	final BroadcastReceiver bluetoothReceiver = new ManagerGateLockReceiver(this);

	/**
	 * Step 1 only shows a toast; step 2 ends an unlock attempt, so it closes the dialog and the
	 * Bluetooth connections before reporting the error code. Codes 0 and 9 also upload a log, with
	 * log status 0 and 1 respectively; other codes only show a toast, and codes outside 0 to 10
	 * show nothing.
	 */
	final void handleBluetoothMessage(
			BluetoothService.MyBluetoothMessage message, final Context context) {
		if (message.step == 1) {
			Toast.makeText(context, "找到设备，链接成功！", Toast.LENGTH_SHORT).show();
		} else if (message.step == 2) {
			progressDialog.dismiss();
			closeBluetooths();
			switch (message.error) {
			case 0:
				// Passes the lock id as the first argument, business type 1, the current user id,
				// log type 1, status 0 and the current time in milliseconds as a decimal string.
				uploadOpenLog(selectedLock.lockid, 1, getServiceHelper()
						.getUserInfo().userid, 1,
						0, String
								.valueOf(new Date().getTime()));
				Toast.makeText(context, "开锁成功！", Toast.LENGTH_SHORT).show();
				break;
			case 1:
				Toast.makeText(context, "执行错误！", Toast.LENGTH_SHORT).show();
				break;
			case 2:
				Toast.makeText(context, "其他任务运行中！", Toast.LENGTH_SHORT).show();
				break;
			case 3:
				Toast.makeText(context, "其他应用使用蓝牙中！", Toast.LENGTH_SHORT)
						.show();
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
			case 9:
				uploadOpenLog(selectedLock.lockid, 1, getServiceHelper()
						.getUserInfo().userid, 1,
						1, String
								.valueOf(new Date().getTime()));
				Toast.makeText(context, "密码错误！", Toast.LENGTH_SHORT).show();
				break;
			case 10:
				Toast.makeText(context, "链接中断,重连中,请稍候！", Toast.LENGTH_SHORT)
						.show();
				break;
			}
			// Runs for every step-2 message, including error codes the switch does not handle.
			LogUtils.logInfo("BluetoothActivity", "开锁结束!" + message.error);
		}
	}

	/**
	 * A null or empty result switches the status view to its empty state. Otherwise the refresh
	 * mode depends on the count, for example 25 locks give mode 3 and 7 give mode 1, and the rows
	 * are copied into lockList.
	 */
	private void showLocks(ArrayList<CmdRespMetadata_locksinfo> locks) {
		if (locks == null || locks.size() <= 0) {
			// 设置没有数据
			statusHelper.setLoadState(1, 5, 0,
					false);
		} else {
			if (locks.size() > 0) {
				if (locks.size() >= 20)
					refreshLayout.setMode(3);
				else
					refreshLayout.setMode(1);
				// 设置加载成功
				statusHelper.dismissLoading();
				if (lockList.size() > 0)
					lockList.clear();

				for (CmdRespMetadata_locksinfo lock : locks) {
					lockList.add(lock);
				}

				// The adapter is created once and kept, so later loads only need
				// notifyDataSetChanged on the refilled list.
				if (lockAdapter == null) {
					lockAdapter = new LockListAdapter(this, lockList);
					lockAdapter.setOnItemClickListener(this);
				}

				if (lockListView.getAdapter() == null)
					lockListView.setAdapter(lockAdapter);

				lockAdapter.notifyDataSetChanged();
				// Done after the data change, so the resize sees the new rows; the list sits
				// inside the scroll view's single content child.
				CommonUtils.setListViewHeight(lockListView);

			}
		}
	}

	/**
	 * Returns true only when the reply belongs to queryLocksCmd, even if the server reported an
	 * error, so onResponse does not pass it on. The pull-to-refresh animation is ended before
	 * parsing, and errors are only shown when decodeflag is false.
	 */
	private boolean handleLockListResponse(CmdNetdataResp resp,
			CmdRespEmpty rawResp, JSONObject rawjson, boolean decodeflag) {
		boolean retFlag;

		retFlag = false;
		if (queryLocksCmd.matchesCachedRecord(resp)) {
			refreshLayout.onRefreshComplete();

			// fill entity data
			getServiceHelper().parseResponse(queryLocksCmd, rawResp, rawjson);

			if (queryLocksCmd.getResponse().respCode == 0) {
				showLocks(queryLocksCmd.getResponse().lockList);
			} else if (decodeflag == false) {
				statusHelper.setLoadState(1, 6, 0,
						false);
				CommandUtils.showError(this, queryLocksCmd);
			}
			retFlag = true;
		}

		return retFlag;
	}

	/**
	 * Same matching rule as the list handler: true means the reply belonged to uploadLogCmd.
	 * Success is only logged, and errors are shown only when decodeflag is false.
	 */
	private boolean handleUploadLogResponse(CmdNetdataResp resp,
			CmdRespEmpty rawResp, JSONObject rawjson, boolean decodeflag) {
		boolean retFlag;
		retFlag = false;
		if (uploadLogCmd.matchesCachedRecord(resp)) {

			// fill entity data
			getServiceHelper().parseResponse(uploadLogCmd, rawResp, rawjson);

			if (uploadLogCmd.getResponse().respCode == 0) {
				LogUtils.logError(getClass().getSimpleName(), ">>>>上传日志记录成功");
			} else if (decodeflag == false) {
				CommandUtils.showError(this, uploadLogCmd);
			}
			retFlag = true;
		}

		return retFlag;
	}

	/**
	 * Run once from initContent. Without Bluetooth LE support it only shows a toast; if the
	 * adapter is off it asks the user, leaving the next step to the dialog's handlers; if it is
	 * on, it binds the service straight away.
	 */
	private void checkBluetooth() {
		// 检测是否支持并打开蓝牙
		if (!getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_BLUETOOTH_LE)) {
			Toast.makeText(this, "该设备不支持蓝牙", Toast.LENGTH_SHORT).show();
		} else {
			BluetoothAdapter mBluetoothAdapter = BluetoothAdapter
					.getDefaultAdapter();
			if (!mBluetoothAdapter.isEnabled()) {
				DialogUtils.showConfirmDialog(this, "提示", "检测已关闭蓝牙,是否打开",
						"确定", new ManagerEnableBluetoothPrompt(this),
						"Cancel", new ManagerCancelBluetoothPrompt(this));
			} else {
				bindBluetoothService();
			}
		}
	}

	private void registerBluetoothReceiver() {
		IntentFilter filter = new IntentFilter();
		// Only local broadcasts carrying this action reach bluetoothReceiver.
		filter.addAction("BLUETOOTHSERVICE_TASK");
		LocalBroadcastManager.getInstance(this).registerReceiver(bluetoothReceiver,
				filter);
	}

	private void unregisterBluetoothReceiver() {
		// Any exception while unregistering is printed and swallowed.
		try {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(bluetoothReceiver);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void initTitleBar() {
		titleText = (TextView) findViewById(R.id.navTitle);
		titleText.setText("门禁管理");
		leftNavBtn = (RelativeLayout) findViewById(R.id.navBtnLeft);
		leftNavBtn.setOnClickListener(this);
		leftBtnImage = (ImageView) findViewById(R.id.imgBtnLeft);
		leftBtnText = (TextView) findViewById(R.id.txtBtnLeft);

		rightNavBtn = (RelativeLayout) findViewById(R.id.navBtnRight);
		rightNavBtn.setOnClickListener(this);
		rightBtnImage = (ImageView) findViewById(R.id.imgBtnRight);
		// The right button shows text instead of an image; onClick sends it to openHelpOrSearch.
		rightBtnImage.setVisibility(View.GONE);
		rightBtnText = (TextView) findViewById(R.id.txtBtnRight);
		rightBtnText.setVisibility(View.VISIBLE);
		rightBtnText.setText("绑定");
	}

	private void initListView() {
		refreshLayout = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);
		scrollView = refreshLayout.getRefreshableView();
		refreshLayout.setMode(1);
		// The inflated layout becomes the scroll view's single child, and the lock list is looked
		// up inside it rather than in the activity layout.
		contentView = LayoutInflater.from(this).inflate(
				R.layout.activity_addlockhelp, null);
		scrollView.addView(contentView);
		lockListView = (MyListView) contentView.findViewById(R.id.mListView);
		emptyLayout = (LinearLayout) findViewById(R.id.layShownomore);
		parentLayout = (RelativeLayout) findViewById(R.id.layParent);
		emptyLayout.setVisibility(View.GONE);
		initRefresh();
		lockListView.setDividerHeight(0);
		lockListView.setDivider(null);
		lockList = new ArrayList<CmdRespMetadata_locksinfo>();
		lockListView.setOnItemClickListener(new LockItemClickListener(this));
		selectedLock = new CmdRespMetadata_locksinfo();
	}

	private void initRefresh() {
		refreshLayout.setOnRefreshListener(new ManagerRefreshListener(this));
		// statusHelper drives the loading, empty and error states that initData, showLocks and
		// handleLockListResponse set.
		statusHelper = new ManagerGateLockView(this,
				this, parentLayout, refreshLayout);
	}

	private void openHelpOrSearch() {
		// Opens the tutorial while CommonUtils.isShowHelp says help is due; otherwise opens the
		// lock search screen.
		if (CommonUtils.isShowHelp(this)) {
			Intent intent = new Intent(this, HelpTutorialActivity.class);
			intent.setFlags(0);
			startActivity(intent);
		} else {
			Intent intent = new Intent(this, SearchLockActivity.class);
			startActivity(intent);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Views are looked up in initContent, not here.
		setContentView(R.layout.pull_scrollview);
	}

	final void reset() {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResponseHandled() {
	}

	@Override
	public void onItemClick(int position) {
		selectedLock = lockList.get(position);
		if (selectedLock != null) {
			// Created once and not cancelable, so it stays up until openLock hits a failure path
			// or a step-2 Bluetooth message dismisses it.
			if (progressDialog == null) {
				progressDialog = new LoadingDialog(this);
				progressDialog.setCancelable(false);
			}
			progressDialog.show();
			openLock(selectedLock.lockmac, selectedLock.lockpassword,
					selectedLock.lockpassword2);
		}
	}

	@Override
	public void onLoginResult(int cmdId, int errcode, String errmsg,
			boolean offlineMode, int reqcount, String reqkey) {
	}

	public void uploadOpenLog(long companyid, int BusinessType,
			long userid, int logtype, int logstatus, String timestamp) {
		// If the service is not ready the log is dropped without notice. The single uploadLogCmd
		// is reused, so each call overwrites the previous entry before sending.
		if (getServiceHelper().isServiceReady()) {
			long reqid = CommonUtils.getActivityTimeMark(this,
					(BaseFragmentActivity) null);

			uploadLogCmd.setLogEntry(companyid, BusinessType, userid, logtype,
					logstatus, timestamp);
			getServiceHelper().sendCommand(uploadLogCmd, false, -1,
					reqid, false, true);
		}
	}

	// 开锁
	public void openLock(String lockmac, String lockpassword,
			String lockpassword2) {
		// 检测是否支持并打开蓝牙
		if (!getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_BLUETOOTH_LE)) {
			// Each failure path here dismisses the dialog shown by onItemClick. When an unlock
			// starts, or is skipped because the current task id is 3, the dialog stays open.
			Toast.makeText(this, "该设备不支持蓝牙", Toast.LENGTH_SHORT).show();
			progressDialog.dismiss();
		} else {
			BluetoothAdapter mBluetoothAdapter = BluetoothAdapter
					.getDefaultAdapter();
			if (!mBluetoothAdapter.isEnabled()) {
				DialogUtils.showConfirmDialog(this, "提示", "检测已关闭蓝牙,是否打开",
						"确定", new ManagerEnableBluetoothPromptAlt(this),
						"取消", new ManagerCancelBluetoothPromptAlt(this));
				progressDialog.dismiss();
			} else {
				if (bluetoothBinder == null) {
					CommonUtils.showToast(this, "蓝牙服务没启动,请重试", 1);
					progressDialog.dismiss();
				} else {
					// Closes any existing connection before a new unlock attempt.
					closeBluetooths();
					if (bluetoothBinder.getCurrTaskCmdID() != 3) {
						int iret = bluetoothBinder.starOpenLock(lockmac,
								lockpassword, lockpassword2);
						// A nonzero return means the unlock did not start, so no step-2 message is
						// expected and the dialog is closed here.
						if (iret != 0) {
							progressDialog.dismiss();
							LogUtils.logError("BluetoothActivity", "开锁设备失败:"
									+ iret);
						}
					}
				}
			}
		}
	}

	@Override
	public boolean onResponse(CmdNetdataResp resp, CmdRespEmpty rawResp,
			JSONObject rawjson, boolean decodeflag) {
		boolean retFlag;
		// The || short-circuits, so at most one handler parses a reply; replies neither command
		// matches go to the base class.
		retFlag = handleLockListResponse(resp, rawResp, rawjson, decodeflag)
				|| handleUploadLogResponse(resp, rawResp, rawjson, decodeflag);
		if (retFlag == false)
			retFlag = super.onResponse(resp, rawResp, rawjson, decodeflag);
		return retFlag;
	}

	@Override
	public boolean onFileResponse(FileDownloadResp resp,
			boolean decodeflag) {
		return false;
	}

	@Override
	public boolean onImageResponse(ImgNetdataResp resp, boolean decodeflag) {
		return false;
	}

	@Override
	public void initContent() {
		initTitleBar();
		initListView();
		initData();
		checkBluetooth();
	}

	@Override
	public void onServiceReady() {
		super.onServiceReady();
		// Both commands share the same sequence range, and replies are told apart by
		// matchesCachedRecord on each command; initData and the two handlers use these objects.
		queryLocksCmd = new GetLockListCommand();
		queryLocksCmd.setSequenceRange(65537, 131071);
		queryLocksCmd.setResponse(new CmdRespLockList());

		uploadLogCmd = new UploadLockLogCommand();
		uploadLogCmd.setSequenceRange(65537, 131071);
		uploadLogCmd.setResponse(new CmdRespLockInfo());
	}

	/**
	 * Makes only the first successful request show the loading state. It becomes false only after
	 * a request is sent, so if the service is not ready at first, the next call still shows
	 * loading.
	 */
	private boolean firstLoad;

	{
		firstLoad = Boolean.TRUE;
	}

	public void initData() {
		// Does nothing until the service is ready; pull-to-refresh and onActivityResult call it
		// again later.
		if (getServiceHelper().isServiceReady()) {

			if (firstLoad == Boolean.TRUE) {
				statusHelper.setLoadState(1, 3, 0,
						false);
			}

			long reqid = CommonUtils.getActivityTimeMark(this,
					(BaseFragmentActivity) null);

			queryLocksCmd.setUserId(getServiceHelper().getUserInfo().userid);
			getServiceHelper().sendCommand(queryLocksCmd, false, -1,
					reqid, true, false);

			firstLoad = Boolean.FALSE;
		}
	}

	// 断开蓝牙
	public void closeBluetooths() {
		if (bluetoothBinder != null)
			bluetoothBinder.closeBluetooths();
	}

	// region 绑定蓝牙服务
	protected ServiceConnection serviceConnection = new ManagerGateLockServiceConnection(this);

	/**
	 * Binding only while the binder is null avoids binding the same connection twice between
	 * onResume and checkBluetooth.
	 */
	protected void bindBluetoothService() {
		if (bluetoothBinder == null) {
			LogUtils.logError(
					"DataServiceInvocation",
					"Bind BluetoothService : "
							+ String.valueOf(getClass()));
			bindService(new Intent(this, BluetoothService.class),
					serviceConnection, Context.BIND_AUTO_CREATE);
		}
	}

	protected void unbindBluetoothService() {
		if (bluetoothBinder != null) {
			// Clearing the binder makes openLock report that the service is not running until it
			// is bound again.
			unbindService(serviceConnection);
			bluetoothBinder = null;
		}
	}

	// endregion
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Reloads the lock list whenever any started activity returns, whatever the request and
		// result codes.
		this.initData();
	}

	@Override
	public void onClick(View v) {
		if (v == leftNavBtn) {
			finish();
		} else if (v == rightNavBtn) {
			openHelpOrSearch();
		}
	}

	@Override
	protected void onPause() {
		// Both teardown steps share one try, so an exception in the first skips the unbind;
		// exceptions are ignored.
		try {
			unregisterBluetoothReceiver();
			unbindBluetoothService();
		} catch (Exception ex) {
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		// Mirrors onPause: an exception while registering skips the bind and is ignored.
		try {
			registerBluetoothReceiver();
			bindBluetoothService();
		} catch (Exception ex) {
		}
		super.onResume();
	}
}
