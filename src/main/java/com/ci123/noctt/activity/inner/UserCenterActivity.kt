/*
 * Shows the user centre: the avatar and name from the user-info API, a confirmed logout, and
 * avatar replacement by picking an image and uploading it. A picked image can come back in two
 * ways: through onActivityResult with a "uri" extra, or through the EventBus tag
 * "choose_multi_back" with a list of photo models. Both ways turn the pick into a file path and
 * pass it to doChooseBack. During an upload, body_layout is hidden and loading_layout is shown;
 * upload success, upload failure and a failed path lookup all restore them. A successful upload
 * runs initialUserCenterView again, so the user info is fetched again.
 */
package com.ci123.noctt.activity.inner

import android.app.Activity
import android.app.AlertDialog
import android.content.ContentResolver
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.provider.MediaStore
import android.view.View
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import com.bumptech.glide.Glide
import com.ci123.noctt.R
import com.ci123.noctt.activity.IndexActivity
import com.ci123.noctt.activity.base.BaseActivity
import com.ci123.noctt.api.RetrofitManager
import com.ci123.noctt.bean.UploadPhotoBean
import com.ci123.noctt.bean.UserInfoBean
import com.ci123.noctt.bean.model.PhotoInfoModel
import com.ci123.noctt.constant.MConstant
import com.ci123.noctt.util.PhotoUtils
import com.ci123.noctt.util.ToastUtils
import com.socks.library.KLog
import com.squareup.okhttp.MediaType
import com.squareup.okhttp.RequestBody
import java.io.File
import kotlinx.android.synthetic.main.activity_user_center.*
import org.jetbrains.anko.onClick
import org.json.JSONException
import org.json.JSONObject
import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * 个人中心
 */

class UserCenterActivity : BaseActivity() {

