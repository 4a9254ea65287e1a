/*
 * A Robolectric test that logs in with a seeded session, opens the statistics tile from the home
 * page once it has answered, and checks the five lesson numbers against the expected texts. It
 * only reads data, so it resets nothing.
 */
package com.ci123.noctt.activity.inner;

import android.app.Activity;
import android.content.Intent;
import android.webkit.CookieManager;
import android.widget.TextView;

import com.ci123.noctt.R;
import com.ci123.noctt.Wait;
import com.ci123.noctt.activity.IndexActivity;
import com.ci123.noctt.activity.IndexActivityTest;
import com.ci123.noctt.constant.MConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubhost.Host;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LessonStatisticsActivityTest {
	static {
		StubServer.start();
	}

	@Test
	public void statisticsTileShowsBoughtGivenUsedLeftAndValidUntil() {
		Host host = new Host();
		// The cookie is set before the home page starts, so its requests carry this session.
		CookieManager.getInstance().setCookie(MConstant.HOST, "ci123=seed-101");
		host.start(new Intent(Host.app(), IndexActivity.class));
		IndexActivityTest.answered(host).findViewById(R.id.r13_layout).performClick();
		// Waiting for the valid-until date makes sure the reply has been bound before the other
		// numbers are read.
		Activity stats = Wait.until(host, () -> host.top() instanceof LessonStatisticsActivity
				&& "2026-08-31".equals(((TextView) host.top().findViewById(R.id.validity_txt)).getText().toString()));
		// ids and shown are paired by index; the numbers agree, since 48 bought plus 4 given minus
		// 14 used leaves 38.
		int[] ids = {R.id.sign_lesson_txt, R.id.gift_lesson_txt, R.id.already_lesson_txt, R.id.left_lesson_txt, R.id.validity_txt};
		String[] shown = {"48", "4", "14", "38", "2026-08-31"};
		for (int i = 0; i < ids.length; i++) {
			assertEquals(shown[i], ((TextView) stats.findViewById(ids[i])).getText().toString());
		}
	}
}
