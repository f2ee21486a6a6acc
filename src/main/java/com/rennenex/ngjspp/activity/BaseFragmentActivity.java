/*
 * Gives fragment-based screens the same unlock-request dialog flow and background gesture lock as
 * the plain activity base. Broadcasts queue requests in checkInfoList, a dialog answers the head,
 * and processResult sends the answer back with lockCmd. handleCmdResponse tries the reply command,
 * then the list command. Differences: addCheckInfo filters server duplicates itself, the next
 * dialog is asked for a second after each answer, and onResume opens the gesture lock whenever the
 * countdown has run out, with no session or top-screen check.
 */
package com.rennenex.ngjspp.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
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

/**
 * 抽象fragmentactivity,用来集成fragment需要支持的主要函数
 *
 */
public abstract class BaseFragmentActivity extends FragmentActivity implements LoginCallback, AskKeyCheckListener, TimeMarkSource {

    // data
    private BaseFragmentActivityHandler handler;
    /**
     * Message code for one countdown tick; baseHandleMessage queues it again each second.
     */
    private final int timerWhat = 360994967;
    /**
     * 50,000,000 one-second ticks, about 578 days of background time before onResume opens the
     * gesture lock.
     */
    private final int defaultCountdown = 50000000;
    private int countdown = defaultCountdown;
    /**
     * Pending requests, head shown first; null until initHandlers runs in onCreate.
     */
    private ArrayList<CmdRespMetadata_tbckeycheckinfo> checkInfoList;
    /**
     * Keeps a second dialog from opening until processResult clears it.
     */
    private boolean dialogShowing = Boolean.FALSE;
    /**
     * Context for building the dialog, taken from the latest broadcast.
     */
    private Context context;
    /**
     * 键值检查Receiver
     */
    private BaseFragmentActivityReceiver fragmentReceiver;

    private TbcKeyCheckListRequest checkListCmd;
    // cmds
    private SetTbcKeyCheckRequest lockCmd;
    // 开锁类型
    private int pendingType;

    /**
     * Timer handler, also given to LoginManager; getServiceManager rebuilds it after
     * releaseServiceManager clears it.
     */
    private WeakBaseFragmentActivityHandler timerHandler = null;

    /**
     * 服务管理
     */
    private LoginManager serviceManager = null;


    /**
     * Removes the answered head and sets pendingType (1 agree, 2 refuse or timeout) before
     * sendLockReply puts it in the command. It then clears the flag and posts the show-dialog
     * message one second later. An empty or null queue does nothing.
     */
    private void processResult(int type, long pwdcmd) {
        if (checkInfoList != null && checkInfoList.size() > 0) {
            checkInfoList.remove(0);
            // 调用开锁请求
            pendingType = type;

            if (lockCmd != null) {
                sendLockReply(pwdcmd);
            }
            // 展示对话框
            dialogShowing = false;
            handler.sendEmptyMessageDelayed(53481795, 1000);

        }
    }

    /**
     * Forwards messages to the current LoginManager; after release they are dropped.
     */
    void handleMessage(Message msg) {
        if (serviceManager != null) {
            serviceManager.handleMessage(msg);
        }
    }

    /*
    * 判断app是否在前台 true在前台
    * */
    private boolean isAppForeground(Context context) {
        // True when the top activity of the most recent task belongs to this app's package.
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = activityManager.getRunningTasks(1).get(0).topActivity.getPackageName();
        if (!TextUtils.isEmpty(packageName) && packageName.equals(getPackageName())) {
            return true;
        }
        return false;
    }

