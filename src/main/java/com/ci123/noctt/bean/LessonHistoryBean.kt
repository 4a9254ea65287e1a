/*
 * Models a response with three status strings and a payload wrapping one mutable list of lesson
 * history entries.
 */
package com.ci123.noctt.bean

import com.ci123.noctt.bean.model.LessonHistoryModel

import java.util.ArrayList

data class LessonHistoryBean(
    var ret: String,
    var err_msg: String,
    var err_type: String,
    var data: LessonHistoryData
){
    data class LessonHistoryData(
        var lists: ArrayList<LessonHistoryModel>
    )
}
