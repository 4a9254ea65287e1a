/*
 * Holds SingleShowModel entries under shows alongside next_page and more strings, each read by
 * key.
 */
package com.ci123.noctt.bean.data;

import com.ci123.noctt.bean.model.SingleShowModel;
import com.google.api.client.util.Key;

import java.util.ArrayList;

public class BabyShowListData {
	@Key
	public String next_page;
	@Key
	public String more;
	@Key
	public ArrayList<SingleShowModel> shows;
}
