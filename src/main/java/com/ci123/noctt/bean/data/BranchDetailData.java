/*
 * Groups a BranchDetailModel under branch, TeacherModel entries in teacher_lists and LessonModel
 * entries in course_lists. The JSON keys are these field names, so renaming a field stops it from
 * being filled.
 */
package com.ci123.noctt.bean.data;

import com.ci123.noctt.bean.model.BranchDetailModel;
import com.ci123.noctt.bean.model.LessonModel;
import com.ci123.noctt.bean.model.TeacherModel;
import com.google.api.client.util.Key;

import java.util.ArrayList;

public class BranchDetailData {

	@Key
	public BranchDetailModel branch;

	@Key
	public ArrayList<TeacherModel> teacher_lists;

	@Key
	public ArrayList<LessonModel> course_lists;
}
