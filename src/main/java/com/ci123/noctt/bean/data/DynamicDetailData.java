/*
 * Pairs one DynamicModel under active with a CommentModel list under comments, plus lastid and
 * more strings, all bound by field name.
 */
package com.ci123.noctt.bean.data;

import com.ci123.noctt.bean.model.CommentModel;
import com.ci123.noctt.bean.model.DynamicModel;
import com.google.api.client.util.Key;

import java.util.ArrayList;

public class DynamicDetailData {

	@Key
	public String lastid;

	@Key
	public String more;

	@Key
	public DynamicModel active;

	@Key
	public ArrayList<CommentModel> comments;
}
