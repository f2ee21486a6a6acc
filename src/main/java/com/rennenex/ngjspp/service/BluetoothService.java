/*
 * Runs a bound Android service that drives Bluetooth LE lock tasks, one at a time: a timed scan,
 * binding a lock, opening a lock, and an idle auto-scan. Callers reach it through BluetoothBinder;
 * each start method checks that no task other than the auto-scan is running, then records the task
 * id and start time in currentTask and taskStartTime. It then starts an LE scan or opens a GATT
 * connection. GATT callbacks advance connState, enable notifications and post a send-command
 * message to the ConnectionMonitor handler, which writes the framed command, and replies come back
 * through parseCharacteristic. Progress, results and errors leave as MyBluetoothMessage objects in
 * a local broadcast, while a polling thread checks timeouts once a second and cancelTask tears
 * down whatever scan or connection connState shows.
 */
package com.rennenex.ngjspp.service;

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
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Base64;

import com.rennenex.lock.R;
import com.rennenex.ngjspp.data.UserAccount;
import com.rennenex.ngjspp.data.UserSetting;
import com.rennenex.ngjspp.global.ProviderUtils;
import com.rennenex.ngjspp.provider.UserContract;
import com.rennenex.sdk.utils.LogUtils;

import java.io.Serializable;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

/**
 * Service with Bluetooth connection
 */
public class BluetoothService extends Service {

    final static String TAG = "BluetoothService";

    /**
     * Service and characteristic that enableNotification subscribes to for replies; writeData
     * sends commands to a different service and characteristic UUID pair.
     */
    public final static UUID serviceUuid = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    public final static UUID charUuid = UUID.fromString("0000ffe4-0000-1000-8000-00805f9b34fb");

    /**
     * Read by LockPollingThread on every pass; once onDestroy sets it, the loop ends after its
     * current sleep.
     */
    boolean destroyed = false;
    /**
     * Set only by isServiceReady when no logged-in user is loaded; nothing in the shown code
     * clears it again after onCreate.
     */
    boolean paused;

    private UserAccount userInfo;
    private UserSetting userDetailInfo;

    /**
     * Monitor guarding requestState, so tryAcquire and resetRequest read and change it as one
     * step.
     */
    private final Object lock = new Object();
    /**
     * 0 means free and 1 means a timeout check holds it; tryAcquire moves it from 0 to 1 and
     * resetRequest puts it back to 0.
     */
    private int requestState = 0;

    /**
     * 0 means idle; otherwise one of the TASKCMDID values. The start methods accept a new task
     * only when this is 0 or TASKCMDID_AUTOSCAN.
     */
    int currentTask = 0;
    /**
     * Id of the task that cancelTask last ended; it is only written here.
     */
    private long lastTask = 0;
    private long taskStartTime = 0;
    /**
     * Time the service last became idle, set by cancelTask; checkTimeout measures AutoScanTimeout
     * from it before starting an idle scan.
     */
    private long idleSince = 0;
    /**
     * Length of a TASKCMDID_LESCAN scan in seconds, replaced by each startScan call; the connect
     * tasks use a fixed 20 seconds instead.
     */
    private long timeoutSeconds = 120;
    private String bindAddress = "";
    private String bindKey = "";
    private String openAddress = "";
    private String openKey = "";
    private String openPassword = "";
    /**
     * Gate for the idle auto-scan in checkTimeout; while it stays false, startIdleScan is never
     * reached from there.
     */
    private boolean autoScanEnabled = false;

    /**
     * Values used by the TASKCMDID_AUTOSCAN path: scanAddress is the address MSGWHAT_SCANAUTO
     * connects to, and scanKey and retryAddress feed sendVerifyCommand. startIdleScan clears all
     * three.
     */
    String scanAddress = "";
    String scanKey = "";
    String retryAddress = "";

    private boolean hasBle = false;

    private BluetoothManager bluetoothManager;
    private BluetoothAdapter bluetoothAdapter;
    BluetoothGatt bluetoothGatt;

    /**
     * Handler created in onCreate on the thread that runs it, so MSGWHAT_* messages posted from
     * GATT callbacks are handled there.
     */
    ConnectionMonitor monitor = null;
    private String deviceAddress = "";
    /**
     * One of the CONNSTATE_* values. cancelTask reads it to decide whether to close the GATT link
     * or stop the scan, and the disconnect callback reads it to tell a failed connect (error 6)
     * from a dropped link (error 7).
     */
    int connState = 0;
    /**
     * Reconnect attempts made for the current bind or open task; reset to 0 when such a task
     * starts and capped at 3 by retry.
     */
    private int retryCount = 0;

