/*
 * Declares a request whose JSON response is parsed into TestNameResultBean.
 */
package com.ci123.noctt.request;

import com.ci123.noctt.bean.TestNameResultBean;

public class TestNameRequest extends BaseSpiceRequest<TestNameResultBean> {
	public TestNameRequest() {
		super(TestNameResultBean.class);
	}
}
