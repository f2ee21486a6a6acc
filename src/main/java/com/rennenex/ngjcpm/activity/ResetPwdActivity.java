/*
 * Changes one of two passwords, chosen by the launching intent's flags. Mode 1 changes the login
 * password; any other value changes a lock's access password. onServiceReady creates both server
 * commands, and the submit and response paths use them. Login input is validated and sent at once.
 * Lock input is validated, then a BLE scan starts through the bound BluetoothService, and a step-2
 * task broadcast with error 0 sends the lock command. onResume and onPause pair the receiver
 * registration and the service binding. onResponse offers each reply to the lock handler, then the
 * login handler, then the base class.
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
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rennenex.lock.R;
import com.rennenex.ngjcpm.cmd.CommandUtils;
import com.rennenex.ngjcpm.cmd.EditPasswordCommand;
import com.rennenex.ngjcpm.cmd.PasswdLockCommand;
import com.rennenex.ngjcpm.cmd.resp.CmdRespEmpty;
import com.rennenex.ngjcpm.service.BluetoothService;
import com.rennenex.ngjcpm.service.BluetoothService.BluetoothBinder;
import com.rennenex.ngjcpm.service.BluetoothService.MyBluetoothDevice;
import com.rennenex.ngjcpm.service.BluetoothService.MyBluetoothMessage;
import com.rennenex.ngjcpm.ui.ClearEditText;
import com.rennenex.ngjcpm.ui.LoadingDialog;
import com.rennenex.sdk.netdata.message.CmdNetdataResp;
import com.rennenex.sdk.netdata.message.FileDownloadResp;
import com.rennenex.sdk.netdata.message.ImgNetdataResp;
import com.rennenex.sdk.uiutils.DialogUtils;
import com.rennenex.sdk.utils.CommonUtils;
import com.rennenex.sdk.utils.LogUtils;

import java.util.ArrayList;

import org.json.JSONObject;

public class ResetPwdActivity extends BaseActivity implements View.OnClickListener
{
	private RelativeLayout leftButton, rightButton;
	private TextView titleView, rightText, descView, desc1View, desc2View;
	private ImageView rightImage;
	private ClearEditText oldPwdEdit, newPwdEdit, confirmPwdEdit;
	
	/**
	 * Filled by readIntent. lockId defaults to 0 when the "lockid" extra is absent. lockMac is the
	 * device address passed to the password-edit task.
	 */
	private long lockId;
	private String oldPwd;
	String lockMac;
	/**
	 * Copied from the intent's flags rather than from an extra; only the value 1 selects the
	 * login-password flow.
	 */
	private int mode;
	
	private PasswdLockCommand lockPwdCmd;
	private EditPasswordCommand loginPwdCmd;
	
	// 使用蓝牙进行连接时，要使用的对象
	protected BluetoothBinder bluetoothBinder;
	/**
	 * Emptied at the start of every scan.
	 */
	ArrayList<MyBluetoothDevice> devices;
	/**
	 * Not cancelable. It is shown when a scan starts and dismissed on a step-2 message, on a
	 * failed start, or when a running task is stopped.
	 */
	LoadingDialog loadingDialog;

	public void requestLoginPwdChange()
	{
		// 修改登录密码
		{
			// Sends the current user id with the old-field and new-field text; the confirm field
			// is not sent, which is why validateLoginInput must first require it to equal the new
			// field. The reply is handled by handleLoginPwdResult.
			loginPwdCmd.setPasswords(getServiceHelper().getUserInfo().userid, oldPwdEdit.getText().toString(), newPwdEdit.getText().toString());
			getServiceHelper().sendCommand(loginPwdCmd, false, -1, -1, false, true);
		}
	}

	// /设置开关锁的密码
	public void requestLockPwdChange()
	{
		{
			// The confirm field is sent as the new lock password for lockId; validateLockInput has
			// already required it to equal the new-password field.
			lockPwdCmd.setParams(getServiceHelper().getUserInfo().userid, lockId, confirmPwdEdit.getText().toString());

			getServiceHelper().sendCommand(lockPwdCmd, false, -1, -1, false, true);
		}
	}

	protected ServiceConnection serviceConnection = new ResetPwdServiceConnection(this);

	/** 链接服务 */
	protected void bindBluetoothService()
	{
		// Both onResume and checkBluetoothForLogin call this; the guard skips binding while a
		// binder is held.
		if (bluetoothBinder == null)
		{
			Intent i = new Intent(getApplicationContext(), BluetoothService.class);
			getApplicationContext().bindService(i, serviceConnection, Context.BIND_AUTO_CREATE);
		}
	}

	/** 断开服务 */
	protected void unbindBluetoothService()
	{
		if (bluetoothBinder != null)
		{
			// Unbinds through the application context, the same context bindService used, and
			// clears the binder so a later bind is not skipped.
			getApplicationContext().unbindService(serviceConnection);
			bluetoothBinder = null;
		}
	}
	
	final BroadcastReceiver receiver2 = new ResetPwdReceiver(this);
	
	final void handleBluetoothMessage(MyBluetoothMessage msg, Context context)
	{
		// Step 1 only confirms the connection. Step 2 carries the task's outcome in msg.error.
		if (msg.step == 1)
		{
			// 链接成功提示
			Toast.makeText(context, "doSetPwdBack找到设备，链接成功！", Toast.LENGTH_SHORT).show();
		}
		else if (msg.step == 2)
		{
			// Step 2 ends the task, so the dialog is closed for every error code. Only 0 goes on
			// to the server request; codes 1 to 10 show a toast, and other codes do nothing beyond
			// the log.
			loadingDialog.dismiss();
			// 根据异常实际显示不同的提示
			switch (msg.error)
			{
			case 0:
				// 步骤二 开启开关锁设置密码
				requestLockPwdChange();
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
			case 9:
				Toast.makeText(context, "密码错误！", Toast.LENGTH_SHORT).show();
				break;
			case 10:
				Toast.makeText(context, "链接中断,重连中,请稍候！", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
			LogUtils.logInfo("BluetoothActivity", "开锁结束!" + msg.error);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_resetpwd);
	}

	@Override
	public void initContent()
	{
		readIntent();
		
		initNavBar();
		initViews();

		checkBluetoothForLogin();
	}

	@Override
	public void onResponseHandled()
	{
		
	}

	@Override
	public void onServiceReady() {
		super.onServiceReady();

		lockPwdCmd = new PasswdLockCommand();
		// Both commands get the same sequence range and an empty response object before any send
		// or response match uses them.
		lockPwdCmd.setSequenceRange(65537, 131071);
		lockPwdCmd.setResponse(new CmdRespEmpty());
		
		loginPwdCmd = new EditPasswordCommand();
		loginPwdCmd.setSequenceRange(65537, 131071);
		loginPwdCmd.setResponse(new CmdRespEmpty());
	}

	@Override
	protected void onPause()
	{
		// 解注册广播
		try
		{
			// Releases the receiver and the service before super.onPause. Exceptions are only
			// printed, so pausing always completes.
			unregisterReceiver2();
			// 断开服务
			unbindBluetoothService();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		super.onPause();
	}

	@Override
	protected void onResume()
	{
		// 注册广播
		try
		{
			// Mirrors onPause: the receiver is registered and the service is bound again each time
			// the screen returns to the front.
			registerReceiver2();
			// 链接服务
			bindBluetoothService();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		super.onResume();
	}

	@Override
	public void onLoginResult(int pushType, int pushedCount, String pushMsg, boolean addMessage, int pushId, String module)
	{
		
	}

	@Override
	public boolean onResponse(CmdNetdataResp action, CmdRespEmpty cmdResp, JSONObject respContent, boolean fromCache)
	{
		// Each handler claims only replies that match its own command. The first handler that
		// claims a reply stops the chain, so the base class sees only unmatched replies.
		boolean result = handleLockPwdResult(action, cmdResp,
				respContent, fromCache);
		
		if(!result) {
			result = handleLoginPwdResult(action, cmdResp,
					respContent, fromCache);
		}
		
		if(!result) {
			result = super.onResponse(action, cmdResp, respContent, fromCache);
		}
		
		return result;
	}
	
	@Override
	public boolean onFileResponse(FileDownloadResp imgResp, boolean fromCache)
	{
		return false;
	}

	@Override
	public boolean onImageResponse(ImgNetdataResp imgResp, boolean fromCache)
	{
		return false;
	}
	
	private boolean handleLockPwdResult(CmdNetdataResp action, CmdRespEmpty cmdResp,
			JSONObject respContent, boolean fromCache)
	{
		boolean result = false;

		// A match is consumed even on failure: the handler returns true so that no other handler
		// processes the same reply.
		if(lockPwdCmd.matchesCachedRecord(action))
		{
			getServiceHelper().parseResponse(lockPwdCmd, cmdResp, respContent);

			// respCode 0 means success: a toast, then the screen closes.
			if (lockPwdCmd.getResponse().respCode == 0)
			{
				// 修改成功
				CommonUtils.showToast(ResetPwdActivity.this, "修改门禁密码成功", Toast.LENGTH_LONG);
				
				ResetPwdActivity.this.finish();
			}
			else if (!fromCache)
			{
				CommandUtils.showError(this, lockPwdCmd);
			}

			result = true;
		}

		return result;
	}

	private boolean handleLoginPwdResult(CmdNetdataResp action, CmdRespEmpty cmdResp,
			JSONObject respContent, boolean fromCache)
	{
		boolean result = false;

		// Same pattern as the lock handler, for the login command.
		if(loginPwdCmd.matchesCachedRecord(action))
		{
			getServiceHelper().parseResponse(loginPwdCmd, cmdResp, respContent);

			if (loginPwdCmd.getResponse().respCode == 0)
			{
				// 修改成功
				CommonUtils.showToast(ResetPwdActivity.this, "修改登录密码成功", Toast.LENGTH_LONG);
				
				ResetPwdActivity.this.finish();
			}
			else if (!fromCache)
			{
				CommandUtils.showError(this, loginPwdCmd);
			}

			result = true;
		}

		return result;
	}
	
	private void readIntent()
	{
		Intent intent = getIntent();

		if(intent != null) {
			lockId = intent.getLongExtra("lockid", 0);
			oldPwd = intent.getStringExtra("oldpwd");
			lockMac = intent.getStringExtra("lockmac");
			mode = intent.getFlags();
		}
	}
	
	private void initNavBar()
	{
		titleView = (TextView) findViewById(R.id.navTitle);
		
		leftButton = (RelativeLayout) findViewById(R.id.navBtnLeft);
		leftButton.setOnClickListener(ResetPwdActivity.this);
		
		rightButton = (RelativeLayout)findViewById(R.id.navBtnRight);
		rightButton.setOnClickListener(ResetPwdActivity.this);
		// The right navigation button becomes the submit button: its text is shown and its image
		// hidden.
		rightButton.setVisibility(View.VISIBLE);
		
		rightText = (TextView)findViewById(R.id.txtBtnRight);
		rightText.setText("提交");
		rightText.setVisibility(View.VISIBLE);
		
		rightImage = (ImageView)findViewById(R.id.imgBtnRight);
		rightImage.setVisibility(View.GONE);
	}
	
	private void initViews() {
		oldPwdEdit = (ClearEditText)findViewById(R.id.cetRow);
		newPwdEdit = (ClearEditText)findViewById(R.id.cetRow1);
		confirmPwdEdit = (ClearEditText)findViewById(R.id.cetRow2);
		
		descView = (TextView)findViewById(R.id.tvRowDesc);
		desc1View = (TextView)findViewById(R.id.tvRow1Desc);
		desc2View = (TextView)findViewById(R.id.tvRow2Desc);

		// In lock mode, only the title changes and the layout's own hints stay.
		if(mode == 1) {
			titleView.setText("修改登录密码");
			oldPwdEdit.setHint("请输入现登录使用的密码");
			newPwdEdit.setHint("请输入新密码");
			confirmPwdEdit.setHint("请再次输入新密码");
		} else {
			titleView.setText("修改门禁密码");
		}

		devices = new ArrayList<MyBluetoothDevice>();
		loadingDialog = new LoadingDialog(ResetPwdActivity.this);
		loadingDialog.setCancelable(false);
	}
	
	/**
	 * Called from initContent. Without the BLE feature it only shows a toast. If the adapter is
	 * off, a confirm dialog asks to turn it on. Otherwise it binds the Bluetooth service.
	 */
	private void checkBluetoothForLogin() {
		// 检测设备是否支持蓝牙
		boolean isEnableBooth = getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
		if (!isEnableBooth)
		{
			// 该设备不支持蓝牙模式
			Toast.makeText(this, "该设备不支持蓝牙", Toast.LENGTH_SHORT).show();
		}
		else if (!BluetoothAdapter.getDefaultAdapter().isEnabled())
		{
			// 表示当前未打开蓝牙，请求用户打开蓝牙或者修改设置
			DialogUtils.showConfirmDialog(ResetPwdActivity.this, "提示", "检测已关闭蓝牙,是否打开", "确定", new ResetPwdBluetoothEnableCallback(this), "Cancel",
					new ResetPwdNoOpCallback(this));
		}
		else
		{
			//打开蓝牙服务
			bindBluetoothService();
		}
	}
	
	// 输入校验
	private boolean validateLoginInput() {
		boolean result = false;

		// Checks run in a fixed order: new, old, confirm, then equality. The first failure shows a
		// toast and returns false. Example: new "a1" and confirm "a2" pass all three empty checks
		// but fail the equality check.
		if(TextUtils.isEmpty(newPwdEdit.getText())) {
			CommonUtils.showToast(this, "请填写新的登录密码!", Toast.LENGTH_LONG);
		} else if(TextUtils.isEmpty(oldPwdEdit.getText())) {
			CommonUtils.showToast(this, "请填写原登录密码!", Toast.LENGTH_LONG);
		} else if(TextUtils.isEmpty(confirmPwdEdit.getText())) {
			CommonUtils.showToast(this, "请再次填写新的登录密码!", Toast.LENGTH_LONG);
		} else if(!newPwdEdit.getText().toString().equals(confirmPwdEdit.getText().toString())) {
			CommonUtils.showToast(this, "两次密码填写不一致", Toast.LENGTH_LONG);
		} else {
			result = true;
		}

		return result;
	}

	// 输入校验
	private boolean validateLockInput() {
		boolean result = false;

		// Same order and rules as validateLoginInput, with messages for the lock password.
		if(TextUtils.isEmpty(newPwdEdit.getText())) {
			CommonUtils.showToast(this, "请填写门禁新密码!", Toast.LENGTH_LONG);
		} else if(TextUtils.isEmpty(oldPwdEdit.getText())) {
			CommonUtils.showToast(this, "请输入门禁旧密码!", Toast.LENGTH_LONG);
		} else if(TextUtils.isEmpty(confirmPwdEdit.getText())) {
			CommonUtils.showToast(this, "请再次填写门禁新密码!", Toast.LENGTH_LONG);
		} else if(!newPwdEdit.getText().toString().equals(confirmPwdEdit.getText().toString())) {
			CommonUtils.showToast(this, "两次密码填写不一致", Toast.LENGTH_LONG);
		} else {
			result = true;
		}

		return result;
	}
	
	@Override
	public void onClick(View view)
	{
		if(view == leftButton)
		{
			finish();
		}
		else if(view == rightButton)
		{
			// Any mode other than 1 takes the lock path, which validates and then scans. Login
			// mode validates and then sends the command directly.
			if(mode != 1) {
				submitLockChange();
			} else {
				if(validateLoginInput()) {
					requestLoginPwdChange();
				}
			}
		}
	}

	/**提交修改锁的密码*/
	private void submitLockChange() {
		if(validateLockInput()) {
			// 开始扫描
			startScan();
		}
	}
	
	/**
	 * Repeats the BLE feature and adapter checks before scanning. If the service's current task id
	 * is 1, no new scan starts; instead the dialog is dismissed and scanning stopped.
	 */
	private void startScan()
	{
		// 执行扫描
		boolean isEnableBooth = getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
		if (!isEnableBooth)
		{
			// 该设备不支持蓝牙模式
			Toast.makeText(this, "该设备不支持蓝牙", Toast.LENGTH_SHORT).show();
		}
		else if (!BluetoothAdapter.getDefaultAdapter().isEnabled())
		{
			// 表示当前未打开蓝牙，请求用户打开蓝牙或者修改设置
			DialogUtils.showConfirmDialog(ResetPwdActivity.this, "提示", "检测已关闭蓝牙,是否打开", "确定", new ResetPwdBluetoothEnableRetryCallback(this), "取消",
					new ResetPwdNoOpRetryCallback(this));
		}
		else
		{
			// 当前任务不是扫描时才启动扫描
			if (bluetoothBinder.getCurrTaskCmdID() != 1)
			{
				// 初始化设备数据
				if (devices == null)
				{
					devices = new ArrayList<MyBluetoothDevice>();
				}
				else
				{
					devices.clear();
				}

				loadingDialog.show();
				// 启动扫描服务
				int ret = bluetoothBinder.startLeScan(20);
				if (ret != 0)
				{
					loadingDialog.dismiss();
					bluetoothBinder.stopLeScan();
				}

			}
			else
			{
				loadingDialog.dismiss();
				bluetoothBinder.stopLeScan();
			}
		}
	}

	// 启动蓝牙扫描完之后，设置门禁密码
	final void changeLockPwdOverBluetooth()
	{
		// Asks the service to change the password on the device at lockMac. The old field is used
		// as the current password and the confirm field as the new one.
		boolean isEnableBooth = getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
		if (!isEnableBooth)
		{
			// 该设备不支持蓝牙模式
			Toast.makeText(this, "该设备不支持蓝牙", Toast.LENGTH_SHORT).show();
		}
		else if (!BluetoothAdapter.getDefaultAdapter().isEnabled())
		{
			// 表示当前未打开蓝牙，请求用户打开蓝牙或者修改设置
			DialogUtils.showConfirmDialog(ResetPwdActivity.this, "提示", "检测已关闭蓝牙,是否打开", "确定", new ResetPwdBluetoothEnableDeclineCallback(this), "取消",
					new ResetPwdNoOpDeclineCallback(this));
		}
		else
		{
			// 当前任务不是修改密码时才启动修改
			if (bluetoothBinder.getCurrTaskCmdID() != 5)
			{
				int ret = bluetoothBinder.starEditPasswd(lockMac, oldPwdEdit.getText().toString(), confirmPwdEdit.getText().toString());
				// 0 is only logged. Any other return is logged, then the dialog is dismissed and
				// scanning stopped.
				switch (ret)
				{
				case 0:
					LogUtils.logError(this.getClass().getSimpleName(), "ret=" + ret);
					break;
				default:
					LogUtils.logError(this.getClass().getSimpleName(), "ret=" + ret);
					loadingDialog.dismiss();
					bluetoothBinder.stopLeScan();
				}
			}
			else
			{
				loadingDialog.dismiss();
				bluetoothBinder.stopLeScan();
			}
		}
	}

	// 注册广播
	private void registerReceiver2()
	{
		// 注册广播接收器
		IntentFilter filter = new IntentFilter();
		// Only in-process local broadcasts with this action reach receiver2.
		filter.addAction("BLUETOOTHSERVICE_TASK");
		// 注册接收器
		LocalBroadcastManager.getInstance(this).registerReceiver(receiver2, filter);
	}

	// 解注册广播
	private void unregisterReceiver2()
	{
		// Exceptions are printed and swallowed, so a failed unregister does not interrupt onPause.
		try
		{
			// 解除注册
			LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver2);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	// 链接设备成功的提示
	final void showConnectSuccess()
	{
		Toast.makeText(this, "链接蓝牙服务成功！", Toast.LENGTH_SHORT).show();
	}
}
