/*
 * Shows the leave and rescheduling history as a list with pull-to-refresh. onCreate sets the
 * layout, shows the spinner and calls initialLessonHistoryView, which wires the controls and
 * starts the first request. doGetLessonHistory sends the JSON string from generateParams on a new
 * thread and handles the result on the main thread. A successful response refills the list,
 * toggles the empty-state layout, then stops and disables refreshing, so no further pulls are
 * possible. A failure stops the spinner and shows a toast, but refreshing stays enabled for a
 * retry.
 */
package com.ci123.noctt.activity.inner

import android.os.Bundle
import android.view.View
import com.ci123.noctt.R
import com.ci123.noctt.activity.base.BaseActivity
import com.ci123.noctt.adapter.LessonHistoryAdapter
import com.ci123.noctt.api.RetrofitManager
import com.ci123.noctt.bean.LessonHistoryBean
import com.ci123.noctt.constant.MConstant
import com.ci123.noctt.util.ToastUtils
import com.socks.library.KLog
import kotlinx.android.synthetic.main.activity_lesson_history.*
import org.jetbrains.anko.onClick
import org.json.JSONException
import org.json.JSONObject
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class LessonHistoryActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lesson_history)

        // Posted so the spinner is set after the view is attached and laid out.
        refresh_layout.post { refresh_layout.isRefreshing = true }
        initialLessonHistoryView()
    }

    fun initialLessonHistoryView() {
        back_btn.onClick { onBackPressed() }
        // Each pull sends a new request; the spinner shown in onCreate does not fire this
        // listener, so the first load comes from the direct call below.
        refresh_layout.setOnRefreshListener { doGetLessonHistory() }
        title_txt.text = "请假调课记录"
        doGetLessonHistory()
    }

    // 请求调课记录数据
    fun doGetLessonHistory() {
        // Every step is a null-safe call, so a null api skips the request entirely and no callback
        // runs.
        RetrofitManager.getApi()
                ?.doGetLessonHistory(generateParams())
                ?.subscribeOn(Schedulers.newThread())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(object : Subscriber<LessonHistoryBean>() {
                    override fun onCompleted() {
                    }

                    // Stopping the spinner here, without disabling it, leaves pull-to-refresh
                    // available for another attempt.
                    override fun onError(e: Throwable) {
                        KLog.d(e.message)
                        refresh_layout.isRefreshing = false
                        ToastUtils.showLong(R.string.network_error)
                    }

                    override fun onNext(lessonHistoryBean: LessonHistoryBean) {
                        doGetLessonHistoryBack(lessonHistoryBean)
                        // 加载完成后停止并禁用下拉刷新
                        refresh_layout.isRefreshing = false
                        refresh_layout.isEnabled = false
                    }
                })
    }

    /**
     * A new adapter replaces the old one on every response; for example, an empty lists shows
     * none_layout, while three items hide it.
     */
    fun doGetLessonHistoryBack(lessonHistoryBean: LessonHistoryBean) {
        lesson_history_list_view.adapter = LessonHistoryAdapter(this, lessonHistoryBean.data.lists)
        if (lessonHistoryBean.data.lists.size == 0) {
            none_layout.visibility = View.VISIBLE
        } else {
            none_layout.visibility = View.GONE
        }
    }

    /**
     * Builds {"head":{"token":…,"debug":…},"data":{}} with an empty data object; a JSONException
     * is only printed, so the string is still returned.
     */
    fun generateParams(): String {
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
        HashMap<String, String>().put("data", dataStr)
        return dataStr
    }

}
