package com.ci123.noctt.activity.record;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.ci123.noctt.R;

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
		host.run(1000);
		assertTrue(host.texts().containsAll(Arrays.asList("消息", "清空", "爸爸", "搭得真高！", "奶奶", "2025-03-08 20:00")));
		ListView list = messages.findViewById(R.id.message_list_view);
		assertEquals(3, list.getAdapter().getCount());

		list.performItemClick(list.getChildAt(0), 0, 0);
		Activity detail = host.run(1500);
		assertTrue(detail instanceof RecordDetailActivity);
		assertTrue(host.texts().containsAll(Arrays.asList("第一次搭积木", "搭得真高！")));
		detail.onBackPressed();
		host.run(1000);

		messages.findViewById(R.id.right_txt).performClick();
		find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
		host.run(1000);
		assertEquals("清空成功", ShadowToast.getTextOfLatestToast());
		assertTrue(messages.isFinishing());
		assertEquals(0, StubServer.start().store().db().getAsJsonObject("record").getAsJsonArray("messages").size());
	}
}
