package com.ci123.noctt.bean

/**
 * This is the response of doGetBabyName. The baby name sits inside data.
 */
data class BindBabyBean(var ret : String,
                        var err_msg : String, var err_type : String, var  data : BindBabyData) {

    data class BindBabyData(var suc : String, var baby_name : String)
}
