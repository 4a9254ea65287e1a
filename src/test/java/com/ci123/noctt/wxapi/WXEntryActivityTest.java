/*
 * Checks WXEntryActivity with a WeChat sign-in answer. The test registers itself on the default
 * EventBus, collects strings posted with tag "wx_code_back", starts the activity and runs the
 * looper.
 */
package com.ci123.noctt.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelmsg.SendAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import java.util.ArrayList;
import java.util.List;

import stubhost.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {
	private final Host host = new Host();
	private final List<String> codes = new ArrayList<>();

	@Subscriber(tag = "wx_code_back")
	private void codeBack(String code) {
		codes.add(code);
	}

	/** WeChat's sign-in answer reaches the callback, which posts its code to the login screen and closes. */
	@Test
	public void aSignInAnswerPostsItsCodeAndCloses() {
		EventBus.getDefault().register(this);
		Bundle extras = new Bundle();
		SendAuth.Resp resp = new SendAuth.Resp(extras);
		resp.code = "wx-code-1";
		// Writes the response into extras, so the started activity gets it as WeChat's answer.
		resp.toBundle(extras);
		Activity entry = host.start(new Intent(Host.app(), WXEntryActivity.class).putExtras(extras));
		// Lets the main looper deliver the post and process the finish.
		host.run(300);
		// Unregisters before asserting, so a failed check never leaves this object on the shared
		// bus.
		EventBus.getDefault().unregister(this);
		assertEquals(List.of("wx-code-1"), codes);
		assertTrue(entry.isFinishing());
	}
}
