package com.ci123.noctt.bean.model;

import com.google.api.client.util.Key;

/**
 * One picture of a show, as the big-picture viewer opens it.
 */
public class BigPic {
	@Key
	public String url;
}
