/*
 * Shows the user's lesson timetable from a server request and lets them ask for leave from a
 * lesson or move to a lesson change screen. onCreate starts the refresh spinner and
 * initialLessonTableView, which registers this activity on EventBus and fires doGetLessonTable,
 * whose result doGetLessonTableBack turns into a new adapter. Leave runs in order:
 * doShowLeaveDialog stores the lesson's ids and the reason EditText in fields, the dialog's
 * confirm button calls doLeave, generateLeaveParams reads those fields, and doLeaveBack updates
 * the matching entry in lessons. Lesson changes and reloads arrive as EventBus events with string
 * tags.
 */
package com.ci123.noctt.activity.inner

import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.EditText

import com.ci123.noctt.R
import com.ci123.noctt.activity.base.BaseActivity
import com.ci123.noctt.adapter.LessonTableAdapter
import com.ci123.noctt.api.RetrofitManager
import com.ci123.noctt.bean.LessonTableBean
import com.ci123.noctt.bean.UniversalBean
import com.ci123.noctt.bean.model.LessonTableModel
import com.ci123.noctt.constant.MConstant
import com.ci123.noctt.util.ToastUtils
import com.socks.library.KLog
import com.umeng.analytics.MobclickAgent

import kotlinx.android.synthetic.main.activity_lesson_table.*

import org.jetbrains.anko.image
import org.jetbrains.anko.onClick
import org.json.JSONException
import org.json.JSONObject
import org.simple.eventbus.EventBus

