/*
 * Holds one user's profile, branch contact and remaining lesson and coin counts as strings.
 */
package com.ci123.noctt.bean.model

/**
 * No defaults, so callers must pass all nine values.
 */
data class UserInfoModel(
    var userid: String,
    var avatar: String,
    var name: String,
    var branch_id: String,
    var branch_tel: String,
    var branch_title: String,
    var lesson_left: String,
    var lesson_used: String,
    var coin_left: String
)
