/*
 * Shows the user's coin balance and coin history list. onCreate sets up the header, a "loading"
 * text and the list layout, then calls doGetCoin. doGetCoin sends the JSON string from
 * generateCoinListParams through Retrofit on a new thread and handles the result on the main
 * thread. The result fills the balance text and shows either the list or the empty view. The
 * stored subscription is cancelled in onDestroy.
 */
package com.ci123.noctt.activity.inner

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.ci123.noctt.R
import com.ci123.noctt.activity.base.BaseActivity
import com.ci123.noctt.adapter.CoinAdapter
import com.ci123.noctt.api.RetrofitManager
import com.ci123.noctt.bean.CoinListBean
import com.ci123.noctt.constant.MConstant
import com.socks.library.KLog

import kotlinx.android.synthetic.main.activity_coin.*

import org.jetbrains.anko.onClick
import org.json.JSONException
import org.json.JSONObject

import rx.Subscriber
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class CoinActivity : BaseActivity() {

    /**
     * Set by doGetCoin so onDestroy can unsubscribe. It stays null if getApi() returns null,
     * because the safe-call chain then subscribes nothing.
     */
    private var coinSubscription: Subscription? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_coin)
        title_txt.text = "我的积分"
        back_btn.onClick { onBackPressed() }
        coin_txt.text = "加载中"
        coin_list.layoutManager = LinearLayoutManager(this)
        // Pull-to-refresh is turned off, but isRefreshing is still toggled as a loading indicator.
        swipe_layout.isEnabled = false
        doGetCoin()
    }

    override fun onDestroy() {
        coinSubscription?.unsubscribe()
        super.onDestroy()
    }

    fun doGetCoin() {
        swipe_layout.isRefreshing = true
        coinSubscription = RetrofitManager.getApi()?.doGetCoinList(generateCoinListParams())
                ?.subscribeOn(Schedulers.newThread())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(object : Subscriber<CoinListBean>() {
                    override fun onCompleted() {
                    }

                    override fun onError(e: Throwable) {
                        KLog.d(e.message)
                        swipe_layout.isRefreshing = false
                        // Only the empty view is shown here; the visibility of swipe_layout is
                        // left unchanged.
                        empty_vew.visibility = View.VISIBLE
                    }
                    override fun onNext(coinListBean: CoinListBean) {
                        swipe_layout.isRefreshing = false
                        // For example, a coin_left of "20" is displayed as "20个".
                        coin_txt.text = coinListBean.data.coin.coin_left + "个"
                        // An empty list hides the whole swipe container so only the empty view
                        // remains.
                        if (coinListBean.data.lists.size == 0) {
                            empty_vew.visibility = View.VISIBLE
                            swipe_layout.visibility = View.GONE
                        } else {
                            swipe_layout.visibility = View.VISIBLE
                            empty_vew.visibility = View.GONE
                            coin_list.adapter = CoinAdapter(coinListBean.data.lists)
                        }
                    }
                })
    }

    /**
     * Builds {"head":{"token":…,"debug":…},"data":{}} with an empty data object. A JSONException
     * is only printed, so a partly filled object can still be returned.
     */
    private fun generateCoinListParams(): String {
        val param = JSONObject()
        val headParam = JSONObject()
        val dataParam = JSONObject()
        try {
            headParam.put("token", MConstant.DEFAULT_TOKEN)
            headParam.put("debug", MConstant.M_DEBUG)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        try {
            param.put("head", headParam)
            param.put("data", dataParam)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        val dataStr = param.toString()
        val datas = HashMap<String, String>()
        datas.put("data", dataStr)
        return dataStr
    }
}
