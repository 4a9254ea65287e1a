/*
 * Tests binding a phone number. open sets a session cookie and starts BindPhoneActivity. The code
 * button makes the app ask the stub server for a code, and the code helper reads it from the
 * server's JSON store under codes, keyed kind:mobile. account and code are static so other tests
 * can reuse them: here they use kind 5, the register test uses 1 and the password-reset test uses
 * 2. The store is reset after each test, so codes starts empty every time.
 */
package com.ci123.noctt.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.EditText;
import android.widget.TextView;

import com.ci123.noctt.R;
import com.ci123.noctt.Wait;
import com.ci123.noctt.constant.MConstant;
import com.ci123.noctt.presentationmodel.BindPhonePM;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import stubhost.Host;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BindPhoneActivityTest {
	static {
		StubServer.start();
	}

	private final Host host = new Host();

	@After
	public void resetStore() {
		StubServer.start().store().reset();
	}

	static JsonObject account() {
		return StubServer.start().store().db().getAsJsonObject("account");
	}

	/** The code the stand-in sent, once the app's request has reached it (waiting at most 5 s). */
	static String code(Host host, String kind, String mobile) {
		// The wait loops on the host's looper until the key exists, so the read below runs only
		// after the server has stored the code.
		Wait.until(host, () -> account().getAsJsonObject("codes").has(kind + ":" + mobile));
		return account().getAsJsonObject("codes").get(kind + ":" + mobile).getAsString();
	}

	private BindPhoneActivity open() {
		CookieManager.getInstance().setCookie(MConstant.HOST, "ci123=seed-101");
		return (BindPhoneActivity) host.start(new Intent(Host.app(), BindPhoneActivity.class));
	}

	@Test
	public void settersShowOnScreenAndSentCodeBindsPhone() throws Exception {
		BindPhoneActivity activity = open();
		TextView title = activity.findViewById(R.id.title_txt), right = activity.findViewById(R.id.right_txt);
		assertEquals("绑定手机", title.getText().toString());
		assertEquals(View.GONE, right.getVisibility());
		// The presentation model is a private field. Reflection reaches it so the test can call
		// its setters and see each one change the bound title and right-hand views at once.
		Field field = BindPhoneActivity.class.getDeclaredField("bindPhonePM");
		field.setAccessible(true);
		BindPhonePM pm = (BindPhonePM) field.get(activity);
		pm.setTitle("换绑手机");
		pm.setRightText("跳过");
		pm.setRightVisibility(View.VISIBLE);
		assertEquals("换绑手机", title.getText().toString());
		assertEquals("跳过", right.getText().toString());
		assertEquals(View.VISIBLE, right.getVisibility());

		((EditText) activity.findViewById(R.id.phone_edt)).setText("13700000009");
		TextView vcode = activity.findViewById(R.id.get_vcode_btn);
		vcode.performClick();
		// The button's text turning into the countdown ending in 秒后重新获取 shows the send went
		// through before the code is read.
		Wait.until(host, () -> vcode.getText().toString().endsWith("秒后重新获取"));
		assertTrue(vcode.getText().toString().endsWith("秒后重新获取"));
		((EditText) activity.findViewById(R.id.vcode_edt)).setText(code(host, "5", "13700000009"));
		activity.findViewById(R.id.bind_btn).performClick();
		Wait.until(host, activity::isFinishing);
		assertEquals("绑定成功！", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		// The bind is also checked on the server side: the store's first user now carries the
		// mobile.
		assertEquals("13700000009", account().getAsJsonArray("users").get(0).getAsJsonObject().get("mobile").getAsString());
	}

	@Test
	public void emptyPhoneSendsNothingAndWrongCodeShowsServerMessage() {
		BindPhoneActivity activity = open();
		activity.findViewById(R.id.get_vcode_btn).performClick();
		// With the phone field empty the click sends nothing. After 400 ms of run time a request
		// would have arrived, yet codes is still empty.
		host.run(400);
		assertEquals(0, account().getAsJsonObject("codes").size());

		((EditText) activity.findViewById(R.id.phone_edt)).setText("13700000009");
		activity.findViewById(R.id.get_vcode_btn).performClick();
		host.run(400);
		((EditText) activity.findViewById(R.id.vcode_edt)).setText("x" + code(host, "5", "13700000009"));
		activity.findViewById(R.id.bind_btn).performClick();
		Wait.until(host, () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		assertTrue(!activity.isFinishing());
	}
}
