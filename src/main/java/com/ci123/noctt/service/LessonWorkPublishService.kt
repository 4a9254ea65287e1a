/*
 * Publishes a homework entry in the background. onStart reads image paths, content, class id and
 * work id from the intent, then uploads the images one at a time and keeps the photo data the
 * server returns. After that it publishes the work with that data. The index and servBackUrls
 * fields carry the chain's position across asynchronous callbacks, and each callback starts the
 * next request, so one request runs at a time. Notification id 0 shows progress and is then
 * replaced by a success or failure notice, after which the service stops itself.
 */
package com.ci123.noctt.service

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.IBinder
import android.support.v7.app.NotificationCompat

import com.ci123.noctt.R
import com.ci123.noctt.api.RetrofitManager
import com.ci123.noctt.bean.UniversalBean
import com.ci123.noctt.bean.UploadPhotoBean
import com.ci123.noctt.constant.MConstant
import com.ci123.noctt.util.PhotoUtils
import com.google.gson.Gson
import com.socks.library.KLog
import com.squareup.okhttp.MediaType
import com.squareup.okhttp.RequestBody

import java.io.File

import org.json.JSONException
import org.json.JSONObject
import org.simple.eventbus.EventBus

import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class LessonWorkPublishService : BaseService() {

    private var nManager: NotificationManager? = null

    private var imgs: ArrayList<String>? = null     //要上传的图片路径集合
    /**
     * Only uploads answered with ret "1" are added, so a rejected image is left out rather than
     * ending the chain.
     */
    private var servBackUrls: ArrayList<UploadPhotoBean.UploadPhotoData>? = null    //服务器返回的图片路径集合


    private var classId: String? = null
    private var content: String? = null
    private var workId: String? = null

    /**
     * The position in imgs of the upload in flight, which is also the number of uploads already
     * answered.
     */
    private var index: Int = 0

    override fun onBind(arg0: Intent): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()
        nManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    }

    override fun onStart(intent: Intent?, startId: Int) {

        // Each start clears the collected data and the position before reading the new intent.
        servBackUrls = ArrayList()
        index = 0

        showStartNotification()

        if (intent != null) {
            val bundle: Bundle? = intent.extras

            if (bundle != null) {
                imgs = bundle.getStringArrayList("imgs")
                content = bundle.getString("content")

                classId = bundle.getString("class_id")
                workId = bundle.getString("work_id")

                // With two paths the chain starts at imgs[0]. An empty list skips straight to
                // publishing.
                if (imgs!!.size > 0) {
                    doUploadPic(imgs!![index])
                } else {
                    doWorkPublish()
                }
            }
        }
    }

    /** * 上传选择的图片 **/
    fun doUploadPic(path: String) {

        // Uses the path PhotoUtils.getPath resolves from the URI string, and falls back to the raw
        // string when that returns null.
        val f = File(PhotoUtils.getPath(this, Uri.parse(path)) ?: path)// 创建文件

        val fileBody: RequestBody = RequestBody.create(MediaType.parse("application/octet-stream"), f)

        // The multipart request pairs the file bytes with the JSON head built by
        // generatePicParams.
        val dataBody: RequestBody = RequestBody.create(MediaType.parse("text/plain"), generatePicParams())

        // The request runs on a new thread, and observeOn delivers the callbacks on the main
        // thread, so index and servBackUrls are changed only there.
        RetrofitManager.getApi()?.doUploadPhoto(fileBody, dataBody)
                ?.subscribeOn(Schedulers.newThread())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(object : Subscriber<UploadPhotoBean>() {
                    override fun onCompleted() {

                    }

                    // An error ends the chain. No further upload or publish runs, and the failure
                    // notification replaces the start one.
                    override fun onError(e: Throwable) {
                        KLog.d(e.message)
                        showErrorNotification(e.message ?: "")
                    }

                    override fun onNext(uploadPhotoBean: UploadPhotoBean) {


                        if (uploadPhotoBean.ret.equals("1")) {
                            servBackUrls!!.add(uploadPhotoBean.data)
                        }

                        // The position advances whether or not the server accepted the image.
                        index += 1

                        // With 3 images, the third onNext makes index 3, which equals size, so
                        // publishing runs. Earlier answers upload imgs[index] instead.
                        if (index == imgs!!.size) {
                            doWorkPublish()
                        } else {
                            doUploadPic(imgs!![index])
                        }

                    }
                })
    }

    /** * 发布作业 **/
    private fun doWorkPublish() {


        RetrofitManager.getApi()?.doWorkPublish(generateParams())
                ?.subscribeOn(Schedulers.newThread())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(object : Subscriber<UniversalBean>() {
                    override fun onCompleted() {

                    }

                    override fun onError(e: Throwable) {
                        KLog.d(e.message)
                        showErrorNotification(e.message ?: "")
                    }

                    override fun onNext(universalBean: UniversalBean) {

                        // On ret "1" the success notice runs, and circle_refresh is posted for
                        // listeners. Otherwise the server's err_msg becomes the failure text.
                        if ("1" == universalBean.ret) {
                            showOverNotification("")
                            EventBus.getDefault().post(Any(), "circle_refresh")
                        } else {
                            showErrorNotification(universalBean.err_msg)
                        }
                    }


                })
    }

    /**
     * Returns {"head":{"token":…,"debug":…},"data":{}} as a string. The photo request carries no
     * data fields.
     */
    fun generatePicParams(): String {
        var param: JSONObject = JSONObject()
        var headParam: JSONObject = JSONObject()
        var dataParam: JSONObject = JSONObject()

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

        val dataStr: String = param.toString()
        val map: HashMap<String, String> = HashMap()
        map.put("data", dataStr)

        return dataStr
    }

    /**
     * The data object holds class_id, work_id, content and urls. Gson turns the collected upload
     * results into a JSON string, which is nested as a string value, as in "urls":"[{…}]".
     * JSONObject.put with a null value removes the key, so a missing class_id, work_id or content
     * is left out.
     */
    fun generateParams(): String {
        var param: JSONObject = JSONObject()
        var headParam: JSONObject = JSONObject()
        var dataParam: JSONObject = JSONObject()

        try {
            headParam.put("token", MConstant.DEFAULT_TOKEN)
            headParam.put("debug", MConstant.M_DEBUG)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        try {
            dataParam.put("class_id", classId)
            dataParam.put("work_id", workId)
            dataParam.put("content", content)
            dataParam.put("urls", Gson().toJson(servBackUrls))
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        try {
            param.put("head", headParam)
            param.put("data", dataParam)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        val dataStr: String = param.toString()
        val map: HashMap<String, String> = HashMap()
        map.put("data", dataStr)

        return dataStr
    }


    /** * 顶部显示一条 正在上传的notification **/
    private fun showStartNotification() {
        val mBuilder = NotificationCompat.Builder(this)
                .setSmallIcon(R.mipmap.ic_comment_big)
                .setContentTitle("作业正在发布中...")
                .setContentText("请耐心等候")

        // Id 0 is shared by all three notices, so each later notice takes this one's place.
        nManager!!.notify(0, mBuilder.build())
    }

    /** * 任务失败notification--不会自动取消 **/
    private fun showErrorNotification(msg: String) {

        nManager!!.cancel(0)
        val mBuilder = NotificationCompat.Builder(this)
                .setSmallIcon(R.mipmap.ic_comment_big)
                .setContentTitle("作业发布失败，请联系管理员")
                .setContentText(msg)

        nManager!!.notify(0, mBuilder.build())

        // Any failure, in an upload or in the publish, ends the service here.
        stopSelf()
    }

    /** * 任务完成notification--不会自动取消 **/
    private fun showOverNotification(topicId: String) {

        nManager!!.cancel(0)
        val mBuilder = NotificationCompat.Builder(this)
                .setSmallIcon(R.mipmap.ic_comment_big)
                .setContentTitle("作业发布成功")

        // Besides the notice, listeners get universal_refresh, and done_homework carrying workId.
        EventBus.getDefault().post(Any(), "universal_refresh")
        EventBus.getDefault().post(workId, "done_homework")

        nManager!!.notify(0, mBuilder.build())
        stopSelf()
    }
}
