/*
 * Models a user info reply: status and error strings around one UserInfoModel, with no defaults.
 */
package com.ci123.noctt.bean

import com.ci123.noctt.bean.model.UserInfoModel

data class UserInfoBean (
    var ret: String,
    var err_msg: String,
    var err_type: String,
    var data: UserInfoData
) {
    data class UserInfoData (var info: UserInfoModel)
}
