/*
 * Fixes this request's response type to BabyInfoBean through the base constructor.
 */
package com.ci123.noctt.request;

import com.ci123.noctt.bean.BabyInfoBean;

public class BabyInfoRequest extends BaseSpiceRequest<BabyInfoBean> {
	
	public BabyInfoRequest() {
		super(BabyInfoBean.class);
	}

	
}
