package com.ci123.noctt.bean.model

import com.google.api.client.util.Key

import java.io.Serializable

/**
 * Every field, including price and score, is held as a string. Open for the Java models that add
 * fields to it; Java reads its fields directly and the RoboSpice parser fills the @Key ones.
 */
open class BranchModel(@JvmField @Key var branch_id: String = "", @JvmField @Key var city_id: String = "",
                       @JvmField @Key var logo: String = "", @JvmField @Key var pic: String = "",
                       @JvmField @Key var title: String = "", @JvmField @Key var addr: String = "",
                       @JvmField @Key var desc: String = "", @JvmField @Key var cont: String = "",
                       @JvmField @Key var stage: String = "", @JvmField @Key var price: String = "",
                       @JvmField @Key var score: String = "", @JvmField @Key var try_id: String = "",
                       @JvmField @Key var tel: String = "") : Serializable
