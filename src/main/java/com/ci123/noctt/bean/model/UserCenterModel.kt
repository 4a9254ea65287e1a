package com.ci123.noctt.bean.model

import java.io.Serializable

/**
 * Serializable without an explicit serialVersionUID, so changing fields breaks previously
 * serialized copies.
 */
data class UserCenterModel(
    var info_id: String,
    var user_id: String,
    var username: String,
    var nickname: String,
    var avatar: String,
    var baby_st: String,
    var baby_birth: String,
    var baby_birth_y: String,
    var baby_birth_m: String,
    var baby_birth_d: String,
    var mobile: String,
    var level: String,
    var mod_pwd: String,
    var sex: String
) : Serializable
