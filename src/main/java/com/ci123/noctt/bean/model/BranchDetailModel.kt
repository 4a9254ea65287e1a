package com.ci123.noctt.bean.model

import java.util.ArrayList

/**
 * All fields are non-null; copy() shares the same class_pics list, and equals compares its
 * contents.
 */
data class BranchDetailModel(var branch_id: String,var city_id:String, var logo: String,
                             var pic:String,var title:String,var addr: String,var desc: String, var cont:String,var stage:String,
                             var price: String,var score: String,var try_id:String, var tel: String,var branch_lesson: String,var class_pics:ArrayList<String>,
                             var branch_num:String,var new_active_num:String,var brand_slogan:String)
