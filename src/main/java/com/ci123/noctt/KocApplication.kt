package com.ci123.noctt

import android.app.Application
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.WebView
import cn.jpush.android.api.JPushInterface
import com.ci123.noctt.api.RetrofitManager
import com.ci123.noctt.util.NetWorkUtils
import com.ci123.noctt.tool.WebkitCookieManagerProxy
import com.socks.library.KLog
import com.umeng.analytics.MobclickAgent
import java.net.CookieHandler
import java.net.CookiePolicy

class KocApplication : EduApplication() {

    var userAgent: String = ""
        // Its own JVM name: EduApplication.getUserAgent() is the WebView's own user agent.
        @JvmName("getKocUserAgent") get() = field
        set(value) {
            // The stored value always carries the prefix; setting "Mozilla/5.0" stores
            // "UserAgent:Mozilla/5.0".
            field = "UserAgent:" + value
        }

    // Its own JVM name beside the static EduApplication.checkLogin(), which reads another host's cookie.
    @JvmName("checkKocLogin")
    fun checkLogin(): Boolean {
        val strUrl = "http://m.ci123.com"
        var isLogin = false
        var str = ""
        try {
            val cookieSyncManager = CookieSyncManager.createInstance(instance().applicationContext)
            cookieSyncManager.startSync()
            val cm = CookieManager.getInstance()
            str = cm.getCookie(strUrl)
            KLog.d("Cookie length:" + str.length)
            val strCookies = HashMap<String, String>()
            val items = str.split(";".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            for (aItem in items) {
                // Values are cut at the next '=', so "a=b=c" yields "b"; "a=" yields "" because
                // trailing empty pieces are dropped.
                val kv = aItem.split("=".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                val cookieName = kv[0].trim { it <= ' ' }
                val cookieVal = if (kv.size > 1) kv[1].trim { it <= ' ' } else ""
                // A repeated cookie name keeps the later value.
                strCookies[cookieName] = cookieVal
            }
            val ci123 = strCookies["ci123"]
            // A missing ci123 cookie makes this throw, and a null cookie string fails on
            // assignment above; both land in the catch, so the result is false.
            if (ci123!!.isNotEmpty()) {
                isLogin = true
            }
        } catch (ignore: Exception) {

        }
        return isLogin
    }

    companion object {

        private var instance: KocApplication? = null
            private set

        fun instance(): KocApplication {
            // Throws if called before onCreate has set the instance.
            return instance!!
        }
    }

    override fun onCreate() {
        super.onCreate()
        // Must run before the instance() calls below, which throw while this is still null.
        instance = this

        //init jPush
        JPushInterface.init(this)

        //init retrofit
        RetrofitManager.initialize()

        //友盟统计分析接口
        MobclickAgent.setDebugMode(true)
        CookieSyncManager.createInstance(instance().applicationContext)
        CookieManager.getInstance().setAcceptCookie(true)
        val coreCookieManager = WebkitCookieManagerProxy(null, CookiePolicy.ACCEPT_ALL)
        // Makes java.net connections in this process use this cookie handler.
        CookieHandler.setDefault(coreCookieManager)
        val webSettings = WebView(instance().applicationContext).settings
        userAgent = webSettings.userAgentString
    }

    override fun getOpenId(): String {
        var retVal = ""
        // Offline, returns "" without reading cookies.
        if (NetWorkUtils.isNetWorkConnected()) {
            val strUrl = "http://m.ci123.com"
            try {
                val cookieSyncManager = CookieSyncManager.createInstance(this)
                cookieSyncManager.startSync()
                val cm = CookieManager.getInstance()
                val str = cm.getCookie(strUrl)
                val strCookies = HashMap<String, String>()
                val items = str.split(";".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                for (aItem in items) {
                    val kv = aItem.split("=".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    val cookieName = kv[0].trim { it <= ' ' }
                    val cookieVal = if (kv.size > 1) kv[1].trim { it <= ' ' } else ""
                    strCookies[cookieName] = cookieVal
                }
                retVal = strCookies["ci_m_openid"] ?: ""
            } catch (ex: Exception) {
                ex.printStackTrace()
            }

        }
        return retVal
    }
}
