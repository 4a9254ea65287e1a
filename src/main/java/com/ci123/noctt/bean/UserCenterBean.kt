package com.ci123.noctt.bean

import com.ci123.noctt.bean.model.UserCenterModel
import com.google.api.client.util.Key

import java.util.ArrayList

/**
 * The user answer (MAPI.USER). Java reads the fields directly and the RoboSpice parser fills the
 * @Key ones.
 */
data class UserCenterBean (
    @JvmField @Key var ret: String = "",
    @JvmField @Key var err_msg: String = "",
    @JvmField @Key var err_type: String = "",
    @JvmField @Key var data: UserCenterData = UserCenterData()
) {
    /**
     * num is a separate string, and nothing here ties it to userinfos size.
     */
    data class UserCenterData (
        @JvmField @Key var num: String = "",
        @JvmField @Key var userinfos: ArrayList<UserCenterModel> = ArrayList()
    )
}
