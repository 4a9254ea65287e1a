/*
 * Fixes this request's response type to TeacherBean through the base constructor.
 */
package com.ci123.noctt.request;

import com.ci123.noctt.bean.TeacherBean;

public class TeacherRequest extends BaseSpiceRequest<TeacherBean> {

	public TeacherRequest() {
		super(TeacherBean.class);
	}
	
}
