/*
 * Exercises the normal photo chooser in two ways. The first test opens it from the record form's
 * add cell, switches albums in the chooser's dialog, then picks and confirms a photo in the
 * preview. It checks that the form receives the photo's path. The second test starts the chooser
 * alone with a limit of one and checks that a second pick is refused with a toast. Both fill the
 * fake album with Photos.add before any screen starts.
 */
package com.ci123.noctt.activity.record;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.ci123.noctt.R;
import com.ci123.noctt.Wait;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.Color;

import stubhost.Host;
import stubhost.Photos;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RecordChooseNormalPhotoActivityTest {
	static {
		StubServer.start();
	}

	private final RecordHost host = new RecordHost();

	@After
	public void resetStore() {
		host.close();
		StubServer.start().store().reset();
	}

	/** From the record form's add cell: another album, a photo picked in the preview, confirmed there, comes back to the form. */
	@Test
	public void photoPickedInAnotherAlbumsPreviewComesBackToTheForm() throws Exception {
		Photos.install();
		// Three photos in two albums: Camera holds two, Trip holds one.
		Photos.add("Camera", "a.png", 40, 30, Color.RED);
		Photos.add("Trip", "sea.png", 40, 30, Color.BLUE);
		Photos.add("Camera", "b.png", 40, 30, Color.GREEN);
		Activity form = host.start(new Intent(Host.app(), RecordAddWithPhotoActivity.class));
		GridView pics = form.findViewById(R.id.record_pic_grid_view);
		pics.performItemClick(pics.getChildAt(0), 0, 0);
		Activity picker = Wait.until(host, () -> host.top() instanceof RecordChooseNormalPhotoActivity
				&& ((GridView) host.top().findViewById(R.id.photo_grid_view)).getAdapter().getCount() == 4);
		assertTrue(picker instanceof RecordChooseNormalPhotoActivity);
		GridView grid = picker.findViewById(R.id.photo_grid_view);
		assertEquals(4, grid.getAdapter().getCount());

		picker.findViewById(R.id.album_btn).performClick();
		AlertDialog albums = ShadowAlertDialog.getLatestAlertDialog();
		// Position 2 of the album list is Trip here, as the button text checked below confirms.
		// The positive button applies the choice.
		albums.getListView().performItemClick(null, 2, 2);
		albums.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Wait.until(host, () -> grid.getAdapter().getCount() == 2);
		assertEquals("Trip", ((TextView) picker.findViewById(R.id.album_btn)).getText().toString());
		assertEquals(2, grid.getAdapter().getCount());

		// Child 1 is Trip's only photo, after the grid's extra first cell.
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		Activity preview = Wait.until(host, () -> host.top() instanceof RecordChooseNormalDetailActivity);
		assertTrue(preview instanceof RecordChooseNormalDetailActivity);
		assertTrue(host.texts().contains("1/1"));
		preview.findViewById(R.id.select_img).performClick();
		assertEquals("完成(1/9)", ((TextView) preview.findViewById(R.id.confirm_txt)).getText().toString());
		// The preview and the chooser both show 1 of a limit of 9, so a selection made in the
		// preview reaches the chooser too.
		assertEquals("完成(1/9)", ((TextView) picker.findViewById(R.id.confirm_txt)).getText().toString());
		preview.findViewById(R.id.confirm_txt).performClick();
		Wait.until(host, () -> host.top() == form);
		assertSame(form, host.top());
		// The form's grid now holds the one photo plus its add cell.
		assertEquals(2, pics.getAdapter().getCount());
		assertTrue(((RecordAddWithPhotoActivity) form).pics.get(0).endsWith("Trip/sea.png"));
	}

	/** No more photos than the limit can be picked. */
	@Test
	public void pickingStopsAtTheLimit() throws Exception {
		Photos.install();
		Photos.add("Camera", "a.png", 40, 30, Color.RED);
		Photos.add("Camera", "b.png", 40, 30, Color.GREEN);
		Activity picker = host.start(new Intent(Host.app(), RecordChooseNormalPhotoActivity.class).putExtra("limit", 1).putExtra("direct", false));
		GridView grid = picker.findViewById(R.id.photo_grid_view);
		// More than two children means both photo cells exist besides the extra first cell.
		Wait.until(host, () -> grid.getChildCount() > 2);
		grid.getChildAt(1).findViewById(R.id.select_img).performClick();
		// This second select goes over the limit of 1: it shows the toast and the count stays at
		// 1/1.
		grid.getChildAt(2).findViewById(R.id.select_img).performClick();
		assertEquals("已经选了1张~\\(≧▽≦)/~啦啦啦~", ShadowToast.getTextOfLatestToast());
		assertEquals("完成(1/1)", ((TextView) picker.findViewById(R.id.confirm_txt)).getText().toString());
	}
}
