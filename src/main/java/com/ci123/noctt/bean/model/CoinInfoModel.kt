/*
 * Holds a coin account summary as four strings, compared by value.
 */
package com.ci123.noctt.bean.model

data class CoinInfoModel(val coin_left: String,
                         val coin_in: String,//收入
                         val coin_out: String,
                         val coin_lesson: String)
