/*
 * Fixes this request's response type to LessonRecordBean through the base constructor.
 */
package com.ci123.noctt.request;

import com.ci123.noctt.bean.LessonRecordBean;

public class LessonRecordRequest extends BaseSpiceRequest<LessonRecordBean> {

	public LessonRecordRequest() {
		super(LessonRecordBean.class);
	}
	
}
