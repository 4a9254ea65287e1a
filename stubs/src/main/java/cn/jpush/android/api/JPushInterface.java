// Stand-in for the JPush SDK: the names the app's push receiver and start report use; it contacts no push service.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

	/** Broadcast actions a push receiver is declared for, and the extra holding a notification's JSON. */
	public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

	/** Nothing to start: no push service is contacted. */
	public static void init(Context context) {
	}

	/** The device never registers with a push service here, so it has no registration id: "". */
	public static String getRegistrationID(Context context) {
		return "";
	}
}
