/*
 * Builds a TestNameResultData by hand and passes it as the "data" extra, with no server involved.
 * It checks the texts TestNameResultActivity renders from that data. The expected strings show how
 * fields are joined: one line per character with pinyin, strokes, rating and element, then the
 * sancai and jixiong values. The six scores share a single line. The detail shows name and total,
 * then each item's title in brackets before its content. Finally NameRepertoryActivity is started
 * to check its title.
 */
package com.ci123.noctt.activity.named;

import android.content.Intent;

import com.ci123.noctt.bean.data.TestNameResultData;
import com.ci123.noctt.bean.model.NameResultDetailItemModel;
import com.ci123.noctt.bean.model.TestNameResultDetailModel;
import com.ci123.noctt.bean.model.TestNameResultHeadModel;
import com.ci123.noctt.bean.model.TestNameResultScoreModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import stubhost.Host;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TestNameResultActivityTest {

	@Test
	public void theResultHandedOverIsShownAndTheRepertoryOpens() {
		TestNameResultData data = new TestNameResultData();
		data.name = "李安";
		// The score "86" appears with a unit character in the header, and the detail's total uses
		// the same value.
		data.score = "86";
		data.head = new TestNameResultHeadModel();
		data.head.name = new ArrayList<>(Arrays.asList("李", "安"));
		data.head.pinyin = new ArrayList<>(Arrays.asList("lǐ", "ān"));
		data.head.name_strokes = new ArrayList<>(Arrays.asList("7", "6"));
		data.head.name_strokes_com = new ArrayList<>(Arrays.asList("吉", "吉"));
		data.head.wuxing = new ArrayList<>(Arrays.asList("木", "土"));
		data.head.sancai = "木火土";
		data.head.jixiong = "大吉";
		data.scores = new TestNameResultScoreModel();
		data.scores.tian = "8";
		data.scores.ren = "13";
		data.scores.di = "7";
		data.scores.wai = "2";
		data.scores.zong = "13";
		data.scores.fen = "90";
		TestNameResultDetailModel detail = new TestNameResultDetailModel();
		detail.name = "李安";
		detail.total = "86";
		NameResultDetailItemModel item = new NameResultDetailItemModel();
		item.title = "字义";
		item.content = "安：平安、安宁";
		detail.lists = new ArrayList<>(Arrays.asList(item));
		data.detail = new ArrayList<>(Arrays.asList(detail));

		Host host = new Host();
		// This putExtra overload compiles only because TestNameResultData is Serializable or
		// Parcelable.
		host.start(new Intent(Host.app(), TestNameResultActivity.class).putExtra("data", data));
		host.run(300);
		assertTrue(host.texts().toString(), host.texts().containsAll(Arrays.asList("测名结果", "李安", "86分",
				"李  lǐ  7画 吉  五行木\n安  ān  6画 吉  五行土\n三才 木火土  大吉",
				"天格 8   人格 13   地格 7   外格 2   总格 13   格分 90", "李安  86分\n【字义】安：平安、安宁")));

		// Starting NameRepertoryActivity only checks that its title text appears.
		host.start(new Intent(Host.app(), NameRepertoryActivity.class));
		assertTrue(host.texts().contains("名字库"));
	}
}
