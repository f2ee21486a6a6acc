/*
 * Runs an Android background service that drives a Bluetooth LE lock over GATT: it scans for
 * devices, connects, writes command frames and parses the lock's replies. Clients use
 * BluetoothBinder, whose start methods check their input, record the task in currentCmd and then
 * begin a connection or a scan. Static access bridges let other classes reach the private handlers
 * parseServiceResult, handleMessage and reportDevice. checkTimeouts ends overdue tasks when it is
 * called. Results go to clients as MyBluetoothMessage objects in local broadcasts, and reset ends
 * a task by clearing currentCmd and closing the GATT link or stopping the scan.
 */
package com.rennenex.ngjcpm.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Base64;

import com.rennenex.lock.R;
import com.rennenex.sdk.utils.CommonUtils;
import com.rennenex.sdk.utils.LogUtils;

import java.io.Serializable;
import java.util.UUID;

public class BluetoothService extends Service {

	/**
	 * Service and characteristic that enableNotification subscribes to for replies; writeBytes
	 * sends on a different service and characteristic pair.
	 */
	public static final UUID TX_SERVICE_UUID = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");  
	public static final UUID TX_CHAR_UUID = UUID.fromString("0000ffe4-0000-1000-8000-00805f9b34fb");
	
	/**
	 * Set only in onCreate and onDestroy, so other objects that hold this service can see that it
	 * has shut down.
	 */
	boolean destroyed = false;
	boolean serviceReady;

	private final Object lock = new Object();
	/**
	 * Single-holder flag guarded by lock: 0 means free and 1 means claimed, through tryClaim and
	 * releaseClaim.
	 */
	private int claimState = 0;
	private BluetoothManager bluetoothManager;
	private BluetoothAdapter bluetoothAdapter;
	BluetoothGatt bluetoothGatt;

	// 其他任务
	public static final int TASKCMDID_NONE = 0;
	/**
	 * Task ids stored in currentCmd; NONE (0) means idle, and several checks use "currentCmd > 0"
	 * to mean a task is running.
	 */
	public static final int TASKCMDID_LESCAN_PASSIVE = 4;
	public static final int TASKCMDID_OPEN = 3;
	public static final int TASKCMDID_BIND = 2;

	// 扫描任务
	public static final int TASKCMDID_LESCAN = 1;
	/**
	 * Equal to TASKCMDID_LESCAN, so scan result messages carry cmdid 1 and step 1.
	 */
	public static final int TASKCMDID_LESCAN_START = 1;
	
	public static final int TASKCMDID_EDITpasswd = 5;

	/**
	 * Error codes share numbers with task ids (5 is both a timeout and the edit task) but go in
	 * the error field, not cmdid.
	 */
	public static final int TASKERROR_TIMEOUT = 5;// 连接超时
	
	public static final int TASKERROR_PASSWDERROR = 9;
	
	/**
	 * Timing is in milliseconds from System.currentTimeMillis, except scanTimeout, which is in
	 * seconds (the default 120 means two minutes).
	 */
	int currentCmd = TASKCMDID_NONE;
	private long cmdStartTime = 0;
	private long lastFinishTime = 0;
	private long scanTimeout = 120;

	// 当前/最近的任务参数
	private String bindAddress = "";
	private String bindPassword = "";
	private String lockAddress = "";
	private String keyData = "";
	private String keyName = "";
	private boolean autoScanEnabled = false;
	
	/**
	 * Target of the passive task: handleMessage connects to this address and sends the decoded
	 * passiveData; startPassiveScan clears all three fields.
	 */
	String passiveAddress="";
	private String passiveData = "";
	private String passivePrefix = "";
	
	private String editAddress = "";
	private String oldPassword = "";
	private String newPassword = "";	
	
	private boolean leSupported = false;

	TaskMonitor monitor = null;

	private String currentAddress = "";

	/**
	 * Holds one of the CONSTATE_* values, and reset uses it to choose between closeGatt and
	 * stopScan.
	 */
	int connectState = 0;

	public static final int CONSTATE_NONE = 0;
	public static final int CONSTATE_CONNECTING = 1;
	public static final int CONSTATE_CONNECTED = 2;
	public static final int CONSTATE_SCANNING = 3;	

