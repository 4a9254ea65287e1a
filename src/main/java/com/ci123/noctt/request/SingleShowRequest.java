/*
 * Fixes this request's response type to SingleShowBean through the base constructor.
 */
package com.ci123.noctt.request;

import com.ci123.noctt.bean.SingleShowBean;

public class SingleShowRequest extends BaseSpiceRequest<SingleShowBean> {

	public SingleShowRequest() {
		super(SingleShowBean.class);
	}
	
}
