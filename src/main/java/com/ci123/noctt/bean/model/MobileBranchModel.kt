package com.ci123.noctt.bean.model

/**
 * desc："我加入的班级" 实体类
 */
data class MobileBranchModel (
        var branch_id:String,
        var branch_title:String,
        var babyname:String
)
