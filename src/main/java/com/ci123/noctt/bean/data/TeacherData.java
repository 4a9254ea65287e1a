/*
 * Wraps a TeacherModel list read from the lists key.
 */
package com.ci123.noctt.bean.data;

import com.ci123.noctt.bean.model.TeacherModel;
import com.google.api.client.util.Key;

import java.util.ArrayList;

public class TeacherData {

	@Key
	public ArrayList<TeacherModel> lists;
}
