/*
 * Lets the user pick a replacement slot for the lesson passed in the launching intent, then submit
 * the change. onCreate shows the refresh spinner and calls initialLessonChangeView, which reads
 * the intent extras, sets up the title bar and fetches the candidate slots. The response fills the
 * list, and tapping a row stores its position in index. The done button then opens a confirmation
 * dialog, whose positive button posts the chosen slot's cal_id together with the original one. On
 * success an EventBus event asks subscribers to refresh the lesson table, and the activity closes.
 */
package com.ci123.noctt.activity.inner

import android.app.AlertDialog
import android.app.ProgressDialog
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.view.View

import com.ci123.noctt.R
import com.ci123.noctt.activity.base.BaseActivity
import com.ci123.noctt.adapter.LessonChangeAdapter
import com.ci123.noctt.api.RetrofitManager
import com.ci123.noctt.bean.LessonTableBean
import com.ci123.noctt.bean.UniversalBean
import com.ci123.noctt.bean.model.LessonTableModel
import com.ci123.noctt.constant.MConstant
import com.ci123.noctt.util.ToastUtils
import com.socks.library.KLog

import kotlinx.android.synthetic.main.activity_lesson_change.*

import org.jetbrains.anko.onClick
import org.jetbrains.anko.onItemClick
import org.jetbrains.anko.textColor
import org.json.JSONException
import org.json.JSONObject
import org.simple.eventbus.EventBus

import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class LessonChangeActivity : BaseActivity() {
    var lessonChangeAdapter: LessonChangeAdapter? = null
    var lesson: LessonTableModel? = null
    var lessons: ArrayList<LessonTableModel>? = null
    /**
     * Position of the selected row in lessons. It stays -1 until a row is tapped, and the done
     * handler ignores clicks while it is below zero.
     */
    var index = -1
    var dialog: ProgressDialog? = null
    var direct: Boolean? = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lesson_change)
        // post defers setting isRefreshing until the layout has been attached, so the spinner
        // shows during the first load and not only on a manual pull.
        refresh_layout.post {
            refresh_layout.isRefreshing = true
        }
        refresh_layout.setOnRefreshListener {
            doGetLessonChange()
        }
        initialLessonChangeView()
    }

    fun initialLessonChangeView() {
        val bundle = intent.extras
        // The cast throws if the "lesson" extra is missing or of another type. This lesson's
        // cal_id is sent as from_cal_id in both requests.
        lesson = bundle.getSerializable("lesson") as LessonTableModel
        direct = intent.extras.getBoolean("direct")
        back_txt.onClick {
            onBackPressed()
        }
        // "direct" selects the leave title instead of the lesson change title
        if (direct!!){
            title_txt.text = "请假"
        }else{
            title_txt.text = "调课"
        }
        // Done stays hidden until candidates arrive, and stays grey until a row is selected.
        right_txt.visibility = View.GONE
        right_txt.text = "完成"
        right_txt.textColor = ContextCompat.getColor(this, R.color.disableTextButton)
        right_txt.onClick {
            if (index >= 0) {
                doChangeConfirm()
            }
        }
        doGetLessonChange()
    }

    fun doGetLessonChange() {
        // The request runs on a new thread and its results arrive on the main thread, so the
        // callbacks can touch views. After a successful response pull-to-refresh is disabled, so
        // the list loads once; after an error it stays enabled for a retry.
        RetrofitManager.getApi()
                ?.doGetLessonChange(generateParams())
                ?.subscribeOn(Schedulers.newThread())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(object : Subscriber<LessonTableBean>() {
                    override fun onCompleted() {
                    }

                    override fun onError(e: Throwable) {
                        KLog.d(e.message)
                        refresh_layout.isRefreshing = false
                    }

                    override fun onNext(lessonTableBean: LessonTableBean) {
                        doGetLessonChangeBack(lessonTableBean)
                        refresh_layout.isRefreshing = false
                        refresh_layout.isEnabled = false
                    }
                })
    }

    /**
     * Builds the body {"head":{"token","debug"},"data":{"from_cal_id"}} and returns it as a
     * string. A JSONException from a put is only printed, so that key is left out.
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
            dataParam.put("from_cal_id", lesson?.cal_id)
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

    fun doGetLessonChangeBack(lessonTableBean: LessonTableBean) {
        lessons = lessonTableBean.data.lists
        lessonChangeAdapter = LessonChangeAdapter(this, lessons!!)
        lesson_change_list_view.adapter = lessonChangeAdapter
        // A tap marks row i in the adapter, stores i in index and turns the done text white.
        lesson_change_list_view.onItemClick { _, _, i, _ ->
            lessonChangeAdapter?.changeSelected(i)
            index = i
            if (index != -1) {
                right_txt.textColor = ContextCompat.getColor(this, R.color.white)
            } else {
                right_txt.textColor = ContextCompat.getColor(this, R.color.disableTextButton)
            }
        }
        // With an empty list, done stays hidden and the placeholder shows, so index can never be
        // set.
        if (lessons!!.size > 0) {
            right_txt.visibility = View.VISIBLE
            no_lesson_to_change_layout.visibility = View.GONE
        } else {
            no_lesson_to_change_layout.visibility = View.VISIBLE
        }
    }

    fun doChangeConfirm(){
        AlertDialog.Builder(this)
                .setTitle("确认调课吗")
                .setNegativeButton("取消") { _, _ -> }
                .setPositiveButton("确认") { _, _ ->
                    doConfirm()
                }
                .show()
    }

    fun doConfirm() {
        // The dialog is kept in a field so that both onError and doChangeBack can dismiss it.
        dialog = ProgressDialog(this)
        dialog!!.isIndeterminate = false
        dialog?.setTitle("处理中")
        dialog!!.show()
        RetrofitManager.getApi()
                ?.doLeave(generateChangeParams())
                ?.subscribeOn(Schedulers.newThread())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(object : Subscriber<UniversalBean>() {
                    override fun onCompleted() {
                    }

                    override fun onError(e: Throwable) {
                        KLog.d(e.message)
                        dialog?.dismiss()
                        ToastUtils.showShort("调课失败")
                    }

                    override fun onNext(universalBean: UniversalBean) {
                        doChangeBack(universalBean)
                    }
                })
    }

    /**
     * Has the same shape as generateParams, plus the chosen row's cal_id. For example, index 2
     * sends lessons[2].cal_id. This depends on index being at least 0, which the done click
     * handler checks before confirming.
     */
    fun generateChangeParams(): String {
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
            dataParam.put("from_cal_id", lesson?.cal_id)
            dataParam.put("cal_id", lessons!![index].cal_id)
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

    fun doChangeBack(universalBean: UniversalBean) {
        dialog?.dismiss()
        // A ret of "1" means success. Any other value shows the server's err_msg and leaves the
        // screen open for another choice.
        if ("1" == universalBean.ret) {
            ToastUtils.showShort("调课成功")
            // Posts an empty object under the tag "do_lesson_table_refresh". Only subscribers
            // registered on that tag receive it.
            EventBus.getDefault().post(Any(), "do_lesson_table_refresh")
            onBackPressed()
        } else {
            ToastUtils.showShort(universalBean.err_msg)
        }
    }
}
