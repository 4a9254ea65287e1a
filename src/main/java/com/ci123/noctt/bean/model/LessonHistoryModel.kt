/*
 * Holds one lesson history record, with every field kept as a string.
 */
package com.ci123.noctt.bean.model

/**
 * Each record carries two sets of title, teacher, dated, weekday and stime, one with the from_
 * prefix, plus state and creation date and time.
 */
data class LessonHistoryModel(var from_title:String,var from_teacher:String,var from_dated:String,var from_weekday:String,var from_stime:String,var title:String,var teacher:String,var dated:String,var weekday:String,var stime:String,var state:String,var created_date:String,var created_time:String)
