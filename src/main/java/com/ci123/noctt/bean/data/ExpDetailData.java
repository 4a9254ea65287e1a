/*
 * Holds an ExpCommentModel, an ExpBranchModel, one ExpDetailModel under ex_class and further
 * ExpDetailModel entries under other_try. The same model type serves both the single field and the
 * list.
 */
package com.ci123.noctt.bean.data;

import com.ci123.noctt.bean.model.ExpBranchModel;
import com.ci123.noctt.bean.model.ExpCommentModel;
import com.ci123.noctt.bean.model.ExpDetailModel;
import com.google.api.client.util.Key;

import java.util.ArrayList;

public class ExpDetailData {

	@Key
	public ExpCommentModel comments;

	@Key
	public ExpBranchModel branch;

	@Key
	public ExpDetailModel ex_class;

	@Key
	public ArrayList<ExpDetailModel> other_try;
}
