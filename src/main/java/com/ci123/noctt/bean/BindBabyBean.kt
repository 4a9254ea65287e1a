package com.ci123.noctt.bean

import com.google.api.client.util.Key

/**
 * This is the response of doGetBabyName. The baby name sits inside data. Java reads the fields
 * directly and the RoboSpice parser fills the @Key ones.
 */
data class BindBabyBean(@JvmField @Key var ret : String = "",
                        @JvmField @Key var err_msg : String = "", @JvmField @Key var err_type : String = "",
                        @JvmField @Key var  data : BindBabyData = BindBabyData()) {

    data class BindBabyData(@JvmField @Key var suc : String = "", @JvmField @Key var baby_name : String = "")
}
