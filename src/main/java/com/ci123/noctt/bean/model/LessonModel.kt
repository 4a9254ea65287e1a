package com.ci123.noctt.bean.model

import java.io.Serializable

/*
    课程列表实体
 */
data class LessonModel(var course_id: String,
                       var branch_id: String,
                       var branch_title: String,
                       var logo: String,
                       var pic: String,
                       var title: String,
                       var stage: String,
                       var desc: String
) : Serializable
