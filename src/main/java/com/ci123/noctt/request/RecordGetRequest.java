/*
 * Fixes this request's response type to RecordGetBean through the base constructor.
 */
package com.ci123.noctt.request;

import com.ci123.noctt.bean.RecordGetBean;

public class RecordGetRequest extends BaseSpiceRequest<RecordGetBean> {

	public RecordGetRequest() {
		super(RecordGetBean.class);
	}
	
}
