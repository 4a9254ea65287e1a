/*
 * Checks the push receiver under Robolectric. The manifest must route the four JPush actions to
 * JPushBroadcast. An opened-notification broadcast must log its extra and start SplashActivity
 * with the extra's type and target in its intent.
 */
package com.ci123.noctt.broadcast;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import cn.jpush.android.api.JPushInterface;
import com.ci123.noctt.activity.start.SplashActivity;
import stubhost.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class JPushBroadcastTest {

	@Test
	public void manifestDeliversThePushActionsAndAnOpenedNotificationsExtrasAreRead() {
		for (String action : new String[]{JPushInterface.ACTION_REGISTRATION_ID, JPushInterface.ACTION_MESSAGE_RECEIVED,
				JPushInterface.ACTION_NOTIFICATION_RECEIVED, JPushInterface.ACTION_NOTIFICATION_OPENED}) {
			// Only the first receiver the manifest resolves for each action is checked; the action
			// itself is the failure message.
			assertTrue(action, shadowOf(Host.app()).getReceiversForIntent(new Intent(action)).get(0) instanceof JPushBroadcast);
		}
		String extra = "{\"type\":2,\"target_id\":\"501\"}";
		Host.app().sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).putExtra(JPushInterface.EXTRA_EXTRA, extra));
		// Broadcasts are delivered on the main looper, so it is idled before the log is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("params:" + extra, ShadowLog.getLogsForTag("push_broadcast").get(0).msg);
	}

	@Test
	public void anOpenedNotificationOpensTheAppsStartWithItsTypeAndTarget() {
		Host.app().sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
				.putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":3,\"target_id\":\"77\"}"));
		Host host = new Host();
		// The value run returns is taken as the screen now on top after the host has run.
		assertTrue(host.run(300) instanceof SplashActivity);
		Intent opened = host.top().getIntent();
		// A screen started from a receiver, outside any activity, needs FLAG_ACTIVITY_NEW_TASK;
		// type arrives as an int while target_id stays the string from the JSON.
		assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		assertEquals(3, opened.getIntExtra("type", 0));
		assertEquals("77", opened.getStringExtra("target_id"));
	}
}