import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class LessonTableActivity : BaseActivity() {

    var lessonTableAdapter: LessonTableAdapter? = null
    /**
     * Replaced on each successful load and read by doLeaveBack to find the lesson that was just
     * left.
     */
    var lessons: ArrayList<LessonTableModel>? = null
    /**
     * Set by doShowLeaveDialog and read by generateLeaveParams and doLeaveBack, so these three
     * fields describe only the most recently opened leave dialog.
     */
    var leaveCalId: String? = null
    var leaveLessonId: String? = null
    var leaveEdt: EditText? = null
    /**
     * Progress dialog shown while a leave request runs; both doLeave callbacks dismiss it.
     */
    var dialog: ProgressDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lesson_table)
        // Posted so the spinner is set after the layout is attached, rather than directly during
        // onCreate.
        refresh_layout.post { refresh_layout.isRefreshing = true }
        initialLessonTableView()
    }

    fun initialLessonTableView() {
        // Registration lets the three tagged @Subscriber methods below receive events.
        EventBus.getDefault().register(this)
        title_txt.text = "我的课表"
        back_btn.onClick { onBackPressed() }
        refresh_layout.setOnRefreshListener { doGetLessonTable() }
        right_btn.visibility = View.VISIBLE
        right_btn.image = ContextCompat.getDrawable(this, R.drawable.ic_history)
        right_btn.onClick {
            MobclickAgent.onEvent(this, "LESSON_TABLE_HISTORY")
            val intent = Intent(this, LessonHistoryActivity::class.java)
            startActivity(intent)
            overridePendingTransition(R.anim.left_in, R.anim.left_out)
        }
        doGetLessonTable()
    }

    fun doGetLessonTable() {
        // If getApi() yields null the apply block is skipped and no request is sent.
        RetrofitManager.getApi()?.apply {
            // The request runs on a new thread and its callbacks are delivered on the main thread,
            // so they can touch views.
            doGetLessonTable(generateParams())
                    ?.subscribeOn(Schedulers.newThread())
                    ?.observeOn(AndroidSchedulers.mainThread())
                    ?.subscribe(object : Subscriber<LessonTableBean>() {
                        override fun onCompleted() {
                        }

                        override fun onError(e: Throwable) {
                            KLog.d(e.message)
                            // On failure the spinner is stopped and the previous list, if any,
                            // stays on screen.
                            refresh_layout.isRefreshing = false
                            ToastUtils.showShort("加载失败，请稍后重试")
                        }

                        override fun onNext(lessonTableBean: LessonTableBean) {
                            doGetLessonTableBack(lessonTableBean)
                        }
                    })
        }
    }

    fun doGetLessonTableBack(lessonTableBean: LessonTableBean) {
        lessons = lessonTableBean.data.lists
        // An empty list shows none_layout in place of the list.
        if (lessons?.size == 0) {
            none_layout.visibility = View.VISIBLE
        } else {
            none_layout.visibility = View.GONE
        }
        lessonTableAdapter = LessonTableAdapter(this, lessons!!)
        lesson_table_list_view.adapter = lessonTableAdapter
        refresh_layout.isRefreshing = false
        // After the first successful load pull-to-refresh is disabled, so later reloads come only
        // from the do_lesson_table_refresh event.
        refresh_layout.isEnabled = false
    }

    /**
     * Produces {"head":{"token":…,"debug":…},"data":{}}; the returned JSON string is the whole
     * request body.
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
     * Receives a LessonTableModel posted on EventBus with tag "do_show_leave".
     */
    @org.simple.eventbus.Subscriber(tag = "do_show_leave")
    fun doShowLeaveDialog(lessonTableModel: LessonTableModel) {
        MobclickAgent.onEvent(this, "LESSON_TABLE_ASK4LEAVE")
        leaveCalId = lessonTableModel.cal_id
        leaveLessonId = lessonTableModel.lesson_id
        val leaveView: View = View.inflate(this, R.layout.view_leave, null)
        leaveEdt = leaveView.findViewById(R.id.leave_edt) as EditText
        val dialog1 = AlertDialog.Builder(this)
                .setTitle("请输入请假理由")
                .setView(leaveView)
                .setNegativeButton("取消", null)
                .setPositiveButton("确认") { p0, p1 ->
                    doLeave()
                    // Created after doLeave only sends the request; its callbacks are delivered
                    // later on the main thread, so dialog is set before they dismiss it.
                    dialog = ProgressDialog(this)
                    dialog?.isIndeterminate = false
                    dialog?.setTitle("处理中")
                    dialog?.show()
                }
        dialog1.show()
    }

    /**
     * Opens the change screen with direct = false, unlike the prompt after a successful leave.
     */
    @org.simple.eventbus.Subscriber(tag = "do_lesson_change")
    fun doLessonChange(lessonTableModel: LessonTableModel) {
        goToChange(lessonTableModel, false)
    }

    /**
     * The event payload is ignored; any post with this tag reloads the table.
     */
    @org.simple.eventbus.Subscriber(tag = "do_lesson_table_refresh")
    fun doLessonTableRefresh(any: Any) {
        doGetLessonTable()
    }

    fun doLeave() {
        RetrofitManager.getApi()?.apply {
            doLeave(generateLeaveParams())
                    ?.subscribeOn(Schedulers.newThread())
                    ?.observeOn(AndroidSchedulers.mainThread())
                    ?.subscribe(object : Subscriber<UniversalBean>() {
                        override fun onCompleted() {
                        }

                        override fun onError(e: Throwable) {
                            KLog.d(e.message)
                            dialog?.dismiss()
                            ToastUtils.showShort("请假失败，请稍后重试")
                        }

                        override fun onNext(universalBean: UniversalBean) {
                            doLeaveBack(universalBean)
                        }
                    })
        }
    }

    fun doLeaveBack(universalBean: UniversalBean) {
        dialog?.dismiss()
        // The server reports success with ret equal to "1"; any other value shows err_msg.
        if (("1"  == universalBean.ret)) {
            ToastUtils.showShort("请假成功")
            // Finds the first lesson whose cal_id equals leaveCalId; for example with cal_ids "a",
            // "b" and leaveCalId "b", index 1 gets sign "4" and the loop stops there.
            for (i in 0..lessons!!.size-1) {
                if (lessons!![i].cal_id == leaveCalId) {
                    lessons!![i].sign = "4"
                    lessonTableAdapter?.notifyDataSetChanged()
                    //尽量可以在请假前判断学生是否可以调课
                    if ("0" ==lessons!![i].can_apply) {
                        AlertDialog.Builder(this@LessonTableActivity).setMessage("请假成功，你需要进行调课吗？").setNegativeButton("不", null)
                                .setPositiveButton("调课", { p0, p1 -> goToChange(lessons!![i], true) }).show()
                    }
                    break
                }
            }
        } else {
            ToastUtils.showShort(universalBean.err_msg)
        }
    }

    /**
     * Passes the lesson as a Serializable extra "lesson" and the flag as "direct" to
     * LessonChangeActivity.
     */
    fun goToChange(lesson: LessonTableModel, direct: Boolean) {
        MobclickAgent.onEvent(this, "LESSON_TABLE_CHANGE")
        val intent = Intent(this@LessonTableActivity, LessonChangeActivity::class.java)
        val bundle = Bundle()
        bundle.putSerializable("lesson", lesson)
        bundle.putBoolean("direct", direct)
        intent.putExtras(bundle)
        startActivity(intent)
        overridePendingTransition(R.anim.left_in, R.anim.left_out)
    }

    /**
     * Builds the same head as generateParams, with from_cal_id, lesson_id and the reason text
     * under "data".
     */
    fun generateLeaveParams(): String {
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
            dataParam.put("from_cal_id", leaveCalId)
            dataParam.put("lesson_id", leaveLessonId)
            // The reason is read from the EditText when the request is built, so it is whatever
            // was typed before the confirm button was pressed.
            dataParam.put("reason", leaveEdt?.text.toString())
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