	/**
	 * Set to 0 whenever a bind, open or edit task starts, then checked by retryOrFail.
	 */
	private int retryCount = 0;
	
	// 客户端广播过滤器
	private static final String CLIENTRECEIVER_ACTION = "BLUETOOTHSERVICE_TASK";

	@SuppressLint("NewApi")
	private boolean beginLeScan() {
		boolean result = false;

		if (bluetoothAdapter == null) {
			LogUtils.logInfo("BluetoothService",
					"BluetoothAdapter not initialized.");
		} else {
			if (bluetoothAdapter.startLeScan(leScanCallback)) {
				connectState = CONSTATE_SCANNING;
				result = true;
			}
		}

		return result;
	}

	/**
	 * Sends one found device to clients as a step-1 scan message whose data is the device object.
	 */
	private void reportDevice(MyBluetoothDevice data) {
		MyBluetoothMessage msg = new MyBluetoothMessage(this);

		msg.cmdid = TASKCMDID_LESCAN;
		msg.step = TASKCMDID_LESCAN_START;
		msg.error = 0;
		msg.data = data;

		broadcastMessage(msg);
	}

	@SuppressLint("NewApi")
	private BluetoothAdapter.LeScanCallback leScanCallback = new DeviceScanCallback(this);

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onCreate() {
		LogUtils.logInfo("BluetoothService", "BluetoothService is created!");

		destroyed = false;
		serviceReady = false;
		claimState = 0;

		currentCmd = TASKCMDID_NONE;
		cmdStartTime = 0;
		lastFinishTime = 0;

		monitor = new TaskMonitor(this);

		initAdapter();

		new TaskThread(this).start();
	}

	/**
	 * Decodes the Base64 data and writes the raw bytes to the lock; the prefix argument plays no
	 * part in what is sent.
	 */
	protected void sendEncoded(String  prefix, String data) {
		byte[] cmd = Base64.decode(data, Base64.DEFAULT);
		writeBytes(cmd);
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		LogUtils.logInfo("BluetoothService", "BluetoothService is started!");

		// A null intent means the system restarted the service, and then no foreground
		// notification is posted.
		if (intent != null) {
			PendingIntent contentIntent = PendingIntent.getService(this, 0, intent,
					0);
			Notification builder = new Notification.Builder(
					getApplicationContext())
					.setContentTitle("BluetoothService is running")
					.setContentText("BluetoothService is running")
					.setSmallIcon(R.drawable.ic_launcher)
					.setWhen(System.currentTimeMillis())
					.setContentIntent(contentIntent).build();
			startForeground(0, builder);
		}

		return super.onStartCommand(intent, flags, startId);
	}

	// 前端服务
	@SuppressWarnings("deprecation")
	@Override
	public void onDestroy() {
		LogUtils.logInfo("BluetoothService", "BluetoothService is destroyed!");
		// reset runs before destroyed is set, so an open GATT link or a running scan is released
		// while the service is still marked live.
		stopForeground(true);
		reset();
		destroyed = true;
		super.onDestroy();
	}
	
	@SuppressLint("NewApi")
	public boolean initAdapter() {
		leSupported = false;
		
		// Use this check to determine whether BLE is supported on the device.
		// Then you can
		// selectively disable BLE-related features.
		if (getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_BLUETOOTH_LE)) {
			leSupported = true;
		} else {
			LogUtils.logError("BluetoothService", "Device is not support bluetooth.");
			return false;
		}

		// For API level 18 and above, get a reference to BluetoothAdapter
		// through
		// BluetoothManager.
		if (bluetoothManager == null) {
			// A new manager invalidates any adapter cached before it, so the adapter is dropped
			// and fetched again below.
			bluetoothAdapter = null;
			bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
			if (bluetoothManager == null) {
				LogUtils.logError("BluetoothService", "Unable to initialize BluetoothManager.");
				return false;
			}
		}
		
