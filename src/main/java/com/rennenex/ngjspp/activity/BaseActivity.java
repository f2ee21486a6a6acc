/*
 * Shared base for screens that receive remote unlock requests, let the user agree or refuse in a
 * dialog, and open the gesture lock after a long stay in the background. Requests arrive by local
 * broadcast, either inline or by fetching the list with checkListCmd. They wait in checkInfoList,
 * the head is shown by showKeyCheckDialog, and processResult sends the answer back with lockCmd.
 * Server replies reach handleCmdResponse, which tries the reply command before the list command.
 * getServiceManager pairs one LoginManager with one timer handler, and onStop and onResume start
 * and check the background countdown.
 */
package com.rennenex.ngjspp.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;
import android.support.v4.content.LocalBroadcastManager;

import com.rennenex.lock.R;
import com.rennenex.ngjspp.cmd.RequestMessages;
import com.rennenex.ngjspp.cmd.SetTbcKeyCheckRequest;
import com.rennenex.ngjspp.cmd.TbcKeyCheckListRequest;
import com.rennenex.ngjspp.cmd.resp.EmptyResp;
import com.rennenex.ngjspp.cmd.resp.TbcKeyCheckResp;
import com.rennenex.ngjspp.cmd.resp.metadata.CmdRespMetadata_tbckeycheckinfo;
import com.rennenex.ngjspp.global.AppNavigator;
import com.rennenex.ngjspp.global.NgjSPPApplication;
import com.rennenex.ngjspp.service.LoginCallback;
import com.rennenex.ngjspp.service.LoginManager;
import com.rennenex.ngjspp.ui.AskKeyCheckDialog;
import com.rennenex.ngjspp.ui.AskKeyCheckListener;
import com.rennenex.sdk.netdata.message.CmdNetdataResp;
import com.rennenex.sdk.utils.CommonUtils;
import com.rennenex.sdk.utils.LogUtils;
import com.rennenex.sdk.utils.TimeMarkSource;

import java.util.ArrayList;

import org.json.JSONObject;

public abstract class BaseActivity extends Activity implements LoginCallback, AskKeyCheckListener, TimeMarkSource {
    /**
     * Message code for one countdown tick; baseHandleMessage queues it again each second until
     * countdown reaches zero.
     */
    private static final int resetTimerWhat = 360994967;        // 倒计时消息
    // data
    private BaseActivityHandler handler;
    /**
     * Starting tick count: at one tick per second, 50,000,000 ticks take about 578 days before
     * onResume would open the gesture lock.
     */
    private final int defaultCountdown = 50000000;
    private int countdown = defaultCountdown;
    /**
     * Queue of pending requests; index 0 is the one the dialog shows. It is created in
     * initHandlers, so it is null until onCreate has run.
     */
    private ArrayList<CmdRespMetadata_tbckeycheckinfo> checkInfoList;
    private AskKeyCheckDialog dialog;
    /**
     * Context used to build the dialog; only handleBroadcast sets it, so the dialog uses the
     * context carried by the latest broadcast.
     */
    private Context context;
    private BaseActivityReceiver serviceReceiver;

    /**
     * Stays true while a dialog is up, so later queued requests wait; processResult sets it back
     * to false.
     */
    private boolean dialogShowing = Boolean.FALSE;

    // cmds
    private SetTbcKeyCheckRequest lockCmd;

    private TbcKeyCheckListRequest checkListCmd;
    // 开锁类型
    private int pendingType;

    /**
     * Timer handler, also handed to LoginManager; null until getServiceManager creates it, and
     * reset to null by releaseServiceManager.
     */
    private WeakBaseActivityHandler timerHandler = null;

    /**
     * Answers the head of the queue: type 1 agrees, type 2 refuses (also used on timeout).
     * pendingType must be set before sendLockReply because that method puts it in the command
     * parameters, and handleLockResponse reads it later to pick the toast. An empty or null queue
     * does nothing.
     */
    private void processResult(int type, long pwdcmd) {
            if (checkInfoList != null && checkInfoList.size() > 0) {
                dialog.dismiss();
                checkInfoList.remove(0);
                // 调用开锁请求
                pendingType = type;

                if (lockCmd != null) {
                    sendLockReply(pwdcmd);
                }

                // 展示对话框
                dialogShowing=false;
                // Posted after dialogShowing is cleared, so the show-dialog step it triggers is
                // not blocked by the flag.
                handler.sendEmptyMessage(53481795);
            }
    }

