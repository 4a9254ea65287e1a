/*
 * Holds a list of CircleModel items with last_id and more strings, each bound to its same-named
 * key.
 */
package com.ci123.noctt.bean.data;

import com.ci123.noctt.bean.model.CircleModel;
import com.google.api.client.util.Key;

import java.util.ArrayList;

public class CircleData {

	@Key
	public String last_id;

	@Key
	public String more;

	@Key
	public ArrayList<CircleModel> lists;
}
