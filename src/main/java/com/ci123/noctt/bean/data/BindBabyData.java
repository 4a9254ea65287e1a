/*
 * Two strings read by key: suc and baby_name.
 */
package com.ci123.noctt.bean.data;

import com.google.api.client.util.Key;

public class BindBabyData {

	@Key
	public String suc;

	@Key
	public String baby_name;
}
