/*
 * Drives a phone-number-plus-verification-code login screen that talks to the backend through
 * RetrofitManager. Typing an 11-digit number triggers a lookup that fills the branch spinner and
 * the child's name, the code button starts a countdown and requests an SMS code, and the login
 * button posts the number, code and chosen branch. Each request body is a JSON string with a
 * "head" object holding the default token and debug flag and a "data" object holding the fields.
 * The lookup results are kept in branchNames, so login must follow a lookup for the spinner to
 * offer anything beyond an empty list.
 */
package com.ci123.noctt.activity.login

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ArrayAdapter
import com.ci123.noctt.R
import com.ci123.noctt.activity.IndexActivity
import com.ci123.noctt.activity.base.BaseActivity
import com.ci123.noctt.api.RetrofitManager
import com.ci123.noctt.bean.LoginBean
import com.ci123.noctt.bean.MobileSelectBean
import com.ci123.noctt.bean.UniversalBean
import com.ci123.noctt.constant.MConstant
import com.ci123.noctt.util.CountDownUtils
import com.ci123.noctt.util.KeyboardUtils
import com.ci123.noctt.util.ToastUtils
import com.socks.library.KLog
import kotlinx.android.synthetic.main.activity_login.*
import org.jetbrains.anko.onClick
import org.json.JSONException
import org.json.JSONObject
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class LoginActivity : BaseActivity() {

    /**
     * Set by generateBindParams to a one-entry map whose "data" key holds the same JSON string
     * that method returns.
     */
    var bindParams: HashMap<String, String>? = null
    /**
     * Set by both generateVCodeParams and generateGetSchoolParams, so it holds whichever of those
     * two ran last.
     */
    var codeParams: HashMap<String, String>? = null
    /**
     * Maps a branch title shown in the spinner to the branch id sent at login; entries are only
     * added or overwritten, never removed.
     */
    var branchNames = HashMap<String, String>()
    /**
     * Nothing adds to this list, so the spinner starts out and is reset with no items.
     */
    var defaultSchoolName = arrayListOf<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        initialLoginView()
    }

    private fun initialLoginView() {
        title_txt.setText("登录")
        back_btn.setVisibility(View.GONE)
        // Seeds four titles with ids; lookup results with the same title overwrite these ids.
        branchNames.put("吉姆的工场东大中心","jim001")
        branchNames.put("吉姆的工场江宁中心","jim002")
        branchNames.put("吉姆的工场龙江中心","jim003")
        branchNames.put("吉姆的工场城东中心","jim004")
        school_name_spinner.adapter = ArrayAdapter(this, R.layout.item_spinner_item, defaultSchoolName)

        // When the field loses focus, the hint is cleared only if a number is present. Gaining
        // focus restores the hint and blanks the owner name so a stale name is not shown while
        // editing.
        phone_number_edt.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                if (phone_number_edt.text.length > 0) {
                    phone_number_edt.hint = ""
                } else {
                    phone_number_edt.hint = "手机号码"
                }
            } else {
                phone_number_edt.hint = "手机号码"
                phone_owner_txt.setText("")
            }
        }

        phone_number_edt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

            }

            // At exactly 11 characters the school lookup runs; at 10 or 12 the spinner is hidden
            // and the hint shown. Each edit that lands on 11 sends a new request.
            override fun afterTextChanged(editable: Editable) {
                if (phone_number_edt.text.length == 11) {
                    doGetSchoolAndName()
                } else {
                    school_name_hint.setVisibility(View.VISIBLE)
                    school_name_spinner.setVisibility(View.GONE)
                }
            }
        })

        vcode_btn.onClick {
            doGetVCode()
        }

        login_btn.onClick {
            doLogin()
        }
    }

    /**
     * Builds the login body; for example data becomes
     * {"branch_id":id,"mobile":number,"auth":code}, and the id is looked up from the selected
     * spinner title.
     */
    fun generateBindParams(): String {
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
            // Resolves the id through branchNames, so only titles put there by the seed or by a
            // lookup response map to an id.
            val barnch_id = branchNames.get(school_name_spinner.getItemAtPosition(school_name_spinner.selectedItemPosition))
            dataParam.put("branch_id", barnch_id)
            dataParam.put("mobile", phone_number_edt.text)
            dataParam.put("auth", verify_edt.text)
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
        bindParams = HashMap()
        bindParams?.put("data", dataStr)
        return dataStr
    }

    private fun doGetSchoolAndName() {
        // Captured before the request so a late reply for an earlier number can be recognised.
        val requestedMobile = phone_number_edt.text.toString()
        RetrofitManager.getApi()?.doGetUserSchool(generateGetSchoolParams())?.subscribeOn(Schedulers.newThread())?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(object : Subscriber<MobileSelectBean>() {
                    override fun onCompleted() {

                    }

                    override fun onError(e: Throwable) {
                        KLog.d(e.message)
                    }

                    override fun onNext(mobileSelectBean: MobileSelectBean) {
                        // Drops the reply if the field changed meanwhile, e.g. the user typed
                        // 13800000000, then edited a digit before the reply came back.
                        if (requestedMobile == phone_number_edt.text.toString()) {
                            doGetSchoolAndNameBack(mobileSelectBean)
                        }
                    }
                })
    }

    private fun doGetSchoolAndNameBack(mobileSelectBean: MobileSelectBean) {
        // A ret of "1" means success; any other value shows the server's err_msg and turns the
        // notice text red.
        if ("1" == mobileSelectBean.getRet()) {
            // An empty list means no user for this number: a toast is shown and the spinner is
            // reset, but its visibility is left as it was.
            if (mobileSelectBean.getData()!!.lists!!.size == 0) {
                ToastUtils.showShort(R.string.user_not_found)
                school_name_spinner.adapter = ArrayAdapter(this, R.layout.item_spinner_item, defaultSchoolName)
            } else {
                // The button shows this label only when no countdown is running, so this branch
                // enables it without disturbing an active countdown.
                if ("发送验证码" == vcode_btn.getText().toString()) {
                    verify_edt.requestFocus()
                    vcode_btn.setClickable(true)
                    vcode_btn.setTextColor(resources.getColor(R.color.base_color))
                    notify_phone_txt.setTextColor(resources.getColor(R.color.light_black))
                }
                school_name_spinner.setVisibility(View.VISIBLE)
                school_name_hint.setVisibility(View.GONE)
            }
            // The owner name is taken from the first entry only.
            if (mobileSelectBean.getData()!!.lists!!.size > 0) {
                phone_owner_txt.setText(mobileSelectBean.getData()!!.lists!![0].babyname)
            }

            val schools = ArrayList<String>()
            // Titles keep the server's order; repeated titles appear twice in the spinner but keep
            // one map entry, the last id seen.
            for (mo in mobileSelectBean.getData()!!.lists!!) {
                schools.add(mo.branch_title)
                branchNames.put(mo.branch_title, mo.branch_id)
            }
            // Replaces the adapter even for an empty list, so the spinner always reflects the
            // latest reply.
            school_name_spinner.adapter = ArrayAdapter(this, R.layout.item_spinner_item, schools)
        } else {
            phone_owner_txt.setText("")
            notify_phone_txt.setTextColor(Color.RED)
            ToastUtils.showShort(mobileSelectBean.getErr_msg())
        }
    }

    /**
     * Builds {"head":{...},"data":{"mobile":number}} for the SMS code request.
     */
    fun generateVCodeParams(): String {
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
            dataParam.put("mobile", phone_number_edt.text)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        try {
            param.put("head", headParam)
            param.put("data", dataParam)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        val dataStr = param.toString()
        codeParams = HashMap()
        codeParams?.put("data", dataStr)
        return dataStr
    }

    /**
     * Produces the same JSON shape as generateVCodeParams, used for the school lookup.
     */
    fun generateGetSchoolParams(): String {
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
            dataParam.put("mobile", phone_number_edt.text)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        try {
            param.put("head", headParam)
            param.put("data", dataParam)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        val dataStr = param.toString()
        codeParams = HashMap()
        codeParams?.put("data", dataStr)
        return dataStr
    }

    private fun doGetVCode() {

        verify_edt.requestFocus()
        // 60 * 1000 - 1000 gives 59000 ms total with a 1000 ms interval, handed to CountDownUtils
        // along with the button.
        val countDown = CountDownUtils((60 * 1000 - 1000).toLong(), 1000, vcode_btn)
        countDown.setOnFinishListener(object : CountDownUtils.onFinishListener {
            override fun onFinish() {
                vcode_btn.setText("发送验证码")
                vcode_btn.setClickable(true)
            }
        })

        // The countdown starts before the request and is not cancelled on error or on a non-"1"
        // reply, so the button stays in countdown either way.
        countDown.start()
        RetrofitManager.getApi()?.doGetVCode(generateVCodeParams())?.subscribeOn(Schedulers.newThread())?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(object : Subscriber<UniversalBean>() {
                    override fun onCompleted() {

                    }

                    override fun onError(e: Throwable) {
                        KLog.d(e.message)
                    }

                    override fun onNext(universalBean: UniversalBean) {
                        doGetVCodeBack(universalBean)
                    }
                })
    }

    private fun doGetVCodeBack(universalBean: UniversalBean) {
        // Only ret "1" counts as sent; otherwise the server message is shown.
        if ("1" == universalBean.getRet()) {
            ToastUtils.showShort("验证码已发送，请耐心等待")
        } else {
            ToastUtils.showShort(universalBean.getErr_msg())
        }
    }

    private fun doLogin() {
        // A network error is both logged and toasted here, unlike the other two requests, which
        // only log.
        if (doVerify()) {
            RetrofitManager.getApi()?.doLogin(generateBindParams())?.subscribeOn(Schedulers.newThread())?.observeOn(AndroidSchedulers.mainThread())
                    ?.subscribe(object : Subscriber<LoginBean>() {
                        override fun onCompleted() {

                        }

                        override fun onError(e: Throwable) {
                            KLog.d(e.message)
                            ToastUtils.showShort("登录失败，请稍后重试")
                        }

                        override fun onNext(loginBean: LoginBean) {
                            doLoginBack(loginBean)
                        }
                    })
        }
    }

    private fun doLoginBack(loginBean: LoginBean) {
        if ("1" == loginBean.getRet()) {
            ToastUtils.showShort("登录成功~")
            KeyboardUtils.hideKeyboard(phone_number_edt, verify_edt)
            val intent = Intent(this, IndexActivity::class.java);
            intent.putExtra("BRANCH_URL",loginBean.data.branch_url)
            startActivity(intent);
            overridePendingTransition(com.ci123.noctt.R.anim.left_in, com.ci123.noctt.R.anim.left_out)
            // Called after starting IndexActivity, so this screen is dismissed the way a back
            // press would dismiss it.
            onBackPressed()
        } else {
            ToastUtils.showShort(loginBean.getErr_msg())
        }
    }

    private fun doVerify(): Boolean {
        // Checks only that both fields are non-empty; length and branch selection are not checked
        // before sending.
        if (phone_number_edt.text.length <= 0) {//验证输入
            ToastUtils.showShort("请输入手机号")
            return false
        }
        if (verify_edt.text.length <= 0) {//验证输入
            ToastUtils.showShort("请输入验证码")
            return false
        }
        return true
    }

}
