/*
 * Holds one ExpModel under ex_class, ExpAgeModel entries under stages and ExpTimeModel entries
 * under lists, each from the same-named JSON key.
 */
package com.ci123.noctt.bean.data;

import com.ci123.noctt.bean.model.ExpAgeModel;
import com.ci123.noctt.bean.model.ExpModel;
import com.ci123.noctt.bean.model.ExpTimeModel;
import com.google.api.client.util.Key;

import java.util.ArrayList;

public class ReserveExpData {

	@Key
	public ExpModel ex_class;

	@Key
	public ArrayList<ExpAgeModel> stages;

	@Key
	public ArrayList<ExpTimeModel> lists;
}
