/*
 * JSON response wrapper: error fields and ret, with a MyLessonData payload.
 */
package com.ci123.noctt.bean;

import com.ci123.noctt.bean.data.MyLessonData;
import com.google.api.client.util.Key;

public class MyLessonBean {
	@Key
	public String err_msg;
	@Key
	public String err_type;
	@Key
	public MyLessonData data;
	@Key
	public String ret;
}
