/*
 * Response envelope filled via @Key mapping, carrying a LessonRecordData payload.
 */
package com.ci123.noctt.bean;

import com.ci123.noctt.bean.data.LessonRecordData;
import com.google.api.client.util.Key;

public class LessonRecordBean {
	@Key
	public String err_msg;
	@Key
	public String err_type;
	@Key
	public LessonRecordData data;
	@Key
	public String ret;
}
