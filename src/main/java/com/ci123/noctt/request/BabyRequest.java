/*
 * Fixes this request's response type to BabyGetBean through the base constructor.
 */
package com.ci123.noctt.request;

import com.ci123.noctt.bean.BabyGetBean;

public class BabyRequest extends BaseSpiceRequest<BabyGetBean> {
	
	public BabyRequest() {
		super(BabyGetBean.class);
	}

	
}
