package com.ci123.noctt.bean.model

import com.google.api.client.util.Key

import java.io.Serializable

/*
    课程列表实体
 */
open class LessonModel(@JvmField @Key var course_id: String = "",
                       @JvmField @Key var branch_id: String = "",
                       @JvmField @Key var branch_title: String = "",
                       @JvmField @Key var logo: String = "",
                       @JvmField @Key var pic: String = "",
                       @JvmField @Key var title: String = "",
                       @JvmField @Key var stage: String = "",
                       @JvmField @Key var desc: String = ""
) : Serializable
