/*
 * Drives the home screen: a header of shortcut tiles sits above a paged list of lesson comments.
 * The header is filled from a user-info request, and app start is reported once the phone-state
 * permission prompt finishes. onCreate calls initialIndexView, which wires the click handlers and
 * the refresh and load-more listeners, then fires the user-info and comment requests. Every
 * request sends a JSON string with head and data objects, runs on a new thread and delivers on the
 * main thread. The shared page field is read when a request is built and again in its callbacks,
 * so stale page responses can be dropped.
 */
package com.ci123.noctt.activity

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.support.design.widget.Snackbar
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView

import cn.jpush.android.api.JPushInterface

import com.bumptech.glide.Glide
import com.ci123.noctt.KocApplication
import com.ci123.noctt.R
import com.ci123.noctt.activity.base.BaseActivity
import com.ci123.noctt.activity.inner.CoinActivity
import com.ci123.noctt.activity.inner.LessonStatisticsActivity
import com.ci123.noctt.activity.inner.LessonTableActivity
import com.ci123.noctt.activity.inner.LessonWorkActivity
import com.ci123.noctt.activity.inner.NoticeActivity
import com.ci123.noctt.activity.inner.UserCenterActivity
import com.ci123.noctt.activity.login.LoginActivity
import com.ci123.noctt.activity.universal.UniversalWebViewActivity
import com.ci123.noctt.adapter.LessonCommentAdapter
import com.ci123.noctt.api.RetrofitManager
import com.ci123.noctt.bean.LessonCommentBean
import com.ci123.noctt.bean.UniversalBean
import com.ci123.noctt.bean.UserInfoBean
import com.ci123.noctt.bean.model.LessonCommentModel
import com.ci123.noctt.constant.MConstant
import com.ci123.noctt.util.IntentUtils
import com.ci123.noctt.util.ToastUtils
import com.ci123.noctt.view.RefreshLayout
import com.socks.library.KLog
import com.tbruyelle.rxpermissions.RxPermissions
import com.umeng.analytics.MobclickAgent
import com.umeng.update.UmengUpdateAgent

import org.jetbrains.anko.onClick
import org.jetbrains.anko.toast
import org.json.JSONException
import org.json.JSONObject

