/*
 * Carries one lesson balance summary as five plain strings, with no parsing or arithmetic between
 * them.
 */
package com.ci123.noctt.bean.model

/**
 * As a data class, equality and hashing compare all five fields, including the deadline.
 */
data class LessonStatisticsModel(var buy: String,    //购买
                                 var give: String,       //赠送
                                 var cost: String,      //消耗
                                 var left: String,     //剩余
                                 var deadline: String
)
