/*
 * Response envelope filled via @Key mapping, carrying a MyDailyLessonData payload.
 */
package com.ci123.noctt.bean;

import com.ci123.noctt.bean.data.MyDailyLessonData;
import com.google.api.client.util.Key;

public class MyDailyLessonBean {
	@Key
	public String err_msg;
	@Key
	public String err_type;
	@Key
	public MyDailyLessonData data;
	@Key
	public String ret;
}
