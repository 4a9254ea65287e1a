/*
 * Exercises the user centre, reached from the home page's user info while logged in through the
 * seed-101 cookie. One test picks a new avatar through the multi-photo picker. It checks the
 * success toast, that the image view holds a new drawable, and that the store holds exactly the
 * file's bytes, base64-encoded. The other test confirms the logout dialog, checks the cookie is
 * cleared and that back from the login leaves no activity. The store is reset after each test
 * because the avatar upload adds an image.
 */
package com.ci123.noctt.activity.inner;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.webkit.CookieManager;
import android.widget.GridView;
import android.widget.ImageView;

import com.ci123.noctt.R;
import com.ci123.noctt.Wait;
import com.ci123.noctt.activity.IndexActivity;
import com.ci123.noctt.activity.IndexActivityTest;
import com.ci123.noctt.activity.login.LoginActivity;
import com.ci123.noctt.constant.MConstant;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.Color;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Base64;

import stubhost.Host;
import stubhost.Photos;
import stubserver.StubServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UserCenterActivityTest {
	static {
		StubServer.start();
	}

	private final Host host = new Host();

	@After
	public void resetStore() {
		StubServer.start().store().reset();
	}

	/** Opens the user centre from the logged-in home page's user info. */
	private Activity open() {
		CookieManager.getInstance().setCookie(MConstant.HOST, "ci123=seed-101");
		host.start(new Intent(Host.app(), IndexActivity.class));
		IndexActivityTest.answered(host).findViewById(R.id.user_info_layout).performClick();
		// Waiting for the owner's name as well as the class means the profile data has arrived,
		// not just the screen.
		return Wait.until(host, () -> host.top() instanceof UserCenterActivity && host.texts().contains("王小明"));
	}

	@Test
	public void avatarChosenInThePickerIsUploadedAndShown() throws Exception {
		Photos.install();
		String photo = Photos.add("Camera", "me.png", 64, 48, Color.RED);
		Activity center = open();
		assertTrue(center instanceof UserCenterActivity);
		assertTrue(host.texts().containsAll(Arrays.asList("王小明", "2.2.2")));
		ImageView avatar = center.findViewById(R.id.avatar_img);
		// The first drawable is kept so the later wait can detect its replacement by identity.
		Wait.until(host, () -> avatar.getDrawable() != null);
		Drawable before = avatar.getDrawable();

		center.findViewById(R.id.avatar_layout).performClick();
		// host.run returns the top activity after running, here the picker the avatar tap opened.
		Activity picker = host.run(1500);
		assertTrue(picker instanceof ChooseMultiPhotoActivity);
		((GridView) picker.findViewById(R.id.photo_grid_view)).getChildAt(1).performClick();
		picker.findViewById(R.id.confirm_txt).performClick();
		// Each condition alone could hold before the upload finishes, so the wait requires the
		// centre on top, the success toast and a different drawable object together.
		Wait.until(host, () -> host.top() == center && "上传成功！".equals(ShadowToast.getTextOfLatestToast()) && avatar.getDrawable() != before);
		assertSame(center, host.top());
		assertEquals("上传成功！", ShadowToast.getTextOfLatestToast());
		JsonObject images = StubServer.start().store().db().getAsJsonObject("home").getAsJsonObject("images");
		assertEquals(1, images.size());
		// The image is stored under a key that includes the seed-101 account number; decoding the
		// base64 must give back the picked file byte for byte.
		assertArrayEquals(Files.readAllBytes(Paths.get(photo)), Base64.getDecoder().decode(images.get("avatar-101-0").getAsString()));
		assertNotNull(before);
		assertNotSame(before, avatar.getDrawable());
	}

	@Test
	public void logoutAsksThenClearsTheLoginAndOpensLogin() throws Exception {
		Activity center = open();
		center.findViewById(R.id.logout_btn).performClick();
		// The positive button confirms the logout; only after that is the cookie expected to be
		// gone.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Wait.until(host, () -> host.top() instanceof LoginActivity);
		assertTrue(host.top() instanceof LoginActivity);
		assertNull(CookieManager.getInstance().getCookie(MConstant.HOST));
		// No screen of the logged-in user stays under the login: back leaves the app.
		host.top().onBackPressed();
		host.run(300);
		assertNull(host.top());
		// A device launches the home anew, as the host does, only in the standard launch mode.
		assertEquals(ActivityInfo.LAUNCH_MULTIPLE, Host.app().getPackageManager()
				.getActivityInfo(new ComponentName(Host.app(), IndexActivity.class), 0).launchMode);
	}
}