    /**
     * 服务管理
     */
    private LoginManager serviceManager = null;

    /**
     * Forwards messages to the current LoginManager; after releaseServiceManager they are dropped.
     */
    void handleMessage(Message msg) {
        if (serviceManager != null) {
            serviceManager.handleMessage(msg);
        }
    }


    /*
    * 添加检查信息
    * @param tbckeycheckinfo
    * */
    private void addCheckInfo(CmdRespMetadata_tbckeycheckinfo tbckeycheckinfo) {
        // Null entries are skipped; each added entry posts its own show-dialog message, and the
        // dialogShowing check keeps extra messages from stacking dialogs.
        if (tbckeycheckinfo != null) {
            LogUtils.logError("procCmdGettbckeychecklist", "doAfterGetInfos");
            checkInfoList.add(tbckeycheckinfo);
            // 展示对话框
            handler.sendEmptyMessage(53481795);
        }
    }

    /*
    * 判断app是否在前台 true在前台
    * */
    private boolean isAppForeground(Context context) {
        // Compares the package of the top activity of the most recent task with this app's
        // package; true means one of this app's screens is in front.
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = activityManager.getRunningTasks(1).get(0).topActivity.getPackageName();
        if (!TextUtils.isEmpty(packageName) && packageName.equals(getPackageName())) {
            return true;
        }
        return false;
    }

    /**
     * While countdown is positive, each tick queues the next one a second later and subtracts one;
     * at zero it removes pending ticks, which stops the loop. With no timerHandler the tick is
     * neither queued nor counted.
     */
    void baseHandleMessage(Message msg) {
        if (msg.what == resetTimerWhat) {
            if (countdown > 0) {
                if (timerHandler != null) {
                    timerHandler.sendEmptyMessageDelayed(resetTimerWhat, 1000);
                    countdown -= 1;
                }
            } else {
                if (timerHandler != null) {
                    timerHandler.removeMessages(resetTimerWhat);
                }
            }
            LogUtils.logVerbose("resetTime", "=" + countdown);
        }
    }

    /**
     * 响应处理
     */
    private boolean handleLockResponse(CmdNetdataResp netResp, EmptyResp data, JSONObject tag, boolean hasCache) {
        boolean handled;
        // A reply that does not match the unlock reply command returns false, so handleCmdResponse
        // goes on to the list command.
        if (lockCmd.matchesCache(netResp)) {
            handled = true;
            getServiceManager().parseResponse(lockCmd, data, tag);
            // respCode 0 means success; pendingType still holds the answer sent, so 1 gives the
            // agreed toast and any other value the refused one. Errors show only when hasCache is
            // false.
            if (lockCmd.getResponse().respCode == 0) {
                if (pendingType == 1) {
                    CommonUtils.showToast(BaseActivity.this, "已同意对方开锁", Toast.LENGTH_LONG);
                } else {
                    CommonUtils.showToast(BaseActivity.this, "已拒绝对方开锁", Toast.LENGTH_LONG);
                }
            } else if (!hasCache) {
                RequestMessages.showError(BaseActivity.this, lockCmd);
            }
        } else {
            handled = false;
        }

        return handled;
    }

    /**
     * 响应处理
     */
    private boolean handleCheckListResponse(CmdNetdataResp netResp, EmptyResp data, JSONObject tag, boolean hasCache) {
        boolean handled;
        if (checkListCmd.matchesCache(netResp)) {
            handled = true;

            getServiceManager().parseResponse(checkListCmd, data, tag);
            if (checkListCmd.getResponse().respCode == 0) {
                // 请求通过验证，如果有数据，则放到checkInfoList中
                if (checkListCmd.getResponse().tbcKeyCheckInfos != null && checkListCmd.getResponse().tbcKeyCheckInfos.size() > 0) {
                   // 超过50条时清空
                    if (checkInfoList != null && checkInfoList.size() > 50) {
                        // Example: with 51 queued entries the queue is emptied before the merge;
                        // at 50 or fewer it is kept.
                        checkInfoList.clear();
                    }
                    for (CmdRespMetadata_tbckeycheckinfo checkinfo : checkListCmd.getResponse().tbcKeyCheckInfos) {
                        // Duplicates are found by equal createdate; only entries not already
                        // queued go through addCheckInfo.
                        boolean isContain = false;
                        for (CmdRespMetadata_tbckeycheckinfo checkInfo : checkInfoList) {
                            if (checkInfo.createdate.equals(checkinfo.createdate)){
                                isContain=true;
                            }
                        }
                        if (!isContain){
                            addCheckInfo(checkinfo);
                        }
                    }

                }
            } else if (!hasCache) {
                RequestMessages.showError(BaseActivity.this, checkListCmd);
            }
        } else {
            handled = false; // 不处理
        }

        return handled;
    }

