/*
 * Has the same fields as NameResultData but uses Test-prefixed head, score and detail models, and
 * adds score and score_num strings. Because it implements Serializable, the models it holds must
 * be serializable too.
 */
package com.ci123.noctt.bean.data;

import com.ci123.noctt.bean.model.ShareModel;
import com.ci123.noctt.bean.model.TestNameResultDetailModel;
import com.ci123.noctt.bean.model.TestNameResultHeadModel;
import com.ci123.noctt.bean.model.TestNameResultScoreModel;
import com.google.api.client.util.Key;

import java.io.Serializable;
import java.util.ArrayList;

public class TestNameResultData implements Serializable {

	@Key
	public String name;

	/**
	 * score and score_num default to "0" and other defaults to "", so absent keys leave those
	 * values instead of null.
	 */
	@Key
	public String score = "0";

	@Key
	public String score_num = "0";

	@Key
	public String surname;

	@Key
	public String name_id;

	@Key
	public String other = "";

	@Key
	public String inlist;

	@Key
	public String personalname;

	@Key
	public TestNameResultHeadModel head;

	@Key
	public TestNameResultScoreModel scores;

	@Key
	public ArrayList<TestNameResultDetailModel> detail;

	@Key
	public ShareModel share;

}
