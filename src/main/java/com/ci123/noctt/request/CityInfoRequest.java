/*
 * Fixes this request's response type to CityInfoBean through the base constructor.
 */
package com.ci123.noctt.request;

import com.ci123.noctt.bean.CityInfoBean;

public class CityInfoRequest extends BaseSpiceRequest<CityInfoBean> {
	
	public CityInfoRequest() {
		super(CityInfoBean.class);
	}

}
