/*
 * Payload of a successful login, holding only the branch URL string.
 */
package com.ci123.noctt.bean.data;

/**
 * 登录返回
 */
public class LoginData {
	public String branch_url;
}
