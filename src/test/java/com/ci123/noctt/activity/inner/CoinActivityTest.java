/*
 * Robolectric tests for the coin screen, reached from the coin tile on the home page after logging
 * in with a seeded session cookie. open() waits until the total has replaced the loading text,
 * then the tests check the listed changes or, for a session with none, the empty view. The stub
 * server's store is reset after each test.
 */
package com.ci123.noctt.activity.inner;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.TextView;

import com.ci123.noctt.R;
import com.ci123.noctt.Wait;
import com.ci123.noctt.activity.IndexActivity;
import com.ci123.noctt.activity.IndexActivityTest;
import com.ci123.noctt.constant.MConstant;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import stubhost.Host;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CoinActivityTest {
	static {
		StubServer.start();
	}

	private final Host host = new Host();

	@After
	public void resetStore() {
		// Resets the stub server's store after each test so the seeded coin data is back for the
		// next one.
		StubServer.start().store().reset();
	}

	/** Opens the coins from the coin tile of the home page, logged in with the session. */
	private Activity open(String session) {
		// The cookie is set before the home page starts, so every request it makes carries this
		// session.
		CookieManager.getInstance().setCookie(MConstant.HOST, "ci123=" + session);
		host.start(new Intent(Host.app(), IndexActivity.class));
		// The tile is clicked only once the home page has answered, as IndexActivityTest.answered
		// waits for.
		IndexActivityTest.answered(host).findViewById(R.id.r31_layout).performClick();
		// The loading text is the placeholder shown before the reply, so its replacement means the
		// data has been bound.
		return Wait.until(host, () -> host.top() instanceof CoinActivity
				&& !"加载中".equals(((TextView) host.top().findViewById(R.id.coin_txt)).getText().toString()));
	}

	@Test
	public void coinTileShowsTotalAndSignedChanges() {
		Activity coin = open("seed-101");
		assertTrue(coin instanceof CoinActivity);
		// The total agrees with the changes: +20 minus 5 plus 10 gives 25.
		assertTrue(host.texts().containsAll(Arrays.asList("25个", "签到奖励", "+20", "兑换礼品", "-5", "+10")));
		assertEquals(View.GONE, coin.findViewById(R.id.empty_vew).getVisibility());
	}

	@Test
	public void noChangesShowTheEmptyView() {
		Activity coin = open("seed-103");
		assertTrue(host.texts().contains("0个"));
		// A session with no changes shows a total of 0 and the empty view.
		assertEquals(View.VISIBLE, coin.findViewById(R.id.empty_vew).getVisibility());
	}
}
