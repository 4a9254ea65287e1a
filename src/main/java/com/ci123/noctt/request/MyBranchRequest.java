/*
 * Fixes this request's response type to MyBranchBean through the base constructor.
 */
package com.ci123.noctt.request;

import com.ci123.noctt.bean.MyBranchBean;

public class MyBranchRequest extends BaseSpiceRequest<MyBranchBean> {
	
	public MyBranchRequest() {
		super(MyBranchBean.class);
	}
	
}