import rx.Subscriber
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class IndexActivity : BaseActivity() {

    /**
     * Extra key read from the launching intent when the r32 tile is clicked; its value is the web
     * page that tile opens.
     */
    val BRANCH_URL = "BRANCH_URL"

    /**
     * One-based page of lesson comments most recently asked for. Refresh resets it to 1, load-more
     * increments it, and a failed load-more rolls it back.
     */
    var page = 1
    var lessonCommentModels: ArrayList<LessonCommentModel> = ArrayList()
    var lessonCommentAdapter: LessonCommentAdapter? = null
    /**
     * Stays empty until user info arrives, so the dial tile opens the dialer with no number before
     * then.
     */
    var branch_tel = ""

    var avatar_img: ImageView? = null
    var name_txt: TextView? = null
    var branch_name_txt: TextView? = null
    /**
     * Kept as fields rather than locals because their click handlers are attached later, in
     * doGetUserInfoBack, once user data is known.
     */
    var r31: RelativeLayout? = null
    var r32: RelativeLayout? = null

    private var userInfoSubscription: Subscription? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_index)
        initialIndexView()
    }

    override fun onDestroy() {
        // Only the user-info request is held, so only its callback is stopped from touching this
        // destroyed activity's views.
        userInfoSubscription?.unsubscribe()
        super.onDestroy()
    }


    /**
     * Time of the last back press that showed the exit hint; 0 means none yet.
     */
    var exitTime: Long = 0

    override fun onBackPressed() {

        // Two presses within 3000 ms exit. Example: a press at t=10000 sees 10000-0 > 3000, so it
        // shows the hint and stores 10000; a press at t=12000 sees 2000, so the activity closes.
        if (System.currentTimeMillis() - exitTime > 3000) {
            ToastUtils.showShort("再按一次退出家校通")
            exitTime = System.currentTimeMillis()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * 默认的总入口函数
     */
    fun initialIndexView() {


        //umeng handle update
        UmengUpdateAgent.setUpdateOnlyWifi(false)
        // Update checks run on any network and pop up their own dialog when an update is found.
        UmengUpdateAgent.setUpdateAutoPopup(true)
        UmengUpdateAgent.update(this)

        //==============求登录
        try {
            val extras = getIntent().extras
            // With no extras, extras!! throws a NullPointerException that the empty catch
            // swallows, so a plain launch just skips the redirect. A go_login value of "1" opens
            // the login screen and finishes this one.
            val nextLogin = extras!!.getString("go_login")
            if ("1" == nextLogin) {
                val intent = Intent(this@IndexActivity, LoginActivity::class.java)
                startActivity(intent)
                finish()
            }

        } catch (e: NullPointerException) {
        }



        //==============绑定按钮==============
        findViewById<ImageButton>(R.id.back_btn).visibility = View.GONE
        findViewById<TextView>(R.id.title_txt).text = getString(R.string.app_name)

        // The right-hand title text opens a fixed feedback page in the shared web view activity.
        findViewById<TextView>(R.id.right_txt).text = "反馈"
        findViewById<TextView>(R.id.right_txt).onClick {
            val intent = Intent(this@IndexActivity, UniversalWebViewActivity::class.java)
            val bundle = Bundle()
            bundle.putString("url", "https://feedback.example/zhinan/my/jxt_feedback.php")
            intent.putExtras(bundle)
            startActivity(intent)
            overridePendingTransition(R.anim.left_in, R.anim.left_out)
        }

        //==============列表==============
        val head_view = LayoutInflater.from(this).inflate(R.layout.view_index_head, null)
        val user_info_layout = head_view.findViewById(R.id.user_info_layout) as LinearLayout
        val r11 = head_view.findViewById(R.id.r11_layout) as RelativeLayout
        val r12 = head_view.findViewById(R.id.r12_layout) as RelativeLayout
        val r13 = head_view.findViewById(R.id.r13_layout) as RelativeLayout
        val r21 = head_view.findViewById(R.id.r21_layout) as RelativeLayout
        val r22 = head_view.findViewById(R.id.r22_layout) as RelativeLayout
        val r23 = head_view.findViewById(R.id.r23_layout) as RelativeLayout
        r31 = head_view.findViewById(R.id.r31_layout) as RelativeLayout
        r32 = head_view.findViewById(R.id.r32_layout) as RelativeLayout

        avatar_img = head_view.findViewById(R.id.avatar_img) as ImageView
        name_txt = head_view.findViewById(R.id.name_txt) as TextView
        branch_name_txt = head_view.findViewById(R.id.branch_name_txt) as TextView

        user_info_layout.onClick {
            val intent = Intent(this@IndexActivity, UserCenterActivity::class.java)
            startActivity(intent)
            overridePendingTransition(R.anim.left_in, R.anim.left_out)
        }
        r11.onClick {
            MobclickAgent.onEvent(this@IndexActivity, "LESSON_TABLE_ENTRY")
            val intent = Intent(this@IndexActivity, LessonTableActivity::class.java)
            startActivity(intent)
            overridePendingTransition(R.anim.left_in, R.anim.left_out)
        }
        // r21 repeats r11 exactly, including the same analytics event, so both tiles lead to the
        // lesson table.
        r21.onClick {
            MobclickAgent.onEvent(this@IndexActivity, "LESSON_TABLE_ENTRY")
            val intent = Intent(this@IndexActivity, LessonTableActivity::class.java)
            startActivity(intent)
            overridePendingTransition(R.anim.left_in, R.anim.left_out)
        }
        r12.onClick {
            MobclickAgent.onEvent(this@IndexActivity, "HOMEWORK_ENTRY")
            val intent = Intent(this@IndexActivity, LessonWorkActivity::class.java)
            startActivity(intent)
            overridePendingTransition(R.anim.left_in, R.anim.left_out)
        }

        r13.onClick {
            MobclickAgent.onEvent(this@IndexActivity, "LESSON_TIME_STATISTICS")
            val intent = Intent(this@IndexActivity, LessonStatisticsActivity::class.java)
            startActivity(intent)
            overridePendingTransition(R.anim.left_in, R.anim.left_out)
        }

        r22.onClick {
            val intent = Intent(this@IndexActivity, NoticeActivity::class.java)
            startActivity(intent)
            overridePendingTransition(R.anim.left_in, R.anim.left_out)

        }
        r23.onClick {
            val uri = Uri.parse("tel:" + branch_tel)
            val intent = Intent(Intent.ACTION_DIAL, uri)
            // If IntentUtils.isIntentSafe returns false, a toast is shown instead of starting the
            // dialer.
            if (IntentUtils.isIntentSafe(this@IndexActivity, intent)) {
                startActivity(intent)
            } else {
                ToastUtils.showLong("没有拨号应用")
            }
        }
        findViewById<ListView>(R.id.comment_list_view).addHeaderView(head_view)
        //==============刷新==============
        findViewById<RefreshLayout>(R.id.refresh_layout).setOnRefreshListener {
            // Refresh goes back to page 1 before requesting, so doGetLessonCommentBack replaces
            // the list rather than appending.
            page = 1
            doGetLessonComment()
        }
        findViewById<RefreshLayout>(R.id.refresh_layout).setOnLoadListener(object : RefreshLayout.OnLoadListener {
            override fun onLoad() {
                MobclickAgent.onEvent(this@IndexActivity, "LESSON_COMMENT_MORE")
                // The page is advanced before the request, since generateParams reads the field
                // when the request is built.
                page++
                doGetLessonComment()
            }
        })

        //==============获取用户信息==============
        doGetUserInfo()
        //==============获取课程评价列表==============
        doGetLessonComment()


        // The lambda ignores the granted flag, so doAppStart runs whether the permission is
        // granted or denied; generateStartParams handles the denied case.
        RxPermissions.getInstance(this).request(Manifest.permission.READ_PHONE_STATE).subscribe({ doAppStart() })

    }


    //==============获取用户信息==============
    private fun doGetUserInfo() {
        // If getApi() returns null, no request is made and the subscription stays null, which the
        // safe call in onDestroy tolerates. Errors are only logged, so the header keeps its layout
        // defaults.
        userInfoSubscription = RetrofitManager.getApi()?.doGetUserInfo(generateParams())?.subscribeOn(Schedulers.newThread())?.observeOn(AndroidSchedulers.mainThread())?.subscribe(
                object : Subscriber<UserInfoBean>() {
                    override fun onCompleted() {}
                    override fun onError(e: Throwable) {
                        KLog.d(e.message)
                    }
                    override fun onNext(userInfoBean: UserInfoBean) {
                        doGetUserInfoBack(userInfoBean)
                    }
                })

    }

    private fun doGetUserInfoBack(userInfoBean: UserInfoBean) {

        // Loads the avatar URL into the header image view.
        Glide.with(this)
                .load(userInfoBean.data.info.avatar)
                .into(avatar_img)
        if (name_txt != null) {
            name_txt!!.text = userInfoBean.data.info.name
        }
        if (branch_name_txt != null) {
            branch_name_txt!!.text = userInfoBean.data.info.branch_title
        }

        // Stored so the dial tile, whose handler reads the field on each click, uses the latest
        // branch number.
        branch_tel = userInfoBean.data.info.branch_tel
        if (r31 != null) {
            // The coin count is captured from this response, so CoinActivity gets the value from
            // the most recent user-info load.
            r31!!.onClick {
                val intent = Intent(this@IndexActivity, CoinActivity::class.java)
                intent.putExtra("coin", userInfoBean.data.info.coin_left)
                startActivity(intent)
                overridePendingTransition(R.anim.left_in, R.anim.left_out)
            }
        }
        //==============设置点击事件==============
        if (r32 != null) {
            r32!!.onClick {
                // The extra is read at click time, not when the handler is attached. A missing or
                // empty value shows a toast instead of opening a page.
                val branchUrl = getIntent().getStringExtra(BRANCH_URL)
                if (TextUtils.isEmpty(branchUrl)) {
                    toast("页面建设中")
                } else {
                    val intent = Intent(this@IndexActivity, UniversalWebViewActivity::class.java)
                    val bundle = Bundle()
                    bundle.putString("url", branchUrl)
                    intent.putExtras(bundle)
                    startActivity(intent)
                    overridePendingTransition(R.anim.left_in, R.anim.left_out)
                }
            }
        }
    }

    //==============上报启动==============
    private fun doAppStart() {
        // The response is ignored and errors are only logged, so the start report never changes
        // the screen.
        RetrofitManager.getApi()?.doAppStart(generateStartParams())?.subscribeOn(Schedulers.newThread())?.observeOn(AndroidSchedulers.mainThread())?.subscribe(
                object : Subscriber<UniversalBean>() {
                    override fun onCompleted() {}
                    override fun onError(e: Throwable) {
                        KLog.d(e.message)
                    }
                    override fun onNext(universalBean: UniversalBean) {
                    }
                })
    }

    //==============课表评价==============
    private fun doGetLessonComment() {

        // Captures the page this request is for. The callbacks compare it with the live field to
        // tell whether a refresh or another load has happened since.
        val requestPage = page
        RetrofitManager.getApi()?.doGetLessonComment(generateParams())?.subscribeOn(Schedulers.newThread())?.observeOn(AndroidSchedulers.mainThread())?.subscribe(
                object : Subscriber<LessonCommentBean>() {
                    override fun onCompleted() {}
                    override fun onError(e: Throwable) {
                        KLog.d(e.message)
                        findViewById<RefreshLayout>(R.id.refresh_layout).isRefreshing=false
                        findViewById<RefreshLayout>(R.id.refresh_layout).setLoading(false)
                        // Rolls back a failed load-more only if nothing changed meanwhile.
                        // Example: page 2 fails while page is still 2, so page returns to 1 and
                        // the next load-more asks for 2 again. Page 1 is never decremented.
                        if (requestPage > 1 && requestPage == page) {
                            page--
                        }
                    }
                    override fun onNext(lessonCommentBean: LessonCommentBean) {
                        // Drops stale results. Example: a page-2 load is in flight when the user
                        // refreshes, so page becomes 1; the page-2 reply then has requestPage 2
                        // and page 1 and is not applied.
                        if (requestPage == page) {
                            doGetLessonCommentBack(lessonCommentBean)
                        }
                        findViewById<RefreshLayout>(R.id.refresh_layout).isRefreshing=false
                    }
                })

    }


    //==============生成参数==============

    //==============启动参数==============
    fun generateStartParams(): String {
        // Builds the start report as head (token, debug flag) and data (push registration id,
        // device id as openid, empty ios_token), then returns it as a JSON string.
        val param = JSONObject()
        val head_param = JSONObject()
        val data_param = JSONObject()
        try {
            head_param.put("token", MConstant.DEFAULT_TOKEN)
            head_param.put("debug", MConstant.M_DEBUG)
        } catch (e1: JSONException) {
            e1.printStackTrace()
        }
        val telephonyManager = getSystemService(TELEPHONY_SERVICE) as TelephonyManager
        try {
            // Uses the application context from KocApplication, so the id lookup does not depend
            // on this activity.
            data_param.put("registrationid", JPushInterface.getRegistrationID(KocApplication.instance().applicationContext))
            try {
                // Reading the device id throws SecurityException when the phone-state permission
                // is missing. In that case openid is left out and the report is still sent.
                data_param.put("openid", telephonyManager.deviceId)
            }catch(e:SecurityException){
                //没有读取手机状态的权限时，提示用户去设置页开启
                try{
                    // Offers a shortcut to this app's system settings page. Any failure showing
                    // the bar, such as a missing root_view, is swallowed so the report is still
                    // built.
                    Snackbar.make(findViewById<RelativeLayout>(R.id.root_view),"我们需要读取手机状态的权限",Snackbar.LENGTH_LONG).setAction("去设置"){
                        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,Uri.fromParts("package",getPackageName(),null))
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        startActivity(intent)
                    }.show()
                }catch(ex:Exception){

                }
            }
            //Android
            data_param.put("ios_token", "")
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        try {
            param.put("head", head_param)
            param.put("data", data_param)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        // The string returned is the whole JSON object; the map built below it is not returned.
        val params_json_str = param.toString()
        val temp_params = HashMap<String, String>()
        temp_params.put("data", params_json_str)
        return params_json_str
    }


    /**
     * Builds the payload shared by the user-info and lesson-comment requests, e.g.
     * {"head":{"token":…,"debug":…},"data":{"page":2}}.
     */
    fun generateParams(): String {
        val param = JSONObject()
        val head_param = JSONObject()
        val data_param = JSONObject()
        try {
            head_param.put("token", MConstant.DEFAULT_TOKEN)
            head_param.put("debug", MConstant.M_DEBUG)
        } catch (e1: JSONException) {
            e1.printStackTrace()
        }
        try {
            // The page is read at call time, so the value sent is whatever the refresh or load
            // listener just set.
            data_param.put("page", page)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        try {
            param.put("head", head_param)
            param.put("data", data_param)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        val params_json_str = param.toString()
        val temp_params = HashMap<String, String>()
        temp_params.put("data", params_json_str)
        return params_json_str
    }


    //==============列表查询回调==============
    private fun doGetLessonCommentBack(lessonCommentBean: LessonCommentBean) {

        // Page 1 swaps in the response list and a fresh adapter. Later pages append to the same
        // list and notify the existing adapter.
        if (page == 1) {
            //首页
            lessonCommentModels = lessonCommentBean.data.lists
            lessonCommentAdapter = LessonCommentAdapter(this, lessonCommentModels)
            findViewById<ListView>(R.id.comment_list_view).adapter = lessonCommentAdapter
        } else {
            //增量载入
            val old_len = lessonCommentModels.size
            lessonCommentModels.addAll(lessonCommentBean.data.lists)
            val new_len = lessonCommentModels.size
            // An empty later page marks the list complete. Example: with 20 items, a page that
            // adds none leaves old_len and new_len both at 20, so no more loads are offered. An
            // empty first list never triggers this.
            if (old_len == new_len && old_len != 0) {
                findViewById<RefreshLayout>(R.id.refresh_layout).setComplete(true)
            }
            if (lessonCommentAdapter != null) {
                lessonCommentAdapter!!.notifyDataSetChanged()
            }
        }
        // Clears the load-more spinner here; the pull-to-refresh spinner is cleared in onNext
        // after this returns.
        findViewById<RefreshLayout>(R.id.refresh_layout).setLoading(false)
        //==============无评论时的处理==============
        if (lessonCommentModels.size == 0) {
            // The empty-state layout is shown only when the combined list has no comments and is
            // hidden again as soon as any arrive.
            findViewById<LinearLayout>(R.id.no_lesson_comment_layout).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.no_lesson_comment_layout).visibility = View.GONE
        }
    }

}
