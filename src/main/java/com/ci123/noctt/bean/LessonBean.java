/*
 * JSON response wrapper: error fields and ret, with a LessonData payload.
 */
package com.ci123.noctt.bean;

import com.ci123.noctt.bean.data.LessonData;
import com.google.api.client.util.Key;

public class LessonBean {
	@Key
	public String err_msg;
	@Key
	public String err_type;
	@Key
	public LessonData data;
	@Key
	public String ret;
}
