/*
 * Wraps a list of LessonRecordOutModel read from the lists key.
 */
package com.ci123.noctt.bean.data;

import com.ci123.noctt.bean.model.LessonRecordOutModel;
import com.google.api.client.util.Key;

import java.util.ArrayList;

public class LessonRecordData {

	@Key
	public ArrayList<LessonRecordOutModel> lists;
}
