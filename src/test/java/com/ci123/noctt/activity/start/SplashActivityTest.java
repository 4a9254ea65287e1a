/*
 * Checks the launcher splash screen. The launcher intent opens SplashActivity, which may swap its
 * built-in image for one from the stub server. Once its time is up, it opens LoginActivity or
 * IndexActivity, depending on whether a session cookie is set. Each test makes its own Host. The
 * server's store is reset after each test, so a cleared splash image does not carry over into the
 * next one.
 */
package com.ci123.noctt.activity.start;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.webkit.CookieManager;
import android.widget.ImageView;

import com.ci123.noctt.R;
import com.ci123.noctt.Wait;
import com.ci123.noctt.activity.IndexActivity;
import com.ci123.noctt.activity.login.LoginActivity;
import com.ci123.noctt.constant.MConstant;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubhost.Host;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
	static {
		StubServer.start();
	}

	@After
	public void resetStore() {
		StubServer.start().store().reset();
	}

	@Test
	public void startShowsSplashImageThenOpensLoginWhenLoggedOut() {
		Host host = new Host();
		Activity splash = host.start(Host.launcher());
		assertTrue(splash instanceof SplashActivity);
		ImageView image = splash.findViewById(R.id.splash_img);
		// The drawable shown before any server reply is kept, so the wait below can tell by
		// identity when the splash replaced it.
		Drawable own = image.getDrawable();
		Wait.until(host, () -> image.getDrawable() != own);
		assertSame(splash, host.top());
		assertNotSame(own, image.getDrawable());
		assertTrue(MConstant.SCREEN_WIDTH > 0 && MConstant.SCREEN_HEIGHT > 0);

		Wait.until(host, () -> host.top() instanceof LoginActivity);
		assertTrue(host.top() instanceof LoginActivity);
		assertTrue(splash.isFinishing());
		// The splash leaves with the top_in and top_out pair, which Robolectric records as the
		// pending transition on the finishing activity.
		assertEquals(R.anim.top_in, shadowOf(splash).getPendingTransitionEnterAnimationResourceId());
		assertEquals(R.anim.top_out, shadowOf(splash).getPendingTransitionExitAnimationResourceId());
	}

	@Test
	public void startKeepsOwnImageWithoutServerImageAndOpensIndexWhenLoggedIn() {
		// With no splash image in the store, the built-in drawable must still be the same object
		// after the next screen has opened.
		StubServer.start().store().clearSplash();
		CookieManager.getInstance().setCookie(MConstant.HOST, "ci123=abc");
		Host host = new Host();
		Activity splash = host.start(Host.launcher());
		ImageView image = splash.findViewById(R.id.splash_img);
		Drawable own = image.getDrawable();
		Wait.until(host, () -> host.top() instanceof IndexActivity);
		assertSame(own, image.getDrawable());
		assertTrue(host.top() instanceof IndexActivity);
	}

	/** Back on the splash leaves the app: no screen opens once the splash's time is up. */
	@Test
	public void backOnTheSplashOpensNoNextScreen() {
		Host host = new Host();
		host.start(Host.launcher()).onBackPressed();
		// host.run returns the activity on top after 3000 ms. Null means nothing is left open, so
		// no delayed launch fired after back.
		assertNull(host.run(3000));
	}
}
