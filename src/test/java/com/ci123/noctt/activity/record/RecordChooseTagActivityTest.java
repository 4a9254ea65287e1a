/*
 * Opens the record form, taps its tag row and waits for the tag chooser to show its groups from
 * StubServer. Choosing the third tag of the first grid must close the chooser, return to the form
 * and put that tag's name into the form's tag text.
 */
package com.ci123.noctt.activity.record;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import com.ci123.noctt.R;
import com.ci123.noctt.Wait;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubhost.Host;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RecordChooseTagActivityTest {
	static {
		StubServer.start();
	}

	private final RecordHost host = new RecordHost();

	@After
	public void resetStore() {
		host.close();
		StubServer.start().store().reset();
	}

	/** The record form's tag row opens the chooser; a tag chosen there comes back to the form, and the chooser closes. */
	@Test
	public void chosenTagComesBackToTheRecordForm() {
		Activity form = host.start(new Intent(Host.app(), RecordAddWithPhotoActivity.class));
		form.findViewById(R.id.tag_layout).performClick();
		Activity chooser = Wait.until(host, () -> host.top() instanceof RecordChooseTagActivity && host.texts().contains("洗澡"));
		assertTrue(chooser instanceof RecordChooseTagActivity);
		assertTrue(host.texts().containsAll(java.util.Arrays.asList("宝宝在干嘛", "笑", "作怪", "抬头", "洗澡")));

		GridView first = chooser.findViewById(R.id.tag_first_grid_view);
		// Position 2 of the first grid is the tag 叫妈妈, as the form's text shows after the return.
		first.performItemClick(first.getChildAt(2), 2, 2);
		Wait.until(host, () -> host.top() == form);
		assertSame(form, host.top());
		// isFinishing shows the chooser ended itself rather than only being covered by the form.
		assertTrue(chooser.isFinishing());
		assertEquals("叫妈妈", ((android.widget.TextView) form.findViewById(R.id.tag_txt)).getText().toString());
	}
}
