/*
 * Pairs a photo's id with its URL; LessonCommentModel keeps a list of these.
 */
package com.ci123.noctt.bean.model

data class LessonCommentPhotoModel (
        var pho_id:String,
        var url:String
)
