/*
 * Holds one lesson comment as plain string fields, plus a mutable list of its attached photos.
 */
package com.ci123.noctt.bean.model

data class LessonCommentModel (
        var title:String,
        var teacher:String,
        var content:String,
        var time:String,
        var lesson_paid:String,
        var photos:ArrayList<LessonCommentPhotoModel>
)
