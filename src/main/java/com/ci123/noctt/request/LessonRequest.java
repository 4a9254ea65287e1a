/*
 * Fixes this request's response type to LessonBean through the base constructor.
 */
package com.ci123.noctt.request;

import com.ci123.noctt.bean.LessonBean;

public class LessonRequest extends BaseSpiceRequest<LessonBean> {
	
	public LessonRequest() {
		super(LessonBean.class);
	}

}
