/*
 * Tests the profile screen for the session cookie seed-201, whose user the stub server names
 * zhangsan. open sets the cookie, starts ModifyDataActivity and waits for that name to appear. The
 * tests bind a phone through BindPhoneActivity and see the profile reload it, and pick an avatar
 * in ChooseMultiPhotoActivity and see it stored on the server before logging out. A last test
 * deletes the photo before confirming and sees nothing uploaded. After each test every open screen
 * is finished before the store is reset.
 */
package com.ci123.noctt.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import java.awt.Color;
import android.webkit.CookieManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.ci123.noctt.R;
import com.ci123.noctt.Wait;
import com.ci123.noctt.activity.inner.ChooseMultiPhotoActivity;
import com.ci123.noctt.activity.education.BindEduClassActivity;
import com.ci123.noctt.constant.MConstant;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import stubhost.Host;
import stubhost.Photos;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ModifyDataActivityTest {
	static {
		StubServer.start();
	}

	private final Host host = new Host();

	@After
	public void resetStore() {
		// The profile listens for picked photos on the process-wide bus: closed, it leaves no listener to later tests.
		while (host.top() != null) {
			host.top().finish();
			// Each top activity is finished and the looper is run for 20 ms so it is gone before
			// top is read again. The loop stops when host.top() is null.
			host.run(20);
		}
		StubServer.start().store().reset();
	}

	private Activity open(String session) {
		CookieManager.getInstance().setCookie(MConstant.HOST, "ci123=" + session);
		host.start(new Intent(Host.app(), ModifyDataActivity.class));
		// Wait.until returns the top activity, the profile, once the user name is shown.
		return Wait.until(host, () -> host.texts().contains("zhangsan"));
	}

	@Test
	public void profileShowsUserAndBoundPhoneReloadsIt() {
		Activity profile = open("seed-201");
		// 去绑定 is listed because no phone is bound yet; the rest are the user's fields as the
		// server returns them.
		assertTrue(host.texts().containsAll(Arrays.asList("个人资料", "zhangsan", "张三", "男", "怀孕中", "预产期", "2025-10-01", "去绑定", "修改密码")));

		profile.findViewById(R.id.bind_phone_layout).performClick();
		Activity bind = Wait.until(host, () -> host.top() instanceof BindPhoneActivity);
		assertTrue(bind instanceof BindPhoneActivity);
		((EditText) bind.findViewById(R.id.phone_edt)).setText("13700000009");
		bind.findViewById(R.id.get_vcode_btn).performClick();
		Wait.until(host, () -> ((TextView) bind.findViewById(R.id.get_vcode_btn)).getText().toString().endsWith("秒后重新获取"));
		((EditText) bind.findViewById(R.id.vcode_edt)).setText(BindPhoneActivityTest.code(host, "5", "13700000009"));
		bind.findViewById(R.id.bind_btn).performClick();
		// The bind screen finishes itself. The profile, back on top, reloads and shows the new
		// phone in place of 去绑定.
		Wait.until(host, () -> host.top() == profile && host.texts().contains("13700000009"));
		assertSame(profile, host.top());
		assertTrue(host.texts().contains("13700000009"));
		assertFalse(host.texts().contains("去绑定"));

		profile.findViewById(R.id.modify_password_layout).performClick();
		assertTrue(host.run(300) instanceof ModifyPassWordActivity);
	}

	@Test
	public void chosenAvatarIsUploadedAndLogOutClearsTheLogin() throws Exception {
		Photos.install();
		// One image goes into the media store. The grid's child 1 is the one clicked, so the wait
		// below needs more than one child.
		Photos.add("Camera", "me.png", 64, 48, Color.RED);
		Activity profile = open("seed-201");
		assertTrue(host.texts().contains("zhangsan"));
		profile.findViewById(R.id.avatar_layout).performClick();
		Activity picker = Wait.until(host, () -> host.top() instanceof ChooseMultiPhotoActivity
				&& ((GridView) host.top().findViewById(R.id.photo_grid_view)).getChildCount() > 1);
		assertTrue(picker instanceof ChooseMultiPhotoActivity);
		((GridView) picker.findViewById(R.id.photo_grid_view)).getChildAt(1).performClick();
		picker.findViewById(R.id.confirm_txt).performClick();
		Wait.until(host, () -> host.top() == profile && "上传成功！".equals(ShadowToast.getTextOfLatestToast()));
		assertSame(profile, host.top());
		assertEquals("上传成功！", ShadowToast.getTextOfLatestToast());
		JsonObject db = StubServer.start().store().db();
		String avatar = db.getAsJsonObject("account").getAsJsonArray("users").get(2).getAsJsonObject().get("avatar").getAsString();
		// The third user's avatar must name an image the server stored, which ties the upload to
		// this profile.
		assertTrue(avatar, db.getAsJsonObject("home").getAsJsonObject("images").has(avatar));
		assertTrue(host.texts().contains("zhangsan"));

		profile.findViewById(R.id.logout_btn).performClick();
		assertTrue(Wait.until(host, () -> host.top() instanceof BindEduClassActivity) instanceof BindEduClassActivity);
		// Logging out removes the session cookie and leads to BindEduClassActivity.
		assertNull(CookieManager.getInstance().getCookie(MConstant.HOST));
	}

	/** A photo deleted from the phone while the picker shows it: nothing is uploaded and the profile shows again. */
	@Test
	public void avatarDeletedBeforeConfirmLeavesTheProfileShown() throws Exception {
		Photos.install();
		Photos.add("Camera", "me.png", 64, 48, Color.RED);
		Activity profile = open("seed-201");
		profile.findViewById(R.id.avatar_layout).performClick();
		Activity picker = Wait.until(host, () -> host.top() instanceof ChooseMultiPhotoActivity
				&& ((GridView) host.top().findViewById(R.id.photo_grid_view)).getChildCount() > 1);
		((GridView) picker.findViewById(R.id.photo_grid_view)).getChildAt(1).performClick();
		// Deleting every image row after the tap but before confirm leaves the picker holding a
		// selection whose photo no longer exists.
		Host.app().getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null);
		picker.findViewById(R.id.confirm_txt).performClick();
		Wait.until(host, () -> host.top() == profile);
		assertSame(profile, host.top());
		assertTrue(host.texts().contains("zhangsan"));
		// images is still empty, so no upload reached the server.
		assertEquals(0, StubServer.start().store().db().getAsJsonObject("home").getAsJsonObject("images").size());
	}
}
