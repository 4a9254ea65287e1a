/*
 * Holds a single suc string read by key, and is Java-serializable as a whole.
 */
package com.ci123.noctt.bean.data;

import com.google.api.client.util.Key;

import java.io.Serializable;

public class AddToAlternativeData implements Serializable {

	@Key
	public String suc;
}
