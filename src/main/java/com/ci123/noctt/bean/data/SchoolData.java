/*
 * Carries more and lastid strings, a SchoolUserModel under user, a SchoolBranchModel under branch
 * and a SchoolDynamicModel list under active_lists. Each field name doubles as its JSON key.
 */
package com.ci123.noctt.bean.data;

import com.ci123.noctt.bean.model.SchoolBranchModel;
import com.ci123.noctt.bean.model.SchoolDynamicModel;
import com.ci123.noctt.bean.model.SchoolUserModel;
import com.google.api.client.util.Key;

import java.util.ArrayList;

public class SchoolData {

	@Key
	public String more;

	@Key
	public String lastid;

	@Key
	public SchoolUserModel user;

	@Key
	public SchoolBranchModel branch;

	@Key
	public ArrayList<SchoolDynamicModel> active_lists;
}
