/*
 * Models a response with three status strings and a payload wrapping one mutable list of lesson
 * comments.
 */
package com.ci123.noctt.bean

import com.ci123.noctt.bean.model.LessonCommentModel

import java.util.ArrayList

data class LessonCommentBean(
    var ret: String,
    var err_msg: String,
    var err_type: String,
    var data: LessonCommentData
){
    data class LessonCommentData(var lists: ArrayList<LessonCommentModel>)
}
