/*
 * Holds CommentModel entries under lists, plus lastid, num and more strings, each filled from its
 * same-named key.
 */
package com.ci123.noctt.bean.data;

import com.ci123.noctt.bean.model.CommentModel;
import com.google.api.client.util.Key;

import java.util.ArrayList;

public class CommentData {

	@Key
	public String lastid;

	@Key
	public String num;

	@Key
	public ArrayList<CommentModel> lists;

	@Key
	public String more;
}
