/*
 * Adds join_num and title, both parsed as strings, to the JSON export that BaseModel provides.
 */
package com.ci123.noctt.bean.model;

import com.google.api.client.util.Key;

import java.io.Serializable;

public class ActModel extends BaseModel implements Serializable {
	@Key
	public String join_num;
	@Key
	public String title;
}
