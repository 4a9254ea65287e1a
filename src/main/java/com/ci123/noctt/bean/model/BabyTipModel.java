/*
 * Nested tip whose four fields start as empty strings, so missing keys stay non-null.
 */
package com.ci123.noctt.bean.model;

import com.google.api.client.util.Key;

import java.io.Serializable;

public class BabyTipModel implements Serializable {

	@Key
	public String typeid = "";
	@Key
	public String rel_id = "";
	@Key
	public String content = "";
	@Key
	public String url = "";

}
