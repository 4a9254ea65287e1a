/*
 * Runs the big-belly photo screen against StubServer and the fake photo album. It waits for the
 * month headings and pregnancy weeks from the server, then drives the take-photo dialog. It
 * answers the album pick and the crop request by hand through Robolectric's shadow activity and
 * waits for the list to reload with the new photo. Finally it taps a photo in the list and expects
 * the display screen.
 */
package com.ci123.noctt.activity.record;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ListView;

import com.ci123.noctt.R;
import com.ci123.noctt.Wait;
import com.google.gson.JsonArray;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.awt.Color;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import stubhost.Host;
import stubhost.Photos;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubhost.Host.find;

@RunWith(RobolectricTestRunner.class)
public class RecordBigBellyActivityTest {
	static {
		StubServer.start();
	}

	private final RecordHost host = new RecordHost();

	@After
	public void resetStore() {
		host.close();
		StubServer.start().store().reset();
	}

	/** The photos show by month; an album photo, cropped, is uploaded as a big-belly photo and the list reloads with it; a photo opens the gallery. */
	@Test
	public void photosShowByMonthAndANewOneIsUploaded() throws Exception {
		Photos.install();
		// A 40×30 pink image is added to a "Camera" album. Its file path is kept so the crop step
		// can hand it back.
		String photo = Photos.add("Camera", "belly.png", 40, 30, Color.PINK);
		Activity belly = host.start(new Intent(Host.app(), RecordBigBellyActivity.class));
		Wait.until(host, () -> host.texts().contains("孕17周"));
		assertTrue(host.texts().containsAll(Arrays.asList("大肚孕照", "2021-02", "孕29周", "2020-12", "孕17周")));
		ListView list = belly.findViewById(R.id.photo_list_view);
		// Four rows come from the server's initial belly data before anything is uploaded.
		assertEquals(4, list.getAdapter().getCount());

		belly.findViewById(R.id.take_txt).performClick();
		find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "相册选择").performClick();
		Intent pick = shadowOf(belly).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// No real album app runs, so the pick result is given directly: a content URI of external
		// images with id 1.
		shadowOf(belly).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1)));
		// The crop app writes the square picture where it is asked to.
		Intent crop = shadowOf(belly).getNextStartedActivityForResult().intent;
		Uri out = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// Only the file at the requested output path carries the picture, and the result intent is
		// null. The screen must therefore read the photo from there.
		Files.copy(Paths.get(photo), new File(out.getPath()).toPath());
		shadowOf(belly).receiveResult(crop, Activity.RESULT_OK, null);
		// After the upload the list grows from 4 to 6 rows and 已出生 appears, while the store holds
		// four belly photos.
		Wait.until(host, () -> list.getAdapter().getCount() == 6 && host.texts().contains("已出生"));
		JsonArray photos = StubServer.start().store().db().getAsJsonObject("record").getAsJsonArray("belly");
		assertEquals(4, photos.size());
		assertEquals(6, list.getAdapter().getCount());
		assertTrue(host.texts().contains("已出生"));

		// The first image of row 3 is tapped; the display it opens shows the week 孕29周.
		list.getChildAt(3).findViewById(R.id.grid1_img).performClick();
		Activity display = Wait.until(host, () -> host.top() instanceof RecordBigBellyDisplayActivity);
		assertTrue(display instanceof RecordBigBellyDisplayActivity);
		assertTrue(host.texts().contains("孕29周"));
	}
}
