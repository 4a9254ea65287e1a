package com.ci123.noctt.bean

import com.ci123.noctt.bean.model.UserCenterModel

import java.util.ArrayList

data class UserCenterBean (
    var ret: String,
    var err_msg: String,
    var err_type: String,
    var data: UserCenterData
) {
    /**
     * num is a separate string, and nothing here ties it to userinfos size.
     */
    data class UserCenterData (
        var num: String,
        var userinfos: ArrayList<UserCenterModel>
    )
}
