/*
 * Fixes this request's response type to RecordDetailBean through the base constructor.
 */
package com.ci123.noctt.request;

import com.ci123.noctt.bean.RecordDetailBean;

public class RecordDetailRequest extends BaseSpiceRequest<RecordDetailBean> {
	
	public RecordDetailRequest() {
		super(RecordDetailBean.class);
	}

}
