/*
 * Two strings read by key: title and content.
 */
package com.ci123.noctt.bean.data;

import com.google.api.client.util.Key;

public class NameResultDetailItemData {

	@Key
	public String title;

	@Key
	public String content;
}
