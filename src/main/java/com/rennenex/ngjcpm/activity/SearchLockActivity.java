/*
 * Scans for nearby Bluetooth LE devices through a bound BluetoothService and asks the data service
 * for the user's bound locks, then shows the bound locks in the first grid and the unbound scan
 * results in the second. Bound locks that were seen in the scan are marked, and search rows are
 * dropped for any lock already bound. The order is: onServiceReady builds the lock-list command,
 * initContent wires the views and then warns, asks to enable Bluetooth, or binds the Bluetooth
 * service; refreshData later rescans and re-requests the list. scannedDevices and searchResults
 * are shared state: startScan empties them and onResponse reads them.
 */
package com.rennenex.ngjcpm.activity;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rennenex.lock.R;
import com.rennenex.ngjcpm.cmd.CommandUtils;
import com.rennenex.ngjcpm.cmd.GetLockListCommand;
import com.rennenex.ngjcpm.cmd.resp.CmdRespEmpty;
import com.rennenex.ngjcpm.cmd.resp.CmdRespLockList;
import com.rennenex.ngjcpm.cmd.resp.metadata.CmdRespMetadata_locksinfo;
import com.rennenex.ngjcpm.service.BluetoothService;
import com.rennenex.ngjcpm.service.BluetoothService.BluetoothBinder;
import com.rennenex.ngjcpm.service.BluetoothService.MyBluetoothDevice;
import com.rennenex.ngjcpm.ui.MyGridView;
import com.rennenex.ngjcpm.ui.PullToRefreshHeader;
import com.rennenex.sdk.netdata.message.CmdNetdataResp;
import com.rennenex.sdk.netdata.message.FileDownloadResp;
import com.rennenex.sdk.netdata.message.ImgNetdataResp;
import com.rennenex.sdk.uiutils.DialogUtils;
import com.rennenex.sdk.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.json.JSONObject;

/**
 * 搜索门禁: 扫描附近名称以TN开头的门禁, 标出已绑定的, 列出未绑定的; 点击未绑定的进入绑定
 */
public class SearchLockActivity extends BaseActivity implements View.OnClickListener
{
	private TextView navTitle;
	private RelativeLayout navBtnLeft;
	private RelativeLayout navBtnRight;
	private PtrFrameLayout refreshLayout;
	MyGridView lockSelector; // 已绑定的门禁
	MyGridView resultAdapter; // 搜索到的未绑定门禁
	/**
	 * Hint under the second grid; startScan hides it at the start of each scan.
	 */
	View rowTwoDesc;

	/**
	 * Devices seen in the current scan; each startScan empties it, and onResponse compares each
	 * device name with every bound lock's lockbtname.
	 */
	ArrayList<MyBluetoothDevice> scannedDevices = new ArrayList<MyBluetoothDevice>();
	/**
	 * Last successful lock list; lockSelector's rows are built from it in the same order, so index
	 * i here is row i in the grid.
	 */
	ArrayList<CmdRespMetadata_locksinfo> lockInfoList = new ArrayList<CmdRespMetadata_locksinfo>();
	/**
	 * Rows of the unbound grid, one map per row keyed by "lockname"; onResponse removes rows whose
	 * lockname equals a bound lockbtname.
	 */
	ArrayList<Map<String, String>> searchResults = new ArrayList<Map<String, String>>();

