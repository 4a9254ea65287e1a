package com.ci123.noctt.bean.model

import com.google.api.client.util.Key

/**
 * Every field, including teaching_age, is a String; equality compares all nine. The RoboSpice
 * parser fills the @Key fields.
 */
data class TeacherModel(
        @Key var branch_id: String = "",
        @Key var teacher_id: String = "",
        @Key var logo: String = "",
        @Key var title: String = "",
        @Key var desc: String = "",
        @Key var graduated: String = "",
        @Key var degrees: String = "",
        @Key var teaching_age: String = "",
        @Key var best_type: String = ""
)
