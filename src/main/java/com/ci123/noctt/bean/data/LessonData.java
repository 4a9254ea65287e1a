/*
 * Wraps one LessonModel list, read from the lists key.
 */
package com.ci123.noctt.bean.data;

import com.ci123.noctt.bean.model.LessonModel;
import com.google.api.client.util.Key;

import java.util.ArrayList;

public class LessonData {

	@Key
	public ArrayList<LessonModel> lists;
}