    /**
     * 声明Handler
     */
    private void initHandlers() {
        // Built after getServiceManager in onCreate; broadcasts and dialogs need this queue and
        // handler to exist.
        checkInfoList = new ArrayList< CmdRespMetadata_tbckeycheckinfo>();
        handler = new BaseActivityHandler(this);
    }

    /**
     * 判断手势密码是否在最上方
     */
    private Boolean isGestureLockTop() {
        ActivityManager activityManager = (ActivityManager) getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        // Reads the class of the top activity of the most recent task; onResume uses it to avoid
        // opening the gesture lock when it is already in front.
        String className = activityManager.getRunningTasks(1).get(0).topActivity.getClassName();
        if (!TextUtils.isEmpty(className) && className.equals(GestureLockActivity.class.getName())) {
            return true;
        }
        return false;
    }

    /*
    * 展示对话框
    * */
    void showKeyCheckDialog() {
        // Allows one dialog at a time. It shows the queue head, ignores the back key, and reports
        // the user's choice to this activity through onAccept, onCall or onTimeout.
        if (!dialogShowing) {
            if (checkInfoList.size() > 0) {
                // 展示对话框
                dialogShowing = true;
                dialog = new AskKeyCheckDialog(context, R.style.StyleListLayDivVerticalRed, checkInfoList.get(0));
                dialog.setCancelable(false);
                dialog.setListener(this);
                // The flag is already set even when the activity is finishing and the dialog is
                // not shown.
                if (!isFinishing()) {
                    dialog.show();
                }

            }
        }
    }

    /*
    * 发送响应命令
    * */
    public void sendLockReply(long pwdcmd) {
        // Sends the user id, the pwdcmd value from the dialog and pendingType; the reply returns
        // through handleCmdResponse to handleLockResponse.
        lockCmd.setParams(getServiceManager().getUserInfo().userid, pwdcmd, pendingType);
        getServiceManager().sendCmd(lockCmd, false, -1, -1, false, true);
    }


    /**
     * Receives the local broadcast registered in onResume. A non-zero msgtype fetches the whole
     * list from the server. Otherwise a serialized entry in the intent is appended directly,
     * without the createdate check that server lists get. Both paths store the broadcast's context
     * for the dialog.
     */
    public void handleBroadcast(Context context, Intent intent) {
        if (intent != null) {
            int msgType = intent.getIntExtra("msgtype", 0);
            if (msgType != 0) {
                this.context = context;
                requestCheckList(); // 直接发起验证请求
                LogUtils.logError("procCmdGettbckeychecklist", "true");
            } else {
                if (intent != null) {
                    CmdRespMetadata_tbckeycheckinfo tbckeycheckinfo = (CmdRespMetadata_tbckeycheckinfo) intent.getSerializableExtra("tbckeycheckinfo");
                    if (tbckeycheckinfo != null) {
                        this.context = context;
                        checkInfoList.add(tbckeycheckinfo);
                        handler.sendEmptyMessage(53481795);
                    }
                }

            }
        }

    }

    @Override
    public boolean handleCmdResponse(CmdNetdataResp netResp, EmptyResp data, JSONObject tag, boolean hasCache) {
        // Short-circuit order: when the reply matches the unlock reply command, the list handler
        // is never called; true means the reply was consumed.
        return (handleLockResponse(netResp, data, tag, hasCache) || handleCheckListResponse(netResp, data, tag, hasCache));
    }

    @Override
    public void onAccept(long pwdcmd) {
        processResult(1, pwdcmd);
    }

    @Override
    public void onCall(long pwdcmd) {
        processResult(2, pwdcmd);
    }

    /**
     * A timeout is answered like a refusal, with type 2.
     */
    @Override
    public void onTimeout(long pwdcmd) {
        // 处理剩余检查项
        processResult(2, pwdcmd);
    }

    @Override
    public void initCmds() {
        // Both commands get their response objects here; the response handlers read them after
        // parseResponse has filled them.
        lockCmd = new SetTbcKeyCheckRequest();
        lockCmd.setIndexRange(65537, 131071);
        lockCmd.setResponse(new EmptyResp());

        checkListCmd = new TbcKeyCheckListRequest();
        checkListCmd.setIndexRange(65537, 131071);
        checkListCmd.setResponse(new TbcKeyCheckResp());
    }

