/*
 * Robolectric tests for the multi-photo picker as the homework submission screen opens it, working
 * on photos put on the device through Photos. The picker grid shows a camera tile followed by the
 * photos, newest first, and an album dialog filters the grid by folder. Selection stops at one
 * photo here, and confirming hands the chosen paths back to the submission screen. The camera tile
 * starts a capture into a new media-store entry, whose URI comes back as the picture.
 */
package com.ci123.noctt.activity.inner;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;

import com.ci123.noctt.R;
import com.ci123.noctt.util.AlbumUtils;
import com.ci123.noctt.util.PhotoUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.Color;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import stubhost.Host;
import stubhost.Photos;
import stubserver.StubServer;

import static com.ci123.noctt.activity.inner.LessonTableActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChooseMultiPhotoActivityTest {
	static {
		// Starts the stub server before any test, since the submission screen is opened against
		// it.
		StubServer.start();
	}

	@After
	public void resetStore() {
		// Resets the stub server's store so each test starts from the seeded data.
		StubServer.start().store().reset();
	}

	@Before
	public void freshAlbums() {
		// The album names are kept for the app's life; each test is a fresh start of the app.
		AlbumUtils.getHelper().nameList.clear();
		AlbumUtils.getHelper().idList.clear();
	}

	/** The device's photos, oldest first: two in Camera, then one in Screenshots (the grid shows newest first). */
	public static List<String> addPhotos() throws IOException {
		// Photos.install comes before any add call; the returned paths keep the order added, so
		// index 1 is b.png, the newer Camera photo.
		Photos.install();
		return Arrays.asList(Photos.add("Camera", "a.png", 30, 20, Color.RED), Photos.add("Camera", "b.png", 40, 30, Color.GREEN),
				Photos.add("Screenshots", "c.png", 20, 40, Color.BLUE));
	}

	/** The submission screen as the homework page opens it. */
	static LessonWorkPublishActivity openPublish(Host host) {
		// Passes the work and class ids the way the homework page does, so the screen starts as it
		// does in the app.
		return (LessonWorkPublishActivity) host.start(new Intent(Host.app(), LessonWorkPublishActivity.class)
				.putExtra("work_id", "501").putExtra("class_id", "31"));
	}

	/** Taps grid cell i (0 is the camera) as the adapter binds it. */
	public static void tap(GridView grid, int i) {
		// Builds the cell with a fresh view and clicks it, so the click handler set while binding
		// runs instead of the grid's item click.
		grid.getAdapter().getView(i, null, grid).performClick();
	}

	@Test
	public void albumDialogFiltersAndSelectionStopsAtTheLimit() throws IOException {
		List<String> paths = addPhotos();
		Host host = new Host();
		LessonWorkPublishActivity publish = openPublish(host);
		PhotoUtils.doChoosePhoto(publish, 1, 444, publish.findViewById(R.id.root_view));
		// Gives the picker time to start and load the device's photos.
		host.run(1500);
		ChooseMultiPhotoActivity picker = (ChooseMultiPhotoActivity) host.top();
		GridView grid = picker.findViewById(R.id.photo_grid_view);
		// Four cells are the camera tile plus the three photos.
		assertEquals(4, grid.getCount());
		assertEquals("所有图片", text(picker.getWindow().getDecorView(), R.id.album_btn));

		picker.findViewById(R.id.album_btn).performClick();
		AlertDialog albums = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		List<CharSequence> items = Arrays.asList(shadowOf(albums).getItems());
		assertEquals("所有图片", items.get(0));
		// Only the first entry has a fixed place, so the albums are compared as a set.
		assertEquals(new HashSet<>(Arrays.asList("所有图片", "Screenshots", "Camera")), new HashSet<>(items));
		shadowOf(albums).clickOnItem(items.indexOf("Camera"));
		// Picking an item alone does not filter the grid; the filter applies once the positive
		// button is pressed.
		albums.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		host.run(200);
		// The Camera album leaves the camera tile plus its two photos.
		assertEquals(3, grid.getCount());
		assertEquals("Camera", text(picker.getWindow().getDecorView(), R.id.album_btn));

		// Cell 1 is the newest Camera photo, b.png, since the grid lists newest first.
		tap(grid, 1);
		assertEquals("完成(1/1)", text(picker.getWindow().getDecorView(), R.id.confirm_txt));
		tap(grid, 2);
		// A second pick past the limit is refused with a toast, and the count stays at one.
		assertEquals("已经选了1张~\\(≧▽≦)/~啦啦啦~", ShadowToast.getTextOfLatestToast());
		picker.findViewById(R.id.confirm_txt).performClick();
		host.run(500);
		assertSame(publish, host.top());
		// Only the picked path, paths.get(1), comes back to the submission screen.
		assertEquals(Arrays.asList(paths.get(1)), publish.getPics());
	}

	@Test
	public void cameraCellAnswersTheNewPhotosUri() throws IOException {
		addPhotos();
		Host host = new Host();
		LessonWorkPublishActivity publish = openPublish(host);
		GridView pics = publish.findViewById(R.id.pic_grid_view);
		// Item 0 of the submission grid opens the picker while no picture has been chosen.
		pics.performItemClick(null, 0, 0);
		host.run(1500);
		Activity picker = host.top();
		((GridView) picker.findViewById(R.id.photo_grid_view)).performItemClick(null, 0, 0);
		ShadowActivity.IntentForResult camera = shadowOf(picker).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		Uri target = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The capture is told to write into a new entry under the external images URI.
		assertTrue(target.toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/"));

		// Feeds the capture back as successful, using the same intent the picker started.
		shadowOf(picker).receiveResult(camera.intent, Activity.RESULT_OK, null);
		host.run(500);
		assertSame(publish, host.top());
		assertEquals(Arrays.asList(target.toString()), publish.getPics());
		// The chosen picture adds a cell to the submission grid, which now holds two.
		assertEquals(2, pics.getCount());
	}

	/** A capture cancelled leaves the camera's row, with its file path as on a device: the picker opened again still lists the photos. */
	@Test
	public void cameraCellCancelledLeavesThePhotosListed() throws IOException {
		addPhotos();
		Host host = new Host();
		GridView pics = openPublish(host).findViewById(R.id.pic_grid_view);
		pics.performItemClick(null, 0, 0);
		// host.run returns the top activity once the time has passed, here the picker.
		Activity picker = host.run(1500);
		((GridView) picker.findViewById(R.id.photo_grid_view)).performItemClick(null, 0, 0);
		// A cancelled capture still leaves its media-store row behind, which the reopened picker
		// lists.
		shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		picker.onBackPressed();
		host.run(300);
		pics.performItemClick(null, 0, 0);
		// The camera tile, the camera's row and the three photos.
		assertEquals(5, ((GridView) host.run(1500).findViewById(R.id.photo_grid_view)).getCount());
	}
}
