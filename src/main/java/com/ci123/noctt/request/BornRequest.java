/*
 * Fixes this request's response type to BornBean through the base constructor.
 */
package com.ci123.noctt.request;

import com.ci123.noctt.bean.BornBean;

public class BornRequest extends BaseSpiceRequest<BornBean> {
	
	public BornRequest() {
		super(BornBean.class);
	}
	
}
