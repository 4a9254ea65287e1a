// Stand-in for the apkfuns LogUtils library: debug logging through android.util.Log, tagged with the calling class.
package com.apkfuns.logutils;

import android.util.Log;

public final class LogUtils {

	private LogUtils() {
	}

	/** Logs the object's text (null shows as "null") at debug level. */
	public static void d(Object msg) {
		Log.d(callerTag(), String.valueOf(msg));
	}

	/** The simple name of the class that called LogUtils. */
	private static String callerTag() {
		for (StackTraceElement element : new Throwable().getStackTrace()) {
			if (!element.getClassName().equals(LogUtils.class.getName())) {
				String name = element.getClassName();
				return name.substring(name.lastIndexOf('.') + 1);
			}
		}
		return "LogUtils";
	}
}
