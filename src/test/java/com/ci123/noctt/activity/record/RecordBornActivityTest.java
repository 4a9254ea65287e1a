/*
 * Checks the born screen. Once its timeline reaches 第365天, the joined-family count from
 * StubServer, the invitation text and the list adapter must all be shown. A click on the list's
 * first child then opens the normal photo chooser.
 */
package com.ci123.noctt.activity.record;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.ci123.noctt.R;
import com.ci123.noctt.Wait;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import stubhost.Host;
import stubhost.Photos;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RecordBornActivityTest {
	static {
		StubServer.start();
	}

	private final RecordHost host = new RecordHost();

	@After
	public void resetStore() {
		host.close();
		StubServer.start().store().reset();
	}

	/** After the timeline's animation the joined families show with their count; the list's header opens the photo chooser. */
	@Test
	public void timelineThenJoinedFamiliesAndTheChooser() {
		Photos.install();
		Activity born = host.start(new Intent(Host.app(), RecordBornActivity.class));
		// The count, the adapter and the day text are all waited for, since each one arrives at
		// its own time.
		Wait.until(host, () -> "2".equals(((TextView) born.findViewById(R.id.join_num_txt)).getText().toString())
				&& ((ListView) born.findViewById(R.id.born_list_view)).getAdapter() != null && host.texts().contains("第365天"));
		assertEquals("2", ((TextView) born.findViewById(R.id.join_num_txt)).getText().toString());
		// With 2 families joined, the text names the 3rd as the place still free.
		assertEquals("个家庭已带着宝贝加入宝宝来了\n第3个家庭虚位以待", ((TextView) born.findViewById(R.id.join_txt)).getText().toString());
		assertTrue(host.texts().containsAll(Arrays.asList("周岁", "第365天")));
		ListView list = born.findViewById(R.id.born_list_view);
		assertEquals(3, list.getAdapter().getCount());

		list.getChildAt(0).performClick();
		// host.run(500) is used here in place of Wait.until, and its result must be the chooser
		// screen.
		assertTrue(host.run(500) instanceof RecordChooseNormalPhotoActivity);
	}
}
