package com.ci123.noctt.bean;

import com.google.api.client.util.Key;

/**
 * The start image answer: its name and the url of the picture, "0" when there is none.
 */
public class SplashBean {
	@Key
	public String name;
	@Key
	public String url;
}
