/*
 * Fixes this request's response type to CircleBean through the base constructor.
 */
package com.ci123.noctt.request;

import com.ci123.noctt.bean.CircleBean;

public class CircleRequest extends BaseSpiceRequest<CircleBean> {

	public CircleRequest() {
		super(CircleBean.class);
	}
	
}
