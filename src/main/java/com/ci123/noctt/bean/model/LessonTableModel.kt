package com.ci123.noctt.bean.model

import java.io.Serializable

/*
    课程表实体
 */
data class LessonTableModel(var stime: String,
                            var dated: String,
                            var weekday: String,
                            var classroom: String,
                            var teacher: String,
                            var cal_id: String,
                            var lesson_id: String,
                            var title: String,
                            var sign: String,
                            var can_apply: String
) : Serializable
