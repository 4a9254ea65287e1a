// Stand-in for the KLog library: debug logging through android.util.Log, tagged with the calling class.
package com.socks.library;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class KLog {

	private KLog() {
	}

	/** Logs the message (null shows as "null") at debug level. */
	public static void d(Object msg) {
		Log.d(callerTag(), String.valueOf(msg));
	}

	/** Logs a JSON object or array indented; text that is not JSON is logged as it is. */
	public static void json(String json) {
		String text = json;
		try {
			if (json != null && json.trim().startsWith("{")) {
				text = new JSONObject(json).toString(4);
			} else if (json != null && json.trim().startsWith("[")) {
				text = new JSONArray(json).toString(4);
			}
		} catch (JSONException e) {
			Log.e(callerTag(), "not valid JSON: " + e.getMessage());
		}
		Log.d(callerTag(), String.valueOf(text));
	}

	/** The simple name of the class that called KLog, with the method and line. */
	private static String callerTag() {
		for (StackTraceElement element : new Throwable().getStackTrace()) {
			if (!element.getClassName().equals(KLog.class.getName())) {
				String name = element.getClassName();
				return name.substring(name.lastIndexOf('.') + 1) + "." + element.getMethodName() + ":"
						+ element.getLineNumber();
			}
		}
		return "KLog";
	}
}
