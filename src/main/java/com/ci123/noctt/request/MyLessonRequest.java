/*
 * Fixes this request's response type to MyLessonBean through the base constructor.
 */
package com.ci123.noctt.request;

import com.ci123.noctt.bean.MyLessonBean;

public class MyLessonRequest extends BaseSpiceRequest<MyLessonBean> {

	public MyLessonRequest() {
		super(MyLessonBean.class);
	}
	
}
