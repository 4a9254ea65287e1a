/*
 * Holds one MyDailyLessonModel read from the consume key.
 */
package com.ci123.noctt.bean.data;

import com.ci123.noctt.bean.model.MyDailyLessonModel;
import com.google.api.client.util.Key;

public class MyDailyLessonData {

	@Key
	public MyDailyLessonModel consume;
}
