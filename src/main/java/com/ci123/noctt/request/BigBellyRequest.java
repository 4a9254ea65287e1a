/*
 * Fixes this request's response type to BigBellyBean through the base constructor.
 */
package com.ci123.noctt.request;

import com.ci123.noctt.bean.BigBellyBean;

public class BigBellyRequest extends BaseSpiceRequest<BigBellyBean> {

	public BigBellyRequest() {
		super(BigBellyBean.class);
	}
	
}
