/*
 * Fixes this request's response type to RecordGetMoreBean through the base constructor.
 */
package com.ci123.noctt.request;

import com.ci123.noctt.bean.RecordGetMoreBean;

public class RecordGetMoreRequest extends BaseSpiceRequest<RecordGetMoreBean> {

	public RecordGetMoreRequest() {
		super(RecordGetMoreBean.class);
	}
	
}
