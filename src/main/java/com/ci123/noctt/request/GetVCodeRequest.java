/*
 * Fixes this request's response type to GetVCodeBean through the base constructor.
 */
package com.ci123.noctt.request;

import com.ci123.noctt.bean.GetVCodeBean;

public class GetVCodeRequest extends BaseSpiceRequest<GetVCodeBean> {
	
	public GetVCodeRequest() {
		super(GetVCodeBean.class);
	}

}
