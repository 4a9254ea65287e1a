/*
 * Tests the full-screen picture viewer. openViewer starts it with two image urls from the stub
 * server and position 1. longPress calls the gallery's long-click listener directly and returns
 * the last popup Robolectric saw. One test grants the storage permission, saves through the
 * popup's download item and reads the saved file back with ImageIO. The other leaves the
 * permission out and expects a snackbar asking for it, with no Download folder created.
 */
package com.ci123.noctt.activity.universal;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.widget.Gallery;
import android.widget.PopupWindow;

import com.ci123.noctt.R;
import com.ci123.noctt.Wait;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import javax.imageio.ImageIO;

import stubhost.Host;
import stubserver.StubServer;

import static com.ci123.noctt.activity.inner.LessonTableActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UniversalViewerActivityTest {
	static {
		StubServer.start();
	}

	@After
	public void resetStore() {
		StubServer.start().store().reset();
	}

	/** The viewer as a picture list opens it: the urls and the position tapped. */
	static UniversalViewerActivity openViewer(Host host) {
		String base = StubServer.start().baseUrl();
		ArrayList<String> urls = new ArrayList<>(Arrays.asList(base + "img/class_1.png", base + "img/class_2.png"));
		// Position 1 is zero-based, so it opens on the second url and the counter reads 2/2.
		return (UniversalViewerActivity) host.start(new Intent(Host.app(), UniversalViewerActivity.class)
				.putStringArrayListExtra("urls", urls).putExtra("position", 1));
	}

	/** A long press on the picture shown, as the gallery reports it; answers the popup it opens. */
	static PopupWindow longPress(UniversalViewerActivity viewer) {
		Gallery gallery = viewer.findViewById(R.id.gallery);
		// The listener is called directly instead of simulating a touch. The selected view and
		// position 1 match the picture that was opened.
		gallery.getOnItemLongClickListener().onItemLongClick(gallery, gallery.getSelectedView(), 1, 1);
		return shadowOf(Host.app()).getLatestPopupWindow();
	}

	@Test
	public void longPressSavesThePictureIntoDownloadAndATapCloses() throws Exception {
		shadowOf(Host.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		Host host = new Host();
		UniversalViewerActivity viewer = openViewer(host);
		assertEquals("2/2", text(viewer.getWindow().getDecorView(), R.id.position_txt));
		PopupWindow popup = longPress(viewer);
		assertTrue(popup.isShowing());
		popup.getContentView().findViewById(R.id.download_txt).performClick();
		assertFalse(popup.isShowing());
		Wait.until(host, () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("图片保存成功，在"));
		String toast = ShadowToast.getTextOfLatestToast();
		assertTrue(toast, toast.startsWith("图片保存成功，在"));
		// The toast ends with the file path after its fixed prefix. Cutting the prefix off gives
		// the saved file, which must sit in Download under external storage and be 320 pixels
		// wide.
		File saved = new File(toast.substring("图片保存成功，在".length()));
		assertEquals(new File(Environment.getExternalStorageDirectory(), "Download"), saved.getParentFile());
		assertEquals(320, ImageIO.read(saved).getWidth());

		Gallery gallery = viewer.findViewById(R.id.gallery);
		// A plain tap on the shown picture closes the viewer.
		gallery.performItemClick(gallery.getSelectedView(), 1, 1);
		assertTrue(viewer.isFinishing());
	}

	@Test
	public void withoutTheStoragePermissionNothingIsSavedAndTheSnackbarAsksForIt() {
		Host host = new Host();
		longPress(openViewer(host)).getContentView().findViewById(R.id.download_txt).performClick();
		host.run(1000);
		assertTrue(host.texts().containsAll(Arrays.asList("我们需要储存权限", "去设置")));
		// No toast was shown at all, so the save step was never reached.
		assertNull(ShadowToast.getTextOfLatestToast());
		assertFalse(new File(Environment.getExternalStorageDirectory(), "Download").exists());
	}
}
