/*
 * Fixes this request's response type to NameResultBean through the base constructor.
 */
package com.ci123.noctt.request;

import com.ci123.noctt.bean.NameResultBean;

public class NameRequest extends BaseSpiceRequest<NameResultBean> {

	public NameRequest() {
		super(NameResultBean.class);
	}

}
