/*
 * Routes between screens and starts or stops background services. The home, login and start
 * methods first ask NgjCPMApplication to finish tracked activities while sparing the caller,
 * launch the target, then finish the caller last, after the new screen is on its way. The home
 * routes keep MainActivity alive; login and start finish it too. exitApp stops CmdDataService,
 * resets offline mode and hands off to NgjCPMApplication.exitApp, which ends the process.
 * openUpgradeUrl launches its view intent just before calling exitApp.
 */
package com.rennenex.ngjcpm.global;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.rennenex.ngjcpm.activity.GestureLockActivity;
import com.rennenex.ngjcpm.activity.LoginActivity;
import com.rennenex.ngjcpm.activity.MainActivity;
import com.rennenex.ngjcpm.activity.StartActivity;
import com.rennenex.ngjcpm.service.CmdDataService;
import com.rennenex.ngjcpm.service.PushmsgService;
import com.rennenex.sdk.utils.CommonUtils;
import com.rennenex.sdk.utils.LogUtils;

/**
 * <b>类描述：</b>App导航<br>
 */
public class AppNavigator {

    /**
     * 返回到主页面，需要时先进入手势锁页面
     */
    public static void openHome(Context paramContext, Activity paramActivity) {

        //销毁之前所有页面
        NgjCPMApplication.getInstance().finishActivities(false, paramActivity);

        // When CommonUtils.isStartActivityRunning(context, null) is true the gesture lock screen
        // comes first; otherwise MainActivity is brought forward.
        if(CommonUtils.isStartActivityRunning(paramContext, null)){
            Intent intent = new Intent(paramContext, GestureLockActivity.class);
            // Leaves the intent with no flags, so the lock screen starts as an ordinary new
            // activity on the caller's task.
            intent.setFlags(0);

            paramContext.startActivity(intent);
        }else {
            Intent intent = new Intent(paramContext, MainActivity.class);

            // REORDER_TO_FRONT brings an existing MainActivity forward instead of stacking a new
            // one; finishActivities(false, ...) spared it above.
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

            paramContext.startActivity(intent);
        }



        // Finished only now because finishActivities skipped it.
        if (paramActivity != null)
            paramActivity.finish();
    }

    /**
     * 返回到主页面，需要时先进入手势锁页面
     */
    public static void openHomeChecked(Context paramContext, Activity paramActivity, String password) {

        //销毁之前所有页面
        NgjCPMApplication.getInstance().finishActivities(false, paramActivity);

        // Same routing as openHome, except the given password is passed into the check.
        if(CommonUtils.isStartActivityRunning(paramContext, password)){
            Intent intent = new Intent(paramContext, GestureLockActivity.class);
            intent.setFlags(0);

            paramContext.startActivity(intent);
        }else {
            Intent intent = new Intent(paramContext, MainActivity.class);

            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

            paramContext.startActivity(intent);
        }



        if (paramActivity != null)
            paramActivity.finish();
    }

    /**
     * 跳转到登录
     */
    public static void goToLogin(Context paramContext, Activity paramActivity, boolean closeMainPage) {
        //销毁之前所有页面
        NgjCPMApplication.getInstance().finishActivities(true, paramActivity);

        // MainActivity was already finished by finishActivities(true, ...), so login is left as
        // the only screen.
        Intent intent = new Intent(paramContext, LoginActivity.class);

        paramContext.startActivity(intent);
        if (paramActivity != null)
            paramActivity.finish();
    }

    /**
     * 跳转到启动页
     */
    public static void goToStart(Context paramContext, Activity paramActivity) {
        //销毁之前所有页面
        NgjCPMApplication.getInstance().finishActivities(true, paramActivity);

        Intent intent = new Intent(paramContext, StartActivity.class);

        // REORDER_TO_FRONT reuses a StartActivity still in the back stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

        paramContext.startActivity(intent);
        if (paramActivity != null)
            paramActivity.finish();
    }
    /**
     * 打开App下载链接
     *
     * @param url
     */
    public static void openUpgradeUrl(Context context, String url) {
        LogUtils.logInfo("System", " Go to Upgrade!");

        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // ACTION_VIEW lets the system choose a handler for the link; the app then exits while that
        // handler stays open.
        context.startActivity(intent);

        exitApp(context);
    }

    /**
     * APP退出
     */
    public static void exitApp(Context context) {
        LogUtils.logInfo("System", " App exit!");

        // stopDataService needs getApplicationContext, so it is skipped for a null context.
        if (context != null) {
            stopDataService(context);
        }

        CommonUtils.setOfflineMode(context, false);

        // Does not return normally: NgjCPMApplication.exitApp ends in System.exit(0).
        NgjCPMApplication.getInstance().exitApp();
    }

    /**
     * 启动数据服务
     *
     * @param context
     */
    public static void startDataService(Context context) {
        // The application context keeps the service independent of the calling screen; starting an
        // already running service delivers another start request to it.
        Intent intent = new Intent(context.getApplicationContext(), CmdDataService.class);
        context.getApplicationContext().startService(intent);
    }

    /**
     * 停止数据服务
     *
     * @param context
     */
    public static void stopDataService(Context context) {
        Intent intent = new Intent(context.getApplicationContext(), CmdDataService.class);
        context.getApplicationContext().stopService(intent);
    }

    public static void startPushService(Context context) {
        Intent intent = new Intent(context.getApplicationContext(), PushmsgService.class);
        context.getApplicationContext().startService(intent);
    }
}
