package com.ci123.noctt.bean

import com.ci123.noctt.bean.model.BranchDetailModel
import com.ci123.noctt.bean.model.LessonModel
import com.ci123.noctt.bean.model.TeacherModel
import com.google.api.client.util.Key

import java.util.ArrayList

/**
 * This is the response of doGetBranch. It holds the branch itself plus its course and teacher
 * lists. Java reads the fields directly and the RoboSpice parser fills the @Key ones.
 */
data class BranchDetailBean(@JvmField @Key var ret : String = "",
                            @JvmField @Key var err_msg : String = "", @JvmField @Key var err_type : String = "",
                            @JvmField @Key var data: BranchDetailData = BranchDetailData()) {

    data class BranchDetailData(@JvmField @Key var branch: BranchDetailModel = BranchDetailModel(),
                                @JvmField @Key var course_lists: ArrayList<LessonModel> = ArrayList(),
                                @JvmField @Key var teacher_lists : ArrayList<TeacherModel> = ArrayList())
}
