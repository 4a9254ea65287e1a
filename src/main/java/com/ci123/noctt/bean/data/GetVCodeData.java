package com.ci123.noctt.bean.data;

import com.google.api.client.util.Key;

/**
 * 取得验证码的返回结果，目前只有发送间隔时间
 */
public class GetVCodeData {

	/**
	 * Primitive int, so a missing key leaves 0 and 0 cannot be told apart from absent.
	 */
	@Key
	private int resend_time;

	/**
	 * @return the resend_time
	 */
	public int getResend_time() {
		return resend_time;
	}

	/**
	 * @param resend_time
	 *            the resend_time to set
	 */
	public void setResend_time(int resend_time) {
		this.resend_time = resend_time;
	}

}
