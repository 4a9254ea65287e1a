// Stand-in for the Umeng update SDK: contacts no update service, so an update check never finds a new version.
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {

	/** The check settings have no effect: there is no update service to ask. */
	public static void setUpdateOnlyWifi(boolean onlyWifi) {
	}

	public static void setUpdateAutoPopup(boolean autoPopup) {
	}

	/** Finds no newer version, so no prompt is shown. */
	public static void update(Context context) {
	}
}
