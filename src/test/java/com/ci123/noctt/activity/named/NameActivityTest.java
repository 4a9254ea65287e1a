/*
 * Tests the naming screen. The surname and birth date saved by the last use prefill the form.
 * Choosing girl, double and a required character sends a naming request, and its result opens
 * NameResultActivity. The test-name tab sends a surname, a given name and a date, and its result
 * opens TestNameResultActivity. Date pickers are found through the support fragment manager under
 * an empty tag and closed with their done button. Refusals from the stub server appear as toasts
 * while the naming screen stays on top.
 */
package com.ci123.noctt.activity.named;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.ci123.noctt.R;
import com.ci123.noctt.Wait;
import com.ci123.noctt.constant.MConstant;
import com.ci123.noctt.util.SharedPreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import stubhost.Host;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NameActivityTest {
	static {
		StubServer.start();
	}

	private final Host host = new Host();

	@Before
	public void babyShown() {
		// RECENT_BABY_ID is a static field, so it is set before each test and no test depends on
		// another's state.
		MConstant.RECENT_BABY_ID = "9001";
	}

	@After
	public void resetStore() {
		StubServer.start().store().reset();
	}

	@Test
	public void aNameIsMadeFromTheFormAndItsResultShown() {
		// What the last naming left: the surname and the birth date.
		SharedPreferencesUtils.saveStringSharedPreferences("BABY_SURNAME", "王");
		// The stored "2019-5-20" is shown as year, month and day, each followed by its Chinese
		// unit, without leading zeros.
		SharedPreferencesUtils.saveStringSharedPreferences("BABY_PERIOD", "2019-5-20");
		Activity name = host.start(new Intent(Host.app(), NameActivity.class));
		host.run(500);
		assertEquals("王", ((EditText) name.findViewById(R.id.surname_edt)).getText().toString());
		assertEquals("2019年5月20日", ((TextView) name.findViewById(R.id.born_txt)).getText().toString());

		name.findViewById(R.id.girl_layout).performClick();
		TextView girl = (TextView) ((android.view.ViewGroup) name.findViewById(R.id.girl_layout)).getChildAt(1);
		// The girl choice is seen through its label turning the name_edit_txt_bg colour.
		assertEquals(name.getResources().getColor(R.color.name_edit_txt_bg), girl.getCurrentTextColor());
		name.findViewById(R.id.double_layout).performClick();
		((EditText) name.findViewById(R.id.must_word_edt)).setText("雨");
		name.findViewById(R.id.start_btn).performClick();
		// The result screen fills its detail text after the server answers, so the wait requires
		// that text to be non-empty, not just the screen.
		Activity result = Wait.until(host, () -> host.top() instanceof NameResultActivity
				&& ((TextView) host.top().findViewById(R.id.detail_text_txt)).getText().length() > 0);
		assertTrue(result instanceof NameResultActivity);
		String full = ((TextView) result.findViewById(R.id.name_txt)).getText().toString();
		// The name must be the surname, then the required character, then any one of the
		// characters listed in the pattern.
		assertTrue(full, full.matches("王雨[欣怡婷涵诗悦佳然泽文思安]"));
		String head = ((TextView) result.findViewById(R.id.head_text_txt)).getText().toString();
		// The head text starts with one line for the surname and one for the required character,
		// with fields separated by two spaces.
		assertTrue(head, head.startsWith("王  wáng  4画 凶  五行土  姓氏\n雨  yǔ  8画 吉  五行水  滋润万物\n"));
		// host.texts() is the failure message, showing everything on screen if the detail text
		// does not start with the full name and two spaces.
		assertTrue(host.texts().toString(), ((TextView) result.findViewById(R.id.detail_text_txt)).getText().toString()
				.startsWith(full + "  "));
	}

	@Test
	public void aDatePickedIsShownAndNoNameIsMadeWithoutASurname() {
		// Empty saved values leave the form blank, so the start button later meets an empty
		// surname.
		SharedPreferencesUtils.saveStringSharedPreferences("BABY_SURNAME", "");
		SharedPreferencesUtils.saveStringSharedPreferences("BABY_PERIOD", "");
		Activity name = host.start(new Intent(Host.app(), NameActivity.class));
		host.run(500);
		name.findViewById(R.id.born_layout).performClick();
		host.run(300);
		com.fourmob.datetimepicker.date.DatePickerDialog picker = (com.fourmob.datetimepicker.date.DatePickerDialog)
				((NameActivity) name).getSupportFragmentManager().findFragmentByTag("");
		// Pressing done without moving the picker keeps today's date, which the next assertion
		// rebuilds from Calendar.
		picker.getDialog().findViewById(com.fourmob.datetimepicker.R.id.done).performClick();
		host.run(300);
		Calendar today = Calendar.getInstance();
		// Calendar months are zero-based, hence the +1; for example, March is 2 and is shown as 3.
		assertEquals(today.get(Calendar.YEAR) + "年" + (today.get(Calendar.MONTH) + 1) + "月" + today.get(Calendar.DAY_OF_MONTH) + "日",
				((TextView) name.findViewById(R.id.born_txt)).getText().toString());

		name.findViewById(R.id.start_btn).performClick();
		host.run(500);
		// The empty surname is refused with a toast and the screen does not change.
		assertEquals("请输入姓", ShadowToast.getTextOfLatestToast());
		assertSame(name, host.top());

		// A surname the server does not know: its answer shows, and the progress dialog goes.
		((EditText) name.findViewById(R.id.surname_edt)).setText("赵");
		name.findViewById(R.id.start_btn).performClick();
		Wait.until(host, () -> "暂不支持这个姓氏".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("暂不支持这个姓氏", ShadowToast.getTextOfLatestToast());
		// The progress dialog has closed after the server's refusal.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertSame(name, host.top());
	}

	@Test
	public void aNameIsTestedThroughThePageAndItsResultShown() {
		Activity name = host.start(new Intent(Host.app(), NameActivity.class));
		host.run(500);
		name.findViewById(R.id.test_name_layout).performClick();
		host.run(300);
		((EditText) name.findViewById(R.id.test_surname_edt)).setText("李");
		name.findViewById(R.id.test_btn).performClick();
		// Without a given name, the test button's refusal toast appears at once.
		assertEquals("请输入名", ShadowToast.getTextOfLatestToast());
		((EditText) name.findViewById(R.id.test_name_edt)).setText("龙");
		name.findViewById(R.id.test_born_layout).performClick();
		host.run(300);
		((com.fourmob.datetimepicker.date.DatePickerDialog) ((NameActivity) name).getSupportFragmentManager().findFragmentByTag(""))
				.getDialog().findViewById(com.fourmob.datetimepicker.R.id.done).performClick();
		name.findViewById(R.id.test_btn).performClick();
		// The server refuses this given name, and the naming screen stays on top.
		Wait.until(host, () -> "暂不支持龙字".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("暂不支持龙字", ShadowToast.getTextOfLatestToast());
		assertSame(name, host.top());

		((EditText) name.findViewById(R.id.test_name_edt)).setText("安");
		name.findViewById(R.id.test_btn).performClick();
		// A second given name reaches the result screen; its texts include the rating lines and
		// the score line with six values.
		Activity result = Wait.until(host, () -> host.top() instanceof TestNameResultActivity && host.texts().contains("李安"));
		assertTrue(result instanceof TestNameResultActivity);
		assertTrue(host.texts().toString(), host.texts().containsAll(java.util.Arrays.asList("李安",
				"李  lǐ  7画 吉  五行木\n安  ān  6画 吉  五行土\n三才 金火金  吉", "天格 8   人格 13   地格 7   外格 2   总格 13   格分 92")));
	}
}
