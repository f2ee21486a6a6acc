/*
 * Key page of the main screen. It loads the user's keys in saved order into a pager of
 * OpenLockFragment pages and opens the current page's lock over Bluetooth. startCloudOpen asks
 * MainActivity for an owner check or a password. openLockWithPasswords then checks Bluetooth and
 * scans, and onDeviceFound starts the unlock when the wanted address appears. onScanFinished and
 * onOpenLockResult report the outcome, and failures and finished opens go through stopOpenLock.
 * The bound binder, the found-device list and the open-key fields are shared across these steps.
 */
package com.rennenex.ngjspp.fragment;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.rennenex.lock.R;
import com.rennenex.ngjspp.activity.MainActivity;
import com.rennenex.ngjspp.activity.ManagerLockListActivity;
import com.rennenex.ngjspp.adapter.OpenLockPagerAdapter;
import com.rennenex.ngjspp.cmd.resp.metadata.CmdRespMetadata_keyinfo;
import com.rennenex.ngjspp.cmd.resp.metadata.CmdRespMetadata_lastopentime;
import com.rennenex.ngjspp.cmd.resp.metadata.CmdRespMetadata_sortinfo;
import com.rennenex.ngjspp.global.ProviderUtils;
import com.rennenex.ngjspp.service.BluetoothService;
import com.rennenex.ngjspp.service.BluetoothService.MyBluetoothDevice;
import com.rennenex.ngjspp.service.BluetoothService.MyBluetoothMessage;
import com.rennenex.ngjspp.ui.MyViewPager;
import com.rennenex.ngjspp.ui.WidgetPageDots;
import com.rennenex.sdk.uiutils.DialogUtils;
import com.rennenex.sdk.utils.CommonUtils;
import com.rennenex.sdk.utils.LogUtils;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 主界面的钥匙页：用户的钥匙按保存的排序逐页显示（每页一个OpenLockFragment），没有钥匙时显示提示；
 * 开锁时由当前页发起，本地钥匙用密码开锁，需要验证或联网的钥匙先向服务器申请
 */
public class CloudLockFragment extends Fragment {
    private View rootView;
    private MyViewPager keyPager;
    WidgetPageDots pageDots;
    private TextView noKeyView;
    private OpenLockPagerAdapter pagerAdapter;
    /**
     * Pages in pager order; getCurrentPage indexes this list with the pager's current item.
     */
    private ArrayList<OpenLockFragment> keyPages = new ArrayList<OpenLockFragment>();

    // 正在开锁的钥匙
    private String openKeyId;
    private int openKeyType;
    private String openLockMac;
    /**
     * Passwords for the current open, kept until resetConnectFlag clears them.
     */
    private String openKeyPassword;
    private String openKeyPassword2;
    /**
     * Key info of the page that started the current open; recordOpenTime reads its keyid.
     */
    private CmdRespMetadata_keyinfo openKeyInfo;

    // 开锁超时（搜索门锁20秒，开锁20秒）
    private static final int OPEN_TIMEOUT_WHAT = 53481745;
    /**
     * Posted once a scan has started and removed in stopOpenLock; CloudLockMessageHandler receives
     * it.
     */
    private static final long OPEN_TIMEOUT = 40000;

    // 蓝牙服务
    BluetoothService.BluetoothBinder bluetoothBinder;
    /**
     * Prevents binding twice or unbinding without a binding.
     */
    private boolean serviceBound = false;
    private final ServiceConnection serviceConnection = new CloudLockServiceConnection(this);
    private final BroadcastReceiver bluetoothReceiver = new CloudLockBluetoothReceiver(this);
    private final Handler handler = new CloudLockMessageHandler(this);
    /**
     * Devices seen in the current scan, one entry per address, so each one is logged and checked
     * only once.
     */
    private final ArrayList<MyBluetoothDevice> foundDevices = new ArrayList<MyBluetoothDevice>();

