/*
 * Fixes this request's response type to MyBean through the base constructor.
 */
package com.ci123.noctt.request;

import com.ci123.noctt.bean.MyBean;

public class MyRequest extends BaseSpiceRequest<MyBean> {
	
	public MyRequest() {
		super(MyBean.class);
	}
	

}
