/*
 * Tests the combined login and register screen against the stub server's accounts. open starts
 * LogAndRegActivity and runs 300 ms so the screen is settled before fields are typed into. The
 * tests cover a login with a stored name and password, an empty then wrong password, and
 * registering a new phone with the code fetched through BindPhoneActivityTest.code. Success is
 * checked three ways: the toast, RootActivity on top, and EduApplication.checkLogin.
 */
package com.ci123.noctt.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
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

import stubhost.Host;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LogAndRegActivityTest {
	static {
		StubServer.start();
	}

	private final Host host = new Host();

	@After
	public void resetStore() {
		StubServer.start().store().reset();
	}

	private Activity open() {
		host.start(new Intent(Host.app(), LogAndRegActivity.class));
		// host.run returns the activity on top after the wait, which here is the login screen
		// itself.
		return host.run(300);
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	@Test
	public void accountLoginOpensRoot() {
		Activity log = open();
		type(log, R.id.username_edt, "zhangsan");
		type(log, R.id.password_edt, "zs2025");
		log.findViewById(R.id.login_btn).performClick();
		Wait.until(host, () -> host.top() instanceof RootActivity);
		assertEquals("育儿网账户登录成功", ShadowToast.getTextOfLatestToast());
		assertTrue(host.top() instanceof RootActivity);
		assertTrue(log.isFinishing());
		assertTrue(EduApplication.checkLogin());
	}

	@Test
	public void wrongPasswordShowsServerMessage() {
		Activity log = open();
		log.findViewById(R.id.login_btn).performClick();
		// The empty-name check runs in the app before any request, so its toast is there right
		// after the click, with no wait.
		assertEquals("请输入用户名～", ShadowToast.getTextOfLatestToast());
		type(log, R.id.username_edt, "zhangsan");
		type(log, R.id.password_edt, "zs2024");
		log.findViewById(R.id.login_btn).performClick();
		Wait.until(host, () -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
		// A failed login leaves the same screen on top and no login state behind.
		assertSame(log, host.top());
		assertFalse(EduApplication.checkLogin());
	}

	@Test
	public void registerWithSentCodeOpensRoot() {
		Activity log = open();
		log.findViewById(R.id.register_txt).performClick();
		host.run(300);
		// The register link moves the pager to its second page, index 1, which holds the phone,
		// password and code fields.
		assertEquals(1, ((ViewPager) log.findViewById(R.id.pager)).getCurrentItem());
		type(log, R.id.phone_edt, "13700000005");
		type(log, R.id.register_password_edt, "abc12345");
		TextView vcode = log.findViewById(R.id.vcode_get_btn);
		vcode.performClick();
		Wait.until(host, () -> vcode.getText().toString().endsWith("秒后重新获取"));
		assertTrue(vcode.getText().toString().endsWith("秒后重新获取"));
		// Kind 1 is the key prefix the register request's code is stored under.
		type(log, R.id.vcode_edt, BindPhoneActivityTest.code(host, "1", "13700000005"));
		log.findViewById(R.id.register_btn).performClick();
		Wait.until(host, () -> host.top() instanceof RootActivity);
		assertEquals("注册成功，已登录", ShadowToast.getTextOfLatestToast());
		assertTrue(host.top() instanceof RootActivity);
		assertTrue(EduApplication.checkLogin());
	}
}
