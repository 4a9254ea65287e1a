/*
 * Fixes this request's response type to MyShowBean through the base constructor.
 */
package com.ci123.noctt.request;

import com.ci123.noctt.bean.MyShowBean;

public class MyShowSquareRequest extends BaseSpiceRequest<MyShowBean> {

	public MyShowSquareRequest() {
		super(MyShowBean.class);
	}
	
}
