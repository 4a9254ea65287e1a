/*
 * Builds one Retrofit client and exposes its RetrofitAPI implementation through api, which stays
 * null until initialize has run.
 */
package com.ci123.noctt.api

import android.webkit.WebView
import com.ci123.noctt.KocApplication
import com.ci123.noctt.constant.MConstant
import com.google.gson.GsonBuilder
import com.squareup.okhttp.Interceptor
import com.squareup.okhttp.OkHttpClient
import com.ci123.noctt.util.VersionUtils
import retrofit.GsonConverterFactory
import retrofit.Retrofit
import retrofit.RxJavaCallAdapterFactory

object RetrofitManager {

    /**
     * Renaming the JVM getter to api avoids a clash with getApi below, giving Java callers both
     * api() and getApi().
     */
    @get:JvmName("api")
    var api: RetrofitAPI? = null
        private set

    fun getApi() = api

    fun initialize() {
        // The WebView is created only to read the default browser user agent, so initialize should
        // run on the main thread.
        val webView = WebView(KocApplication.instance().applicationContext)
        val settings = webView.settings
        val userAgent = settings.userAgentString
        // Appends the app identifier and version to the WebView user agent
        val interceptor = Interceptor { chain ->
            val request = chain.request().newBuilder()
                    .addHeader("User-Agent", userAgent + " Ci123_jxt/1.0(Android;Build 1;Version " + VersionUtils.getVersionName() + ";)")
                    .build()

            chain.proceed(request)
        }
        val okHttpClient = OkHttpClient()
        okHttpClient.interceptors().add(interceptor)
        val gson = GsonBuilder()
                .create()
        // Retrofit asks converter factories in order, so GsonStringConverterFactory gets the first
        // chance at each type and the plain Gson converter takes the rest.
        val retrofit = Retrofit.Builder().baseUrl(MConstant.HOST)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonStringConverterFactory())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(okHttpClient)
                .build()
        api = retrofit.create(RetrofitAPI::class.java)
    }

}
