package com.ci123.noctt.bean.model

/**
 * desc：消息管理实体类
 */
data class NoticeModel (
        var notice_id: String,
        var title: String,
        var cont: String,
        var addtime: String
)
