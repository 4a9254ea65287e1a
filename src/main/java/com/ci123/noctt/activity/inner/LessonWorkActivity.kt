/*
 * Shows the homework list for a class. On create it shows the refresh spinner and requests the
 * list once, with parameters from generateParams. The response goes to doGetLessonWorkBack, which
 * installs a fresh adapter, registers that adapter on the EventBus, and binds item clicks to a web
 * page for the chosen homework. The adapter registered last is unregistered on destroy or when the
 * next response replaces it. After the first successful load, pull-to-refresh is switched off.
 */
package com.ci123.noctt.activity.inner

import android.content.Intent
import android.os.Bundle
import android.view.View

import com.ci123.noctt.R
import com.ci123.noctt.activity.base.BaseActivity
import com.ci123.noctt.activity.universal.UniversalWebViewActivity
import com.ci123.noctt.adapter.LessonWorkAdapter
import com.ci123.noctt.api.RetrofitManager
import com.ci123.noctt.bean.LessonWorkBean
import com.ci123.noctt.constant.MConstant
import com.socks.library.KLog

import kotlinx.android.synthetic.main.activity_lesson_work.*

import org.jetbrains.anko.onClick
import org.jetbrains.anko.onItemClick

import org.json.JSONException
import org.json.JSONObject
import org.simple.eventbus.EventBus

import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/****
 * Description: 家园共育
 */
class LessonWorkActivity : BaseActivity() {

    /**
     * Position the list scrolls to after each load; it starts at 0.
     */
    var lastPosition: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lesson_work)

        // Posting defers the spinner until the layout is attached, so it shows during the initial
        // request.
        refresh_layout.post { refresh_layout.setRefreshing(true) }
        refresh_layout.setOnRefreshListener {
            doGetLessonWork() //下拉
        }
        initialLessonWorkView()
        doGetLessonWork()

    }

    /**
     * Unregisters the current adapter so the bus no longer holds it once the activity is gone.
     */
    override fun onDestroy() {
        (lesson_work_list_view.adapter as? LessonWorkAdapter)?.let { EventBus.getDefault().unregister(it) }
        super.onDestroy()
    }

    fun initialLessonWorkView() {
        this.title_txt.text = "家园共育"
        this.back_btn.onClick {
            onBackPressed()
        }
    }

    /**
     * If RetrofitManager.api is null, the safe calls skip the request and the spinner keeps
     * running. Otherwise the network call runs on a new thread and results come back on the main
     * thread.
     */
    private fun doGetLessonWork() {
        RetrofitManager.api?.doGetLessonWork(generateParams())
                ?.subscribeOn(Schedulers.newThread())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(object : Subscriber<LessonWorkBean>() {
                    override fun onCompleted() {

                    }

                    override fun onError(e: Throwable) {
                        KLog.d(e.message)
                        refresh_layout.setRefreshing(false)

                    }

                    // Stops the spinner and disables pull-to-refresh, so after one success the
                    // list cannot be reloaded by pulling.
                    override fun onNext(lessonWorkBean: LessonWorkBean) {
                        doGetLessonWorkBack(lessonWorkBean)
                        refresh_layout.setRefreshing(false)
                        refresh_layout.isEnabled = false

                    }

                })
    }

    /**
     * Builds {"head":{"token":…,"debug":…},"data":{}} and returns it as a string. A JSONException
     * is printed and swallowed, so the result may lack the failed keys.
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
        val p = HashMap<String, String>()
        p.put("data", dataStr)
        return dataStr
    }

    fun doGetLessonWorkBack(lessonWorkBean: LessonWorkBean) {
        // A new adapter replaces the old list on every load; it takes "done_homework" from the bus.
        (lesson_work_list_view.adapter as? LessonWorkAdapter)?.let { EventBus.getDefault().unregister(it) }
        lesson_work_list_view.adapter = LessonWorkAdapter(this@LessonWorkActivity, lessonWorkBean.data.lists).also { EventBus.getDefault().register(it) }
        // The empty-state layout depends on the new adapter's item count.
        if (lesson_work_list_view.adapter.isEmpty) {
            none_layout.visibility = View.VISIBLE
        } else {
            none_layout.visibility = View.GONE
        }

        // The click position i indexes lessonWorkBean.data.lists directly, so list rows must map
        // one-to-one to that list. The listener captures this response and is replaced on the next
        // load.
        lesson_work_list_view.onItemClick { parent, view, i, id ->
            val intent = Intent(this@LessonWorkActivity, UniversalWebViewActivity::class.java)
            val bundle = Bundle()
            // The URL combines the response's class_id and mid with the clicked item's work_id.
            val url = "https://m.kindergarten.example/jim/homework_content.php?class_id=" + lessonWorkBean.data.class_id +
                    "&mid=" + lessonWorkBean.data.mid +
                    "&work_id=" + lessonWorkBean.data.lists[i].work_id
            bundle.putString("url", url)
            bundle.putString("work_id", lessonWorkBean.data.lists[i].work_id)
            bundle.putString("class_id", lessonWorkBean.data.class_id)
            // Passes the clicked item's finished value on to the web view screen along with the
            // ids.
            bundle.putString("finished", lessonWorkBean.data.lists[i].finished)
            intent.putExtras(bundle)
            startActivity(intent)
            overridePendingTransition(R.anim.left_in, R.anim.left_out)
        }

        lesson_work_list_view.smoothScrollToPosition(lastPosition)
    }

}
