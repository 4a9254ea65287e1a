package com.ci123.noctt.bean;

import com.ci123.noctt.bean.data.GetVCodeData;
import com.google.api.client.util.Key;

/**
 * Answer of the verification-code request: ret "1" means the code was sent and data carries the
 * resend interval, otherwise err_msg tells why.
 */
public class GetVCodeBean {
	@Key
	private String ret;
	@Key
	private String err_msg;
	@Key
	private String err_type;
	@Key
	private GetVCodeData data;

	public String getRet() {
		return ret;
	}

	public String getErr_msg() {
		return err_msg;
	}

	public GetVCodeData getData() {
		return data;
	}
}
