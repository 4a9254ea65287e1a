/*
 * Fixes this request's response type to MyExpBean through the base constructor.
 */
package com.ci123.noctt.request;

import com.ci123.noctt.bean.MyExpBean;

public class MyExpRequest extends BaseSpiceRequest<MyExpBean> {

	public MyExpRequest() {
		super(MyExpBean.class);
	}
	
}
