package com.ci123.noctt.bean

import com.ci123.noctt.bean.model.BranchDetailModel
import com.ci123.noctt.bean.model.LessonModel
import com.ci123.noctt.bean.model.TeacherModel

import java.util.ArrayList

/**
 * This is the response of doGetBranch. It holds the branch itself plus its course and teacher
 * lists.
 */
data class BranchDetailBean(var ret : String,
                            var err_msg : String, var err_type : String, var data: BranchDetailData) {

    data class BranchDetailData(var branch: BranchDetailModel, var course_lists: ArrayList<LessonModel>, var teacher_lists : ArrayList<TeacherModel>)
}
