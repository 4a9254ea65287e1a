/*
 * Fixes this request's response type to NameRepertoryBean through the base constructor.
 */
package com.ci123.noctt.request;

import com.ci123.noctt.bean.NameRepertoryBean;

public class NameRepertoryRequest extends BaseSpiceRequest<NameRepertoryBean> {

	public NameRepertoryRequest() {
		super(NameRepertoryBean.class);
	}
	
}
