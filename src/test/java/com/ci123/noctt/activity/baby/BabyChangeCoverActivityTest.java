/*
 * Tests the baby cover screen for baby 9001 in two ways: choosing a preset cover, and picking then
 * cropping a photo. Either way, the test checks that the store's bg_url changes, that the new
 * cover is posted on the event bus under "baby_change_cover_back", and that the screen finishes.
 * The store is reset after each test.
 */
package com.ci123.noctt.activity.baby;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.GridView;

import com.ci123.noctt.R;
import com.ci123.noctt.Wait;
import com.ci123.noctt.constant.MConstant;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import java.awt.Color;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import stubhost.Host;
import stubhost.Photos;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BabyChangeCoverActivityTest {
	static {
		StubServer.start();
	}

	private final Host host = new Host();

	/** Whoever shows the cover hears of a change. */
	public static class CoverListener {
		/**
		 * Records every posted cover in arrival order, so a test can check there was exactly one.
		 */
		final List<String> covers = new ArrayList<>();

		@Subscriber(tag = "baby_change_cover_back")
		public void coverChanged(String cover) {
			covers.add(cover);
		}
	}

	@Before
	public void babyShown() {
		// Before every test the screen width is taken from the display metrics and the baby id is
		// set to the record storedCover reads. Photos are installed and external storage is marked
		// mounted so pictures can be added and files written.
		MConstant.SCREEN_WIDTH = Host.app().getResources().getDisplayMetrics().widthPixels;
		MConstant.RECENT_BABY_ID = "9001";
		Photos.install();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@After
	public void resetStore() {
		StubServer.start().store().reset();
	}

	private static String storedCover() {
		// Reads the baby's bg_url while holding the store's lock.
		synchronized (StubServer.start().store()) {
			return StubServer.start().store().db().getAsJsonObject("baby").getAsJsonObject("babies").getAsJsonObject("9001")
					.get("bg_url").getAsString();
		}
	}

	@Test
	public void aPresetCoverChosenIsSavedAnnouncedAndTheScreenCloses() {
		CoverListener listener = new CoverListener();
		EventBus.getDefault().register(listener);
		Activity cover = host.start(new Intent(Host.app(), BabyChangeCoverActivity.class).putExtra("cover_index", "0"));
		host.run(500);
		GridView grid = cover.findViewById(R.id.recommend_cover_grid_view);
		// Picking preset 2 and confirming saves "2" as bg_url and posts "2".
		grid.performItemClick(grid.getChildAt(2), 2, 2);
		cover.findViewById(R.id.confirm_btn).performClick();
		Wait.until(host, () -> cover.isFinishing() && !listener.covers.isEmpty() && "更换成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("2", storedCover());
		assertEquals("[2]", listener.covers.toString());
		assertEquals("更换成功", ShadowToast.getTextOfLatestToast());
		assertTrue(cover.isFinishing());
	}

	@Test
	public void aPhotoPickedAndCroppedIsUploadedAndBecomesTheCover() throws Exception {
		CoverListener listener = new CoverListener();
		EventBus.getDefault().register(listener);
		// Adds a 640 x 480 green picture under "Camera" and returns its file path.
		String photo = Photos.add("Camera", "garden.png", 640, 480, Color.GREEN);
		Activity cover = host.start(new Intent(Host.app(), BabyChangeCoverActivity.class).putExtra("cover_index", "0"));
		host.run(300);
		cover.findViewById(R.id.choose_txt).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(cover).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		// The pick answer returns the photo as a file Uri, which the screen passes on as the crop
		// intent's data.
		shadowOf(cover).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(photo))));

		// The system's crop screen writes the cropped picture where it is asked to.
		ShadowActivity.IntentForResult crop = shadowOf(cover).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		assertEquals(photo, crop.intent.getData().getPath());
		Uri out = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// Stands in for the system crop screen by writing the whole photo to the EXTRA_OUTPUT
		// path.
		Files.copy(Paths.get(photo), Paths.get(out.getPath()));
		shadowOf(cover).receiveResult(crop.intent, Activity.RESULT_OK, null);
		Wait.until(host, () -> cover.isFinishing() && !listener.covers.isEmpty());

		String url = storedCover();
		// The uploaded cover's url starts with MConstant.HOST and is the same url that was posted.
		assertTrue(url, url.startsWith(MConstant.HOST));
		assertEquals("[" + url + "]", listener.covers.toString());
		assertTrue(cover.isFinishing());
		// The served image is 640 wide, the width of the file written as the crop output.
		assertEquals(640, ImageIO.read(new URL(url)).getWidth());
	}
}
