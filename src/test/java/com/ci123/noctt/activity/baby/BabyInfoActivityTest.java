/*
 * Tests the baby info screen. The screen shows the baby passed in the intent's "baby" extra,
 * replaces the avatar from a gallery pick or a camera shot, and saves a changed name when the user
 * goes back. Photos fills the media store with generated images. Robolectric's shadow activity
 * captures each started picker or camera intent and feeds the result back with receiveResult. The
 * server's store is reset after each test.
 */
package com.ci123.noctt.activity.baby;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;

import com.ci123.noctt.R;
import com.ci123.noctt.Wait;
import com.ci123.noctt.bean.model.BabyModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.Color;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;

import stubhost.Host;
import stubhost.Photos;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BabyInfoActivityTest {
	static {
		StubServer.start();
	}

	private final Host host = new Host();

	@After
	public void resetStore() {
		StubServer.start().store().reset();
	}

	@Test
	public void theBabyIsShownAndAnAvatarFromTheGalleryOrTheCameraIsUploadedAndShown() throws Exception {
		// add creates a 64 by 48 orange PNG in the "Camera" album and returns its file path; that
		// path later supplies the bytes the camera is said to have written.
		Photos.install();
		// Marks external storage as mounted for the camera's output file. Only this test takes a
		// photo, and the test below, which only picks from the gallery, leaves storage unset.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		String photo = Photos.add("Camera", "baby.png", 64, 48, Color.ORANGE);
		BabyModel baby = new BabyModel();
		baby.name = "小明";
		baby.sex = "1";
		baby.babyage = "6岁";
		Activity info = host.start(new Intent(Host.app(), BabyInfoActivity.class).putExtra("baby", baby));
		host.run(300);
		assertTrue(host.texts().toString(), host.texts().containsAll(Arrays.asList("宝宝资料", "小明", "男孩", "6岁")));
		ImageView avatar = info.findViewById(R.id.avatar_img);
		// Kept so that a change of avatar can be detected by drawable identity; waiting on !=
		// works because a new image sets a new Drawable object.
		Drawable before = avatar.getDrawable();

		info.findViewById(R.id.pick_photo_txt).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
		// 222 is the request code the screen uses for a gallery pick. The result carries the
		// content uri of media-store row 1.
		assertEquals(222, pick.requestCode);
		shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().setData(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1)));
		Wait.until(host, () -> avatar.getDrawable() != before);
		Drawable picked = avatar.getDrawable();
		assertNotSame(before, picked);

		// The camera writes its photo where it is asked to (the file behind the media store's uri).
		info.findViewById(R.id.take_photo_txt).performClick();
		ShadowActivity.IntentForResult take = shadowOf(info).getNextStartedActivityForResult();
		// 333 is the request code for the camera. The camera intent's EXTRA_OUTPUT is a
		// media-store uri, and querying its DATA column gives the file path behind it.
		assertEquals(333, take.requestCode);
		Uri out = take.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		try (Cursor c = info.getContentResolver().query(out, new String[] {MediaStore.Images.Media.DATA}, null, null, null)) {
			c.moveToFirst();
			Files.copy(Paths.get(photo), Paths.get(c.getString(0)), StandardCopyOption.REPLACE_EXISTING);
		}
		// The result carries no data intent, so the screen has to load the photo from the output
		// uri it gave the camera.
		shadowOf(info).receiveResult(take.intent, Activity.RESULT_OK, null);
		Wait.until(host, () -> avatar.getDrawable() != picked);
		assertNotSame(picked, avatar.getDrawable());
	}

	@Test
	public void aNewAvatarAndTheNameChangedOnGoingBackAreSaved() throws Exception {
		Photos.install();
		Photos.add("Camera", "baby.png", 64, 48, Color.ORANGE);
		BabyModel baby = new BabyModel();
		// The id is what ties the upload and the name change to the record of baby 9001 in the
		// store.
		baby.baby_id = "9001";
		baby.name = "小明";
		Activity info = host.start(new Intent(Host.app(), BabyInfoActivity.class).putExtra("baby", baby));
		host.run(300);
		info.findViewById(R.id.pick_photo_txt).performClick();
		shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1)));
		// String.valueOf turns a missing "avatar" field into "null" instead of throwing. The wait
		// also needs "男孩", although the extra here sets no sex, so the screen must have shown data
		// beyond what the intent carried.
		Wait.until(host, () -> String.valueOf(StubServer.start().store().db().getAsJsonObject("baby").getAsJsonObject("babies").getAsJsonObject("9001").get("avatar"))
				.contains(StubServer.start().baseUrl() + "img/up/") && host.texts().contains("男孩"));
		// This is the stored object itself, and it is read again after the name is saved to see
		// the server's change.
		com.google.gson.JsonObject stored = StubServer.start().store().db().getAsJsonObject("baby").getAsJsonObject("babies").getAsJsonObject("9001");
		assertTrue(stored.toString(), stored.get("avatar").getAsString().startsWith(StubServer.start().baseUrl() + "img/up/"));
		assertTrue(host.texts().toString(), host.texts().containsAll(Arrays.asList("小明", "男孩")));

		EditText name = info.findViewById(R.id.name_edt);
		// An empty name blocks going back: the screen shows a toast and must not begin finishing.
		name.setText("");
		Host.find(info.getWindow().getDecorView(), "返回").performClick();
		Wait.until(host, () -> "宝宝的名字不能为空".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("宝宝的名字不能为空", ShadowToast.getTextOfLatestToast());
		assertFalse(info.isFinishing());

		// With a non-empty name, back both finishes the screen and sends the new name to the
		// server.
		name.setText("明明");
		Host.find(info.getWindow().getDecorView(), "返回").performClick();
		Wait.until(host, () -> info.isFinishing() && "明明".equals(stored.get("name").getAsString()));
		assertEquals("明明", stored.get("name").getAsString());
		assertTrue(info.isFinishing());
	}
}