	/**
	 * Null while no Bluetooth binder is held; onBluetoothRequested, refreshData and onDestroy all
	 * decide what to do from this.
	 */
	BluetoothBinder bluetoothBinder;
	private final ServiceConnection serviceConnection = new SearchLockServiceConnection(this);
	private final SearchLockReceiver taskReceiver = new SearchLockReceiver(this);
	/**
	 * Created in onServiceReady, so it only exists once the data service has connected.
	 */
	private GetLockListCommand lockListCmd;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_searchlock);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		IntentFilter filter = new IntentFilter();
		filter.addAction("BLUETOOTHSERVICE_TASK");
		// The receiver is registered only between onResume and onPause, so task broadcasts sent
		// while paused are not delivered to it.
		LocalBroadcastManager.getInstance(this).registerReceiver(taskReceiver, filter);
	}

	@Override
	protected void onPause()
	{
		LocalBroadcastManager.getInstance(this).unregisterReceiver(taskReceiver);
		super.onPause();
	}

	@Override
	protected void onDestroy()
	{
		// Stopping the scan and unbinding only happen when a binder was obtained, and the field is
		// cleared so that no later call reaches the unbound service.
		if (bluetoothBinder != null)
		{
			bluetoothBinder.stopLeScan();
			unbindService(serviceConnection);
			bluetoothBinder = null;
		}
		super.onDestroy();
	}

	@Override
	public void onServiceReady()
	{
		super.onServiceReady();
		lockListCmd = new GetLockListCommand();
		// This range, 65537 to 131071, does not overlap the 1 to 32767 range that LoginManager
		// gives its token and login commands.
		lockListCmd.setSequenceRange(65537, 131071);
		lockListCmd.setResponse(new CmdRespLockList());
	}

	@Override
	public void initContent()
	{
		navTitle = (TextView) findViewById(R.id.navTitle);
		navTitle.setText("搜索门禁");
		navBtnLeft = (RelativeLayout) findViewById(R.id.navBtnLeft);
		navBtnLeft.setOnClickListener(this);
		navBtnRight = (RelativeLayout) findViewById(R.id.navBtnRight);
		navBtnRight.setVisibility(View.GONE);

		lockSelector = (MyGridView) findViewById(R.id.cetRow1);
		lockSelector.setOnItemClickListener(new SearchLockBindClickListener(this));
		resultAdapter = (MyGridView) findViewById(R.id.cetRow2);
		resultAdapter.setOnItemClickListener(new SearchLockItemClickListener(this));
		rowTwoDesc = findViewById(R.id.tvRow2Desc);

		refreshLayout = (PtrFrameLayout) findViewById(R.id.mFrameLayout);
		PullToRefreshHeader header = new PullToRefreshHeader(this);
		refreshLayout.setHeaderView(header);
		refreshLayout.addPtrUIHandler(new SearchLockPtrHandler(this, header));
		refreshLayout.setPtrHandler(new SearchLockRefreshListener(this));

		// There are three outcomes: without BLE only a toast is shown and nothing is bound; with
		// the adapter off the confirm dialog's callbacks take over; otherwise binding starts at
		// once.
		if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE))
		{
			Toast.makeText(this, "该设备不支持蓝牙", Toast.LENGTH_SHORT).show();
		}
		else if (!BluetoothAdapter.getDefaultAdapter().isEnabled())
		{
			DialogUtils.showConfirmDialog(this, "提示", "检测已关闭蓝牙,是否打开", "确定",
					new SearchLockBluetoothEnableCallback(this), "取消", new SearchLockNoOpCallback(this));
		}
		else
		{
			onBluetoothRequested();
		}
	}

	/**
	 * 绑定蓝牙服务, 连接后开始扫描
	 */
	final void onBluetoothRequested()
	{
		// Binding only when no binder is held keeps a repeated request from binding a second time.
		if (bluetoothBinder == null)
		{
			bindService(new Intent(this, BluetoothService.class), serviceConnection, Context.BIND_AUTO_CREATE);
		}
	}

	/**
	 * 开始扫描附近的门禁
	 */
	final void startScan()
	{
		// Clearing both lists and pushing the empty list to the grid empties the unbound grid
		// before any new results arrive.
		scannedDevices.clear();
		searchResults.clear();
		resultAdapter.setData(searchResults);
		rowTwoDesc.setVisibility(View.GONE);
		// A non-zero return is treated as a failed start and only a toast is shown; the lists stay
		// empty.
		int result = bluetoothBinder.startLeScan(20);
		if (result != 0)
		{
			CommonUtils.showToast(this, "扫描失败,请重试", Toast.LENGTH_LONG);
		}
	}

	/**
	 * 取已绑定的门禁列表
	 */
	final void initDeviceList()
	{
		// If the data service is not connected the request is skipped silently. The arguments mean
		// no cache read or save and silent mode, so no waiting dialog is shown; the reply comes
		// back through onResponse.
		if (getServiceHelper().isServiceReady())
		{
			lockListCmd.setUserId(getServiceHelper().getUserInfo().userid);
			getServiceHelper().sendCommand(lockListCmd, false, -1, -1, false, true);
		}
	}

	/**
	 * 下拉刷新: 重新扫描
	 */
	final void refreshData()
	{
		// The pull-to-refresh header is closed first, so it closes whichever branch below runs.
		refreshLayout.refreshComplete();
		if (!BluetoothAdapter.getDefaultAdapter().isEnabled())
		{
			DialogUtils.showConfirmDialog(this, "提示", "检测已关闭蓝牙,是否打开", "确定",
					new SearchLockBluetoothEnableRetryCallback(this), "取消", new SearchLockNoOpRetryCallback(this));
		}
		else if (bluetoothBinder == null)
		{
			onBluetoothRequested();
		}
		else
		{
			// The scan starts before the list request, but bound locks are only marked against the
			// devices already in scannedDevices when the reply is handled; a device found later is
			// not marked.
			startScan();
			initDeviceList();
		}
	}

	@Override
	public boolean onResponse(CmdNetdataResp response, CmdRespEmpty base, JSONObject root, boolean recovered)
	{
		// Only replies to lockListCmd are handled here; every other reply goes on to the base
		// class.
		if (lockListCmd.matchesCachedRecord(response))
		{
			getServiceHelper().parseResponse(lockListCmd, base, root);
			CmdRespLockList resp = lockListCmd.getResponse();
			if (resp.respCode == 0)
			{
				lockInfoList = new ArrayList<CmdRespMetadata_locksinfo>(resp.lockList); // the answer is emptied by the next request
				ArrayList<Map<String, String>> locks = new ArrayList<Map<String, String>>();
				// Each row for the bound grid holds just the lock name under "lockname".
				for (int i = 0; i < lockInfoList.size(); i++)
				{
					Map<String, String> lock = new HashMap<String, String>();
					lock.put("lockname", lockInfoList.get(i).lockname);
					locks.add(lock);
				}
				lockSelector.setData(locks);
				// Example: if lockInfoList.get(1).lockbtname is "TN01" and a scanned device is
				// named "TN01", setMyLockinfo(1) marks the second row, and a search row with
				// lockname "TN01" is removed.
				for (int i = 0; i < lockInfoList.size(); i++)
				{
					for (MyBluetoothDevice device : scannedDevices)
					{
						if (device.name.equals(lockInfoList.get(i).lockbtname))
						{
							lockSelector.setMyLockinfo(i);
						}
					}
					// 已绑定的门禁不再列为搜索结果
					final String bound = lockInfoList.get(i).lockbtname;
					searchResults.removeIf(result -> bound.equals(result.get("lockname")));
				}
				resultAdapter.setData(searchResults);
			}
			else if (!recovered)
			{
				// An error is shown only for a live reply; a failed reply recovered from cache is
				// ignored quietly.
				CommandUtils.showError(this, lockListCmd);
			}
			// Returning true tells the caller that this reply is handled.
			return true;
		}
		return super.onResponse(response, base, root, recovered);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Only this request code together with result 100 triggers a refresh; any other result is
		// ignored.
		if (requestCode == 8193 && resultCode == 100)
		{ // 绑定成功
			refreshData();
		}
	}

	@Override
	public boolean onImageResponse(ImgNetdataResp response, boolean recovered)
	{
		// Image replies are not used here, so false reports them as unhandled.
		return false;
	}

	@Override
	public boolean onFileResponse(FileDownloadResp response, boolean recovered)
	{
		// File replies are not used here either.
		return false;
	}

	@Override
	public void onLoginResult(int requestId, int code, String message, boolean isLast, int subCode, String subMessage)
	{

	}

	@Override
	public void onResponseHandled()
	{

	}

	@Override
	public void onClick(View v)
	{
		// Only the left navigation button is handled; it closes the page.
		if (v == navBtnLeft)
		{
			finish();
		}
	}
}
