/*
 * Wraps a list of MyLessonOuterModel taken from the lists key.
 */
package com.ci123.noctt.bean.data;

import com.ci123.noctt.bean.model.MyLessonOuterModel;
import com.google.api.client.util.Key;

import java.util.ArrayList;

public class MyLessonData {

	@Key
	public ArrayList<MyLessonOuterModel> lists;
}
