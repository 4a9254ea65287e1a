/*
 * Models a response with three status strings and a payload that pairs one coin info model with a
 * mutable list of coin models.
 */
package com.ci123.noctt.bean

import com.ci123.noctt.bean.model.CoinInfoModel
import com.ci123.noctt.bean.model.CoinModel

import java.util.ArrayList

data class CoinListBean(
    var ret: String,
    var err_msg: String,
    var err_type: String,
    var data: CoinListData
){
    data class CoinListData(
        var coin: CoinInfoModel,
        var lists: ArrayList<CoinModel>
    )
}
