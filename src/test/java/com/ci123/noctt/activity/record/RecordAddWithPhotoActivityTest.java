/*
 * Checks that a record with photos reaches the server. Two photos are added to the device album,
 * and RecordChooseNormalPhotoActivity is started with a limit of 9 and direct set. Two photos are
 * selected, and confirm opens RecordAddWithPhotoActivity, where text and the private setting are
 * entered before sending. The test then reads the last feed in the stub store and checks its text,
 * type and privilege. It also checks that each pic's stored image bytes match the files. The host
 * is closed and the store reset after each test.
 */
package com.ci123.noctt.activity.record;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.ci123.noctt.R;
import com.ci123.noctt.Wait;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.awt.Color;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;

import stubhost.Photos;
import stubserver.StubServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RecordAddWithPhotoActivityTest {
	static {
		StubServer.start();
	}

	private final RecordHost host = new RecordHost();

	@After
	public void resetStore() {
		// The host is closed first, then the store is emptied.
		host.close();
		StubServer.start().store().reset();
	}

	/** Two album photos chosen in the picker (as the feed opens it) go with the text, private, to the server as a new record. */
	@Test
	public void chosenPhotosAndTextAreSentAsARecord() throws Exception {
		Photos.install();
		String first = Photos.add("Camera", "a.png", 40, 30, Color.RED);
		String second = Photos.add("Camera", "b.png", 40, 30, Color.BLUE);
		Intent intent = new Intent(stubhost.Host.app(), RecordChooseNormalPhotoActivity.class).putExtra("limit", 9).putExtra("direct", true);
		Activity picker = host.start(intent);
		GridView grid = picker.findViewById(R.id.photo_grid_view);
		// More than two children means positions 1 and 2, which are tapped next, are laid out.
		Wait.until(host, () -> grid.getChildCount() > 2);
		grid.getChildAt(1).findViewById(R.id.select_img).performClick();
		grid.getChildAt(2).findViewById(R.id.select_img).performClick();
		// The counter shows the number selected over the limit of 9 passed in the intent.
		assertEquals("完成(2/9)", ((TextView) picker.findViewById(R.id.confirm_txt)).getText().toString());

		picker.findViewById(R.id.confirm_txt).performClick();
		Activity form = Wait.until(host, () -> host.top() instanceof RecordAddWithPhotoActivity);
		assertTrue(form instanceof RecordAddWithPhotoActivity);
		// Three grid cells for two photos, one more than the photos chosen.
		assertEquals(3, ((GridView) form.findViewById(R.id.record_pic_grid_view)).getAdapter().getCount());
		((EditText) form.findViewById(R.id.content_edt)).setText("在公园");
		// One tap on the privilege button switches to private, and its label then appears on
		// screen.
		form.findViewById(R.id.record_privilege_btn).performClick();
		assertTrue(host.texts().contains("私密"));
		form.findViewById(R.id.right_txt).performClick();
		// The upload and the record post complete after the click, so the wait polls the store
		// under its lock until the form is finishing and the last feed has the text and two pics.
		Wait.until(host, () -> {
			synchronized (StubServer.start().store()) {
				JsonArray all = StubServer.start().store().db().getAsJsonObject("record").getAsJsonArray("feeds");
				JsonObject last = all.get(all.size() - 1).getAsJsonObject();
				return form.isFinishing() && "在公园".equals(last.get("desc").getAsString()) && last.has("pics") && last.getAsJsonArray("pics").size() == 2;
			}
		});
		assertTrue(form.isFinishing());

		JsonObject record = StubServer.start().store().db().getAsJsonObject("record");
		JsonArray feeds = record.getAsJsonArray("feeds");
		JsonObject added = feeds.get(feeds.size() - 1).getAsJsonObject();
		assertEquals("在公园", added.get("desc").getAsString());
		assertEquals("1", added.get("type").getAsString());
		// After choosing private, the stored record has type "1" and privilege "4".
		assertEquals("4", added.get("privilege").getAsString());
		JsonArray pics = added.getAsJsonArray("pics");
		assertEquals(2, pics.size());
		// Each pic's img value is a key into the images map; the first pic holds the second file's
		// bytes and the second pic the first's, the reverse of the selection order.
		assertArrayEquals(Files.readAllBytes(Paths.get(second)),
				Base64.getDecoder().decode(record.getAsJsonObject("images").get(pics.get(0).getAsJsonObject().get("img").getAsString()).getAsString()));
		assertArrayEquals(Files.readAllBytes(Paths.get(first)),
				Base64.getDecoder().decode(record.getAsJsonObject("images").get(pics.get(1).getAsJsonObject().get("img").getAsString()).getAsString()));
	}
}
