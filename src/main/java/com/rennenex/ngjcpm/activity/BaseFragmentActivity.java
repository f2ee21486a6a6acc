/*
 * FragmentActivity version of the same base: each screen joins the application's activity list and
 * owns a handler and LoginManager built in getServiceHelper. It also runs a background countdown
 * toward the gesture lock. onStop starts one-second ticks when this package is not on top, and
 * handleResetTimer lowers remainingTime on each tick. onResume cancels the ticks, opens
 * GestureLockActivity if the count reached zero, then refills it to maxTime. Unlike BaseActivity,
 * its resume makes no token check and does not check whether the lock screen is already showing.
 */
package com.rennenex.ngjcpm.activity;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.support.v4.content.LocalBroadcastManager;

import com.rennenex.ngjcpm.cmd.resp.CmdRespEmpty;
import com.rennenex.ngjcpm.global.AppNavigator;
import com.rennenex.ngjcpm.global.NgjCPMApplication;
import com.rennenex.ngjcpm.service.LoginListener;
import com.rennenex.ngjcpm.service.LoginManager;
import com.rennenex.sdk.netdata.message.CmdNetdataResp;
import com.rennenex.sdk.utils.LogUtils;
import com.rennenex.sdk.utils.TimeMarkSource;

import java.util.List;

import org.json.JSONObject;

/**
 * 应用管理控制器的FragmentActivity基类<br>
 * 使应用管理控制器中的其他Activity容易接收广播, 同时增加一个计时器<br>
 * 增加获取服务的方法<br>
 *
 */
public abstract class BaseFragmentActivity extends FragmentActivity implements LoginListener, TimeMarkSource
{
    /**
     * 重置计时相关的属性
     */
    private final int resetWhat = 360994967;
    /**
     * 50,000,000 one-second ticks of background time must pass before the lock opens on resume.
     */
    private final int maxTime = 50000000;
    private int remainingTime = maxTime;

    /**
     * 定义私有的消息处理类
     */
    private BaseFragmentActivityHandler timerHandler = null;
    private LoginManager serviceHelper = null;

    private BaseFragmentActivityReceiver receiver;

    public BaseFragmentActivity()
    {
    }

    /**
     * 创建activity时需要完成的任务
     */
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Uses the platform's fade-in and fade-out animations for the transition into this
        // activity.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

        NgjCPMApplication.getInstance().addActivity(this); // 增加入列表
        getServiceHelper();

        initData();
    }

    /**
     * 销毁activity需要完成的任务
     */
    protected void onDestroy()
    {
        // 首先释放service
        releaseService();
        NgjCPMApplication.getInstance().removeActivity(this);
        super.onDestroy();
    }

    @Override
    protected void onPause()
    {
        super.onPause();

        if (receiver != null)
        {
            // Pairs with the registration in onResume, so broadcasts are received only while the
            // activity is resumed.
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        }
    }

    @Override
    protected void onRestart()
    {

        super.onRestart();
    }

    @Override
    protected void onResume()
    {
        if (timerHandler != null)
        {
            // Returning stops the background countdown, and remainingTime keeps the value it had
            // reached.
            timerHandler.removeMessages(resetWhat);
        }

        if (receiver == null)
        {
            receiver = new BaseFragmentActivityReceiver(this);
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.getService");
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter); // 注册广播
        // Zero means the countdown ran out in the background, for example 50,000,000 ticks after
        // onStop; any positive value skips the lock.
        if (remainingTime <= 0)
        {
            // 进入密码锁
            Intent intent = new Intent(BaseFragmentActivity.this, GestureLockActivity.class);
            intent.setFlags(1);
            startActivity(intent);
        }
        // Refilled on every resume, whether or not the lock was opened.
        remainingTime = maxTime;

        super.onResume();
    }

    @Override
    protected void onStart()
    {

        super.onStart();
    }

    @Override
    protected void onStop()
    {

        if (!isAppInForeground(getApplication())) // 如果程序不在前台, 发送消息
        {
            // Starts the tick loop one second from now.
            timerHandler.sendEmptyMessageDelayed(resetWhat, 1 * 1000);
        }
        LogUtils.logDebug("BaseActivity", "isRunningForeground : " + isAppInForeground(getApplication()));
        super.onStop();
    }

    private boolean isAppInForeground(Context context)
    {
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfo = activityManager.getRunningTasks(1);
        // The top task's top activity decides: the app is in the foreground only if that
        // activity's package equals this app's package.
        ComponentName cn = runningTaskInfo.get(0).topActivity;
        String currentName = cn.getPackageName();

        if (!TextUtils.isEmpty(currentName) && currentName.equals(getPackageName()))
        {
            return true;
        }

        return false;
    }

    /**
     * 子类实现自己的广播方法
     */
    public void onBroadcast(Context arg0, Intent arg1)
    {

    }

    /**
     * 将处理器收到的消息转交给服务
     */
    final void dispatchServiceMessage(Message msg)
    {
        // Dropped once releaseService has cleared serviceHelper.
        if (serviceHelper != null)
        {
            serviceHelper.handleMessage(msg);
        }
    }

    /**
     * 处理发送的消息
     */
    final void handleResetTimer(Message msg)
    {
        if (msg.what == resetWhat)
        {
            if (remainingTime > 0)
            {
                // Without a handler the loop ends without decrementing, leaving remainingTime
                // unchanged.
                if (timerHandler == null)
                {
                    return;
                }
                // Reschedules itself every second and decrements, stopping at 0 or when onResume
                // removes the message.
                timerHandler.sendEmptyMessageDelayed(resetWhat, 1 * 1000);
                remainingTime--;
            }
            else
            {
                if (timerHandler != null)
                {
                    timerHandler.removeMessages(resetWhat);
                }
            }
            LogUtils.logVerbose("resetTime", "=" + remainingTime);

        }
    }

    /**
     * 取到LoginService, 在activity中定义它的属性, 如果为空则取一次
     *
     * @return service
     */
    public LoginManager getServiceHelper()
    {
        // The handler must exist before LoginManager, which receives it; a missing handler also
        // forces any old LoginManager to be released.
        if (timerHandler == null)
        {
            releaseService();
            timerHandler = new BaseFragmentActivityHandler(this);
        }

        // A manager that reports not initialized is released and replaced rather than reused.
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
        // Delegates through getServiceHelper, which rebuilds the handler and LoginManager if they
        // were released.
        return getServiceHelper().getTimeMark();
    }

    /**
     * 释放掉LoginService, 在onDestroy中调用
     */
    public void releaseService()
    {
        // Clearing both references lets the next getServiceHelper call recreate them as a pair.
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

    @Override
    public void onSessionExpired()
    {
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

    @Override
    public boolean onResponse(CmdNetdataResp response, CmdRespEmpty cmdResp, JSONObject jsonResp,
    boolean recovered)
    {
        // By default responses are left unhandled; subclasses override this to process data
        // exchange.
        return false;
    }

}
