/*
 * Runs the daily photo-show screen against StubServer. It waits for the activity's texts and
 * participant count, then answers the pick and crop requests through Robolectric's shadow activity
 * with a photo from the fake album. It checks that the count and the server's photo list both go
 * from 2 to 3. Tapping a photo then opens the universal viewer with a position and the photo URLs.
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
import com.ci123.noctt.activity.universal.UniversalViewerActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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

@RunWith(RobolectricTestRunner.class)
public class RecordDaylyActivityTest {
	static {
		StubServer.start();
	}

	private final RecordHost host = new RecordHost();

	@After
	public void resetStore() {
		host.close();
		StubServer.start().store().reset();
	}

	/** The activity and its photos show; a photo shown (picked, cropped) joins them; a photo opens the viewer. */
	@Test
	public void activityPhotosShowAndANewOneJoins() throws Exception {
		Photos.install();
		String photo = Photos.add("Camera", "smile.png", 40, 30, Color.ORANGE);
		Activity dayly = host.start(new Intent(Host.app(), RecordDaylyActivity.class));
		Wait.until(host, () -> host.texts().contains("共有2位用户参与"));
		assertTrue(host.texts().containsAll(Arrays.asList("主题活动", "每日一晒", "晒出宝宝今天的笑脸", "共有2位用户参与", "我要晒")));

		// Unlike the big-belly screen, 我要晒 starts the album pick directly, with no choice dialog.
		dayly.findViewById(R.id.show_txt).performClick();
		Intent pick = shadowOf(dayly).getNextStartedActivityForResult().intent;
		shadowOf(dayly).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1)));
		Intent crop = shadowOf(dayly).getNextStartedActivityForResult().intent;
		// The cropped picture is written to the output URI the crop request names, since the crop
		// result itself carries no data.
		Files.copy(Paths.get(photo), new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).toPath());
		shadowOf(dayly).receiveResult(crop, Activity.RESULT_OK, null);
		// 已参加 shows that this user has now joined, alongside the count rising to 3.
		Wait.until(host, () -> host.texts().containsAll(Arrays.asList("共有3位用户参与", "已参加")));
		assertTrue(host.texts().containsAll(Arrays.asList("共有3位用户参与", "已参加")));
		assertEquals(3, StubServer.start().store().db().getAsJsonObject("record").getAsJsonArray("act_photos").size());

		ListView list = dayly.findViewById(R.id.photo_list_view);
		list.getChildAt(1).findViewById(R.id.grid2_img).performClick();
		Activity viewer = Wait.until(host, () -> host.top() instanceof UniversalViewerActivity);
		assertTrue(viewer instanceof UniversalViewerActivity);
		// The viewer gets position 1 and the 3 URLs of all photos, the new one included.
		assertEquals(1, viewer.getIntent().getIntExtra("position", -1));
		assertEquals(3, viewer.getIntent().getStringArrayListExtra("urls").size());
	}
}
