/*
 * Declares the server endpoints as a Retrofit interface. RetrofitManager creates its
 * implementation. Each call returns an RxJava Observable that runs the request when subscribed and
 * emits the response body converted into the named bean. Most methods post one form field, data,
 * holding a string the caller has already built, so the interface does no encoding of its own. The
 * two uploads send multipart requests with an image part and a data part, and the splash request
 * carries no fields.
 */
package com.ci123.noctt.api

import com.ci123.noctt.bean.BindBabyBean
import com.ci123.noctt.bean.BranchDetailBean
import com.ci123.noctt.bean.CoinListBean
import com.ci123.noctt.bean.LessonCommentBean
import com.ci123.noctt.bean.LessonHistoryBean
import com.ci123.noctt.bean.LessonStatisticsBean
import com.ci123.noctt.bean.LessonTableBean
import com.ci123.noctt.bean.LessonWorkBean
import com.ci123.noctt.bean.LoginBean
import com.ci123.noctt.bean.MobileSelectBean
import com.ci123.noctt.bean.NoticeListBean
import com.ci123.noctt.bean.UniversalBean
import com.ci123.noctt.bean.UploadPhotoBean
import com.ci123.noctt.bean.UserInfoBean
import com.ci123.noctt.bean.model.SplashModel
import com.squareup.okhttp.RequestBody

import retrofit.http.Field
import retrofit.http.FormUrlEncoded
import retrofit.http.Multipart
import retrofit.http.POST
import retrofit.http.Part

import rx.Observable

/**
 *
 * 创建一个请求调用接口
 */

interface RetrofitAPI {

    /**
     * Form-encoded posts put the value into the body as data=<value>, URL-escaped, so the caller
     * passes the raw string.
     */
    @FormUrlEncoded
    @POST("baby/api/zj_baice/auth_login/")
    fun doLogin(@Field("data")data : String): Observable<LoginBean>

    @FormUrlEncoded
    @POST("baby/api/zj_baice/userinfo/")
    fun doGetUserInfo(@Field("data")data : String): Observable<UserInfoBean>

    @FormUrlEncoded
    @POST("baby/api/zj_baice/coin_change/")
    fun doGetCoinList(@Field("data")data : String): Observable<CoinListBean>

    @FormUrlEncoded
    @POST("baby/api/zj_baice/mobile_select/")
    fun doGetUserSchool(@Field("data")data : String): Observable<MobileSelectBean>

    @FormUrlEncoded
    @POST("baby/api/zj_baice/branch/")
    fun doGetBranch(@Field("data")data : String): Observable<BranchDetailBean>

    /**
     * Returns a LessonTableBean like doGetLessonTable, but from course_get instead of course_my.
     */
    @FormUrlEncoded
    @POST("baby/api/zj_baice/course_get/")
    fun doGetLessonChange(@Field("data") data: String): Observable<LessonTableBean>

    @FormUrlEncoded
    @POST("baby/api/zj_baice/consume/")
    fun doGetLessonStatistics(@Field("data") data: String): Observable<LessonStatisticsBean>

    @FormUrlEncoded
    @POST("baby/api/zj_baice/apply_log/")
    fun doGetLessonHistory(@Field("data") data: String): Observable<LessonHistoryBean>

    @FormUrlEncoded
    @POST("baby/api/zj_baice/notice_list/")
    fun doGetNoticeList(@Field("data") data: String): Observable<NoticeListBean>

    @FormUrlEncoded
    @POST("baby/api/zj_baice/start/")
    fun doAppStart(@Field("data") data: String): Observable<UniversalBean>

    @FormUrlEncoded
    @POST("baby/api/zj_baice/course_my/")
    fun doGetLessonTable(@Field("data") data: String): Observable<LessonTableBean>

    @FormUrlEncoded
    @POST("baby/api/zj_baice/course_change/")
    fun doLessonChange(@Field("data") data: String): Observable<UniversalBean>

    /**
     * Sends exactly the same request as doLessonChange to course_change, so only the contents of
     * data can tell a leave apart from a lesson change.
     */
    @FormUrlEncoded
    @POST("baby/api/zj_baice/course_change/")
    fun doLeave(@Field("data") data: String): Observable<UniversalBean>

    @FormUrlEncoded
    @POST("baby/api/zj_baice/homework_list/")
    fun doGetLessonWork(@Field("data") data: String): Observable<LessonWorkBean>

    @FormUrlEncoded
    @POST("baby/api/zj_baice/homework_add/")
    fun doWorkPublish(@Field("data") data: String): Observable<UniversalBean>

    @FormUrlEncoded
    @POST("baby/api/zj_baice/comment_history/")
    fun doGetLessonComment(@Field("data") data: String): Observable<LessonCommentBean>

    @FormUrlEncoded
    @POST("baby/api/zj_baice/reg/")
    fun doGetBabyName(@Field("data") data: String): Observable<BindBabyBean>

    @FormUrlEncoded
    @POST("baby/api/zj_baice/auth_send/")
    fun doGetVCode(@Field("data") data: String): Observable<UniversalBean>

    /**
     * The escaped quotes in the part name close the name value early, so the part header reads
     * name="Img"; filename="image.jpg" and the image goes up as a file; data is a RequestBody, so
     * it is sent as given and not converted.
     */
    @Multipart
    @POST("app/api/all/user_update_avatar.php")
    fun doUploadAvatar(@Part("Img\"; filename=\"image.jpg") file: RequestBody,
                       @Part("data") data: RequestBody): Observable<UploadPhotoBean>

    /**
     * Has no parameters and no form encoding, so it posts no fields.
     */
    @POST("android/v6/bbs/api/getstartimg.php")
    fun doGetSplash(): Observable<SplashModel>

    @Multipart
    @POST("app/api/all/upimg.php")
    fun doUploadPhoto(@Part("Img\"; filename=\"image.jpg") file: RequestBody,
                      @Part("data") data: RequestBody): Observable<UploadPhotoBean>
}
