package com.ci123.noctt.bean.model

/**
 * Every field, including teaching_age, is a String; equality compares all nine.
 */
data class TeacherModel(
        var branch_id: String,
        var teacher_id: String,
        var logo: String,
        var title: String,
        var desc: String,
        var graduated: String,
        var degrees: String,
        var teaching_age: String,
        var best_type: String
)
