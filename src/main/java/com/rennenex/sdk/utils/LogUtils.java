/*
 * Wraps android.util.Log with one method per level, each writing only when isLoggable(tag) is
 * true. Since isLoggable returns false for every tag, nothing is logged and each call returns 0.
 */
package com.rennenex.sdk.utils;

import android.util.Log;

public class LogUtils {

	public static int logVerbose(final String TAG, String msg) {
		return isLoggable(TAG) ? Log.v(TAG, msg) : 0;
	}

	public static boolean isLoggable(String tag) {
		return false;
	}

	public static int logDebug(final String TAG, String msg) {
		if (isLoggable(TAG)) {
			return Log.d(TAG, msg);
		}
		return 0;
	}

	public static int logInfo(final String TAG, String msg) {
		if (isLoggable(TAG)) {
			return Log.i(TAG, msg);
		}
		return 0;
	}

	public static int logWarn(final String TAG, String msg) {
		if (isLoggable(TAG)) {
			return Log.w(TAG, msg);
		}
		return 0;
	}

	public static int logError(final String TAG, String msg) {
		if (isLoggable(TAG)) {
			return Log.e(TAG, msg);
		}
		return 0;
	}
	
}
