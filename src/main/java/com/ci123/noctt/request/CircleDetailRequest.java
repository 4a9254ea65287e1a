/*
 * Fixes this request's response type to CircleDetailBean through the base constructor.
 */
package com.ci123.noctt.request;

import com.ci123.noctt.bean.CircleDetailBean;

public class CircleDetailRequest extends BaseSpiceRequest<CircleDetailBean> {

	public CircleDetailRequest() {
		super(CircleDetailBean.class);
	}

}
