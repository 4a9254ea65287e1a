/*
 * Fixes this request's response type to RecordDaylyBean through the base constructor.
 */
package com.ci123.noctt.request;

import com.ci123.noctt.bean.RecordDaylyBean;

public class DaylyRequest extends BaseSpiceRequest<RecordDaylyBean> {

	public DaylyRequest() {
		super(RecordDaylyBean.class);
	}

}
