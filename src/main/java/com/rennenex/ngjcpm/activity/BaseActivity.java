/*
 * Base activity that ties each screen to a LoginManager and runs an inactivity countdown that
 * opens GestureLockActivity on return. onCreate adds the activity to NgjCPMApplication's list and
 * builds the handler and LoginManager through getServiceHelper, and onDestroy releases them.
 * onStop starts a one-second tick loop when this package is no longer on top, and handleResetTimer
 * lowers resetTime on each tick. onResume cancels the loop, decides whether to show the lock, then
 * refills the counter. A local broadcast receiver is registered in onResume and unregistered in
 * onPause, so it only listens while the activity is resumed.
 */
package com.rennenex.ngjcpm.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.support.v4.content.LocalBroadcastManager;

import com.rennenex.ngjcpm.cmd.resp.CmdRespEmpty;
import com.rennenex.ngjcpm.global.AppNavigator;
import com.rennenex.ngjcpm.global.NgjCPMApplication;
import com.rennenex.ngjcpm.service.LoginListener;
import com.rennenex.ngjcpm.service.LoginManager;
import com.rennenex.sdk.netdata.message.CmdNetdataResp;
import com.rennenex.sdk.utils.CommonUtils;
import com.rennenex.sdk.utils.LogUtils;
import com.rennenex.sdk.utils.TimeMarkSource;

import java.util.List;

import org.json.JSONObject;

/**
 * 应用管理控制器的Acitivity基类<br>
 * 使应用管理控制器中的其他Activity容易接收广播, 同时增加一个计时器<br>
 * 增加获取服务的方法
 *
 */
public abstract class BaseActivity extends Activity implements LoginListener, TimeMarkSource
{

    /**
     * What code of the countdown message; onResume and handleResetTimer use it to cancel or
     * recognise ticks.
     */
    private static final int Message_what = 360994967;

    private LoginManager serviceHelper = null;
    private BaseActivityHandler timerHandler = null;
    private BaseActivityReceiver receiver;
    /**
     * Countdown in one-second ticks: 50 * 1000 * 1000 = 50,000,000 ticks must pass in the
     * background before onResume opens the lock screen.
     */
    private int resetTime = 50 * 1000 * 1000;

