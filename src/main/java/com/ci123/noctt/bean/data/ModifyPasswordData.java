package com.ci123.noctt.bean.data;

import com.google.api.client.util.Key;

/**
 * 修改密码的返回结果,目前只有是否需要登录
 */
public class ModifyPasswordData {

	/**
	 * need_login is a string, not a boolean; a missing key leaves it null.
	 */
	@Key
	private String need_login;

	/**
	 * @return the need_login
	 */
	public String getNeed_login() {
		return need_login;
	}

	/**
	 * @param need_login
	 *            the need_login to set
	 */
	public void setNeed_login(String need_login) {
		this.need_login = need_login;
	}

}
