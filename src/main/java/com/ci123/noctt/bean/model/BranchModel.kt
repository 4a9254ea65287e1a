package com.ci123.noctt.bean.model

/**
 * Every field, including price and score, is held as a string.
 */
data class BranchModel(var branch_id: String, var city_id: String, var logo: String, var pic: String, var title: String,
                       var addr: String, var desc: String, var cont: String, var stage: String, var price: String,
                       var score: String, var try_id: String, var tel: String)
