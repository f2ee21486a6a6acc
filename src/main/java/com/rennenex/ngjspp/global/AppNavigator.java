/*
 * Static helpers that move the app between screens and start or stop its background services. Each
 * navigation method first asks the application singleton to finish the tracked activities, then
 * starts the next screen, and finishes the current activity last. The current activity is passed
 * as excludeActivity, so the sweep leaves it alive for that final call. Exit and upgrade stop the
 * data service and end the process.
 */
package com.rennenex.ngjspp.global;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.rennenex.ngjspp.activity.GestureLockActivity;
import com.rennenex.ngjspp.activity.GuideActivity;
import com.rennenex.ngjspp.activity.LoginActivity;
import com.rennenex.ngjspp.activity.MainActivity;
import com.rennenex.ngjspp.activity.StartActivity;
import com.rennenex.ngjspp.service.CmdDataService;
import com.rennenex.ngjspp.service.PushmsgService;
import com.rennenex.sdk.utils.CommonUtils;
import com.rennenex.sdk.utils.LogUtils;

public class AppNavigator {
	
	// 启动消息推送服务
	public static void startPushmsgService(Context context){
		Intent intent= new Intent(context.getApplicationContext(), PushmsgService.class);
		context.getApplicationContext().startService(intent);
	}
	
	// 停止数据服务
	public static void stopCmdDataService(Context context){
		Intent intent= new Intent(context.getApplicationContext(), CmdDataService.class);
		context.getApplicationContext().stopService(intent);
	}
	
	// 启动数据服务
	public static void startCmdDataService(Context context){
		Intent intent= new Intent(context.getApplicationContext(), CmdDataService.class);
		context.getApplicationContext().startService(intent);
	}
	
	// 退出应用程序
	public static void exitApp(Context context){
		LogUtils.logInfo("System", " App exit!");
		
		// A null context skips stopping the data service, but the offline-mode reset and the
		// application exit still run, and that exit ends the process.
		if(context != null) stopCmdDataService(context);
		CommonUtils.setOfflineMode(context,false);
		NgjSPPApplication.getInstance().exitApp();
	}
	
	// 退出到登陆界面
	public static void goToLogin(Context context,Activity presentActivity,boolean beforeLogin){
		NgjSPPApplication.getInstance().finishActivities(true,presentActivity);
		// The guide screen replaces login only when beforeLogin is true and CommonUtils reports a
		// version update.
		if (beforeLogin && CommonUtils.checkVersionUpdated(context))
			context.startActivity(new Intent(context, GuideActivity.class));
		else
			context.startActivity(new Intent(context, LoginActivity.class));
		if(presentActivity!=null) presentActivity.finish();
	}
	
	// 进入主界面或手势锁界面
	public static void goToMain(Context context,Activity presentActivity){
		// Passing false leaves the separately held main activity running, so the REORDER_TO_FRONT
		// start below can bring an existing MainActivity forward.
		NgjSPPApplication.getInstance().finishActivities(false,presentActivity);
		if (CommonUtils.checkVersionUpdated(context))
			context.startActivity(new Intent(context, GuideActivity.class));
		else{
			// A true result from this check sends the user to the gesture lock screen first;
			// setFlags(0) clears any flags on that intent.
			if(CommonUtils.isStartActivityRunning(context,null)){
				Intent intent = new Intent(context, GestureLockActivity.class);
				intent.setFlags(0);
				
				context.startActivity(intent);
			}
			else{
				Intent intent = new Intent(context, MainActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				context.startActivity(intent);
			}
		}
		if(presentActivity!=null) presentActivity.finish();
	}

	// 进入主界面或手势锁界面
	public static void goToMainWithPhone(Context context,Activity presentActivity,String phoneNum){
		NgjSPPApplication.getInstance().finishActivities(false,presentActivity);
		if (CommonUtils.checkVersionUpdated(context))
			context.startActivity(new Intent(context, GuideActivity.class));
		else{
			// Same flow as goToMain, except the phone number is handed to the check that chooses
			// the gesture lock screen over MainActivity.
			if(CommonUtils.isStartActivityRunning(context,phoneNum)){
				Intent intent = new Intent(context, GestureLockActivity.class);
				intent.setFlags(0);
				
				context.startActivity(intent);
			}
			else{
				Intent intent = new Intent(context, MainActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				context.startActivity(intent);
			}
		}
		if(presentActivity!=null) presentActivity.finish();
	}
	
	// 启动系统界面
	public static void restartApp(Context context,Activity presentActivity){
		// Passing true also finishes the main activity, so StartActivity opens with only
		// presentActivity left, and that one is finished after the start.
		NgjSPPApplication.getInstance().finishActivities(true,presentActivity);
		Intent intent = new Intent(context,StartActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		
		context.startActivity(intent);
		if(presentActivity!=null) presentActivity.finish();
	}
	
	// 软件升级
	public static void upgradeApp(Context context,String newUrl){
		LogUtils.logInfo("System", " Go to Upgrade!");
		Uri uri = Uri.parse(newUrl);  
        Intent intent = new Intent(Intent.ACTION_VIEW,uri);
        context.startActivity(intent);
        
        // Exits right after the URL is handed to whatever handles ACTION_VIEW, so the app is gone
        // while the download page is open.
        exitApp(context);
	}
}
