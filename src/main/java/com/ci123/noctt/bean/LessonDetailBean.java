/*
 * Response envelope filled via @Key mapping, carrying a LessonDetailData payload.
 */
package com.ci123.noctt.bean;

import com.ci123.noctt.bean.data.LessonDetailData;
import com.google.api.client.util.Key;

public class LessonDetailBean {
	@Key
	public String err_msg;
	@Key
	public String err_type;
	@Key
	public LessonDetailData data;
	@Key
	public String ret;
}
