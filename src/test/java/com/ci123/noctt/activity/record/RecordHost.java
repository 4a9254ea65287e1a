package com.ci123.noctt.activity.record;

import android.database.sqlite.SQLiteDatabase;
import android.graphics.Point;
import android.os.Environment;
import android.view.WindowManager;

import com.ci123.noctt.EduApplication;
import com.ci123.noctt.constant.MConstant;
import com.ci123.noctt.util.AlbumUtils;

import org.robolectric.shadows.ShadowEnvironment;

import stubhost.Host;

/**
 * The host of the record screens (Host runs the services they start): it knows the screen size, as the app's
 * start (SplashActivity) records it. Its storage card is in.
 */
public class RecordHost extends Host {
	public RecordHost() {
		Point size = new Point();
		((WindowManager) app().getSystemService(android.content.Context.WINDOW_SERVICE)).getDefaultDisplay().getSize(size);
		MConstant.SCREEN_WIDTH = size.x;
		MConstant.SCREEN_HEIGHT = size.y;
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/**
	 * Closes every screen, as leaving the app does; the screens' presentation models, which the event bus holds
	 * weakly, then go, so they hear no event of a later test. The app's database is emptied and its album cache
	 * dropped, as when the app's process ends on a new device.
	 */
	public void close() {
		while (top() != null) {
			top().finish();
			super.run(20);
		}
		System.gc();
		SQLiteDatabase db = EduApplication.getDBHelper().getWritableDatabase();
		db.delete("records", null, null);
		db.delete("upload_queue", null, null);
		try {
			java.lang.reflect.Field album = AlbumUtils.class.getDeclaredField("instance");
			album.setAccessible(true);
			album.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