    /**
     * Starts a timed LE scan and returns 0 on success, 2 if another task is running, 3 if the
     * adapter is already discovering, 4 if timeoutSeconds is not positive, or 1 if the scan would
     * not start. For example, startScan(30) sets currentTask to TASKCMDID_LESCAN, and checkTimeout
     * ends the scan once 30000 ms have passed since taskStartTime.
     */
    int startScan(long timeoutSeconds) {
        int errCode = 0;
        if(currentTask == 0 || currentTask ==  TASKCMDID_AUTOSCAN) {
            if(bluetoothAdapter.isDiscovering()) {
                errCode = 3;
            }
            else {
                // Stops a running auto-scan before the new task takes over; with nothing running
                // it only tears down according to connState.
                cancelTask();
                if(timeoutSeconds <= 0)
                    errCode = 4;
                else {
                    currentTask = TASKCMDID_LESCAN;
                    taskStartTime = System.currentTimeMillis();
                    this.timeoutSeconds = timeoutSeconds;

                    if (startScanning()) {
                        connState = CONNSTATE_SCANNING;
                    } else {
                        // Clears currentTask again so a failed start leaves the service idle
                        // rather than stuck in TASKCMDID_LESCAN.
                        cancelTask();
                        errCode = 1;
                    }
                }
            }
        }
        else
            errCode = 2;

        return errCode;
    }

    private BluetoothAdapter.LeScanCallback scanCallback = new LeScanResultListener(this);
    private final BluetoothGattCallback gattCallback = new GattEventListener(this);
    private BluetoothBinder binder = new BluetoothBinder(this);

    /**
     * Starts an open-lock task by connecting to the lock; the verify command itself is sent later,
     * once services are discovered. Return codes match startScan, except 4 covers a bad address or
     * key and password lengths and 6 means connect could not begin.
     */
    final int openLock(String address, String strkey, String strpwd) {
        int errCode = 0;

        LogUtils.logWarn("procOpenLock" , address);

        if (currentTask == 0 || currentTask == TASKCMDID_AUTOSCAN) {
            if (bluetoothAdapter.isDiscovering()) {
                errCode = 3;
            } else {
                cancelTask();
                // The address must be 17 characters, the length of the colon-separated form
                // getRemoteDevice expects, and the key and password must each be 1 to 32
                // characters.
                if (address == null || address.length() != 17 || strkey == null || strkey.length() == 0 || strkey.length() > 32 || strpwd == null || strpwd.length() == 0 || strpwd.length() > 32)
                    errCode = 4;
                else {
                    // A new task gets the full three reconnect attempts in retry.
                    retryCount = 0;
                    currentTask = TASKCMDID_OPENLOCK;
                    taskStartTime = System.currentTimeMillis();

                    openAddress = address;
                    openKey = strkey;
                    openPassword = strpwd;

                    if (connect(openAddress)) {
                    } else {
                        cancelTask();
                        errCode = 6;
                    }
                }
            }
        } else
            errCode = 2;

        return errCode;
    }

    /**
     * Broadcasts a step-2 (final) message carrying an error code for the current task. It does
     * nothing once currentTask is 0, so callers must call it before cancelTask.
     */
    private void notifyTaskError(int error) {
        if(currentTask > 0) {
            MyBluetoothMessage msg = new MyBluetoothMessage(this);
            msg.cmdid = currentTask;
            msg.step = 2;
            msg.error = error;
            msg.data = deviceAddress;

            broadcast(msg);
        }
    }

    /**
     * Reports the bind outcome. On success data carries the lock's reply value; on failure it
     * carries the bound address instead.
     */
    private void notifyResult(int error, String data) {
        MyBluetoothMessage msg = new MyBluetoothMessage(this);
        msg.cmdid = TASKCMDID_BINDLOCK;
        msg.step = 2;
        msg.error = error;
        if(error == 0)
            msg.data = data;
        else
            msg.data = bindAddress;

        broadcast(msg);
    }

