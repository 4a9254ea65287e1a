/*
 * Fixes this request's response type to ExpBean through the base constructor.
 */
package com.ci123.noctt.request;

import com.ci123.noctt.bean.ExpBean;

public class ExpRequest extends BaseSpiceRequest<ExpBean> {
	
	public ExpRequest() {
		super(ExpBean.class);
	}
	
}
