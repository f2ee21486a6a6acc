/*
 * Screen for scanning Bluetooth LE devices and passing bind and unlock actions on to listener
 * classes. onCreate wires up the buttons, the device list and its adapter, registers a local
 * receiver for BLUETOOTHSERVICE_TASK, and binds BluetoothService through the application context.
 * The binder field drives toggleScan, and devices, deviceItems and deviceAdapter hold the scan
 * state. onDestroy unregisters the receiver and unbinds. Because handleCmdResponse is overridden
 * to return false, the base class's lock and check-list response handling does not run here.
 */
package com.rennenex.ngjspp.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.rennenex.lock.R;
import com.rennenex.ngjspp.cmd.resp.EmptyResp;
import com.rennenex.ngjspp.service.BluetoothService;
import com.rennenex.sdk.netdata.message.CmdNetdataResp;
import com.rennenex.sdk.netdata.message.FileDownloadResp;
import com.rennenex.sdk.netdata.message.ImgNetdataResp;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

public class BluetoothActivity extends BaseActivity {
    Button scanButton;
    private Button actionButton;
    private ListView deviceList;
    /**
     * 0 before any scan, 1 after a scan starts successfully, and 2 once markScanFinished runs.
     */
    int scanState = 0;
    // 绑定门锁得到的密钥，开锁时用
    String lockSecret;
    /**
     * Collects input in an EditText; the confirm listener receives that field and the address, and
     * cancel closes the dialog without action.
     */
    final void showBindDialog(final String address) {
        AlertDialog.Builder dlgBld = new AlertDialog.Builder(BluetoothActivity.this).setTitle("绑定设备：" + address);
        final EditText editText = new EditText(BluetoothActivity.this);
        dlgBld.setView(editText);
        dlgBld.setPositiveButton(
                "确定",
                new BluetoothBindDeviceListener(BluetoothActivity.this, editText, address)
        );
        dlgBld.setNegativeButton("取消", null);
        dlgBld.create().show();

    }


    /**
     * Same pattern as the bind dialog, with the open-lock listener on confirm.
     */
    final void showUnlockDialog(final String address) {
        AlertDialog.Builder dlgBld = new AlertDialog.Builder(BluetoothActivity.this).setTitle("开锁：" + address);
        final EditText editText = new EditText(BluetoothActivity.this);
        dlgBld.setView(editText);
        dlgBld.setPositiveButton("确定", new BluetoothOpenLockListener(BluetoothActivity.this, editText, address));
        dlgBld.setNegativeButton("取消", null);
        dlgBld.create().show();
    }

    /**
     * Rows for deviceList; each map supplies ItemField and ItemValue, shown in the two text lines
     * of simple_list_item_2.
     */
    ArrayList<Map<String, Object>> deviceItems;
    SimpleAdapter deviceAdapter;
    /**
     * Returns false for every response, so none of the base class's key-check response handling
     * runs for this screen.
     */
    @Override
    public boolean handleCmdResponse(CmdNetdataResp netResp, EmptyResp data, JSONObject tag, boolean hasCache) {
        return false;
    }

    @Override
    public boolean handleImgResponse(ImgNetdataResp pendingResp, boolean isSuccess) {

        return false;
    }

    @Override
    public boolean handleFileDownloadResponse(FileDownloadResp pendingResp, boolean isSuccess) {
        return false;
    }

    final void showServiceConnectedToast() {
        Toast.makeText(BluetoothActivity.this, "链接蓝牙服务成功！", Toast.LENGTH_SHORT).show();
    }
    @Override
    public void onNetworkAvailable() {
    }

    @Override
    public void onNetworkUnavailable() {

    }

    protected BluetoothService.BluetoothBinder binder;
    ArrayList<BluetoothService.MyBluetoothDevice> devices;
    @Override
    public void initViewsAndData() {

    }

    @Override
    public void onLoginResponse(final int type, final int num, final String name, final boolean isLocked, final int locktype, final String appendix) {

    }

    /**
     * Replaces the base version, which is the only shown code that creates the base's lockCmd and
     * checkListCmd.
     */
    @Override
    public void initCmds() {

    }
    /**
     * Built at construction and registered with LocalBroadcastManager in onCreate, so until
     * onDestroy it receives only in-app broadcasts for BLUETOOTHSERVICE_TASK.
     */
    final BroadcastReceiver broadcastReceiver = new BluetoothTaskReceiver(BluetoothActivity.this);
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base setup runs first, which creates the LoginManager and the key-check queue.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bluetooth);
        scanButton = (Button) findViewById(R.id.btnScan);
        actionButton = (Button) findViewById(R.id.btnOpenLock);
        deviceList = (ListView) findViewById(R.id.lvDevices);
        scanButton.setOnClickListener(new StartScanClickListener(this));
        actionButton.setOnClickListener(new StopScanClickListener(this));
        deviceItems=new ArrayList<Map<String, Object>>();
        deviceAdapter = new SimpleAdapter(this, deviceItems, android.R.layout.simple_list_item_2,
                new String[]{"ItemField", "ItemValue"}, new int[]{android.R.id.text1, android.R.id.text2});
        deviceAdapter.setViewBinder(new NoOpViewBinder(this));
        deviceList.setAdapter(deviceAdapter);
        deviceList.setOnItemClickListener(new DeviceItemClickListener(this));

        final IntentFilter ift = new IntentFilter();
        ift.addAction("BLUETOOTHSERVICE_TASK");
        LocalBroadcastManager.getInstance(BluetoothActivity.this).registerReceiver(broadcastReceiver, ift);
        // The application context is used so the binding does not belong to this activity.
        // serviceConnection is set by a field initializer, so it is already non-null here even
        // though it is declared further down.
        getApplicationContext().bindService(new Intent(this, BluetoothService.class), serviceConnection, Context.BIND_AUTO_CREATE);
    }
    protected ServiceConnection serviceConnection = new BluetoothActivityServiceConnection(this);
    /**
     * 释放服务数据
     */
    protected void releaseService() {
        // Unbinds only while a binder is held and then clears it, so a second call does nothing;
        // the service is unbound from the same application context that bound it.
        if (binder != null) {
            this.getApplicationContext().unbindService(serviceConnection);
            binder = null;
        }
    }
    final void toggleScan(){
        // binder must be set before this runs. Task id 1 stops the scan; otherwise a scan is
        // started with argument 20L, and a result of 0 counts as started.
        if(binder.getCurrTaskCmdID()==1){ // 正在搜索
            binder.stopLeScan(); // 停止扫描
            scanButton.setText("扫描设备");
        }else{
            int res=binder.startLeScan(20L);
            if(res==0){
                // The device list is created on the first successful scan and cleared on later
                // ones, and the visible rows are cleared too, so each scan starts empty.
                if(devices==null){
                    devices=new ArrayList<BluetoothService.MyBluetoothDevice>();
                }else{
                    devices.clear();
                }
                scanButton.setText("取消扫描");
                scanState=1;
                deviceItems.clear();
                deviceAdapter.notifyDataSetChanged();
            }
            else {
                // Any non-zero result is shown in the toast together with its code.
                Toast.makeText(BluetoothActivity.this, "扫描设备失败！" + res, Toast.LENGTH_SHORT).show();
            }
        }
    }
    final void markScanFinished(){
        scanState=2;
    }

    @Override
    protected void onDestroy() {
        // Undoes onCreate's receiver registration and service binding before super.onDestroy
        // releases the base class's LoginManager.
        LocalBroadcastManager.getInstance(BluetoothActivity.this).unregisterReceiver(broadcastReceiver);
        releaseService();
        super.onDestroy();
    }
}
