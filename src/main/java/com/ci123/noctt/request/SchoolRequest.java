/*
 * Fixes this request's response type to SchoolBean through the base constructor.
 */
package com.ci123.noctt.request;

import com.ci123.noctt.bean.SchoolBean;

public class SchoolRequest extends BaseSpiceRequest<SchoolBean> {
	
	public SchoolRequest() {
		super(SchoolBean.class);
	}

	
}
