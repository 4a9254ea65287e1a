/*
 * Tests the forgotten-password flow. codeSent follows the login screen's link to
 * LoginRegetPasswordActivity and asks for a code for 13800000001. With the right code the app
 * opens LoginChooseAccountActivity, listing the accounts on that phone. The test picks the second
 * account, checks that mismatched passwords are refused in both typing orders, then sets a new
 * password and ends logged in on RootActivity. A wrong code keeps the reset screen on top and
 * shows the server's message.
 */
package com.ci123.noctt.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ci123.noctt.EduApplication;
import com.ci123.noctt.R;
import com.ci123.noctt.Wait;
import com.ci123.noctt.activity.RootActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import stubhost.Host;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginRegetPasswordActivityTest {
	static {
		StubServer.start();
	}

	private final Host host = new Host();

	@After
	public void resetStore() {
		StubServer.start().store().reset();
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** From the login page's "forgot password": the phone's code sent. */
	private Activity codeSent() {
		host.start(new Intent(Host.app(), LogAndRegActivity.class));
		// run(300) returns the started login screen. Clicking its link and running again returns
		// the screen that link opened.
		host.run(300).findViewById(R.id.reget_password_txt).performClick();
		Activity reget = host.run(300);
		assertTrue(reget instanceof LoginRegetPasswordActivity);
		type(reget, R.id.phone_edt, "13800000001");
		reget.findViewById(R.id.vcode_get_btn).performClick();
		Wait.until(host, () -> ((TextView) reget.findViewById(R.id.vcode_get_btn)).getText().toString().endsWith("秒后重新获取"));
		assertTrue(((TextView) reget.findViewById(R.id.vcode_get_btn)).getText().toString().endsWith("秒后重新获取"));
		return reget;
	}

	@Test
	public void phoneCodeListsAccountsAndChosenOneGetsNewPassword() {
		Activity reget = codeSent();
		type(reget, R.id.vcode_edt, BindPhoneActivityTest.code(host, "2", "13800000001"));
		reget.findViewById(R.id.next_btn).performClick();
		// Wait.until returns the top activity once both account names are listed.
		Activity choose = Wait.until(host, () -> host.top() instanceof LoginChooseAccountActivity && host.texts().containsAll(Arrays.asList("小明妈妈", "小红妈妈")));
		assertTrue(choose instanceof LoginChooseAccountActivity);
		assertTrue(host.texts().containsAll(Arrays.asList("小明妈妈", "小红妈妈")));
		// Only two accounts share this phone, so the third slot stays hidden.
		assertEquals(View.GONE, choose.findViewById(R.id.account_three_btn).getVisibility());

		choose.findViewById(R.id.account_two_btn).performClick();
		type(choose, R.id.password_edt, "newpw123");
		type(choose, R.id.cpassword_edt, "newpw12");
		// The mismatch hint appears as soon as the confirmation is typed, before any click.
		assertEquals(View.VISIBLE, choose.findViewById(R.id.cpassword_error_txt).getVisibility());
		choose.findViewById(R.id.modify_btn).performClick();
		assertEquals("密码输入不一致", ShadowToast.getTextOfLatestToast());
		type(choose, R.id.cpassword_edt, "newpw123");
		// A password changed after its confirmation no longer matches it.
		type(choose, R.id.password_edt, "newpw1234");
		// Counting toasts proves the second refusal shows a new toast, not the earlier one still
		// lingering.
		int toasts = ShadowToast.shownToastCount();
		choose.findViewById(R.id.modify_btn).performClick();
		assertEquals(toasts + 1, ShadowToast.shownToastCount());
		assertEquals("密码输入不一致", ShadowToast.getTextOfLatestToast());
		type(choose, R.id.password_edt, "newpw123");
		choose.findViewById(R.id.modify_btn).performClick();
		Wait.until(host, () -> host.top() instanceof RootActivity);
		assertEquals("修改密码成功，已登录", ShadowToast.getTextOfLatestToast());
		assertTrue(host.top() instanceof RootActivity);
		assertTrue(EduApplication.checkLogin());
		// The second user in the store, the one picked with account_two_btn, now holds the new
		// password.
		assertEquals("newpw123", BindPhoneActivityTest.account().getAsJsonArray("users").get(1).getAsJsonObject().get("password").getAsString());
	}

	@Test
	public void wrongCodeShowsServerMessage() {
		Activity reget = codeSent();
		// A lone x is not a code the server sent.
		type(reget, R.id.vcode_edt, "x");
		reget.findViewById(R.id.next_btn).performClick();
		Wait.until(host, () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		assertSame(reget, host.top());
	}
}