    protected void onCreate(Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);
        // Added here and removed in onDestroy, keeping the application's activity list in step
        // with live activities.
        NgjCPMApplication.getInstance().addActivity(this); // 增加入列表
        // Builds the handler and LoginManager at creation so they exist before onResume or
        // subclass code uses them.
        getServiceHelper();
        initData();
    }

    protected void onDestroy()
    { // 增加从列表中移除

        // The service is released before the activity leaves the application list, and
        // releaseService also clears the handler reference.
        releaseService();
        NgjCPMApplication.getInstance().removeActivity(this);
        super.onDestroy();
    }

    protected void onPause()
    {

        super.onPause();
        if (receiver != null) // 注消接收广播
        {
            // Pairs with the registration in onResume; the receiver object is kept and reused on
            // the next resume.
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        }

    }

    protected void onRestart()
    {

        super.onRestart();
    }

    protected void onResume()
    {

        // The token is checked only once LoginManager reports ready; an empty uid or sid sends the
        // user to the start screen through onSessionInvalid.
        if (getServiceHelper().isServiceReady())
        {
            try
            {
                if (TextUtils.isEmpty(getServiceHelper().getTokenInfo().uid)
                        || TextUtils.isEmpty(getServiceHelper().getTokenInfo().sid))
                {
                    onSessionInvalid();
                }
            } catch (Exception e)
            {
                // Any failure while reading the token is printed, and the rest of onResume still
                // runs.
                e.printStackTrace();
            }

        }

        if (receiver == null) // 注册接收广播
        {
            receiver = new BaseActivityReceiver(this);
        }

        // Only the "android.getService" action reaches the receiver.
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.getService");
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter); // 注册广播
        // 任务结束
        if (timerHandler != null) // 任务结束, 清除计时任务
        {
            // Returning to the foreground cancels a countdown started in onStop, leaving resetTime
            // at whatever value it had reached.
            timerHandler.removeMessages(Message_what);
        }
        // The lock opens only when the countdown has hit zero, the lock screen is not already on
        // top, and CommonUtils.isStartActivityRunning is true for the current user id; for
        // example, after 50,000,000 background ticks resetTime is 0 and the lock is started.
        if (resetTime <= 0 && !isGestureLockShowing() && CommonUtils.isStartActivityRunning(getApplication(),
                String.valueOf(getServiceHelper().getUserInfo().userid)))
        { // 进入密码锁
            Intent intent = new Intent(BaseActivity.this, GestureLockActivity.class);
            intent.setFlags(1);
            startActivity(intent);
        }
        // The counter is refilled on every resume, so each later countdown starts from the full
        // value.
        resetTime = 50 * 1000 * 1000; // 设置resetTime
        super.onResume();
    }

    private Boolean isGestureLockShowing()
    {
        ActivityManager activityManager = (ActivityManager) getApplication()
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Reads only the top task's top activity; comparing its class name with
        // GestureLockActivity prevents a second lock screen being started over the first.
        List<ActivityManager.RunningTaskInfo> runningTaskInfo = activityManager.getRunningTasks(1);
        ComponentName cn = runningTaskInfo.get(0).topActivity;
        String currentName = cn.getClassName();

        if (!TextUtils.isEmpty(currentName)
                && currentName.equals(GestureLockActivity.class.getName()))
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    protected void onSaveInstanceState(Bundle outState)
    {
        if (outState == null)
        {
            // Only logs; the bundle is still passed to the superclass.
            LogUtils.logVerbose("outState", "==null");
        }
        super.onSaveInstanceState(outState);
    }

    protected void onStart()
    {

        super.onStart();
    }

    protected void onStop()
    {

        if (!isAppInForeground(getApplication())) // 如果程序不在前台, 发送消息
        {
            // The first tick fires one second later, and handleResetTimer then keeps rescheduling
            // itself.
            timerHandler.sendEmptyMessageDelayed(Message_what, 1 * 1000);
        }
        // Queries the task list a second time just for this log line.
        LogUtils.logDebug("BaseActivity", "isRunningForeground : " + isAppInForeground(getApplication()));
        super.onStop();
    }

    /**
     * 是否运行在前台的判断
     */
    private boolean isAppInForeground(Context context)
    {
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Foreground means the top task's top activity belongs to this package; any other package
        // on top counts as background.
        List<ActivityManager.RunningTaskInfo> runningTaskInfo = activityManager.getRunningTasks(1);
        ComponentName cn = runningTaskInfo.get(0).topActivity;
        String currentName = cn.getPackageName();

        if (!TextUtils.isEmpty(currentName) && currentName.equals(getPackageName()))
        {
            return true;
        }

        return false;
    }

    /**
     * 子类实现广播
     */
    public void onBroadcast(Context arg0, Intent intent)
    {

    }

    /**
     * 将处理器收到的消息转交给服务
     */
    final void dispatchServiceMessage(Message msg)
    {
        // Messages that arrive after releaseService are dropped because serviceHelper is null.
        if (serviceHelper != null)
        {
            serviceHelper.handleMessage(msg);
        }
    }

    /**
     * 处理resetTime计时
     */
    final void handleResetTimer(Message msg)
    {
        // Messages with any other what code are ignored here.
        if (msg.what == Message_what)
        {
            if (resetTime > 0)
            {
                if (timerHandler != null) {
                    // Each tick schedules the next one a second ahead and lowers resetTime by one,
                    // so the loop runs until resetTime reaches 0 or onResume removes the message.
                    timerHandler.sendEmptyMessageDelayed(Message_what, 1 * 1000);
                    resetTime--;
                }
            }
            else
            {
                if (timerHandler != null)
                {
                    // At zero the loop stops, and resetTime stays at 0 for onResume to see.
                    timerHandler.removeMessages(Message_what);
                }
            }
            LogUtils.logVerbose("resetTime", "=" + resetTime);
        }
    }

    /**
     * 取到LoginService, 在activity中定义它的属性, 如果为空则取一次
     */
    public LoginManager getServiceHelper()
    {
        // The handler is created first because LoginManager is constructed with it; when there is
        // no handler, any old LoginManager is released so it is rebuilt on the new handler.
        if (timerHandler == null)
        {
            releaseService();
            timerHandler = new BaseActivityHandler(this);
        }
        // A LoginManager that reports not initialized is released and replaced rather than reused.
        if (serviceHelper == null || !serviceHelper.isInitialized())
        {
            if (serviceHelper != null)
            {
                serviceHelper.release();
            }
            serviceHelper = new LoginManager(this, timerHandler, this);
        }
        return serviceHelper;
    }

    /**
     * 缓存时间标记: 本界面的时刻
     */
    @Override
    public long getTimeMark()
    {
        // Goes through getServiceHelper, so calling this after releaseService rebuilds the handler
        // and LoginManager.
        return getServiceHelper().getTimeMark();
    }

    /**
     * 释放掉LoginService, 在onDestroy中调用
     */
    public void releaseService()
    {
        // Both references are set to null so the next getServiceHelper call rebuilds them
        // together.
        if (serviceHelper != null)
        {
            serviceHelper.release();
            serviceHelper = null;
        }
        if (timerHandler != null)
        {
            timerHandler = null;
        }
    }

    /**
     * 关闭应用程序
     *
     */
    public void exit()
    {
        AppNavigator.exitApp(this);

    }

    public void openHome()
    {
        // The user id is passed as a string built with String.valueOf from the LoginManager's user
        // info.
        AppNavigator.openHomeChecked(this, this, String.valueOf(getServiceHelper().getUserInfo().userid));
    }

    @Override
    public void onSessionExpired()
    {
        // An expired session goes to login, while an invalid one goes to the start screen through
        // onSessionInvalid.
        AppNavigator.goToLogin(this, this, true);
    }

    @Override
    public void onSessionInvalid()
    {
        AppNavigator.goToStart(this, this);
    }

    private void initData()
    {

    }

    @Override
    public void onServiceReady()
    {

    }

    /**
     * 如果需要处理数据交互, 则复写这个方法
     */
    @Override
    public boolean onResponse(CmdNetdataResp response, CmdRespEmpty cmdResp, JSONObject jsonResp,
    boolean recovered)
    {
        // By default the response is reported as not handled; subclasses override this to process
        // data responses.
        return false;
    }

}
