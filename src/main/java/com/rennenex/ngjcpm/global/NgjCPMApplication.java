/*
 * Application subclass that acts as a process-wide singleton, tracking open activities, the main
 * screen and the latest push message, and lazily caching device facts. onCreate resolves storage
 * paths and then publishes the instance, so getInstance returns null before that. Activities join
 * and leave the list through addActivity and removeActivity; finishActivities and exitApp drain it
 * with poll, leaving it empty. mainActivity is held separately and cleared only when it is
 * finished as well. Device id, screen size, user agent and network type are each looked up on
 * first use and kept once they hold a non-empty or positive value.
 */
package com.rennenex.ngjcpm.global;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.rennenex.ngjcpm.activity.MainActivity;
import com.rennenex.ngjcpm.cmd.resp.metadata.CmdRespMetadata_pushmsginfo;
import com.rennenex.sdk.utils.StorageManager;

import java.util.LinkedList;

/**
 * <b>类描述：</b>程序全局对象<br>
 */
public class NgjCPMApplication extends Application {
    /**
     * Held outside the activities list so finishActivities(false, ...) can keep the main screen
     * alive.
     */
    private MainActivity mainActivity = null;

    /**
     * Plain LinkedList; the drain loops poll from the head until it is empty.
     */
    private LinkedList<Activity> activities = new LinkedList<Activity>();

    private static NgjCPMApplication instance;

    CmdRespMetadata_pushmsginfo pushMsgInfo = null;

    private String deviceId = "";    //设备号

    private int screenWidth = 0;    //屏幕宽度
    /**
     * Filled together with screenWidth by getScreenWidth and stays 0 until that runs.
     */
    private int screenHeight = 0;  //屏幕高度

    private String userAgent = "";

    private String networkType = "";

    public static NgjCPMApplication getInstance() {
        return instance;
    }

    /**
     * 添加Activity
     *
     * @param activity
     */
    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    /**
     * 更新最新推送消息信息
     *
     * @param pushMsgInfo
     */
    public void setPushMsgInfo(CmdRespMetadata_pushmsginfo pushMsgInfo) {
        this.pushMsgInfo = pushMsgInfo;
    }

    /**
     * Every polled activity leaves the list, including excepationActivity, which is skipped only
     * for finish(), so the list is empty afterward while that activity lives on. Example: list [A,
     * B, C] with exception B finishes A and C and leaves [].
     */
    public void finishActivities(boolean finishMainActivity, Activity excepationActivity) {
        try {
            while (activities.size() != 0) {
                Activity activity = activities.poll();
                // Null entries and activities already finishing are dropped without a call.
                if (activity != null && !activity.isFinishing()) {
                    if (activity == excepationActivity)
                        continue;

                    activity.finish();
                }
            }

            // With false, mainActivity stays set and running; with true it is finished if still
            // alive and the reference is cleared.
            if (finishMainActivity) {
                if (mainActivity != null && !mainActivity.isFinishing()) {
                    mainActivity.finish();
                }

                mainActivity = null;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 返回Activity栈
     *
     * @return
     */
    public LinkedList<Activity> getActivities() {
        return activities;
    }

    /**
     * 移除Activity
     *
     * @param activity
     */
    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }


    /**
     * 得到主页面
     *
     * @return
     */
    public MainActivity getMainActivity() {
        return mainActivity;
    }

    /**
     * 设置主页面
     *
     * @param mainActivity
     */
    public void setMainActivity(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    /**
     * 得到设备Id
     *
     * @return
     */
    public String getDeviceId2() {
        // Cached only once non-empty, so a SecurityException or empty id is retried on the next
        // call.
        if (TextUtils.isEmpty(deviceId)) {
            TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
            //get device ID (Android 10起普通应用无权读取)
            try {
                deviceId = tm.getDeviceId();
            } catch (SecurityException e) {
                deviceId = "";
            }
        }

        return deviceId;
    }

    /**
     * 得到屏幕宽度
     *
     * @return
     */
    public int getScreenWidth() {
        // Width and height come from one getSize call; once a positive width is cached neither is
        // refreshed, so a later rotation does not change them.
        if (screenWidth <= 0) {
            WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);

            screenWidth = size.x;
            screenHeight = size.y;
        }


        return screenWidth;
    }

    /**
     * 得到当前ua
     *
     * @return
     */
    public String getUserAgent() {
        if (TextUtils.isEmpty(userAgent)) {
            // A WebView is created only to read its default user agent string, so the first call
            // must run on the main thread.
            WebView w = new WebView(this);
            WebSettings ws = w.getSettings();

            userAgent = ws.getUserAgentString();
        }

        return userAgent;
    }

    public String getNetworkType() {
        if (TextUtils.isEmpty(networkType)) {
            ConnectivityManager connMgr = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
            // No active network leaves networkType empty and the lookup repeats; once set it is
            // kept even if the connection type later changes.
            NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
            if (networkInfo != null)
                networkType = networkInfo.getTypeName();
        }

        return networkType;
    }

    /**
     * 退出应用
     */
    public void exitApp() {
        try {

            // Same drain as finishActivities(true, null), with no activity spared.
            while (activities.size() != 0) {

                Activity activity = activities.poll();
                if (activity != null && !activity.isFinishing()) {
                    activity.finish();
                }
            }
            if (mainActivity != null && !mainActivity.isFinishing()) {
                mainActivity.finish();
            }

            mainActivity = null;

        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            // In finally, so the process ends even if finishing an activity throws.
            System.exit(0);
        }

    }

    /*
     * 低内存状态回调
     */
    @Override
    public void onLowMemory() {
        super.onLowMemory();

        //如果内存低，系统进行垃圾回收
        System.gc();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        StorageManager.getInstance().resolveFilesPath(this);

        // Set after storage paths are resolved; callers reaching getInstance earlier get null.
        instance = this;
    }
}
