package com.ci123.noctt.bean.model

import com.google.api.client.util.Key

import java.util.ArrayList

/**
 * All fields are non-null; copy() shares the same class_pics list, and equals compares its
 * contents. Java reads the fields directly and the RoboSpice parser fills the @Key ones.
 */
data class BranchDetailModel(@JvmField @Key var branch_id: String = "", @JvmField @Key var city_id:String = "", @JvmField @Key var logo: String = "",
                             @JvmField @Key var pic:String = "", @JvmField @Key var title:String = "", @JvmField @Key var addr: String = "",
                             @JvmField @Key var desc: String = "", @JvmField @Key var cont:String = "", @JvmField @Key var stage:String = "",
                             @JvmField @Key var price: String = "", @JvmField @Key var score: String = "", @JvmField @Key var try_id:String = "",
                             @JvmField @Key var tel: String = "", @JvmField @Key var branch_lesson: String = "",
                             @JvmField @Key var class_pics:ArrayList<String> = ArrayList(),
                             @JvmField @Key var branch_num:String = "", @JvmField @Key var new_active_num:String = "",
                             @JvmField @Key var brand_slogan:String = "")
