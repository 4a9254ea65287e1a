package com.ci123.noctt.bean.model

import com.google.api.client.util.Key

import java.io.Serializable

/**
 * Serializable without an explicit serialVersionUID, so changing fields breaks previously
 * serialized copies. Java reads the fields directly and the RoboSpice parser fills the @Key ones.
 */
data class UserCenterModel(
    @JvmField @Key var info_id: String = "",
    @JvmField @Key var user_id: String = "",
    @JvmField @Key var username: String = "",
    @JvmField @Key var nickname: String = "",
    @JvmField @Key var avatar: String = "",
    @JvmField @Key var baby_st: String = "",
    @JvmField @Key var baby_birth: String = "",
    @JvmField @Key var baby_birth_y: String = "",
    @JvmField @Key var baby_birth_m: String = "",
    @JvmField @Key var baby_birth_d: String = "",
    @JvmField @Key var mobile: String = "",
    @JvmField @Key var level: String = "",
    @JvmField @Key var mod_pwd: String = "",
    @JvmField @Key var sex: String = ""
) : Serializable
