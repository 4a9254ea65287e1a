/*
 * Wraps a SingleAlternativeModel list from the lists key; serializing it requires that model type
 * to be serializable as well.
 */
package com.ci123.noctt.bean.data;

import com.ci123.noctt.bean.model.SingleAlternativeModel;
import com.google.api.client.util.Key;

import java.io.Serializable;
import java.util.ArrayList;

public class NameRepertoryData implements Serializable {

	@Key
	public ArrayList<SingleAlternativeModel> lists;
}
