/*
 * Starts the class detail screen directly by intent with the screen width fixed at 720. It checks
 * the title and that the fourth cover is a square a quarter of the width less the 38dp margin.
 */
package com.ci123.noctt.activity.education;

import android.app.Activity;
import android.content.Intent;

import com.ci123.noctt.R;
import com.ci123.noctt.constant.MConstant;
import com.ci123.noctt.util.DensityUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubhost.Host;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ClassDetailActivityTest {
	static {
		StubServer.start();
	}

	@Test
	public void opensByIntentWithItsTitleAndFourSquareCovers() {
		// The cover size is derived from this static width, so it is set before the screen is
		// created.
		MConstant.SCREEN_WIDTH = 720;
		Host host = new Host();
		Activity detail = host.start(new Intent(Host.app(), ClassDetailActivity.class));
		host.run(300);
		assertTrue(host.texts().contains("课程详情"));
		// At density 1, 38dp is 38px, so the side is (720 - 38) / 4 = 682 / 4 = 170 after integer
		// division.
		int side = (720 - DensityUtils.dip2px(detail, 38)) / 4;
		assertEquals(side, detail.findViewById(R.id.cover4_img).getLayoutParams().width);
		assertEquals(side, detail.findViewById(R.id.cover4_img).getLayoutParams().height);
	}
}
