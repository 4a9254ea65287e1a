/*
 * One coin change record with five mutable string fields, compared by value.
 */
package com.ci123.noctt.bean.model

data class CoinModel(var change_id: String, var get: String, var coin_num: String, var type_title: String, var addtime: String)
