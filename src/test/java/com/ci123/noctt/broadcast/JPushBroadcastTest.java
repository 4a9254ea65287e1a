package com.ci123.noctt.broadcast;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import cn.jpush.android.api.JPushInterface;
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
			assertTrue(action, shadowOf(Host.app()).getReceiversForIntent(new Intent(action)).get(0) instanceof JPushBroadcast);
		}
		String extra = "{\"type\":2,\"target_id\":\"501\"}";
		Host.app().sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).putExtra(JPushInterface.EXTRA_EXTRA, extra));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("params:" + extra, ShadowLog.getLogsForTag("push_broadcast").get(0).msg);
	}
}
