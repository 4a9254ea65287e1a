/*
 * Read by JSON key into name strings, a NameResultHeadModel, a NameResultScoreModel, a
 * NameResultDetailModel list and a ShareModel. Because it implements Serializable, each non-null
 * model it holds must be serializable too.
 */
package com.ci123.noctt.bean.data;

import com.ci123.noctt.bean.model.NameResultDetailModel;
import com.ci123.noctt.bean.model.NameResultHeadModel;
import com.ci123.noctt.bean.model.NameResultScoreModel;
import com.ci123.noctt.bean.model.ShareModel;
import com.google.api.client.util.Key;

import java.io.Serializable;
import java.util.ArrayList;

public class NameResultData implements Serializable {

	@Key
	public String name;

	@Key
	public String surname;

	@Key
	public String name_id;

	/**
	 * Starts as an empty string, so it is non-null when the other key is missing from the
	 * response.
	 */
	@Key
	public String other = "";

	@Key
	public String inlist;

	@Key
	public String personalname;

	@Key
	public NameResultHeadModel head;

	@Key
	public NameResultScoreModel scores;

	@Key
	public ArrayList<NameResultDetailModel> detail;

	@Key
	public ShareModel share;

}