    /**
     * Request code that is passed to PhotoUtils.doChoosePhoto and matched again in
     * onActivityResult.
     */
    private val DO_CHOOSE_IMAGE = 0x1BC//选择图片返回标识
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_center)

        initialUserCenterView()

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The outer check already pins requestCode, so the when below has only one branch. A
        // cancelled pick, or a result without a "uri" extra, leaves the screen unchanged.
        if (requestCode == DO_CHOOSE_IMAGE && resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                DO_CHOOSE_IMAGE -> {
                    if (data?.getParcelableExtra<Uri>("uri") != null) {
                        body_layout.visibility = View.GONE
                        loading_layout.visibility = View.VISIBLE
                        loading_txt.text = "正在上传中..."
                        // PhotoUtils.getPath turns the content Uri into a filesystem path, which
                        // doChooseBack wraps in a File.
                        doChooseBack(PhotoUtils.getPath(this, data?.getParcelableExtra<Parcelable>("uri") as Uri))
                    }
                }
            }

        }
    }

    /**
     * Receives photo lists posted on the default EventBus with this tag. It can only be reached
     * once initialUserCenterView has registered this activity.
     */
    @Subscriber(tag = "choose_multi_back")
    fun onChoosePicBack(models: ArrayList<PhotoInfoModel>) {
        body_layout.visibility = View.GONE
        loading_layout.visibility = View.VISIBLE
        loading_txt.text = "正在上传中..."
        var cr: ContentResolver = contentResolver;
        // Only the first model is used. Its imageId must parse as an Int, or parseInt throws
        // NumberFormatException.
        var model = models.get(0)
        var id = Integer.parseInt(model.imageId)
        var projection = arrayOf(MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DATA)
        // Looks up the DATA column, which holds the file path, for one row by _ID. For example, an
        // id of 42 gives the selection "_id=42".
        var cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection
                , "" + MediaStore.Images.Media._ID + "=" + id, null, null)
        // If no row matches, path is null. The else branch then restores the body and nothing is
        // uploaded.
        var path = if (cursor.moveToFirst()) cursor.getString(cursor
                .getColumnIndex(MediaStore.Images.Media.DATA)) else null
        cursor.close()
        if (path != null) {
            doChooseBack(path)
        } else {
            body_layout.visibility = View.VISIBLE
            loading_layout.visibility = View.GONE
        }
    }

    fun doChooseBack(path: String?){

        var file = File(path)
        // The image goes up as an octet-stream body and the JSON head/data string as a text/plain
        // body, both in the same doUploadAvatar call.
        var data = RequestBody.create(MediaType.parse("application/octet-stream"), file)
        var params = RequestBody.create(MediaType.parse("text/plain"), generatePicParams())
        // The upload runs on a new thread. Its callbacks change views, so they are observed on the
        // main thread.
        RetrofitManager.getApi()?.doUploadAvatar(data, params)
                ?.subscribeOn(rx.schedulers.Schedulers.newThread())
                ?.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                ?.subscribe(object : rx.Subscriber<UploadPhotoBean>() {
                    override fun onCompleted() {

                    }

                    override fun onError(e: Throwable) {
                        KLog.d(e.message)
                        ToastUtils.showShort("上传失败！")
                        body_layout.visibility = View.VISIBLE
                        loading_layout.visibility = View.GONE
                    }

                    override fun onNext(uploadPhotoBean: UploadPhotoBean) {
                        ToastUtils.showShort("上传成功！")
                        // Running setup again fetches user info again, so avatar_img is reloaded
                        // after the new avatar is stored.
                        initialUserCenterView()
                        body_layout.visibility = View.VISIBLE
                        loading_layout.visibility = View.GONE
                    }

                })
    }

    /**
     * Builds the same head/data JSON string as generateParams, with an empty data object.
     */
    fun generatePicParams():String{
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


    /**
     * Registers for EventBus, wires the back, avatar and logout clicks, sets the title and version
     * text, and then requests user info. It is called from onCreate and again after each
     * successful upload.
     */
    fun initialUserCenterView(){
        // Registration is what lets onChoosePicBack receive events posted with its tag.
        EventBus.getDefault().register(this)
        back_btn.onClick {
            onBackPressed()
        }
        title_txt.text = "个人中心"
        version_name_txt.text = "2.2.2"
        avatar_layout.onClick {
            // Starts the image pick through PhotoUtils. The chosen image comes back through one of
            // the two return paths above.
            PhotoUtils.doChoosePhoto(this@UserCenterActivity, 1,
                    DO_CHOOSE_IMAGE, root_view)
        }
        // Logout needs confirmation. The negative button only closes the dialog.
        logout_btn.onClick {
            AlertDialog.Builder(this@UserCenterActivity)
                    .setTitle("确认退出吗")
                    .setNegativeButton("取消", object : DialogInterface.OnClickListener {
                        override fun onClick(dialog: DialogInterface?, which: Int) {
                        }
                    })
                    .setPositiveButton("确认", object : DialogInterface.OnClickListener {
                        override fun onClick(dialog: DialogInterface?, which: Int) {
                            doLogout()
                        }
                    })
                    .show()
        }
        doGetUserInfo()
    }

    /**
     * Removes all WebView cookies, sets one platform cookie for the portal host, and then syncs so
     * the change reaches cookie storage before the screen closes.
     */
    fun doLogout(){
        CookieSyncManager.createInstance(this)
        CookieSyncManager.getInstance().startSync()
        CookieManager.getInstance().removeAllCookie()
        CookieManager.getInstance().setCookie("http://m.portal.example", "m_platform=2")
        CookieSyncManager.getInstance().sync()

        // FLAG_ACTIVITY_CLEAR_TOP brings back an existing IndexActivity and drops the activities
        // above it. It receives the "go_login" extra set to "1", and finish() removes this screen.
        var intent = Intent(this@UserCenterActivity, IndexActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        var bundle = Bundle()
        bundle.putString("go_login","1")
        intent.putExtras(bundle)
        startActivity(intent)
        finish()
    }

    /**
     * Errors are only logged, so the avatar and name keep whatever they showed before.
     */
    private fun doGetUserInfo(){
        RetrofitManager.getApi()?.doGetUserInfo(generateParams())
                ?.subscribeOn(Schedulers.newThread())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(object : rx.Subscriber<UserInfoBean>() {
                    override fun onCompleted() {
                    }

                    override fun onError(e: Throwable) {
                        KLog.d(e.message)
                    }

                    override fun onNext(userInfoBean: UserInfoBean) {
                        doGetUserInfoBack(userInfoBean)
                    }

                })
    }

    /**
     * Same JSON layout as generatePicParams: a head with token and debug flag, and an empty data
     * object.
     */
    fun generateParams():String{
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

    /**
     * Glide loads the avatar URL into avatar_img asynchronously. The name is written only if
     * account_txt is not null.
     */
    private fun doGetUserInfoBack(userInfoBean: UserInfoBean){
        Glide.with(this).load(userInfoBean.data.info.avatar).into(avatar_img)
        account_txt?.let {
            account_txt.text = userInfoBean.data.info.name
        }
    }
}
