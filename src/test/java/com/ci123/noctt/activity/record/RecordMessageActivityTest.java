/*
 * Runs the message screen against StubServer. It waits for the messages of likes and replies,
 * opens the first one's record detail and comes back. It then clears all messages through the
 * confirm dialog and checks that the screen finishes with a toast and that the store's message
 * list is empty.
 */
package com.ci123.noctt.activity.record;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.ci123.noctt.R;
import com.ci123.noctt.Wait;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import stubhost.Host;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static stubhost.Host.find;

@RunWith(RobolectricTestRunner.class)
public class RecordMessageActivityTest {
	static {
		StubServer.start();
	}

	private final RecordHost host = new RecordHost();

	@After
	public void resetStore() {
		host.close();
		StubServer.start().store().reset();
	}

	/** The likes and replies show newest first; one opens its record's detail; "清空" empties them and leaves. */
	@Test
	public void messagesOpenTheirRecordAndClear() {
		Activity messages = host.start(new Intent(Host.app(), RecordMessageActivity.class));
		Wait.until(host, () -> host.texts().contains("2025-03-08 20:00"));
		assertTrue(host.texts().containsAll(Arrays.asList("消息", "清空", "爸爸", "搭得真高！", "奶奶", "2025-03-08 20:00")));
		ListView list = messages.findViewById(R.id.message_list_view);
		// Three messages come from the store's initial data.
		assertEquals(3, list.getAdapter().getCount());

		// The first row opens the detail of the record 第一次搭积木, with its reply shown.
		list.performItemClick(list.getChildAt(0), 0, 0);
		Activity detail = Wait.until(host, () -> host.top() instanceof RecordDetailActivity && host.texts().contains("搭得真高！"));
		assertTrue(detail instanceof RecordDetailActivity);
		assertTrue(host.texts().containsAll(Arrays.asList("第一次搭积木", "搭得真高！")));
		detail.onBackPressed();
		Wait.until(host, () -> host.top() == messages);

		messages.findViewById(R.id.right_txt).performClick();
		// 清空 only asks first; the store is emptied only after 确定 is pressed in the dialog.
		find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
		Wait.until(host, messages::isFinishing);
		assertEquals("清空成功", ShadowToast.getTextOfLatestToast());
		assertTrue(messages.isFinishing());
		// After the clear, the server's store holds no messages at all.
		assertEquals(0, StubServer.start().store().db().getAsJsonObject("record").getAsJsonArray("messages").size());
	}
}
