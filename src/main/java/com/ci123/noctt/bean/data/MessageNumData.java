/*
 * Holds one num string read from the num key.
 */
package com.ci123.noctt.bean.data;

import com.google.api.client.util.Key;

public class MessageNumData {

	@Key
	public String num;
}
