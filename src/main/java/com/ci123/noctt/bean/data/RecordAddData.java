/*
 * Holds a bstate string, three String lists (pics_o, pic_urls and pics) and a ShareModel, each
 * bound by key.
 */
package com.ci123.noctt.bean.data;

import com.ci123.noctt.bean.model.ShareModel;
import com.google.api.client.util.Key;

import java.util.ArrayList;

public class RecordAddData {

	/**
	 * Typed Object, so whatever JSON value arrives is stored as is, and callers must check its
	 * runtime type before casting.
	 */
	@Key
	public Object feedid;

	@Key
	public String bstate;

	@Key
	public ArrayList<String> pics_o;

	@Key
	public ArrayList<String> pic_urls;

	@Key
	public ArrayList<String> pics;

	@Key
	public ShareModel share;

}
