/*
 * Static helpers for an Android app: pixel and number formatting, date-time strings, hex output,
 * ListView sizing, and flags kept in the default SharedPreferences. setOfflineMode writes the
 * offline flag "is_offline_useing", isOfflineMode reads it, and getActivityTimeMark consults it.
 * checkVersionUpdated compares getAppVersionCode with the stored "version_key". getNowString
 * builds text in the same shape that extractDateTime and getDateDiff parse.
 */
package com.rennenex.sdk.utils;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonUtils {
	
	// Application
    public static int getAppVersionCode(Context context) {
    	// Stays 0 when the package is not found; checkVersionUpdated never counts 0 as newer,
    	// because its stored value starts at 0.
    	int version = 0;
    	try {
    		version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
    	return version;
    }
    
    public static int dpToPx(Context context,float dp) {
		float scale =	context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds non-negative values to the nearest pixel: 3 dp at
		// density 1.5 gives 4.5 + 0.5 = 5 px.
		return (int) (dp * scale + 0.5f);
    }

    // //////////////////////////////////////////////////
    // Get a mark of time for current activity
    public static long getActivityTimeMark(TimeMarkSource activity, TimeMarkSource fActivity) {
        // Both arguments must also be Contexts, since each is cast for the offline check. The
        // first non-null one is used; offline mode yields 0, and two nulls yield -1.
        long timeMark = 0;
        if (activity != null) {
            // Is offline mode?
            if (CommonUtils.isOfflineMode((Context) activity)) {
                timeMark = 0;
            } else {
                timeMark = activity.getTimeMark();
            }
        } else if (fActivity != null) {
            // Is offline mode?
            if (CommonUtils.isOfflineMode((Context) fActivity)) {
                timeMark = 0;
            } else {
                timeMark = fActivity.getTimeMark();
            }
        } else {
            timeMark = -1;
        }
        // Return
        return timeMark;
    }

    public static Boolean showToast(Context context, String temp, int toastLength) {
        // The toast is always shown with LENGTH_LONG; the return value reports only whether
        // toastLength is 0.
        Toast.makeText(context, temp, Toast.LENGTH_LONG).show();
        if(toastLength == 0){
            return true;
        }else{
            return false;
        }
    }

    //已保存该键值且当前栈顶为启动页
    public static boolean isStartActivityRunning(Context context,String key) {
        boolean result = false;
        if(TextUtils.isEmpty(key)) {
           return result;
        }

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        String memberId =sharedPreferences.getString(key, null);
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> rtasks = activityManager.getRunningTasks(1);
        ActivityManager.RunningTaskInfo task1 = rtasks.get(0);
        ComponentName cn = task1.topActivity;
        //获取栈顶Activity的类名，判断是否在启动页
        LogUtils.logVerbose("classname===",cn.getClassName());
        // True only when the preference under key holds a non-empty value and the top task's
        // activity class is the package name plus ".activity.StartActivity".
        if(!TextUtils.isEmpty(memberId) &&
                cn.getClassName().equals(context.getPackageName() + ".activity.StartActivity")){
            result = true;
        }
        return result;
    }

    /*
        是否为离线模式
     */
    public static boolean isOfflineMode(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        boolean isOfflineMode = sharedPreferences.getBoolean("is_offline_useing", false);
        return isOfflineMode;
    }

    public static boolean isNumeric(String str){
        // Because the pattern uses "*" and matches() needs the whole string, the empty string
        // counts as numeric; signs, decimal points and non-ASCII digits do not.
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        if( !isNum.matches() ){
            return false;
        }
        return true;
    }
    
    // Float format
    public static String formatNumber(float val, int digitX100, int fractions, boolean forceFraction) {
    	// Convert
    	double value = ((double)val)/100;
    	// Digits
    	switch (digitX100) {
    	// val arrives in hundredths and has already been divided by 100; digitX100 of 1 divides by
    	// a further 10000, so by 1,000,000 in all, and any other value leaves it unchanged.
    	case 0:
    		break;
    	case 1:
    		value /= 10000;
    		break;
    	default:
    		break;
    	}
    	// Parse value
    	String dstText;
    	switch (fractions) {
    	case 1:
    		dstText = String.format("%.1f", value);
    		break;
    	case 2:
    		dstText = String.format("%.2f", value);
    		break;
    	default:
    		dstText = String.format("%.0f", value);
    		break;
    	}
    	// Remove redundant 0s
    	if (!forceFraction && (fractions == 1 || fractions == 2)) {
	    	// Trimming runs only for 1 or 2 fractions, so a "%.0f" result such as "10" keeps its
	    	// zero. Example: val 1000 with one fraction formats as "10.0", loses the "0" and then
	    	// the "." to give "10"; val 123450 with two fractions gives "1234.50" and then
	    	// "1234.5".
	    	while (dstText.endsWith("0")) {
	    		dstText = dstText.substring(0, dstText.length()-1);
	    	}
	    	// Remove useless '.'
	    	while (dstText.endsWith(".")) {
	    		dstText = dstText.substring(0, dstText.length()-1);
	    	}
    	}
    	// Return
    	return dstText;
    }

    public static String extractDateTime(String str) {

        String value = null;

        if (TextUtils.isEmpty(str)) {
            return value;
        }

        StringBuffer regex = new StringBuffer();
        // Fields after the four-digit year may have one or two digits. Only the first match in the
        // string is returned, and null comes back for empty input or no match.
        regex.append("(\\d{4}-\\d{1,2}-\\d{1,2} \\d{1,2}:\\d{1,2}:\\d{1,2})");

        Pattern p = Pattern.compile(regex.toString());
        Matcher matcher = p.matcher(str);

        if (matcher.find()) {
            value = matcher.group(1);

        }

        return value;
    }
    @SuppressLint("SimpleDateFormat")
    public static Long getDateDiff(String start_time , String  end_time) {
        String start_date = extractDateTime(start_time);
        if (start_date == null) {
            return null;
        }

        String end_date = extractDateTime(end_time);
        if (end_date == null) {
            return null;
        }

        Date d1, d2;
        long diff;
        SimpleDateFormat myFmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            d1 = myFmt.parse(start_date);
            d2 = myFmt.parse(end_date);
            // The result is start minus end in milliseconds, positive when start is later; two
            // times an hour apart give 3,600,000. If either side fails to extract or parse, the
            // result is null.
            diff = d1.getTime() - d2.getTime();
            return diff;
        } catch (Exception e) {

        }

        return null;

    }

    public static String getNowString(boolean fillZero) {
        // Time now
        Calendar cal = Calendar.getInstance(TimeZone.getDefault());
        int year = cal.get(Calendar.YEAR);
        // Calendar months count from 0, hence the +1.
        int month = cal.get(Calendar.MONTH) + 1;
        int day = cal.get(Calendar.DAY_OF_MONTH);
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int min = cal.get(Calendar.MINUTE);
        int sec = cal.get(Calendar.SECOND);
        // Parse to string
        StringBuffer nowStr = new StringBuffer();
        nowStr.append(year);
        // Month
        nowStr.append("-");
        // With fillZero, each field below 10 gets a leading "0", so 9 becomes "09". Without it the
        // single digit stays, which extractDateTime still accepts.
        if (fillZero && month < 10) {
            nowStr.append("0");
        }
        nowStr.append(month);
        // Day
        nowStr.append("-");
        if (fillZero && day < 10) {
            nowStr.append("0");
        }
        nowStr.append(day);
        // Hour
        nowStr.append(" ");
        if (fillZero && hour < 10) {
            nowStr.append("0");
        }
        nowStr.append(hour);
        // Minute
        nowStr.append(":");
        if (fillZero && min < 10) {
            nowStr.append("0");
        }
        nowStr.append(min);
        // Second
        nowStr.append(":");
        if (fillZero && sec < 10) {
            nowStr.append("0");
        }
        nowStr.append(sec);
        // Return
        return nowStr.toString();
    }


    //byte转hex字符串

    public static String toHexString(byte[] b) {

        String ret = "";

        for (int i = 0; i < b.length; i++) {

            // Masking with 0xFF stops sign extension, so byte -1 gives "ff" rather than
            // "ffffffff". A single digit is padded so that each byte always takes two lower-case
            // characters.
            String hex = Integer.toHexString(b[i] & 0xFF);

            if (hex.length() == 1) {

                hex = '0' + hex;

            }

            ret += hex;

        }

        return ret;

    }


    /*
     * 设置是否为离线模式
     */
    public static void setOfflineMode(Context context, boolean isOffline) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("is_offline_useing", isOffline);
        // commit() writes before returning, so a following isOfflineMode call sees the new value.
        editor.commit();
    }


    /**
     * 根据所有列表项的高度设置ListView的高度
     */
    public static void setListViewHeight(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        // Items are measured with at most the list's current width, so the list must already be
        // laid out or that width is 0; a height spec of 0 is UNSPECIFIED mode.
        final int w = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST);
        for (int i = 0,len=listAdapter.getCount(); i <len; i++) {
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(w, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Divider height is added count minus one times, once between each pair of items: three
        // items of 50 px with a 2 px divider give 154.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
        listView.requestLayout();


    }

    /*
     *  判断是否为第一次显示引导页
     */
    public static boolean isShowHelp(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Defaults to true while "isshowhelp" has never been stored.
        boolean isShowHelp = sharedPreferences.getBoolean("isshowhelp", true);
        return isShowHelp;
    }

    /*
    *  判断应用是否更新
    * */
    public static boolean checkVersionUpdated(Context context) {
        final int curVersionKey = getAppVersionCode(context);
        boolean havaUpdated = false;
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        int lastVersionKey = pref.getInt("version_key", 0);
        // The stored key starts at 0 and only moves up, so this returns true once for each higher
        // version code, including the first run of any version above 0.
        if (curVersionKey > lastVersionKey) {
            pref.edit().putInt("version_key",curVersionKey).commit();
            havaUpdated = true;
        }

        return havaUpdated;
    }
}
