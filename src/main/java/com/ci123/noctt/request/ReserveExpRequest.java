/*
 * Fixes this request's response type to ReserveExpBean through the base constructor.
 */
package com.ci123.noctt.request;

import com.ci123.noctt.bean.ReserveExpBean;

public class ReserveExpRequest extends BaseSpiceRequest<ReserveExpBean> {

	public ReserveExpRequest() {
		super(ReserveExpBean.class);
	}
	
}