    // 开锁状态：开锁中、等待钥匙主人验证；当前页的开锁按钮和背景
    boolean isOpening = false;
    boolean isWaiting = false;
    ImageView openButton;
    ImageView keyTimeImage;
    GestureDetector gestureDetector = new GestureDetector(new CloudLockGestureListener(this));

    public static CloudLockFragment newInstance(Bundle args) {
        CloudLockFragment instance = new CloudLockFragment();
        instance.setArguments(args);
        return instance;
    }

    private MainActivity getMainActivity() {
        return (MainActivity) getActivity();
    }

    // 按保存的排序读出用户的钥匙
    private ArrayList<CmdRespMetadata_keyinfo> loadKeys() {
        // Rows are ordered by SortInfoComparator, and keys that fail to load (loadUserKeys returns
        // 0) are left out.
        long userId = getMainActivity().getServiceManager().getAccount().userId;
        ArrayList<CmdRespMetadata_sortinfo> sorts = new ArrayList<CmdRespMetadata_sortinfo>();
        ProviderUtils.loadAllKeysGroupBySort(getActivity().getContentResolver(), userId, sorts);
        Collections.sort(sorts, new SortInfoComparator(this));
        ArrayList<CmdRespMetadata_keyinfo> keys = new ArrayList<CmdRespMetadata_keyinfo>();
        for (CmdRespMetadata_sortinfo sort : sorts) {
            CmdRespMetadata_keyinfo keyInfo = new CmdRespMetadata_keyinfo();
            if (ProviderUtils.loadUserKeys(getActivity().getContentResolver(), userId, sort.keyid, keyInfo) > 0) {
                keys.add(keyInfo);
            }
        }
        return keys;
    }

    private ArrayList<OpenLockFragment> createKeyPages() {
        ArrayList<OpenLockFragment> pages = new ArrayList<OpenLockFragment>();
        for (CmdRespMetadata_keyinfo keyInfo : loadKeys()) {
            Bundle bundle = new Bundle();
            // Each page carries its key info under keyinfo. startCloudOpen and
            // openLockWithPasswords read it back from the page's arguments.
            bundle.putSerializable("keyinfo", keyInfo);
            pages.add(OpenLockFragment.newInstance(bundle));
        }
        return pages;
    }

    private void showKeyCount() {
        noKeyView.setVisibility(keyPages.size() > 0 ? View.GONE : View.VISIBLE);
        keyPager.setVisibility(keyPages.size() > 0 ? View.VISIBLE : View.GONE);
        // The dots get the new count and the pager's current item.
        pageDots.createDots(keyPages.size(), keyPager.getCurrentItem());
    }

    // 钥匙列表更新后重建钥匙页
    public void refreshKeyPager() {
        // Skipped before the view exists or while the fragment is detached; onCreateView builds
        // the pages itself in that case.
        if (!isAdded() || keyPager == null) return;
        keyPages = createKeyPages();
        LogUtils.logInfo("CloudLockFragment", "keys : " + keyPages.size());
        pagerAdapter.setFragments(keyPages);
        showKeyCount();
    }

    // 当前页
    private OpenLockFragment getCurrentPage() {
        // Returns null when the current index is past the list, for example current item 2 after a
        // rebuild left only two keys.
        if (keyPager == null || keyPages.size() <= keyPager.getCurrentItem()) return null;
        return keyPages.get(keyPager.getCurrentItem());
    }

    public void setScrollEnabled(boolean enabled) {
        if (keyPager != null) keyPager.setPageingEnabled(enabled);
    }

    // 开锁过程中不能切换钥匙
    public void setOpenEnabled(boolean enabled) {
        setScrollEnabled(enabled);
    }

    public void prepareKeyOpen(String keyId, int keyType) {
        openKeyId = keyId;
        openKeyType = keyType;
    }