    /**
     * While countdown is positive, each tick queues the next one a second later and subtracts one;
     * at zero it removes pending ticks. With no timerHandler the tick returns before logging.
     */
    void baseHandleMessage(Message msg) {
        if (msg.what == timerWhat) {
            if (countdown > 0) {
                if (timerHandler != null) {
                    timerHandler.sendEmptyMessageDelayed(timerWhat, 1000);
                    countdown -= 1;
                } else {
                    return;
                }
            } else {
                if (timerHandler != null) {
                    timerHandler.removeMessages(timerWhat);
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
        // A reply that does not match returns false, so the list handler is tried next. On
        // respCode 0, pendingType picks the agreed or refused toast; errors show only when
        // hasCache is false.
        if (lockCmd.matchesCache(netResp)) {
            handled = true;


            getServiceManager().parseResponse(lockCmd, data, tag);
            if (lockCmd.getResponse().respCode == 0) {
                if (pendingType == 1) {
                    CommonUtils.showToast(BaseFragmentActivity.this, "已同意对方开锁", Toast.LENGTH_LONG);
                } else {
                    CommonUtils.showToast(BaseFragmentActivity.this, "已拒绝对方开锁", Toast.LENGTH_LONG);
                }
            } else if (!hasCache) {
                RequestMessages.showError(BaseFragmentActivity.this, lockCmd);
            }
        } else {
            handled = false;
        }
        return handled;
    }

    /**
     * 待验证列表的响应：新的申请加入checkInfoList
     */
    private boolean handleCheckListResponse(CmdNetdataResp netResp, EmptyResp data, JSONObject tag, boolean hasCache) {
        // Returns false only for replies that do not belong to the list command; all other paths
        // return true.
        if (!checkListCmd.matchesCache(netResp)) {
            return false;
        }
        getServiceManager().parseResponse(checkListCmd, data, tag);
        if (checkListCmd.getResponse().respCode == 0) {
            if (checkListCmd.getResponse().tbcKeyCheckInfos != null) {
                // 超过50条时清空
                if (checkInfoList.size() > 50) {
                    // Example: 51 queued entries are cleared before merging; 50 or fewer are kept.
                    checkInfoList.clear();
                }
                for (CmdRespMetadata_tbckeycheckinfo checkinfo : checkListCmd.getResponse().tbcKeyCheckInfos) {
                    // Each server entry goes through addCheckInfo, which skips duplicates.
                    addCheckInfo(checkinfo);
                }
            }
        } else if (!hasCache) {
            RequestMessages.showError(BaseFragmentActivity.this, checkListCmd);
        }
        return true;
    }

    // 没有的申请加入列表并展示对话框
    private void addCheckInfo(CmdRespMetadata_tbckeycheckinfo tbckeycheckinfo) {
        // An entry with the same createdate as one already queued is ignored; a new one is
        // appended and a show-dialog message is posted.
        for (CmdRespMetadata_tbckeycheckinfo checkInfo : checkInfoList) {
            if (checkInfo.createdate.equals(tbckeycheckinfo.createdate)) {
                return;
            }
        }
        checkInfoList.add(tbckeycheckinfo);
        handler.sendEmptyMessage(53481795);
    }

    /**
     * 声明Handler
     */
    private void initHandlers() {
        checkInfoList = new ArrayList< CmdRespMetadata_tbckeycheckinfo>();
        // Created after getServiceManager in onCreate; broadcasts and dialogs depend on these.
        handler = new BaseFragmentActivityHandler(this);
    }

    void showKeyCheckDialog() {
        LogUtils.logError("mIsHadDialog", ">>>>>>>>>>" + dialogShowing);
        // One dialog at a time. The dialog shows the queue head, ignores the back key, and reports
        // the choice through onAccept, onCall or onTimeout.
        if (!dialogShowing) {
            if (checkInfoList.size() > 0) {
                dialogShowing = true;
                AskKeyCheckDialog dialog = new AskKeyCheckDialog(context, R.style.StyleListLayDivVerticalRed, checkInfoList.get(0));
                dialog.setCancelable(false);
                dialog.setListener(this);
                // dialogShowing is already true even if the activity is finishing and nothing is
                // shown.
                if (!isFinishing()) {
                    dialog.show(); // 展示Dialog
                }

            }
        }
    }

    /*
    * 发送响应命令
    * */
    public void sendLockReply(long pwdcmd) {
        // Sends the user id, the dialog's pwdcmd value and pendingType; the reply comes back to
        // handleLockResponse.
        lockCmd.setParams(getServiceManager().getUserInfo().userid, pwdcmd, pendingType);
        getServiceManager().sendCmd(lockCmd, false, -1, -1, false, true);

    }


    /**
     * A non-zero msgtype fetches the list from the server. Otherwise a serialized entry in the
     * intent is appended without the createdate check. Both paths keep the broadcast's context for
     * the dialog.
     */
    public void handleBroadcast(Context context, Intent intent) {
        if (intent != null) {
            int msgType = intent.getIntExtra("msgtype", 0);
            if (msgType != 0) {
                this.context = context;
                requestCheckList(); // 直接发起验证请求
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
        // Short-circuit order: the list handler runs only when the reply does not match the unlock
        // reply command.
        return handleLockResponse(netResp, data, tag, hasCache) || handleCheckListResponse(netResp, data, tag, hasCache);
    }

    @Override
    public void onAccept(long pwdcmd) { // 同意开锁
        LogUtils.logError("tbckeycheckinfos", "argee");
        processResult(1, pwdcmd);

    }

    @Override
    public void onCall(long pwdcmd) {
        // 拒绝
        LogUtils.logError("tbckeycheckinfos", "cancle");
        processResult(2, pwdcmd);
    }

    @Override
    public void onTimeout(long pwdcmd) {
        // 处理剩余检查项
        LogUtils.logError("tbckeycheckinfos", "notime");
        // A timeout is answered like a refusal, with type 2.
        processResult(2, pwdcmd);
    }

    @Override
    public void initCmds() {
        // Both commands get response objects that parseResponse fills before the handlers read
        // them.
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
     * A missing timerHandler first releases the old manager, so the new LoginManager gets the new
     * handler; a manager that is no longer attached is destroyed and replaced.
     */
    public LoginManager getServiceManager() {
        if (timerHandler == null) {
            releaseServiceManager();
            timerHandler = new WeakBaseFragmentActivityHandler(this);
        }

        if (serviceManager == null || !serviceManager.isAttached()) {
            if (serviceManager != null) {
                serviceManager.destroy();
            }

            serviceManager = new LoginManager(this, timerHandler, this);
        }

        return serviceManager;
    }

    public void releaseServiceManager() {
        // Clears both, so the next getServiceManager call rebuilds them.
        if (serviceManager != null) {
            serviceManager.destroy();
            serviceManager = null;
        }

        if (timerHandler != null) {
            timerHandler = null;
        }
    }

    @Override
    public void onUnlockRequest() {
        AppNavigator.goToLogin(this, BaseFragmentActivity.this, true);
    }

    @Override
    public void onLockRequest() {
        AppNavigator.restartApp(this, BaseFragmentActivity.this);
    }

    public void exitApp() {
        AppNavigator.exitApp(BaseFragmentActivity.this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fades this screen in and the previous one out.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        NgjSPPApplication.getInstance().addActivity(this);
        // Builds the manager and timer handler before initHandlers creates the queue.
        getServiceManager(); // 配置环境;
        initHandlers();


    }

    public void requestCheckList() {
        // Uses the account's user id; handleCheckListResponse merges the reply.
        checkListCmd.setParams(getServiceManager().getAccount().userId);
        getServiceManager().sendCmd(checkListCmd, false, -1, -1, false, false);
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
        // Matches the registration in onResume, so broadcasts arrive only while resumed.
        if (fragmentReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(fragmentReceiver);
        }

    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        // Stops the countdown. If it had reached zero, the gesture lock always opens, and then the
        // countdown is reset.
        if (timerHandler != null) {
            timerHandler.removeMessages(timerWhat);
        }
        if (fragmentReceiver == null) {
            fragmentReceiver = new BaseFragmentActivityReceiver(this);
        }
        IntentFilter intentFilter = new IntentFilter();
        // A new filter for action android.getService is registered on each resume; onPause removes
        // it.
        intentFilter.addAction("android.getService");
        LocalBroadcastManager.getInstance(this).registerReceiver(fragmentReceiver, intentFilter);
        if (countdown <= 0) {
            Intent intent = new Intent(this, GestureLockActivity.class);
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(intent);
        }
        countdown = defaultCountdown;
        super.onResume();
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        	/* 应用转到后台时开始倒计时 */
        if (!isAppForeground(getApplication())) {
            // Starts the countdown only when another app is in front; the first tick comes after a
            // second.
            timerHandler.sendEmptyMessageDelayed(timerWhat, 1000);
        }
        // isAppForeground is evaluated again just for logging.
        LogUtils.logDebug("BaseActivity", "isRunningForeground : " + isAppForeground(getApplication()));
        super.onStop();
    }


}
