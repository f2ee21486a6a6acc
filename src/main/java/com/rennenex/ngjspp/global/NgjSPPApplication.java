/*
 * Application singleton that keeps a stack of open activities, caches device and environment
 * values, and closes the app. instance is set in onCreate. finishActivities and exitApp drain the
 * whole stack, so it is empty afterwards. Most device values are cached in fields on first use,
 * while the client token is kept in default shared preferences.
 */
package com.rennenex.ngjspp.global;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;
import android.webkit.WebView;

import com.rennenex.ngjspp.activity.MainActivity;
import com.rennenex.ngjspp.cmd.resp.metadata.CmdRespMetadata_pushmsginfo;
import com.rennenex.sdk.utils.StorageManager;

import java.util.LinkedList;
import java.util.UUID;

public class NgjSPPApplication extends Application {
	private static NgjSPPApplication instance; // 单例
	private MainActivity mainActivity = null;	// 返回主界面时，判断是否已经存在
	private LinkedList<Activity> activityStack = new LinkedList<Activity>();
	CmdRespMetadata_pushmsginfo pushMsgInfo = null;
	private String deviceId="";
	private int screenWidth=0;
	private int screenHeight=0;
	private String userAgent="";
	private String networkType="";
	
	public static NgjSPPApplication getInstance() {
		return instance;
	}
	
	public void addActivity(Activity activity){
		activityStack.add(activity);
	}
	
	public void setPushMsgInfo(CmdRespMetadata_pushmsginfo dataInfo){
		pushMsgInfo = dataInfo;
	}
	
	/**
	 * Polls every entry off the stack and finishes each live one except excludeActivity, which is
	 * dropped from the stack but left running. Exceptions are printed, not thrown.
	 */
	public void finishActivities(boolean includeMainActivity,Activity excludeActivity){
		try{
			while(true){
				if(activityStack.size()==0) break;
				Activity activity = activityStack.poll();
				if(activity != null && !activity.isFinishing()){
					if(activity!=excludeActivity)
						activity.finish();
				}
			}

			if(includeMainActivity){
				if(mainActivity != null && !mainActivity.isFinishing())
					mainActivity.finish();
				mainActivity=null;
			}
		} catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
	public LinkedList<Activity> getActivities(){
		// Returns the live list, so a caller's changes alter the stack itself.
		return activityStack;
	}
	
	public void removeActivity(Activity activity){
		activityStack.remove(activity);
	}
	
	public MainActivity getMainActivity(){
		return mainActivity;
	}
	
	public String getDeviceId3(){
		if (TextUtils.isEmpty(deviceId)) {
			TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
			// Only an empty cache triggers the lookup, and a null result keeps it empty, so the
			// next call asks again.
			deviceId = tm.getDeviceId();
		}

		return deviceId;
	}
	
	// 客户端识别码：首次运行时生成并保存
	public String getClientToken(){
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
		String clientToken = pref.getString("clienttoken", "");
		if (TextUtils.isEmpty(clientToken)) {
			// A random UUID with its dashes removed gives a 32-character hex token. commit saves
			// it before returning, so later runs reuse it.
			clientToken = UUID.randomUUID().toString().replace("-", "");
			pref.edit().putString("clienttoken", clientToken).commit();
		}
		return clientToken;
	}
	
	public int getScreenWidth(){
		if (screenWidth<=0) {
			WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			
			Point realSize = new Point();
			display.getSize(realSize);
			// The first call caches both width and height from Display.getSize; later calls return
			// the cached width.
			screenWidth = realSize.x;
			screenHeight = realSize.y;
		}
		
		return screenWidth;
	}
	
	public String getUserAgent(){
		if (TextUtils.isEmpty(userAgent)) {
			// Builds a throwaway WebView once, only to read the default user-agent string.
			WebView wv = new WebView(this);
			
			userAgent = wv.getSettings().getUserAgentString();
		}
		
		return userAgent;
	}
	
	public String getNetworkType(){
		if(TextUtils.isEmpty(networkType)){
			ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
			// With no active network, the cache stays empty and the lookup repeats; once set,
			// later network changes are not picked up.
			if(networkInfo != null){
				networkType = networkInfo.getTypeName();
			}
		}
		
		return networkType;
	}
	
	//退出应用程序
    public void exitApp(){
		try{
			while(true){
				if(activityStack.size()==0) break;
				Activity activity = activityStack.poll();
				if(activity != null && !activity.isFinishing())
					activity.finish();
			}
			
			if(mainActivity != null && !mainActivity.isFinishing())
				mainActivity.finish();
			mainActivity=null;
		} catch(Exception ex){
			ex.printStackTrace();
		} finally{
			// Runs in finally, so the process ends even if finishing activities throws.
			System.exit(0);
		}
    }
    
    @Override
    public void onCreate() {
        super.onCreate();

        StorageManager.getInstance().resolveFilesPath(this);
        instance = this;
    }
    
    @Override
    public void onLowMemory() {
    	super.onLowMemory();
    	
    	System.gc();
    }
}
