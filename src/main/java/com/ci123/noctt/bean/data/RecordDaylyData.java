/*
 * Holds six strings (title, desc, pic, join, join_num, more) and a pics list of strings, each
 * bound to the JSON key of its own name.
 */
package com.ci123.noctt.bean.data;

import com.google.api.client.util.Key;

import java.util.ArrayList;

public class RecordDaylyData {

	@Key
	public String title;
	
	@Key
	public String desc;
	
	@Key
	public String pic;
	
	@Key
	public String join;
	
	@Key
	public String join_num;
	
	@Key
	public String more;
	
	@Key
	public ArrayList<String> pics;
}
