/*
 * Fixes this request's response type to ExpDetailBean through the base constructor.
 */
package com.ci123.noctt.request;

import com.ci123.noctt.bean.ExpDetailBean;

public class ExpDetailRequest extends BaseSpiceRequest<ExpDetailBean> {
	
	public ExpDetailRequest() {
		super(ExpDetailBean.class);
	}
	
}
