/*
 * Fetches the school notice list once when the screen opens and shows it in a RecyclerView, or
 * shows an empty view instead. The request body is a JSON string with a head (token and debug
 * flag) and an empty data object. The call runs on a new thread and its results arrive on the main
 * thread, where they update the views. The resulting Subscription is kept so that onDestroy can
 * cancel it, which keeps callbacks from touching views after the activity is gone. The swipe
 * layout is only used as a loading spinner, not for pull-to-refresh.
 */
package com.ci123.noctt.activity.inner

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.ci123.noctt.R
import com.ci123.noctt.activity.base.BaseActivity
import com.ci123.noctt.adapter.NoticeAdapter
import com.ci123.noctt.api.RetrofitManager
import com.ci123.noctt.bean.NoticeListBean
import com.ci123.noctt.constant.MConstant
import com.socks.library.KLog
import kotlinx.android.synthetic.main.activity_notice.*
import org.jetbrains.anko.onClick
import org.json.JSONException
import org.json.JSONObject
import rx.Subscriber
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * 校园公告
 */

class NoticeActivity : BaseActivity() {

    /**
     * Set only by doGetNotice. It stays null if getApi() returns null, because the safe-call chain
     * then yields null.
     */
    private var noticeSubscription: Subscription? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notice)
        title_txt.text = "学校公告"
        back_btn.onClick {
            onBackPressed()
        }
        // The request starts before the layout manager is set. Results are posted to the main
        // thread, so they are handled only after onCreate returns and the layout manager is in
        // place.
        doGetNotice()
        notice_list.layoutManager = LinearLayoutManager(this)
        // Turning the layout off blocks the pull gesture, but setting isRefreshing still shows the
        // spinner.
        swipe_layout.isEnabled = false
    }

    override fun onDestroy() {
        noticeSubscription?.unsubscribe()
        super.onDestroy()
    }

    private fun doGetNotice(){
        swipe_layout.isRefreshing = true
        noticeSubscription = RetrofitManager.getApi()?.doGetNoticeList(generateNoticeListParams())
                ?.subscribeOn(Schedulers.newThread())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(object :Subscriber<NoticeListBean>(){
                    override fun onCompleted() {

                    }

                    // A failed request shows the same empty view as an empty list does.
                    override fun onError(e: Throwable) {
                        KLog.d(e.message)
                        swipe_layout.isRefreshing = false
                        empty_vew.visibility = View.VISIBLE
                    }

                    override fun onNext(noticeListBean: NoticeListBean) {
                        swipe_layout.isRefreshing = false
                        // For an empty list, no adapter is set, so the RecyclerView stays blank
                        // behind the empty view.
                        if (noticeListBean.data.lists.size == 0){
                            empty_vew.visibility = View.VISIBLE
                        }else{
                            empty_vew.visibility = View.GONE

                            notice_list.adapter = NoticeAdapter(noticeListBean.data.lists)
                        }
                    }

                })
    }

    /**
     * Returns a string such as {"head":{"token":…,"debug":…},"data":{}}. It is sent as the single
     * argument of doGetNoticeList.
     */
    private fun generateNoticeListParams(): String{
        var param = JSONObject()
        //构建参数头head
        var headParam = JSONObject()
        //构建参数数据部分data
        var dataParam = JSONObject()
        try {
            headParam!!.put("token", MConstant.DEFAULT_TOKEN)
            headParam!!.put("debug", MConstant.M_DEBUG)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        try {
            param!!.put("head", headParam)
            param!!.put("data", dataParam)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        val dataStr: String = param.toString()
        val data: HashMap<String, String> = HashMap()
        data.put("data", dataStr)
        return dataStr
    }
}