    /* region 服务管理 */
    // cache valid time of this activity (CommonUtils.getActivityTimeMark)
    @Override
    public long getTimeMark() {
        return getServiceManager().getTimeMark();
    }

    /**
     * Creates what is missing. A missing timerHandler first releases any old manager, so the new
     * LoginManager is bound to the new handler. A manager that is no longer attached is destroyed
     * and replaced.
     */
    public LoginManager getServiceManager() {
        if (timerHandler == null) {
            releaseServiceManager();
            timerHandler = new WeakBaseActivityHandler(this);
        }

        if (serviceManager == null || !serviceManager.isAttached()) {
            if (serviceManager != null) {
                serviceManager.destroy();
            }

            serviceManager = new LoginManager(this, timerHandler, this);
        }

        return serviceManager;
    }

    /**
     * Drops both the manager and the timer handler, so the next getServiceManager call builds them
     * again.
     */
    public void releaseServiceManager() {
        if (serviceManager != null) {
            serviceManager.destroy();
            serviceManager = null;
        }

        if (timerHandler != null) {
            timerHandler = null;
        }
    }

    public void requestCheckList() {
        // Uses the account's user id; handleCheckListResponse merges the reply into the queue.
        checkListCmd.setParams(getServiceManager().getAccount().userId);
        getServiceManager().sendCmd(checkListCmd, false, -1, -1, false, false);
    }

    @Override
    public void onUnlockRequest() {
        AppNavigator.goToLogin(this, BaseActivity.this, true);
    }

    @Override
    public void onLockRequest() {
        // Also called from onResume when an offline session has an empty uid or sid.
        AppNavigator.restartApp(this, BaseActivity.this);
    }

    public void exitApp() {
        AppNavigator.exitApp(BaseActivity.this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        NgjSPPApplication.getInstance().addActivity(this);
        // Runs before initHandlers, so the manager and timer handler exist before the queue.
        getServiceManager(); // 配置环境;

        initHandlers();


    }

    public void goToMain() {
        AppNavigator.goToMainWithPhone(BaseActivity.this, BaseActivity.this, String.valueOf(getServiceManager().getAccount().userId));

    }

    @Override
    protected void onDestroy() {
        releaseServiceManager();

        NgjSPPApplication.getInstance().removeActivity(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (serviceReceiver != null) {
            // Matches the registration in onResume, so broadcasts reach the activity only while it
            // is resumed.
            LocalBroadcastManager.getInstance(this).unregisterReceiver(serviceReceiver);
        }

    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        // An offline session with an empty uid or sid restarts the app; any exception during the
        // check is printed and ignored.
        if (getServiceManager().isOffline()) {
            try {
                if (TextUtils.isEmpty(getServiceManager().getTokenInfo().uid) || TextUtils.isEmpty(getServiceManager().getTokenInfo().sid)) {
                    onLockRequest();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (serviceReceiver == null) {
            serviceReceiver = new BaseActivityReceiver(this);
        }
        // A new filter for action android.getService is registered on each resume; onPause removes
        // it.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.getService");
        LocalBroadcastManager.getInstance(this).registerReceiver(serviceReceiver, intentFilter);
        if (timerHandler != null) {
            // Stops the countdown. If it had run out, the gesture lock opens only when it is not
            // already on top and CommonUtils.isStartActivityRunning returns true for this user id.
            // Then the countdown is reset.
            timerHandler.removeMessages(resetTimerWhat);
        }
        if (countdown <= 0 && !isGestureLockTop() && CommonUtils.isStartActivityRunning(getApplication(), String.valueOf(getServiceManager().getAccount().userId))) {
            Intent intent = new Intent(this, GestureLockActivity.class);
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(intent);
        }
        countdown = defaultCountdown;

        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (outState == null) {
            LogUtils.logVerbose("outState", "==null");
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        	/* 应用转到后台时开始倒计时 */
        if (!isAppForeground(getApplication())) {
            // Starts the countdown only when another app is in front, so moving between this app's
            // own screens does not start it; the first tick comes a second later.
            timerHandler.sendEmptyMessageDelayed(resetTimerWhat, 1000);
        }
        // isAppForeground is called a second time just for this log line.
        LogUtils.logDebug("BaseActivity", "isRunningForeground : " + isAppForeground(getApplication()));
        super.onStop();
    }


}
