/*
 * Maps a JSON response by key: ret, err_type and err_msg strings plus a TestNameResultData payload
 * under data.
 */
package com.ci123.noctt.bean;

import com.ci123.noctt.bean.data.TestNameResultData;
import com.google.api.client.util.Key;

public class TestNameResultBean {

	@Key
	public String ret;

	@Key
	public String err_type;

	@Key
	public String err_msg;

	@Key
	public TestNameResultData data;
}