		if (bluetoothAdapter == null) {
			bluetoothAdapter = bluetoothManager.getAdapter();
			if (bluetoothAdapter == null) {
				LogUtils.logError("BluetoothService", "Unable to obtain a BluetoothAdapter.");
				return false;
			}
		}
		return true;
	}	

	// 客户端广播
	private void broadcastMessage(MyBluetoothMessage msg) {

		Intent intent = new Intent(CLIENTRECEIVER_ACTION);
		intent.putExtra("msg", msg);
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
	}

	static void access$500(BluetoothService service, BluetoothGattCharacteristic characteristic) {
		service.parseServiceResult(characteristic);
	}

	static void access$600(BluetoothService service, Message message) {
		service.handleMessage(message);
	}

	static void access$700(BluetoothService service, MyBluetoothDevice device) {
		service.reportDevice(device);
	}

	/**
	 * Returns 0 normally, or -1 if an exception was caught while checking.
	 */
	final int checkTimeouts() {
		int result = 0;
		try {

			if (currentCmd == TASKCMDID_LESCAN) { // 扫描
				
				// Example: with scanTimeout 120, the scan ends once 120000 ms have passed since
				// cmdStartTime, and clients get a step-2 end message.
				if (System.currentTimeMillis() - cmdStartTime >= scanTimeout * 1000) {
					LogUtils.logInfo("BluetoothService", "TASKCMDID_LESCAN is end! ");
					sendScanEnd();
					reset();
				}
				
			} else if (currentCmd == TASKCMDID_BIND
					|| currentCmd == TASKCMDID_OPEN
					|| currentCmd == TASKCMDID_EDITpasswd
					|| (currentCmd == TASKCMDID_LESCAN_PASSIVE && connectState != CONSTATE_SCANNING)) {
				
				if (System.currentTimeMillis() - cmdStartTime >= 60000) { // 一分钟超时
					LogUtils.logInfo("BluetoothService", "Timeout!!! ");
					reportError(TASKERROR_TIMEOUT); // 通知超时
					reset();
				}
			} else if (currentCmd == TASKCMDID_NONE){ // 
				// When idle with auto scan on, a passive scan starts again 60000 ms after the last
				// task finished.
				if (autoScanEnabled){ // 自动扫描
					if (System.currentTimeMillis() - lastFinishTime >= 60000) { // 一分钟超时
						startPassiveScan();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = -1;
		}
		return result;
	}

	// 取消上一个操作任务
	final void reset() {
		// lastFinishTime moves only when a task was actually running, so idle calls to reset don't
		// push back the auto-scan delay.
		if (currentCmd > 0){
			 lastFinishTime = System.currentTimeMillis();
			 currentCmd = TASKCMDID_NONE;
		}
		
		switch (connectState) {
		case CONSTATE_NONE:
			break;
		case CONSTATE_CONNECTED:
		case CONSTATE_CONNECTING:
			closeGatt();
			break;
		case CONSTATE_SCANNING:
			stopScan();
			break;
		}
	}

	private boolean connect(String address) {
		// Any earlier GATT link is closed before a new one is opened, so only one bluetoothGatt is
		// held at a time.
		if (bluetoothAdapter == null || address == null) {
			LogUtils.logInfo("BluetoothService", "BluetoothAdapter not initialized or unspecified address.");
			return false;
		} else {
			closeGatt();
		} 

		final BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);
		if (device == null) {
			LogUtils.logInfo("BluetoothService", "Device not found.  Unable to connect. " + address);
			return false;
		} 
		
		// The connection completes asynchronously through gattCallback; returning true only means
		// the attempt began, with state CONNECTING and currentAddress set.
		bluetoothGatt = device.connectGatt(this, false, gattCallback);
		LogUtils.logInfo("BluetoothService", "Trying to create a new connection.");

		currentAddress = address;
		connectState = CONSTATE_CONNECTING;

		return true;
	}

	final void closeGatt() {
		if (bluetoothGatt != null) {
			LogUtils.logInfo("BluetoothService", "mBluetoothGatt closed.");
			bluetoothGatt.close();
			bluetoothGatt = null;
		}
		// The address and state are cleared even when no GATT object exists, which leaves the
		// service idle.
		currentAddress = "";
		connectState = CONSTATE_NONE;
	}

	private final BluetoothGattCallback gattCallback = new GattCallback(this);

	// 按当前任务发送数据
	private void handleMessage(Message msg) {

		// what 0 does nothing. what 1 starts the current task's exchange: a step-1 message, a 500
		// ms pause, then the task's frame. what 2 makes a passive task connect to the address it
		// found.
		if (msg.what == 0) {

		} else if (msg.what == 1){
			if (currentCmd == TASKCMDID_BIND) { // 绑定
				notifyStep();
				try {
					// This sleep blocks whichever thread delivered the message.
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				sendBindFrame(bindPassword); // 发送绑定数据						
			} else if (currentCmd == TASKCMDID_OPEN) {
				notifyStep();
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				sendEncoded(keyName, keyData); // 发送开锁数据					
			} else if (currentCmd == TASKCMDID_LESCAN_PASSIVE) {
				notifyStep();
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				sendEncoded(passivePrefix, passiveData); // 发送开锁数据					
			} else if (currentCmd == TASKCMDID_EDITpasswd) {
				notifyStep();
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				sendEditPasswd(oldPassword, newPassword); // 发送修改密码数据					
			} else if (currentCmd > 0){
				reportError(1); // 通知服务失败
				reset();
			}  else {
				closeGatt();
			}
				
		} else if (msg.what == 2){ // 延时处理
			if (currentCmd == TASKCMDID_LESCAN_PASSIVE) { // 被动扫描
				// If the passive connection can't start, the task is dropped without an error
				// message.
				if (!connect(passiveAddress)){ // 主动发起连接
					reset();
				}
			}
		}
	}

	// 重试或直接错误
	final boolean retryOrFail(int err){
		boolean result = false;
		
		if (currentCmd > 0){
			if (retryCount >= 0){
				reportError(err); // 
				reset();
			} else {
				retryCount++;
				if (currentCmd == TASKCMDID_BIND){
					bindLock(bindAddress, bindPassword);
					result = true;
				} else if (currentCmd == TASKCMDID_OPEN){
					openLock(lockAddress, keyData, keyName);
					result = true;
				} else if (currentCmd == TASKCMDID_EDITpasswd){
					editPasswd(editAddress, oldPassword, newPassword);
					result = true;
				} else {
					reportError(err); // 
					reset();			
				}
			}
		} else {
			reset();
		}

		return result;
	}

	/**
	 * Returns false when there is no GATT link, or when the write service or characteristic is
	 * missing. Otherwise it returns what writeCharacteristic reports, which only says whether the
	 * write was started.
	 */
	public boolean writeBytes(byte[] cmd) {
		boolean ret = false;
		if (bluetoothGatt != null) {
			BluetoothGattService txService = bluetoothGatt
					.getService(UUID
							.fromString("0000ffe5-0000-1000-8000-00805f9b34fb"));
			if (txService != null) {
				BluetoothGattCharacteristic txCharacteristic = txService
						.getCharacteristic(UUID
								.fromString("0000ffe9-0000-1000-8000-00805f9b34fb"));
				if (txCharacteristic != null) {
					txCharacteristic.setValue(cmd);
					ret = bluetoothGatt.writeCharacteristic(txCharacteristic);
					LogUtils.logDebug("BluetoothService", "write TXchar - status="
							+ ret);
				}
			}
		}
		return ret;
	}

	protected void sendEditPasswd(String oldPass,String newPass) {
		
		// Example: old "123456" and new "654321" give "AT+PSW:123456654321", encoded with the
		// platform default charset.
		String str = "AT+PSW:"+oldPass+newPass;
		
		LogUtils.logDebug("BluetoothService", "SendAtEditPasswd");
		
		byte[] cmd = str.getBytes();
		writeBytes(cmd);		
		
	}

	/**
	 * Turns on local notifications for the reply characteristic; returns false if there is no link
	 * or the service or characteristic is not found.
	 */
	public boolean enableNotification() {

		boolean result = false;

		if (bluetoothGatt != null) {
			BluetoothGattService RxService = bluetoothGatt
					.getService(TX_SERVICE_UUID);
			if (RxService == null) {
				LogUtils.logInfo("BluetoothService", "getService(TX_SERVICE_UUID) fail!");
			} else {
				BluetoothGattCharacteristic TxChar = RxService
						.getCharacteristic(TX_CHAR_UUID);
				if (TxChar == null) {
					LogUtils.logInfo("BluetoothService", "getCharacteristic(TX_CHAR_UUID) fail!"); 
				} else {
					bluetoothGatt.setCharacteristicNotification(TxChar, true);
					result = true;
				}
			}
		}
		return result;
	}

	// 被动扫描
	private int startPassiveScan() {
		
		// The passive task can't start during any other task or while classic discovery runs.
		// reset runs before the new state is set so that an old scan or link is torn down.
		int result = 0;	// 0-成功，1-蓝牙不可用，2-正忙（其他命令），3-正在主动扫描，

		if (currentCmd != TASKCMDID_NONE){
			result = 2;
		} else if (bluetoothAdapter.isDiscovering()) {
			result = 3;	
		} else {
			
			reset();
			
			currentCmd = TASKCMDID_LESCAN_PASSIVE;
			cmdStartTime = System.currentTimeMillis();
			
			passiveAddress = "";
			passiveData = "";
			passivePrefix = "";
			
			if (beginLeScan()) {
				connectState = CONSTATE_SCANNING;
			} else {
				reset();
				result = 1;
			}
		}

		return result;
	}	
	
	// 停止扫描
	final int stopLeScan(){
		int result = 0;
		
		// Only an active scan task can be stopped this way; any other state returns 2 and changes
		// nothing.
		if (currentCmd != TASKCMDID_LESCAN){
			result = 2;
		} else {
			reset();
		}
		
		return result;
	}
	
	static int access$100(BluetoothService service, long timeout) {
		return service.startLeScanInternal(timeout);
	}
	
	// 主动扫描
	private int startLeScanInternal(long timeout){
		
		int result = 0;	// 0-成功，1-蓝牙不可用，2-正忙（其他命令），3-正在主动扫描，4-时间设置为0，

		// An active scan may replace a running passive task but no other task.
		if (currentCmd != TASKCMDID_NONE && currentCmd != TASKCMDID_LESCAN_PASSIVE){
			result = 2;
		} else if (bluetoothAdapter.isDiscovering()) {
			result = 3;	
		} else {
			
			reset();
			
			// reset has already run at this point, so a timeout of zero or less still cancels a
			// passive scan before it returns 4.
			if (timeout <= 0){
				result = 4;	
			} else {
				currentCmd = TASKCMDID_LESCAN;
				cmdStartTime = System.currentTimeMillis();
				scanTimeout = timeout;
				
				if (beginLeScan()) {
					connectState = CONSTATE_SCANNING;
				} else {
					reset();
					result = 1;
				}
			}
		}

		return result;	
	}
	
	// 绑定智能锁
	final int bindLock(String address, String password) {
		 
		// reset runs before the arguments are checked, so an invalid call still ends any passive
		// task in progress.
		int result = 0;	// 0-成功，1-蓝牙不可用，2-正忙（其他命令），3-正在主动扫描，4-参数无效，6-连接失败
		
		if (currentCmd != TASKCMDID_NONE && currentCmd != TASKCMDID_LESCAN_PASSIVE){
			result = 2;
		} else if (bluetoothAdapter.isDiscovering()) {
			result = 3;	
		} else {
			
			reset();
			
			// The address must have the 17-character form "AA:BB:CC:DD:EE:FF", and the password
			// exactly six digits.
			if (address == null || address.length() != 17 || password == null || password.length() != 6 || !CommonUtils.isNumeric(password)){
				result = 4;	
			} else {
				retryCount = 0;
				currentCmd = TASKCMDID_BIND;
				cmdStartTime = System.currentTimeMillis();
				
				bindAddress = address;
				bindPassword = password;
				
				// Success (0) only means the connection attempt started; the bind frame is sent
				// later from handleMessage.
				if (connect(bindAddress)) {
					
				} else {
					reset();
					result = 6;
				}
			}
		}

		return result;
	}

	final int editPasswd(String address,String oldPass,String newPass) {
		
		int result = 0;
		
		if (currentCmd != TASKCMDID_NONE && currentCmd != TASKCMDID_LESCAN_PASSIVE){
			result = 2;
		} else if (bluetoothAdapter.isDiscovering()) {
			result = 3;	
		} else {
			
			reset();
			
			// Both passwords must be exactly six numeric characters, and the address must have 17
			// characters.
			if (address == null || address.length() != 17 || oldPass == null || oldPass.length() != 6 || !CommonUtils.isNumeric(oldPass) || newPass == null || newPass.length() != 6 || !CommonUtils.isNumeric(newPass)){
				result = 4;	
			} else {
				retryCount = 0;
				currentCmd = TASKCMDID_EDITpasswd;
				cmdStartTime = System.currentTimeMillis();

				this.editAddress = address;
				this.oldPassword = oldPass;
				this.newPassword = newPass;	
				
				if (connect(editAddress)) {
					
				} else {
					reset();
					result = 6;
				}
			}
		}
		
		return result;
		
	}	

	// 打开智能锁
	final int openLock(String address, String lockData, String keyData) {

		int result = 0;	// 0-成功，1-蓝牙不可用，2-正忙（其他命令），3-正在主动扫描，4-参数无效，6-连接失败
		
		if (currentCmd != TASKCMDID_NONE && currentCmd != TASKCMDID_LESCAN_PASSIVE){
			result = 2;
		} else if (bluetoothAdapter.isDiscovering()) {
			result = 3;	
		} else {
			
			reset();
			
			// Assigned inside the condition below, so it holds a value only once the earlier
			// checks have passed.
			byte[] bytesKey;
			
			// lockData must be 1 to 150 characters of Base64 that decodes to exactly 20 bytes, and
			// keyData 1 to 32 characters. Base64.decode throws IllegalArgumentException on bad
			// input, and nothing here catches it.
			if (address == null || address.length() != 17 || lockData == null || lockData.length() == 0 || lockData.length() > 150 || keyData == null || keyData.length() == 0 || keyData.length() > 32 
					|| (bytesKey = Base64.decode(lockData, Base64.DEFAULT)) == null || bytesKey.length != 20){
				result = 4;	
			} else {
				retryCount = 0;
				currentCmd = TASKCMDID_OPEN;
				cmdStartTime = System.currentTimeMillis();
				
				lockAddress = address;
				// The Base64 lockData goes into the keyData field, which handleMessage decodes and
				// sends; the keyData argument is stored as keyName.
				this.keyData = lockData;
				this.keyName = keyData;
				
				if (connect(lockAddress)) {
					
				} else {
					reset();
					result = 6;
				}
			}
		}
		
		return result;
	}

	private void reportError(int err) {
		// Nothing is sent when idle, and the message carries the address of the current
		// connection.
		if (currentCmd > 0) {
			MyBluetoothMessage msg = new MyBluetoothMessage(this);
			msg.cmdid = currentCmd;
			msg.step = 2;
			msg.error = err;
			msg.data = currentAddress;
			
			broadcastMessage(msg);
		}
	}

	/**
	 * Unlike reportError, this one sends even when idle and uses the saved lock address; error 0
	 * here means success.
	 */
	private void reportOpenError(int err) {
		MyBluetoothMessage msg = new MyBluetoothMessage(this);
		msg.cmdid = currentCmd;
		msg.step = 2;
		msg.error = err;
		msg.data = lockAddress;
 
		broadcastMessage(msg);
	}	
	
	private void reportEditError(int err) {
		MyBluetoothMessage msg = new MyBluetoothMessage(this);
		msg.cmdid = currentCmd;
		msg.step = 2;
		msg.error = err;
		msg.data = editAddress;
 
		broadcastMessage(msg);
	}	
	
	/**
	 * A step-1 message tells clients that the link is up and the task frame is about to be sent.
	 */
	private void notifyStep() {
		if (currentCmd > 0) {
			MyBluetoothMessage msg = new MyBluetoothMessage(this);
			msg.cmdid = currentCmd;
			msg.step = 1;
			msg.error = 0;
			msg.data = currentAddress;

			broadcastMessage(msg);
		}
	}		

	/**
	 * Step 2 with no data marks the end of an active scan.
	 */
	private void sendScanEnd() {
		MyBluetoothMessage msg = new MyBluetoothMessage(this);
		msg.cmdid = TASKCMDID_LESCAN;
		msg.step = 2;
		msg.error = 0;
		msg.data = null;

		broadcastMessage(msg);
	}
	
	@SuppressLint("NewApi")
	final boolean stopScan() {

		boolean result = false;

		if (bluetoothAdapter == null) {
			LogUtils.logInfo("BluetoothService",
					"BluetoothAdapter not initialized.");
		} else {
			// The state becomes NONE whether or not a scan was running.
			bluetoothAdapter.stopLeScan(leScanCallback);
			connectState = CONSTATE_NONE;
			result = true;
		}

		return result;
	}

	private void sendBindFrame(String password) {

		// Ten-byte frame: three fixed header bytes, six password bytes, and an XOR check byte.
		byte[] buf = new byte[10];

		buf[0] = 0x5A;
		buf[1] = (byte) 0xE0;
		buf[2] = 0x06;

		byte[] pswd = password.getBytes();
		for (int i = 0; i < pswd.length; i++) {
			// Each ASCII digit becomes its numeric value, so '1' (0x31) becomes 1. A password
			// longer than six characters would run into the check byte and then past the buffer.
			buf[3 + i] = (byte) (pswd[i] - 0x30);
		}

		byte crc = 0;
		// The check byte is the XOR of bytes 1 to 8; the first header byte is left out.
		for (int i = 1; i < buf.length - 1; i++) {
			crc ^= buf[i];
		}
		buf[buf.length - 1] = crc;

		writeBytes(buf);
	}	

	private BluetoothBinder binder;

	{
		// The instance initializer runs before onCreate, so onBind always has a binder to return.
		binder = new BluetoothBinder(this);
	}
	
	// 显示服务
	final void showServices() {

		if (bluetoothGatt != null) {

			for (int i = 0; i < bluetoothGatt.getServices().size(); i++) {

				LogUtils.logInfo(
						"test",
						"Services UUID通道："
								+ bluetoothGatt.getServices().get(i).getUuid()
										.toString());

			}

		} else {
			LogUtils.logInfo("test", "Services 未初始化!");
		}

	}
		
	/**
	 * Only the first caller gets true; later callers get false until releaseClaim clears the flag.
	 */
	public boolean tryClaim() {

		boolean result = true;

		synchronized (lock) {
			if (claimState == 0) {
				claimState = 1;
			} else {
				result = false;
			}
		}

		return result;
	}

	final void releaseClaim() {
		synchronized (lock) {
			claimState = 0;
		}
	}

	private void parseServiceResult(BluetoothGattCharacteristic characteristic) {

		// resp[1] selects the frame kind and resp[3] gives its status; frames of four bytes or
		// fewer are only logged.
		byte[] resp = characteristic.getValue();
		String result = "未知错误";

		LogUtils.logVerbose("BluetoothService", "parseServiceResult resp:" + CommonUtils.toHexString(resp));
		
		
		try {

			if (resp != null && resp.length > 3) {
				if (resp[1] == (byte) 0xe1) { // 开锁
					switch (resp[3]) {
					case 0:
						result = "开锁验证开始";
						break;
					case 5:
						result = "开锁钥匙正确";
						// Status 5 on an open frame counts as success, reported as error 0 with
						// the lock address, and the link is closed.
						reportOpenError(0);
						reset();
						break;
					case 10:
						result = "开锁密码错误";
						reportError(TASKERROR_PASSWDERROR);
						reset();
						break;
					// The cast makes 170 the signed byte -86, so it matches the value Java reads
					// from the array; 85 and 170 are only logged and keep the task running.
					case (byte) 85:
						result = "开锁成功";
						break;
					case (byte) 170:
						result = "未下拉门把手";
						break;
					}
				} else if (resp[1] == (byte) 0xe0) { // 绑定
					switch (resp[3]) {
					case 0:
						result = "绑定验证开始";
						break;
					case 10:
						result = "绑定密码错误";
						reportError(TASKERROR_PASSWDERROR);
						reset();
						break;
					case 5:
						// Only when resp[2] is 9 are bytes 4 to 11 copied; a shorter reply throws,
						// and the catch below absorbs it. Base64.DEFAULT adds a trailing newline
						// to the encoded key.
						if (9 == resp[2]) {
							byte[] key = new byte[8];
							for (int i = 0; i < 8; i++) {
								key[i] = resp[i + 4];
							}

							String publicKey = Base64.encodeToString(key, Base64.DEFAULT);
							result = "绑定验证成功:" + publicKey;
							reportBindResult(0, publicKey);
							reset();
						}
						break;
					}
				} else {
					
					// Any other frame is read as text; only replies starting with "AT+OK" or
					// "AT+ERROR" end the task.
					String value = null;
					value = new String(resp);
					
					if (value != null && value.startsWith("AT+OK")) {
						result ="密码修改成功";
						reportEditError(0);
						reset();
					} else if (value != null && value.startsWith("AT+ERROR")) {
						result ="密码修改失败";
						reportError(TASKERROR_PASSWDERROR);
						reset();
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		LogUtils.logVerbose("BluetoothService", "parseServiceResult:" + result);
	}

	/**
	 * On success the data is the Base64 key; on failure it is the saved bind address.
	 */
	private void reportBindResult(int err, String data) 
	{
		MyBluetoothMessage msg = new MyBluetoothMessage(this);
		msg.cmdid = TASKCMDID_BIND;
		msg.step = 2;
		msg.error = err;
		if (err==0){
			msg.data = data;
		} else {
			msg.data = bindAddress;
		}

		broadcastMessage(msg);
	}

	/**
	 * Client handle returned from onBind; every method forwards to the service, and the start
	 * methods return its numeric result codes.
	 */
	public static class BluetoothBinder extends Binder implements Serializable {

		private static final long serialVersionUID = -3865402300334895481L;
		final BluetoothService service;

		public BluetoothBinder(BluetoothService service) {
			this.service = service;
		}

		/**
		 * Same effect as initBluetooth: both only call reset.
		 */
		public void closeBluetooths() {
			service.reset();
		}

		public int getCurrTaskCmdID() {
			LogUtils.logInfo("BluetoothBinder", "getCurrTask()");
			return service.currentCmd;
		}

		public void initBluetooth() {
			LogUtils.logInfo("BluetoothBinder", "initBluetooth()");
			service.reset();
		}

		public void showServices() {
			LogUtils.logInfo("BluetoothBinder", "showServices()");
			service.showServices();
		}

		public int starBindLock(String address, String password) {
			LogUtils.logInfo("BluetoothBinder", (new StringBuilder()).append("starBindLock(")
					.append(address).append(")").toString());
			return service.bindLock(address, password);
		}

		public int starEditPasswd(String address, String oldPass, String newPass) {
			LogUtils.logInfo("BluetoothBinder", (new StringBuilder()).append("starEditPasswd(")
					.append(address).append(")").toString());
			return service.editPasswd(address, oldPass, newPass);
		}

		public int starOpenLock(String address, String lockData, String keyData) {
			LogUtils.logInfo("BluetoothBinder", (new StringBuilder()).append("starBindLock(")
					.append(address).append(")").toString());
			return service.openLock(address, lockData, keyData);
		}

		public int startLeScan(long timeout) {
			LogUtils.logInfo("BluetoothBinder", (new StringBuilder()).append("startLeScan(")
					.append(timeout).append(")").toString());
			return BluetoothService.access$100(service, timeout);
		}

		public int stopLeScan() {
			LogUtils.logInfo("BluetoothBinder", "stopLeScan()");
			return service.stopLeScan();
		}
	}

	/**
	 * Serializable snapshot of a scanned device, sent as the data of a scan message.
	 */
	public static class MyBluetoothDevice implements Serializable {

		private static final long serialVersionUID = 4306924336959149397L;
		public String address;
		public int bondstate;
		public String name;
		public int rssi;
		public int type;
		final BluetoothService service;

		public MyBluetoothDevice(BluetoothService bluetoothservice) {
			service = bluetoothservice;
		}
	}

	/**
	 * Payload of every client broadcast. step 1 means progress and step 2 means finished, and
	 * error 0 means success.
	 */
	public static class MyBluetoothMessage implements Serializable {

		private static final long serialVersionUID = -2512266817368940189L;
		/** 错误编号. */
		public int error;
		/** 数据. */
		public Object data;
		/** 命令编号. */
		public int cmdid;
		/** 步骤序号. */
		public int step;
		final BluetoothService service;

		public MyBluetoothMessage(BluetoothService bluetoothservice) {
			service = bluetoothservice;
		}
	}
}