    // 联网开锁：需要主人验证的钥匙先申请，其它钥匙联网取开锁密码
    public void startCloudOpen() {
        OpenLockFragment page = getCurrentPage();
        // Needs prepareKeyOpen to have run first; without a key id nothing is sent.
        if (page == null || openKeyId == null) return;
        CmdRespMetadata_keyinfo keyInfo = (CmdRespMetadata_keyinfo) page.getArguments().getSerializable("keyinfo");
        // The lock address is stored so openLockWithPassword can use it once the password arrives.
        openLockMac = keyInfo.lockmac;
        // validcheckflag 1 asks the key owner first; any other value requests the password
        // directly.
        if (keyInfo.validcheckflag == 1) {
            getMainActivity().requestAskKey(openKeyId);
        } else {
            getMainActivity().requestKeyPasswd(openKeyId);
        }
    }

    // 服务器给出开锁密码后开锁
    public void openLockWithPassword(String keyPassword, String keyPassword2) {
        openLockWithPasswords(openLockMac, keyPassword, keyPassword2);
    }

    // 用钥匙密码打开门锁：先搜索门锁，找到后蓝牙开锁
    public void openLockWithPasswords(String lockMac, String keyPassword, String keyPassword2) {
        openLockMac = lockMac;
        openKeyPassword = keyPassword;
        openKeyPassword2 = keyPassword2;
        LogUtils.logInfo("CloudLockFragment", "openLock : " + lockMac + " type=" + openKeyType);
        // isOpening is set before the checks, so every failure branch's stopOpenLock resets the
        // page just as it would for a real open.
        isOpening = true;
        OpenLockFragment page = getCurrentPage();
        if (page != null) {
            openKeyInfo = (CmdRespMetadata_keyinfo) page.getArguments().getSerializable("keyinfo");
            openButton = page.startButton;
            keyTimeImage = page.shareTimeIcon;
        }
        if (!getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            CommonUtils.showToast(getActivity(), "该设备不支持蓝牙", Toast.LENGTH_SHORT);
            stopOpenLock();
        } else if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
            // With Bluetooth off the open is cancelled at once, so after turning Bluetooth on the
            // user has to start the open again.
            DialogUtils.showConfirmDialog(getActivity(), "提示", "检测已关闭蓝牙,是否打开", "确定", new CloudLockBluetoothEnableCallbackB(this), "取消", new CloudLockNoopCallback(this));
            stopOpenLock();
        } else if (bluetoothBinder == null) {
            CommonUtils.showToast(getActivity(), "蓝牙服务没启动,请重试", Toast.LENGTH_LONG);
            // Binding completes asynchronously, so this attempt is abandoned and the user retries
            // once the service is connected.
            bindBluetoothService();
            stopOpenLock();
        } else {
            // Any earlier Bluetooth work is closed and the found list is emptied before the new
            // scan.
            bluetoothBinder.closeBluetooths();
            foundDevices.clear();
            int ret = bluetoothBinder.startLeScan(20L);
            if (ret != 0) {
                CommonUtils.showToast(getActivity(), "搜索门锁失败！" + ret, Toast.LENGTH_SHORT);
                stopOpenLock();
            } else {
                // The timeout only starts once the scan has started successfully.
                handler.sendEmptyMessageDelayed(OPEN_TIMEOUT_WHAT, OPEN_TIMEOUT);
            }
        }
    }

    // 搜索到设备：是要开的门锁时停止搜索并开锁
    void onDeviceFound(MyBluetoothDevice device) {
        // Repeated reports for an address already seen are dropped; this comparison is
        // case-sensitive.
        for (MyBluetoothDevice found : foundDevices) {
            if (found.address.equals(device.address)) {
                return;
            }
        }
        foundDevices.add(device);
        LogUtils.logInfo("CloudLockFragment", "device : " + device.name + " " + device.address);
        // The wanted lock matches regardless of letter case. Scanning is closed before
        // starOpenLock begins the unlock.
        if (isOpening && bluetoothBinder != null && device.address.equalsIgnoreCase(openLockMac)) {
            bluetoothBinder.closeBluetooths();
            int ret = bluetoothBinder.starOpenLock(device.address, openKeyPassword, openKeyPassword2);
            if (ret != 0) {
                CommonUtils.showToast(getActivity(), "开锁失败！" + ret, Toast.LENGTH_SHORT);
                stopOpenLock();
            }
        }
    }

    // 搜索结束还没找到门锁
    void onScanFinished(MyBluetoothMessage msg, Context context) {
        LogUtils.logInfo("CloudLockFragment", "扫描结束!" + msg.error);
        // The toast and reset only happen while an open is in progress; otherwise the end of the
        // scan is just logged.
        if (isOpening) {
            Toast.makeText(context, "没有找到门锁，请靠近门锁重试", Toast.LENGTH_SHORT).show();
            stopOpenLock();
        }
    }

    /*
     * 开锁结果 step: 1=找到设备,2=开锁结束 error:
     * 1=执行错误,2=其他任务运行中,3=其他应用使用蓝牙中,4=参数错误,5=连接超时,6=连接失败,7=断开连接,8=服务不存在,9=密码错误,10=链接中断，重连中
     */
    void onOpenLockResult(MyBluetoothMessage msg, Context context) {
        // Step 1 only informs the user. Step 2 always ends the open, including for codes that have
        // no message.
        if (msg.step == 1) {
            Toast.makeText(context, "找到门锁，正在开锁", Toast.LENGTH_SHORT).show();
        } else if (msg.step == 2) {
            switch (msg.error) {
                case 0:
                    // Only a successful open records the open time.
                    recordOpenTime();
                    Toast.makeText(context, "开锁成功！", Toast.LENGTH_SHORT).show();
                    break;
                case 9:
                    Toast.makeText(context, "钥匙密码错误！", Toast.LENGTH_SHORT).show();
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
            LogUtils.logInfo("CloudLockFragment", "开锁结束!" + msg.error);
            stopOpenLock();
        }
    }

    // 记录钥匙最近一次开锁的时间
    private void recordOpenTime() {
        if (openKeyInfo == null) return;
        long userId = getMainActivity().getServiceManager().getAccount().userId;
        CmdRespMetadata_lastopentime openTime = new CmdRespMetadata_lastopentime();
        ProviderUtils.loadLastOpentime(getActivity().getContentResolver(), userId, openKeyInfo.keyid, openTime);
        // The key id read from storage is saved before it is overwritten and is passed as the last
        // argument of saveLastOpentime. The other loaded fields are kept.
        String savedKeyId = openTime.keyid;
        openTime.keyid = openKeyInfo.keyid;
        openTime.userid = userId;
        openTime.lastopentime = CommonUtils.getNowString(true);
        ProviderUtils.saveLastOpentime(getActivity().getContentResolver(), openTime, userId, savedKeyId);
    }

    // 进入钥匙页时检查蓝牙并绑定蓝牙服务
    private void checkBluetooth() {
        // Runs from onCreate and binds only on a BLE device with Bluetooth on; otherwise it shows
        // a toast or an enable dialog.
        if (!getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            CommonUtils.showToast(getActivity(), "该设备不支持蓝牙", Toast.LENGTH_SHORT);
        } else if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
            DialogUtils.showConfirmDialog(getActivity(), "提示", "检测已关闭蓝牙,是否打开", "确定", new CloudLockBluetoothEnableCallback(this), "取消", new CloudLockCancelCallback(this));
        } else {
            bindBluetoothService();
        }
    }

    void bindBluetoothService() {
        if (!serviceBound) {
            LogUtils.logError("DataServiceInvocation", "Bind BluetoothService : " + getClass());
            Intent intent = new Intent(getActivity(), BluetoothService.class);
            // Binds through the application context, and unbindBluetoothService unbinds with the
            // same context. serviceBound takes bindService's return, so a failed bind can be tried
            // again.
            serviceBound = getActivity().getApplicationContext().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    private void unbindBluetoothService() {
        if (serviceBound) {
            getActivity().getApplicationContext().unbindService(serviceConnection);
            serviceBound = false;
            // With the binder dropped, a later open reports that the service is not running and
            // binds again.
            bluetoothBinder = null;
        }
    }

    // 蓝牙服务连接后清除服务里还在进行的搜索
    void clearPendingScan() {
        foundDevices.clear();
        // Requires bluetoothBinder to be set. Only a running LE scan is stopped; other service
        // tasks are left alone.
        if (bluetoothBinder.getCurrTaskCmdID() == BluetoothService.TASKCMDID_LESCAN) {
            bluetoothBinder.stopLeScan();
        }
    }

    // 开锁按钮（当前钥匙页）
    void startOpenLock() {
        // This and the following page helpers forward to the current page and do nothing when
        // there is none.
        OpenLockFragment page = getCurrentPage();
        if (page != null) page.startOpenLock();
    }

    void showSetPasswordButton() {
        OpenLockFragment page = getCurrentPage();
        if (page != null) page.showSetPasswordState();
    }

    void resetOpenButton() {
        OpenLockFragment page = getCurrentPage();
        if (page != null) page.showReadyState();
    }

    void showChangePasswordButton() {
        OpenLockFragment page = getCurrentPage();
        if (page != null) page.showModifyPasswordState();
    }

    public void resetConnectFlag() {
        openKeyPassword = null;
        openKeyPassword2 = null;
    }

    public void showRequestingOpen() {
        // isWaiting marks an open that is waiting for the owner's check; stopOpenLock and
        // resetOpenState clear it.
        isWaiting = true;
        OpenLockFragment page = getCurrentPage();
        if (page != null) page.onRequestingOpen();
    }

    public void resetOpenState() {
        isWaiting = false;
        OpenLockFragment page = getCurrentPage();
        if (page != null) page.resetOpenState();
    }

    public void stopOpenLock() {
        handler.removeMessages(OPEN_TIMEOUT_WHAT);
        // closeBluetooths runs only for an open in progress with a bound service. The rest of the
        // reset always runs, so this can be called when nothing is open.
        if (isOpening && bluetoothBinder != null) {
            bluetoothBinder.closeBluetooths();
        }
        isOpening = false;
        isWaiting = false;
        OpenLockFragment page = getCurrentPage();
        if (page != null) page.onOpenFinished();
        // The key id is cleared, so a new open needs prepareKeyOpen again. The passwords stay
        // until resetConnectFlag runs.
        openKeyId = null;
        setOpenEnabled(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gestureDetector.setIsLongpressEnabled(false);
        // The receiver is registered before binding, so it is in place by the time the service
        // starts.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(bluetoothReceiver, new IntentFilter("BLUETOOTHSERVICE_TASK"));
        checkBluetooth();
    }

    @Override
    public void onDestroy() {
        // The open is stopped while the binder is still set, because unbinding below clears it.
        if (isOpening) {
            stopOpenLock();
        }
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(bluetoothReceiver);
        unbindBluetoothService();
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built once and reused across onCreateView calls.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_keypager, container, false);
            keyPager = (MyViewPager) rootView.findViewById(R.id.keyPager);
            pageDots = (WidgetPageDots) rootView.findViewById(R.id.keyPageDots);
            noKeyView = (TextView) rootView.findViewById(R.id.layNoKey);
            // 我的门锁：门锁和门禁列表（添加门锁、排序）
            rootView.findViewById(R.id.layManager).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getActivity(), ManagerLockListActivity.class));
                }
            });
            // 切换页面后重用这个视图，钥匙页由钥匙列表重建，不恢复ViewPager的状态
            keyPager.setSaveEnabled(false);
            keyPager.setOnPageChangeListener(new CloudLockPageChangeListener(this));
            keyPages = createKeyPages();
            pagerAdapter = new OpenLockPagerAdapter(getFragmentManager(), keyPages);
            keyPager.setAdapter(pagerAdapter);
            showKeyCount();
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            // A reused view may still be attached to its old parent. A view can have only one
            // parent, so it is detached first.
            parent.removeView(rootView);
        }
        // 每次显示时更新钥匙列表
        getMainActivity().requestKeyInfo();
        return rootView;
    }
}
