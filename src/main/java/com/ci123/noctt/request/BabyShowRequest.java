/*
 * Fixes this request's response type to BabyShowBean through the base constructor.
 */
package com.ci123.noctt.request;

import com.ci123.noctt.bean.BabyShowBean;

public class BabyShowRequest extends BaseSpiceRequest<BabyShowBean> {

	public BabyShowRequest() {
		super(BabyShowBean.class);
	}
	
}
