/*
 * Shows two grids of locks: one filled from the user's locks saved through ProviderUtils, the
 * other backed by a second list that each pull-to-refresh clears before a new Bluetooth LE scan.
 * Startup runs the title bar, views, a Bluetooth check with service binding, and then the
 * listeners, in that order. Scanning goes through the BluetoothService binder once one is held. A
 * local broadcast receiver listens for the "BLUETOOTHSERVICE_TASK" action. Package-visible fields
 * and final methods are shared with the companion listener and receiver classes. The binder's
 * connections are closed in onPause, and the receiver and binding are released in onDestroy.
 */
package com.rennenex.ngjspp.activity;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rennenex.lock.R;
import com.rennenex.ngjspp.cmd.KeyListCommand;
import com.rennenex.ngjspp.cmd.resp.EmptyResp;
import com.rennenex.ngjspp.cmd.resp.KeyLockListResp;
import com.rennenex.ngjspp.cmd.resp.metadata.CmdRespMetadata_keyinfo;
import com.rennenex.ngjspp.cmd.resp.metadata.CmdRespMetadata_lockinfo;
import com.rennenex.ngjspp.global.ProviderUtils;
import com.rennenex.ngjspp.service.BluetoothService;
import com.rennenex.ngjspp.ui.MyGridView;
import com.rennenex.ngjspp.ui.PullToRefreshHeader;
import com.rennenex.sdk.netdata.message.CmdNetdataResp;
import com.rennenex.sdk.netdata.message.FileDownloadResp;
import com.rennenex.sdk.netdata.message.ImgNetdataResp;
import com.rennenex.sdk.uiutils.DialogUtils;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SearchLockActivity extends BaseActivity implements View.OnClickListener {

	private TextView titleView, operateText;
	private TextView activeTimeText;
	private ImageView networkIcon, dragIcon;
	private RelativeLayout backLayout, hiddenLayout;

	/**
	 * As wired in initViews, lockGridOne is backed by gridTwoData (the saved locks), and
	 * lockGridTwo, set to type 1, is backed by gridOneData.
	 */
	MyGridView lockGridTwo, lockGridOne;
	/**
	 * Created lazily by toggleLeScan and emptied before every new scan and on refresh.
	 */
	ArrayList<BluetoothService.MyBluetoothDevice> foundDevices;
	ArrayList<CmdRespMetadata_lockinfo> savedLocks;
	ArrayList<Map<String, String>> gridTwoData, gridOneData;
	private LinearLayout rowOneDesc;
	LinearLayout rowTwoDesc;
	private PtrFrameLayout refreshLayout;
	protected BluetoothService.BluetoothBinder bluetoothBinder;
	protected ServiceConnection bluetoothConnection = new SearchLockServiceConnection(this);
	final BroadcastReceiver bluetoothReceiver = new SearchLockBluetoothReceiver(this);
	/** 是否刷新过，返回时据此设置结果 */
	private boolean scanning = false;

	CmdRespMetadata_keyinfo keyInfo;
	private ArrayList<CmdRespMetadata_keyinfo> keyInfoList;
	private KeyListCommand scanCmd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_seachlock);
	}
	
	private void initTitleBar(){
		titleView = (TextView) findViewById(R.id.navBtnLeft);
		titleView.setText("添加钥匙");
		backLayout = (RelativeLayout) findViewById(R.id.tvShareobject);
		backLayout.setOnClickListener(this);
		networkIcon = (ImageView) findViewById(R.id.tvNetworkauthentication);
		activeTimeText = (TextView) findViewById(R.id.tvActivetime);
		hiddenLayout = (RelativeLayout) findViewById(R.id.tvKeystatus);
		hiddenLayout.setVisibility(View.GONE);
		dragIcon = (ImageView) findViewById(R.id.layDrag);
		dragIcon.setVisibility(View.GONE);
		operateText = (TextView) findViewById(R.id.text1);
		operateText.setVisibility(View.VISIBLE);
		operateText.setText("操作");
	}
	
	private void initViews(){
		lockGridOne = (MyGridView) findViewById(R.id.cetRow1);
		lockGridTwo = (MyGridView) findViewById(R.id.cetRow2);
		rowOneDesc = (LinearLayout) findViewById(R.id.tvRow1Desc);
		rowTwoDesc = (LinearLayout) findViewById(R.id.tvRow2Desc);
		gridOneData=new ArrayList<Map<String, String>>();
		gridTwoData=new ArrayList<Map<String, String>>();
		// Must exist before loadSavedLocks runs, because listUserLocks fills this list in place.
		savedLocks = new ArrayList<CmdRespMetadata_lockinfo>();
		loadSavedLocks();
		// Pairing matters for refreshScan, which later pushes the rebuilt gridTwoData back into
		// lockGridOne only.
		lockGridTwo.setData(gridOneData);
		lockGridOne.setData(gridTwoData);
		lockGridTwo.setType(1);
		lockGridTwo.populateGrid();
		lockGridOne.populateGrid();
		keyInfo = new CmdRespMetadata_keyinfo();
		keyInfoList = new ArrayList<CmdRespMetadata_keyinfo>();
		refreshLayout = (PtrFrameLayout) findViewById(R.id.mFrameLayout);
	}

	/**
	 * Rebuilds gridTwoData from the locks stored for the current user. Both lists are cleared
	 * first, so repeated calls do not duplicate entries. Each lock becomes a map with "lockmac"
	 * and "lockname", the latter taken from lockbtname. The first description row is shown when at
	 * least one lock exists but is never hidden here; refreshScan hides it beforehand.
	 */
	private void loadSavedLocks() {
		if (gridTwoData != null && gridTwoData.size() > 0) {
			gridTwoData.clear();
		}
		if (savedLocks != null && savedLocks.size() > 0) {
			savedLocks.clear();
		}
		ProviderUtils.listUserLocks(getContentResolver(), getServiceManager().getUserInfo().userid, savedLocks);
		for (CmdRespMetadata_lockinfo lockinfo : savedLocks) {
			Map<String, String> data = new HashMap<String, String>();
			data.put("lockmac", lockinfo.lockmac);
			data.put("lockname", lockinfo.lockbtname);
			gridTwoData.add(data);
		}
		if (savedLocks != null && savedLocks.size() > 0) {
			rowOneDesc.setVisibility(View.VISIBLE);
		}
	}

	private void bindListeners() {
		lockGridTwo.setOnClickLockListener(new SearchLockItemClickListener(this));
		lockGridOne.setOnClickLockListener(new SearchLockBindClickListener(this));
		final PullToRefreshHeader header = new PullToRefreshHeader(this);
		refreshLayout.setHeaderView(header);
		refreshLayout.addPtrUIHandler(new SearchLockPtrHandler(this,header));
		refreshLayout.setPtrHandler(new SearchLockRefreshListener(this));
	}

	/**
	 * Marks the screen as refreshed, so the back button later returns result 100. It then closes
	 * any Bluetooth connections, empties all three lists and redraws both grids. Both description
	 * rows are hidden, and the saved locks are reloaded into lockGridOne before a scan is toggled.
	 * refreshComplete runs as soon as toggleLeScan returns.
	 */
	final void refreshScan() {
		scanning = true;
		if (bluetoothBinder != null) {
			bluetoothBinder.closeBluetooths();
		}
		if (gridTwoData != null && gridTwoData.size() > 0) {
			gridTwoData.clear();
		}
		if (gridOneData != null && gridOneData.size() > 0) {
			gridOneData.clear();
		}
		if (foundDevices != null && foundDevices.size() > 0) {
			foundDevices.clear();
		}
		lockGridOne.populateGrid();
		lockGridTwo.populateGrid();
		rowTwoDesc.setVisibility(View.GONE);
		rowOneDesc.setVisibility(View.GONE);
		loadSavedLocks();
		lockGridOne.updateData(gridTwoData);
		toggleLeScan();
		refreshLayout.refreshComplete();
	}

	/**
	 * Works through the cases in order. Without BLE support it only toasts, and with the adapter
	 * off it asks to enable Bluetooth. With no binder it binds the service and does not scan yet.
	 * Otherwise it starts a 20L scan unless the binder's current task command id is 1, in which
	 * case it calls stopLeScan instead.
	 */
	final void toggleLeScan() {
		if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
			Toast.makeText(this, "该设备不支持蓝牙", Toast.LENGTH_SHORT).show();
		}else if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
			DialogUtils.showConfirmDialog(this, "提示", "检测已关闭蓝牙,是否打开", "确定", new SearchLockEnableBluetoothListener(this), "取消", new SearchLockCancelDialogListener(this));
		}else if (bluetoothBinder == null) {
			bindBluetoothService();
		}else if (bluetoothBinder.getCurrTaskCmdID() != 1) {
			if (foundDevices == null) {
				foundDevices = new ArrayList<BluetoothService.MyBluetoothDevice>();
			} else {
				foundDevices.clear();
			}
			int state = bluetoothBinder.startLeScan(20L);
			if (state == 0) {
			}
		} else {
			bluetoothBinder.stopLeScan();
		}
	}

	/**
	 * Runs once from initViewsAndData with its own dialog listeners and never starts a scan. The
	 * receiver is registered on every branch, even when BLE is missing or the dialog is shown, so
	 * onDestroy can unregister it regardless of Bluetooth state.
	 */
	private void checkBluetoothAndRegister() {
		if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
			Toast.makeText(this, "该设备不支持蓝牙", Toast.LENGTH_SHORT).show();
		}else if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
			DialogUtils.showConfirmDialog(this, "提示", "检测已关闭蓝牙,是否打开", "确定", new SearchLockStartEnableBluetoothListener(this), "取消", new SearchLockStartCancelDialogListener(this));
		}else {
			bindBluetoothService();
		}
		IntentFilter filter = new IntentFilter();
		filter.addAction("BLUETOOTHSERVICE_TASK");
		LocalBroadcastManager.getInstance(this).registerReceiver(bluetoothReceiver, filter);
	}

	final void showConnectedToast() {
		Toast.makeText(this, "链接蓝牙服务成功！", Toast.LENGTH_SHORT).show();
	}

	@Override
	public boolean handleCmdResponse(CmdNetdataResp resp, EmptyResp localResp, JSONObject jsonResp, boolean bLocal) {
		return super.handleCmdResponse(resp,localResp,jsonResp,bLocal);
	}

	@Override
	public void onLoginResponse(int iTabIndex, int iTaskID, String strTaskName, boolean bSucceeded, int iErrorCode, String strErrorDesc) {

	}

	@Override
	public boolean handleFileDownloadResponse(FileDownloadResp downloadResp, boolean bLocal) {
		return false;
	}

	@Override
	public boolean handleImgResponse(ImgNetdataResp imgResp, boolean bLocal) {
		return false;
	}

	@Override
	public void initViewsAndData() {
		initTitleBar();
		initViews();
		checkBluetoothAndRegister();
		bindListeners();
	}

	@Override
	public void onNetworkUnavailable() {

	}

	@Override
	public void onNetworkAvailable() {

	}

	@Override
	public void initCmds() {
		super.initCmds();
		scanCmd=new KeyListCommand();
		scanCmd.setIndexRange(65537, 131071);
		scanCmd.setResponse(new KeyLockListResp());
	}

	@Override
	public void onClick(View v) {
		// Result 100 is the same code onActivityResult here answers with a full rescan.
		if (v == backLayout) {
			if (scanning) {
				setResult(100);
			}
			finish();
		} 
	}

	@Override
	protected void onPause() {
		try {
			// bluetoothBinder is null until the service is bound, and the catch lets super.onPause
			// still run in that case.
			bluetoothBinder.closeBluetooths();
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// The receiver is released first; unbindBluetoothService then nulls the binder, so later
		// checks treat the service as unbound.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(bluetoothReceiver);
		unbindBluetoothService();
		super.onDestroy();
	}

	/**
	 * Binds through the application context, so unbindBluetoothService must use that same context,
	 * as it does. Flag 0x0001 is Context.BIND_AUTO_CREATE, which creates the service if it is not
	 * running. The bind is skipped when a binder is already held.
	 */
	protected void bindBluetoothService() {
		if (bluetoothBinder == null) {
			Intent bindIntent = new Intent(getApplicationContext(), BluetoothService.class);
			getApplicationContext().bindService(bindIntent, bluetoothConnection, 0x0001);
		}
	}

	protected void unbindBluetoothService() {
		if (bluetoothBinder != null) {
			getApplicationContext().unbindService(bluetoothConnection);
			bluetoothBinder = null;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result 100 for request 8193 triggers the same rescan as a pull-to-refresh; any other
		// result is ignored.
		if (requestCode == 8193 && resultCode == 100) {
			refreshScan();
		}
	}

}
