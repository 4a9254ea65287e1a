package com.ci123.noctt.activity.record;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Point;
import android.os.Environment;
import android.view.WindowManager;

import com.ci123.noctt.EduApplication;
import com.ci123.noctt.constant.MConstant;
import com.ci123.noctt.util.AlbumUtils;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.ArrayList;
import java.util.List;

import stubhost.Host;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host of the record screens: as the device does, it also runs each service the app starts (created,
 * handed the intent, destroyed once it stops itself); and it knows the screen size, as the app's start
 * (SplashActivity) records it. Its storage card is in.
 */
public class RecordHost extends Host {
	private final List<ServiceController<? extends Service>> running = new ArrayList<>();

	public RecordHost() {
		Point size = new Point();
		((WindowManager) app().getSystemService(android.content.Context.WINDOW_SERVICE)).getDefaultDisplay().getSize(size);
		MConstant.SCREEN_WIDTH = size.x;
		MConstant.SCREEN_HEIGHT = size.y;
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@Override
	public Activity run(long millis) {
		long end = System.currentTimeMillis() + millis;
		do {
			super.run(20);
			services();
		} while (System.currentTimeMillis() < end);
		return top();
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

	@SuppressWarnings("unchecked")
	private void services() {
		Intent next;
		while ((next = shadowOf(app()).getNextStartedService()) != null) {
			if (next.getComponent() == null || !next.getComponent().getPackageName().equals(app().getPackageName())) continue;
			try {
				Class<? extends Service> cls = (Class<? extends Service>) Class.forName(next.getComponent().getClassName());
				running.add(Robolectric.buildService(cls, next).create().startCommand(0, running.size() + 1));
			} catch (ClassNotFoundException e) {
				throw new IllegalArgumentException(next.toString(), e);
			}
		}
		for (int i = running.size() - 1; i >= 0; i--) {
			if (shadowOf(running.get(i).get()).isStoppedBySelf()) {
				running.remove(i).destroy();
			}
		}
	}
}
