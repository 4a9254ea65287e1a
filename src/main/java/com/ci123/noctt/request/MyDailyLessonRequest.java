/*
 * Fixes this request's response type to MyDailyLessonBean through the base constructor.
 */
package com.ci123.noctt.request;

import com.ci123.noctt.bean.MyDailyLessonBean;

public class MyDailyLessonRequest extends BaseSpiceRequest<MyDailyLessonBean> {
	
	public MyDailyLessonRequest() {
		super(MyDailyLessonBean.class);
	}
	
}