    /**
     * Decodes a lock notification by its byte at index 3, with index 1 telling bind replies (0xE0)
     * from verify replies (0xE1). Only three outcomes end a task: a bind reply reports its payload
     * through notifyResult, a verify reply reports success through notifyOpenError(0), and case 10
     * reports error 9. The other cases are only logged. A reply shorter than the indexes read
     * throws, and that exception is caught and printed.
     */
    private void parseCharacteristic(BluetoothGattCharacteristic characteristic) {

        byte[] value = characteristic.getValue();

        try {
            String result = "指令错误";
            switch (value[3]) {
                // -86 is how the byte 0xAA reads as a signed Java byte.
                case -86:// AA
                    result = "没有下拉把手";
                    break;
                case 5:// 05
                    if (value[1] == (byte) 0xE0) {
                        // Bytes 4 through 11 of the bind reply are copied out; 8 bytes encode to
                        // 12 Base64 characters.
                        byte[] random = new byte[8];
                        random[0] = value[4];
                        random[1] = value[5];
                        random[2] = value[6];
                        random[3] = value[7];
                        random[4] = value[8];
                        random[5] = value[9];
                        random[6] = value[10];
                        random[7] = value[11];

                        String strid = Base64.encodeToString(random, Base64.DEFAULT);
                        result = "验证成功:" + strid;

                        notifyResult(0, strid);
                        cancelTask();
                        // 验证成功，直接断开
                    } else if (value[1] == (byte) 0xe1) {
                        result = "锁钥匙正确";
                        // Reported while currentTask still holds the task id, because
                        // notifyOpenError copies currentTask into the message and cancelTask then
                        // zeroes it.
                        notifyOpenError(0);
                        cancelTask();
                    }
                    break;
                case 0:// 00
                    if (value[1] == (byte) 0xe0)
                        result = "绑定验证";
                    else if (value[1] == (byte) 0xe1)
                        result = "开锁验证";
                    break;
                case 111:// 6F
                    result = "密码成功";
                    break;
                case 85:
                    result = "开锁成功";
                    break;
                case 10:// 0A
                    result = "密码错误";
                    notifyTaskError(9);
                    cancelTask();
                    break;
            }
            LogUtils.logVerbose(TAG, "parseServiceResult:" + result);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static final int MSGWHAT_TIMEOUTCHECK = 0;
    public static final int MSGWHAT_SENDCMD = 1;
    public static final int MSGWHAT_SCANAUTO = 2;

    /**
     * Runs on the ConnectionMonitor thread. MSGWHAT_SENDCMD arrives after services are discovered;
     * it announces a step, waits one second, and then writes the command that fits the current
     * task. MSGWHAT_TIMEOUTCHECK does nothing here.
     */
    private void handleMessage(Message msg) {
        if (msg.what == MSGWHAT_TIMEOUTCHECK) {

        } else if (msg.what == MSGWHAT_SENDCMD) {
            if (currentTask == TASKCMDID_BINDLOCK) {
                notifyStep();
                try {
                    // This sleep blocks the handler's thread for the full second before the
                    // command is written.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                sendBindCommand(bindKey);
            } else if (currentTask == TASKCMDID_OPENLOCK) {
                notifyStep();
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                sendVerifyCommand(openPassword, openKey);
            } else if (currentTask == TASKCMDID_AUTOSCAN) {
                notifyStep();
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // For the auto-scan task, retryAddress is passed as the password argument and
                // scanKey as the id.
                sendVerifyCommand(retryAddress, scanKey);
            }
            else if(currentTask > 0){
                notifyTaskError(1);
                cancelTask();
            }
            else {
                // With no task left (for example, one cancelled while services were being
                // discovered), the fresh connection is just closed.
                closeGatt();
            }
        } else if (msg.what == MSGWHAT_SCANAUTO) {
            // Connects to the address stored for the auto-scan; if the connection cannot start,
            // the auto-scan task ends.
            if (currentTask == TASKCMDID_AUTOSCAN) {
                if (!connect(scanAddress))
                    cancelTask();
            }
        }
    }

    /**
     * Reports one scan hit as a step-1 message under TASKCMDID_SCANFORUND, which has the same
     * value, 1, as TASKCMDID_LESCAN.
     */
    private void notifyDevice(MyBluetoothDevice data) {
        MyBluetoothMessage msg = new MyBluetoothMessage(this);
        msg.cmdid = TASKCMDID_SCANFORUND;
        msg.step = 1;
        msg.error = 0;
        msg.data = data;

        broadcast(msg);
    }

    /**
     * Every report goes through the in-process LocalBroadcastManager under the action
     * "BLUETOOTHSERVICE_TASK", with the Serializable message in the "msg" extra.
     */
    private void broadcast(MyBluetoothMessage msg) {
        Intent localIntent = new Intent("BLUETOOTHSERVICE_TASK");
        localIntent.putExtra("msg", msg);
        LocalBroadcastManager.getInstance(this).sendBroadcast(localIntent);
    }

    /**
     * Opens a new GATT connection and returns true once connectGatt has been called; the outcome
     * arrives later in GattEventListener.onConnectionStateChange.
     */
    private boolean connect(String address) {
        boolean ret = false;
        if (bluetoothAdapter == null || address == null) {
            LogUtils.logInfo(TAG, "BluetoothAdapter not initialized or unspecified address.");
        } else {
            // Any earlier connection is closed first, so bluetoothGatt only ever refers to the
            // newest link.
            closeGatt();

            BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);
            if (device == null) {
                LogUtils.logInfo(TAG, "Device not found.  Unable to connect. " + address);
            } else {
                // autoConnect is false, so this makes one direct connection attempt, and a failure
                // comes back as a disconnect callback that retry handles.
                bluetoothGatt = device.connectGatt(this, false, gattCallback);
                LogUtils.logInfo(TAG, "Trying to create a new connection.");
                deviceAddress = address;
                connState = CONNSTATE_CONNECTING;
                ret = true;
            }
        }
        return ret;
    }

    /**
     * Encrypts content with AES in ECB mode with PKCS5 padding and returns the ciphertext, or null
     * if any listed crypto exception occurs. With 15 bytes of input, the padding adds one byte,
     * giving one 16-byte block.
     */
    public static byte[] aesEncrypt(byte[] content, byte[] key) {
        try{
            // key 的长度16
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));

            byte[] result = cipher.doFinal(content);
            return result;
        }catch(NoSuchAlgorithmException e){
            e.printStackTrace();
        }catch(NoSuchPaddingException e){
            e.printStackTrace();
        }catch(InvalidKeyException e){
            e.printStackTrace();
        }catch(IllegalBlockSizeException e){
            e.printStackTrace();
        }catch(BadPaddingException e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Starts a bind task by connecting to the lock; sendBindCommand runs after service discovery.
     * It has the same return codes as openLock, but bindKey must be 1 to 6 characters.
     */
    final int bindLock(String address, String bindKey) {
        int errCode = 0;

        if (currentTask == 0 || currentTask == TASKCMDID_AUTOSCAN) {
            if (bluetoothAdapter.isDiscovering()) {
                errCode = 3;
            } else {
                cancelTask();
                // The limit of 6 matches the six data bytes, at indexes 3 to 8, that
                // sendBindCommand has room for in its 10-byte frame.
                if(address == null || address.length() != 17 || bindKey == null || bindKey.length() == 0 || bindKey.length() > 6)
                    errCode = 4;
                else {
                    retryCount = 0;
                    currentTask = TASKCMDID_BINDLOCK;
                    taskStartTime = System.currentTimeMillis();

                    bindAddress = address;
                    this.bindKey = bindKey;

                    if(connect(bindAddress)) {
                    }
                    else {
                        cancelTask();
                        errCode = 6;
                    }
                }
            }
        }
        else
            errCode = 2;

        return errCode;
    }

    /*
     * 字节数组转16进制字符串
     */
    public static String bytesToHex(byte[] bytes) {
        // Each byte is masked to 0..255 and left-padded to two digits, so {0x0A, (byte) 0xFF}
        // becomes "0a" + "ff", which is returned as "0AFF".
        String result = "";
        String hex = "";
        for (int i = 0; i < bytes.length; i++) {
            hex = Integer.toHexString(bytes[i] & 0xFF);
            if (hex.length() == 1) {
                hex = '0' + hex;
            }
            result += hex;
        }
        return result.toUpperCase();
    }

    // 依据ID生成绑定指令
    private void sendBindCommand(String id) {
        // The frame is 10 bytes: header, command type, length 6, six data bytes and an XOR
        // checksum.
        byte[] byteSend = new byte[10];
        // 头部Head
        byteSend[0] = 0x5A;
        // 命令类型
        byteSend[1] = (byte) 0xE0;
        // 绑定命令长度
        byteSend[2] = 0x06;

        byte[] byteID = id.getBytes();

        // 数据
        for (int i = 0; i < byteID.length; i++) {

            // Each character becomes its ASCII code minus 0x30, so the digit '7' is sent as 7. For
            // key "123456", bytes 3 to 8 become 1 to 6.
            byteSend[3 + i] = (byte) (byteID[i] - 0x30);
        }

        // 校验
        byte sum = 0x00;
        // XOR of bytes 1 through 8, which leaves out the header. For key "123456": 0xE0 ^ 0x06 =
        // 0xE6, the digits XOR to 7, and 0xE6 ^ 7 = 0xE1 goes into byte 9.
        for (int i = 1; i < byteSend.length - 1; i++) {
            sum = (byte) (sum ^ byteSend[i]);
        }
        byteSend[9] = sum;

        LogUtils.logError("values=", bytesToHex(byteSend));

        writeData(byteSend);
    }

    /**
     * Called from GATT callbacks with the error to report if retrying stops. A bind or open task
     * reconnects until retryCount reaches 3, which allows four connection attempts in all; then,
     * and at once for any other task, the error is broadcast and the task cancelled. It returns
     * true only when a reconnect was started.
     */
    final boolean retry(int lastError) {
        boolean ret = false;
        if(currentTask > 0) {
            if (retryCount >= 3) {
                notifyTaskError(lastError);
                cancelTask();
            } else {
                retryCount++;
                if (currentTask == TASKCMDID_BINDLOCK) {
                    connect(bindAddress);
                    ret = true;
                } else if (currentTask == TASKCMDID_OPENLOCK) {
                    connect(openAddress);
                    ret = true;
                } else {
                    notifyTaskError(lastError);
                    cancelTask();
                }
            }
        }
        else
            cancelTask();

        return ret;
    }

    /**
     * Releases the flag that tryAcquire set, so the next polling pass can run checkTimeout.
     */
    final void resetRequest() {
        synchronized (lock) {
            requestState = 0;
        }
    }

    /**
     * Ready only when a user account is loaded with a non-zero userId and isLogout not equal to 1.
     */
    final boolean isServiceReady() {
        boolean ret = true;
        if (userInfo == null || userInfo.userId == 0 || userInfo.isLogout == 1) {
            LogUtils.logInfo(TAG, "Pause service 1!");
            paused = true;
            ret = false;
        }
        return ret;
    }

    /**
     * Called about once a second from LockPollingThread. A timed scan ends after timeoutSeconds
     * with a scan-end broadcast; bind, open and a connecting auto-scan fail with error 5 after 20
     * seconds. An idle service may start an auto-scan after AutoScanTimeout. It returns -1 if any
     * step throws.
     */
    final int checkTimeout() {
        int errcode = 0;

        try {
            if (currentTask == TASKCMDID_LESCAN) {
                // For example, with timeoutSeconds = 30 the scan stops on the first check at or
                // after 30000 ms past taskStartTime.
                if (System.currentTimeMillis() - taskStartTime >= timeoutSeconds * 1000) {
                    LogUtils.logInfo(TAG, "TASKCMDID_LESCAN is end! ");
                    notifyScanEnd();
                    cancelTask();
                }
            } else if (currentTask == TASKCMDID_BINDLOCK || currentTask == TASKCMDID_OPENLOCK
                    || (currentTask == TASKCMDID_AUTOSCAN && connState != CONNSTATE_SCANNING)) {
                if (System.currentTimeMillis() - taskStartTime >= 20 * 1000) {
                    LogUtils.logInfo(TAG, "Timeout!!! ");
                    notifyTaskError(5);
                    cancelTask();
                }
            } else if (currentTask == 0) {
                if (autoScanEnabled && System.currentTimeMillis() - idleSince >= AutoScanTimeout) {
                    startIdleScan();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            errcode = -1;
        }

        return errcode;
    }

    /**
     * Tells listeners the scan has ended: step 2 with no data.
     */
    private void notifyScanEnd() {
        MyBluetoothMessage msg = new MyBluetoothMessage(this);
        msg.cmdid = TASKCMDID_SCANFORUND;
        msg.step = 2;
        msg.error = 0;
        msg.data = null;

        broadcast(msg);
    }

    /**
     * Announces a step-1 (in progress) message for the running task with the connected address; it
     * is silent when idle.
     */
    private void notifyStep() {
        if(currentTask > 0) {
            MyBluetoothMessage msg = new MyBluetoothMessage(this);
            msg.cmdid = currentTask;
            msg.step = 1;
            msg.error = 0;
            msg.data = deviceAddress;

            broadcast(msg);
        }
    }

    /**
     * Uses the LeScanCallback form of BluetoothAdapter scanning. Hits go to LeScanResultListener
     * until stopScanning is called with the same callback.
     */
    private boolean startScanning() {
        boolean ret = false;
        if (bluetoothAdapter == null) {
            LogUtils.logInfo(TAG, "BluetoothAdapter not initialized.");
        } else if (bluetoothAdapter.startLeScan(scanCallback)) {
            connState = CONNSTATE_SCANNING;
            ret = true;
        }

        return ret;
    }

    /**
     * Always resets connState, even though stopLeScan gives no result to check.
     */
    final boolean stopScanning() {
        boolean ret = false;
        if (bluetoothAdapter == null) {
            LogUtils.logInfo(TAG, "BluetoothAdapter not initialized.");
        } else {
            bluetoothAdapter.stopLeScan(scanCallback);
            connState = CONNSTATE_NONE;
            ret = true;
        }
        return ret;
    }

    /**
     * Clears deviceAddress and connState even when no GATT object exists, so the state always
     * reads as disconnected afterwards.
     */
    public void closeGatt() {
        if (bluetoothGatt != null) {
            LogUtils.logInfo(TAG, "mBluetoothGatt closed.");
            bluetoothGatt.close();
            bluetoothGatt = null;
        }

        deviceAddress = "";
        connState = CONNSTATE_NONE;
    }

    /**
     * The single teardown path. It records the ended task and the idle start time, then closes the
     * GATT link or stops the scan depending on connState. Calling it with no task only performs
     * the teardown.
     */
    final void cancelTask() {

        if (currentTask > 0) {
            lastTask = currentTask;
            idleSince = System.currentTimeMillis();
            currentTask = 0;
        }

        // Both closeGatt and stopScanning set connState back to CONNSTATE_NONE, so a second call
        // finds nothing to undo.
        switch (connState) {
            case CONNSTATE_NONE:
                break;
            case CONNSTATE_CONNECTED:
            case CONNSTATE_CONNECTING:
                closeGatt();
                break;
            case CONNSTATE_SCANNING:
                stopScanning();
                break;
        }

    }

    /**
     * Only a timed scan (TASKCMDID_LESCAN) can be stopped here; any other state returns 2 and is
     * left running.
     */
    final int stopScanTask() {
        int errCode = 0;

        if (currentTask != TASKCMDID_LESCAN)
            errCode = 2;
        else {
            cancelTask();
        }

        return errCode;
    }

    /**
     * Starts the background auto-scan with no fixed length. checkTimeout gives it a deadline only
     * after it leaves the scanning state, and any start method can take over from it.
     */
    private int startIdleScan() {
        int errCode = 0;

        if (currentTask != 0)
            errCode = 2;
        else if (bluetoothAdapter.isDiscovering()) {
            errCode = 3;
        } else {
            cancelTask();
            currentTask = TASKCMDID_AUTOSCAN;
            taskStartTime = System.currentTimeMillis();

            scanAddress = "";
            scanKey = "";
            retryAddress = "";

            if (startScanning()) {
                connState = CONNSTATE_SCANNING;
            } else {
                cancelTask();
                errCode = 1;
            }
        }

        return errCode;
    }

    final void showServices() {
        if (bluetoothGatt != null) {
            for (int i = 0; i < bluetoothGatt.getServices().size(); i++) {
                LogUtils.logInfo("test", "Services UUID通道：" + bluetoothGatt.getServices().get(i).getUuid().toString());
            }
        } else
            LogUtils.logInfo("test", "Services 未初始化!");
    }

    /**
     * Builds a 20-byte verify frame. A 15-byte block, made of the decoded password and id digits
     * with an XOR check byte, is AES-encrypted into 16 bytes. Those go into indexes 3 to 18, and
     * an outer XOR checksum goes into 19. An invalid Base64 password is logged, and nothing is
     * sent.
     */
    protected void sendVerifyCommand(String password, String id) {
        byte[] byteSend = new byte[20];
        // 头部Head
        byteSend[0] = 0x5A;
        // 命令类型
        byteSend[1] = (byte) 0xE1;
        // 命令长度
        byteSend[2] = 0x10;

        // Base 64 解码密码
        byte[] byteBase64Password;
        try {
            byteBase64Password = Base64.decode(password, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return;
        }

        byte[] byteAes = new byte[15];
        // Bytes past the 15th are dropped; if the password is shorter, the rest of the block stays
        // zero.
        for (int i = 0; i < byteBase64Password.length && i < byteAes.length; i++)
            byteAes[i] = byteBase64Password[i];

        byte[] byteID = id.getBytes();

        // ID
        for (int i = 0; i < byteID.length && 8 + i < byteAes.length; i++) {
            byteAes[8 + i] = (byte) (byteID[i] - (byte) 0x30);
        }

        byte sum = 0x00;
        // The check byte is the XOR of indexes 0 to 13, so unlike the outer checksum it includes
        // the first byte.
        for (int i = 0; i < byteAes.length - 1; i++) {
            sum = (byte) (sum ^ byteAes[i]);
        }
        byteAes[14] = sum;

        // 密钥
        byte[] key = new byte[16];
        for (int i = 0; i < key.length; i++)
            key[i] = 00;

        // 加密
        byte[] byteEncode = BluetoothService.aesEncrypt(byteAes, key);

        // 数据
        for (int i = 0; i < byteEncode.length; i++) {
            // The 16-byte ciphertext fills indexes 3 through 18, which is why byte 2 holds 0x10.
            byteSend[3 + i] = byteEncode[i];
        }
        // 校验
        byte sumEncode = 0x00;

        // Outer checksum: the XOR of indexes 1 through 18, leaving out the header, as in
        // sendBindCommand.
        for (int i = 1; i < byteSend.length - 1; i++) {
            sumEncode = (byte) (sumEncode ^ byteSend[i]);
        }

        // 校验
        byteSend[19] = sumEncode;

        LogUtils.logError("values=", bytesToHex(byteSend));

        writeData(byteSend);
    }

    /**
     * Final message for an open task, carrying openAddress; it reads currentTask, so it must run
     * before cancelTask.
     */
    private void notifyOpenError(int error) {
        MyBluetoothMessage msg = new MyBluetoothMessage(this);
        msg.cmdid = currentTask;
        msg.step = 2;
        msg.error = error;
        msg.data = openAddress;

        broadcast(msg);
    }

    /**
     * Reloads the default account into the existing userInfo object. Settings are loaded only when
     * a login id is present, and it returns whether the service can run.
     */
    public boolean loadUserInfo(){
        userInfo.reset();
        ProviderUtils.loadDefaultUserAccount(getContentResolver(), userInfo);
        if (TextUtils.isEmpty(userInfo.loginId) == false) {
            ProviderUtils.loadUserSettings(getContentResolver(), userInfo.userId, userDetailInfo);
        }

        LogUtils.logInfo(TAG, "UserBaseInfo:" + userInfo.toString());
        return isServiceReady();
    }

    /**
     * Writes a command frame to the write characteristic and returns the result of
     * writeCharacteristic. It returns false if there is no connection or the service or
     * characteristic is missing.
     */
    public boolean writeData(byte[] value) {
        boolean ret = false;
        if (bluetoothGatt != null) {
            // Write 写数据
            BluetoothGattService myservice = bluetoothGatt.getService(UUID.fromString("0000ffe5-0000-1000-8000-00805f9b34fb"));
            if (myservice != null) {
                BluetoothGattCharacteristic rxp = myservice.getCharacteristic(UUID.fromString("0000ffe9-0000-1000-8000-00805f9b34fb"));
                if (rxp != null) {
                    rxp.setValue(value);
                    ret = bluetoothGatt.writeCharacteristic(rxp);

                    LogUtils.logDebug(TAG, "write TXchar - status=" + ret);
                }
            }
        }

        return ret;
    }

    /**
     * Non-blocking try-lock on requestState: it returns true and marks the request busy only when
     * it was free.
     */
    public boolean tryAcquire() {
        synchronized (lock) {
            if (requestState == 0) {
                requestState = 1;
                return true;
            } else
                return false;
        }
    }

    /**
     * Looks up the BluetoothManager and adapter once and keeps them. It returns false when the
     * device lacks BLE or either lookup fails.
     */
    public boolean initBluetooth() {
        boolean retValue = false;

        hasBle = false;

        if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            hasBle = true;
        }

        if (hasBle) {
            // bluetooth module
            if (bluetoothManager == null) {
                // When the manager is fetched again, the adapter is cleared so it is re-read from
                // the new manager.
                bluetoothAdapter = null;
                bluetoothManager = (BluetoothManager) getSystemService(BLUETOOTH_SERVICE);
                if (bluetoothManager == null) {
                    LogUtils.logError(TAG, "Unable to initialize BluetoothManager.");
                    return false;
                }
            }

            if (bluetoothAdapter == null) {
                bluetoothAdapter = bluetoothManager.getAdapter();
                if (bluetoothAdapter == null) {
                    LogUtils.logError(TAG, "Unable to obtain a BluetoothAdapter.");
                    return false;
                }
            }

            retValue = true;
        } else {
            LogUtils.logError(TAG, "Device is not support bluetooth.");
        }
        return retValue;
    }

    /**
     * Turns on local notification delivery for the reply characteristic; parseCharacteristic only
     * receives replies after this succeeds.
     */
    public boolean enableNotification() {
        boolean ret = false;
        if (bluetoothGatt != null) {
            BluetoothGattService bgs = bluetoothGatt.getService(serviceUuid);
            if (bgs == null) {
                LogUtils.logInfo(TAG, "getService(TX_SERVICE_UUID) fail!");
            } else {
                BluetoothGattCharacteristic txchar = bgs.getCharacteristic(charUuid);
                if (txchar == null) {
                    LogUtils.logInfo(TAG, "getCharacteristic(TX_CHAR_UUID) fail!");
                } else {
                    bluetoothGatt.setCharacteristicNotification(txchar, true);
                    ret = true;
                }
            }
        }

        return ret;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Sets up state before any task can start. It resets the flags, loads the user, watches the
     * user provider for changes, gets the adapter and starts the polling thread.
     */
    @Override
    public void onCreate() {
        LogUtils.logInfo(TAG, "BluetoothService is created!");

        destroyed = false;
        paused = false;
        userInfo = new UserAccount();
        userDetailInfo = new UserSetting();

        requestState = 0;

        currentTask = 0;
        lastTask = 0;
        taskStartTime = 0;
        idleSince = 0;
        monitor = new ConnectionMonitor(this);

        loadUserInfo();
        // Builds the observer's Handler on the thread running onCreate, so onChange reloads the
        // user on that thread.
        getContentResolver().registerContentObserver(UserContract.CONTENT_URI, true, new ProviderObserver(this, new Handler() ));

        initBluetooth();
        (new LockPollingThread(this)).start();
    }

    @Override
    public void onDestroy() {
        LogUtils.logInfo(TAG, "BluetoothService is destroyed!");
        // Marks the service destroyed after cancelling, which lets the polling thread's loop end.
        stopForeground(true);
        cancelTask();
        destroyed = true;
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils.logInfo(TAG, "BluetoothService is started!");

        if (intent != null) {
            // The notification's tap action restarts this service with the same intent.
            PendingIntent pendingIntent = PendingIntent.getService(this, 0, intent, 0);
            Notification notification = new Notification.Builder(getApplicationContext())
                    .setContentTitle("BluetoothService is running")
                    .setContentText("BluetoothService is running")
                    .setSmallIcon(R.mipmap.button_qx_dj_2)
                    .setWhen(System.currentTimeMillis())
                    .setContentIntent(pendingIntent).build();
            startForeground(0, notification);
        }

        return super.onStartCommand(intent, flags, startId);
    }

    public final static int CONNSTATE_NONE = 0;
    public final static int CONNSTATE_CONNECTING = 1;
    public final static int CONNSTATE_CONNECTED = 2;
    public final static int CONNSTATE_SCANNING = 3;

    /**
     * TASKCMDID_SCANFORUND and TASKCMDID_LESCAN share the value 1, so scan hits and the scan task
     * use the same cmdid in broadcasts.
     */
    public final static int TASKCMDID_SCANFORUND = 1;
    public final static int TASKCMDID_LESCAN = 1;
    public final static int TASKCMDID_BINDLOCK = 2;
    public final static int TASKCMDID_OPENLOCK = 3;
    public final static int TASKCMDID_AUTOSCAN = 4;
    /**
     * Milliseconds of idle time, 60 seconds, before checkTimeout may start an idle auto-scan.
     */
    public final static long AutoScanTimeout = 60 * 1000;

    // 扫描结果：上报找到的设备
    static class LeScanResultListener implements BluetoothAdapter.LeScanCallback {
        final BluetoothService service;

        LeScanResultListener(BluetoothService service) {
            this.service = service;
        }

        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            MyBluetoothDevice data = new MyBluetoothDevice(service);
            data.name = device.getName();
            data.address = device.getAddress();
            data.bondstate = device.getBondState();
            data.type = device.getType();
            data.rssi = rssi;

            service.notifyDevice(data);
        }
    }

    // GATT 连接事件
    static class GattEventListener extends BluetoothGattCallback {
        final BluetoothService service;

        GattEventListener(BluetoothService service) {
            this.service = service;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
                LogUtils.logInfo(TAG, "Connected to GATT server.");
                service.connState = CONNSTATE_CONNECTED;
                if (!gatt.discoverServices())
                    service.retry(8);
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                LogUtils.logInfo(TAG, "Disconnected from GATT server.");
                // 连接中断开为连接失败，已连接后断开为断开连接
                service.retry(service.connState == CONNSTATE_CONNECTED ? 7 : 6);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS && service.enableNotification())
                service.monitor.sendEmptyMessage(MSGWHAT_SENDCMD);
            else
                service.retry(8);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            service.parseCharacteristic(characteristic);
        }
    }

    // 任务消息处理
    static class ConnectionMonitor extends Handler {
        final BluetoothService service;

        ConnectionMonitor(BluetoothService service) {
            this.service = service;
        }

        @Override
        public void handleMessage(Message msg) {
            service.handleMessage(msg);
        }
    }

    // 超时检查线程
    static class LockPollingThread extends Thread {
        final BluetoothService service;

        LockPollingThread(BluetoothService service) {
            this.service = service;
        }

        @Override
        public void run() {
            while (!service.destroyed) {
                if (service.tryAcquire()) {
                    service.checkTimeout();
                    service.resetRequest();
                }
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // 用户信息变化时重新加载
    static class ProviderObserver extends ContentObserver {
        final BluetoothService service;

        ProviderObserver(BluetoothService service, Handler handler) {
            super(handler);
            this.service = service;
        }

        @Override
        public void onChange(boolean selfChange) {
            service.loadUserInfo();
        }
    }

    /**
     * Public face of the service that onBind returns. Each method logs and then passes the call
     * on; the int returns are the service's error codes.
     */
    public static class BluetoothBinder extends Binder implements Serializable {

        private static final long serialVersionUID = -3865402300334895481L;
        final BluetoothService service;

        public BluetoothBinder(BluetoothService service) {
            this.service = service;
        }

        public int startLeScan(long startTimeoutSeconds) {
            LogUtils.logInfo("BluetoothBinder", "startLeScan(" + startTimeoutSeconds
                    + ")");
            return service.startScan(startTimeoutSeconds);
        }

        public int stopLeScan() {
            LogUtils.logInfo("BluetoothBinder", "stopLeScan()");
            return service.stopScanTask();
        }

        public int starBindLock(String lockid, String bindkey) {
            LogUtils.logInfo("BluetoothBinder", "starBindLock(" + lockid + ")");
            return service.bindLock(lockid, bindkey);
        }

        public int starOpenLock(String lockid, String bindkey, String openpwd) {
            LogUtils.logInfo("BluetoothBinder", "starBindLock(" + lockid + ")");

            return service.openLock(lockid, bindkey, openpwd);
        }

        /**
         * Returns currentTask directly: 0 when idle, otherwise a TASKCMDID value.
         */
        public int getCurrTaskCmdID() {
            LogUtils.logInfo("BluetoothBinder", "getCurrTask()");
            return service.currentTask;
        }

        public void closeBluetooths() {
            service.cancelTask();
        }

        /**
         * Cancels any running task; it does not call the service's initBluetooth.
         */
        public void initBluetooth() {
            LogUtils.logInfo("BluetoothBinder", "initBluetooth()");
            service.cancelTask();
        }

        public void showServices() {
            LogUtils.logInfo("BluetoothBinder", "showServices()");
            service.showServices();
        }
    }

    /**
     * Scan hit sent as the data of a step-1 TASKCMDID_SCANFORUND message. bondstate and type hold
     * the values BluetoothDevice reported.
     */
    public static class MyBluetoothDevice implements Serializable {
        private static final long serialVersionUID = 4306924336959149397L;
        public String name;
        public String address;
        public int bondstate;
        public int type;
        public int rssi;

        final BluetoothService service;

        public MyBluetoothDevice(BluetoothService service) {
            this.service = service;
        }
    }

    /**
     * Broadcast payload. cmdid is the task id, step is 1 for progress or a scan hit and 2 for the
     * final result, and error is 0 on success or an error code. data holds an address, a Base64
     * result, a MyBluetoothDevice, or null.
     */
    public static class MyBluetoothMessage implements Serializable {
        private static final long serialVersionUID = -2512266817368940189L;

        public int cmdid;
        public int step;
        public int error;
        public Object data;

        final BluetoothService service;

        public MyBluetoothMessage(BluetoothService service) {
            this.service = service;
        }
    }
}
