/*
 * Drives the video record form end to end against StubServer. A small file is written to the
 * camera folder and the form is started with the extras it reads. The test types a text, presses
 * send, then polls the server's store until the form is finishing and the last feed entry has the
 * text, one picture and a video id that the store's image table holds. It then checks that the
 * stored bytes equal the file's.
 */
package com.ci123.noctt.activity.record;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;

import com.ci123.noctt.R;
import com.ci123.noctt.Wait;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;

import stubhost.Host;
import stubserver.StubServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RecordAddWithVideoActivityTest {
	static {
		// Starting the server in the static block brings it up before any activity of this class
		// runs.
		StubServer.start();
	}

	private final RecordHost host = new RecordHost();

	@After
	public void resetStore() {
		// Screens are closed before the store is reset, so no screen of this test is still running
		// when the store returns to its initial data.
		host.close();
		StubServer.start().store().reset();
	}

	/** A chosen video (as the Grow tab hands it over) goes with the text to the server as a video record. */
	@Test
	public void chosenVideoAndTextAreSentAsAVideoRecord() throws Exception {
		File video = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/ride.mp4");
		// The camera folder may not exist on the emulated storage, so it is created first.
		video.getParentFile().mkdirs();
		// The content need not be a playable video: the test only compares these bytes with what
		// the server received.
		Files.write(video.toPath(), "not really a film".getBytes(StandardCharsets.UTF_8));
		Intent intent = new Intent(Host.app(), RecordAddWithVideoActivity.class).putExtra("path", video.getPath())
				.putExtra("tag_name", "").putExtra("is_open", 1).putExtra("tag_id", 0).putExtra("postTitle", "");
		Activity form = host.start(intent);
		((EditText) form.findViewById(R.id.content_edt)).setText("骑车");
		form.findViewById(R.id.right_txt).performClick();
		// Each poll reads the last feed entry under the store's lock, so a read never overlaps a
		// write made while the server handles the upload.
		Wait.until(host, () -> {
			synchronized (StubServer.start().store()) {
				JsonArray all = StubServer.start().store().db().getAsJsonObject("record").getAsJsonArray("feeds");
				JsonObject last = all.get(all.size() - 1).getAsJsonObject();
				return form.isFinishing() && "骑车".equals(last.get("desc").getAsString()) && last.has("video") && last.has("pics") && last.getAsJsonArray("pics").size() == 1
						&& StubServer.start().store().db().getAsJsonObject("record").getAsJsonObject("images").has(last.get("video").getAsString());
			}
		});
		assertTrue(form.isFinishing());

		JsonObject record = StubServer.start().store().db().getAsJsonObject("record");
		JsonArray feeds = record.getAsJsonArray("feeds");
		JsonObject added = feeds.get(feeds.size() - 1).getAsJsonObject();
		assertEquals("骑车", added.get("desc").getAsString());
		// Type "2" is the value the server stores for this video record.
		assertEquals("2", added.get("type").getAsString());
		assertEquals(1, added.getAsJsonArray("pics").size());
		// The stored image entry is Base64 text. Decoded, it must equal the file byte for byte, so
		// the upload sends the file unchanged.
		assertArrayEquals(Files.readAllBytes(video.toPath()),
				Base64.getDecoder().decode(record.getAsJsonObject("images").get(added.get("video").getAsString()).getAsString()));
	}
}
