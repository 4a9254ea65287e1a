/*
 * Fixes this request's response type to LessonDetailBean through the base constructor.
 */
package com.ci123.noctt.request;

import com.ci123.noctt.bean.LessonDetailBean;

public class LessonDetailRequest extends BaseSpiceRequest<LessonDetailBean> {
	
	public LessonDetailRequest() {
		super(LessonDetailBean.class);
	}

}
