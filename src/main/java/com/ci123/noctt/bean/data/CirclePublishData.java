/*
 * Two strings read by key: suc and topic_id.
 */
package com.ci123.noctt.bean.data;

import com.google.api.client.util.Key;

public class CirclePublishData {

	@Key
	public String suc;

	@Key
	public String topic_id;
}
