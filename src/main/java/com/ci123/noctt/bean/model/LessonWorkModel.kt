package com.ci123.noctt.bean.model

/**
 * desc："课堂作品" 实体类
 */
data class LessonWorkModel (
        var work_id: String,
        var title: String,
        var url: String,
        var ins_rank: String,
        var know_rank: String,
        var finished: String,
        var read: String
)
