/*
 * Shows lesson-hour totals for one account in five text views. onCreate sets the title and back
 * button, then makes a single request. The request is built by generateParams and runs on a new
 * thread. Its result is delivered on the main thread, and each consume field is copied into a
 * view. The subscription is kept in a field so onDestroy can cancel it. Errors are only logged, so
 * the views keep their layout defaults.
 */
package com.ci123.noctt.activity.inner

import android.os.Bundle
import com.ci123.noctt.R
import com.ci123.noctt.activity.base.BaseActivity
import com.ci123.noctt.api.RetrofitManager
import com.ci123.noctt.bean.LessonStatisticsBean
import com.ci123.noctt.constant.MConstant
import com.socks.library.KLog
import kotlinx.android.synthetic.main.activity_lesson_statistics.*
import org.jetbrains.anko.onClick
import org.json.JSONException
import org.json.JSONObject
import rx.Subscriber
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class LessonStatisticsActivity : BaseActivity() {

    /**
     * Set by doGetLessonStatistics; it stays null if getApi returns null, and onDestroy's safe
     * call then does nothing.
     */
    private var lessonStatisticsSubscription: Subscription? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lesson_statistics)

        initialLessonStatisticsView()

        doGetLessonStatistics()
    }

    override fun onDestroy() {
        // Unsubscribing before super.onDestroy keeps a late response from writing into the views
        // of a destroyed activity.
        lessonStatisticsSubscription?.unsubscribe()
        super.onDestroy()
    }

    private fun initialLessonStatisticsView() {
        title_txt.text = "课时统计"
        back_btn.onClick { onBackPressed() }
    }

    // 请求课时统计数据
    private fun doGetLessonStatistics() {

        lessonStatisticsSubscription = RetrofitManager.getApi()
                ?.doGetLessonStatistics(generateParams())
                ?.subscribeOn(Schedulers.newThread())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(object : Subscriber<LessonStatisticsBean>() {
                    override fun onCompleted() {
                    }

                    // Only logged: there is no toast and no retry, so a failed load leaves the
                    // screen unchanged.
                    override fun onError(e: Throwable) {
                        KLog.d(e.message)
                    }

                    override fun onNext(lessonStatisticsBean: LessonStatisticsBean) {
                        doGetLessonStatisticsBack(lessonStatisticsBean)
                    }
                })
    }

    /**
     * Returns {"head":{"token":…,"debug":…},"data":{}}; the data object stays empty, and caught
     * JSONExceptions are printed while the string is still returned.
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

    /**
     * Copies the five consume strings as they are: buy, give, cost, left and deadline each fill
     * one view, with no formatting or null handling.
     */
    private fun doGetLessonStatisticsBack(lessonStatisticsBean: LessonStatisticsBean) {
        sign_lesson_txt.text = lessonStatisticsBean.data.consume.buy
        gift_lesson_txt.text = lessonStatisticsBean.data.consume.give
        already_lesson_txt.text = lessonStatisticsBean.data.consume.cost
        left_lesson_txt.text = lessonStatisticsBean.data.consume.left
        validity_txt.text = lessonStatisticsBean.data.consume.deadline
    }
}
