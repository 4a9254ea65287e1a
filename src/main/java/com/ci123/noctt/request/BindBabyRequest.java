/*
 * Fixes this request's response type to BindBabyBean through the base constructor.
 */
package com.ci123.noctt.request;

import com.ci123.noctt.bean.BindBabyBean;

public class BindBabyRequest extends BaseSpiceRequest<BindBabyBean> {
	
	public BindBabyRequest() {
		super(BindBabyBean.class);
	}

	
}
