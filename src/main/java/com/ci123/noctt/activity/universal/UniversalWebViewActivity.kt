/*
 * Hosts a WebView that loads the page passed in the "url" extra, showing a frame animation and a
 * progress bar while it loads and the page's title once received. Setup runs once from onCreate:
 * it reads the extras, registers with EventBus, configures the WebView and its clients, and loads
 * only when the network check passes. The right-hand text button opens LessonWorkPublishActivity
 * for homework pages. It is hidden when "finished" equals 1 or when a "done_homework" event
 * carries this page's work id.
 */
package com.ci123.noctt.activity.universal

import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import com.ci123.noctt.R
import com.ci123.noctt.activity.base.BaseActivity
import com.ci123.noctt.activity.inner.LessonWorkPublishActivity
import com.ci123.noctt.util.JSUtils
import com.ci123.noctt.util.JumpUtils
import com.ci123.noctt.util.NetWorkUtils
import com.ci123.noctt.util.ToastUtils
import com.ci123.noctt.util.VersionUtils
import com.ci123.noctt.view.anim.AnimationsContainer
import com.umeng.analytics.MobclickAgent

import kotlin.KotlinNullPointerException

import kotlinx.android.synthetic.main.activity_universal_webview.*

import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber

class UniversalWebViewActivity : BaseActivity() {

    /**
     * Stays null when creating the animation runs out of memory; later uses go through ?. so a
     * missing animation is skipped.
     */
    var anim: AnimationsContainer.FramesSequenceAnimation? = null
    var url: String? = null
    var workId: String? = null
    var classId: String? = null
    var finished: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_universal_webview)
        initialUniversalWebView()
    }

    fun initialUniversalWebView() {
        EventBus.getDefault().register(this)
        url = intent.extras.getString("url")
        try {
            workId = intent.extras.getString("work_id")
            classId = intent.extras.getString("class_id")
            finished = intent.extras.getString("finished")
            if (workId != null) {
                right_txt.text = "提交作业"
            }
            // An absent "finished" makes !! throw, and a non-numeric value makes toInt throw; both
            // land in the catch below and the button keeps its visibility.
            if (finished!!.toInt() == 1) {
                right_txt.visibility = View.GONE
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

        back_btn.setOnClickListener { onBackPressed() }

        right_txt.setOnClickListener {
            // The button acts only when the loaded URL contains "homework"; otherwise tapping does
            // nothing.
            if (url!!.contains("homework")) {
                goToHomework(workId, classId)
            }
        }

        webView.settings.domStorageEnabled = true

        webView.settings.javaScriptEnabled = true

        webView.isVerticalScrollBarEnabled = false

        if (Build.VERSION.SDK_INT > 16) {
            webView.settings.mediaPlaybackRequiresUserGesture = false
        }

        webView.settings.setRenderPriority(WebSettings.RenderPriority.HIGH)

        // Exposes a JSUtils instance to page scripts as the global "posts"; it depends on
        // javaScriptEnabled above.
        webView.addJavascriptInterface(JSUtils(this), "posts")

        try {
            anim = AnimationsContainer.getInstance()
                    .createSplashAnim(loading_img)
            anim!!.start()
        } catch (e: OutOfMemoryError) {
            e.printStackTrace()
        }

        // Both branches hide the button and the WebView; when connected, onPageFinished reveals
        // them later, while offline only the reload image is left showing.
        if (NetWorkUtils.isNetWorkConnected()) {
            right_txt.visibility = View.GONE
            webView.visibility = View.GONE

            // Appends a client tag carrying the app version to the default user agent before the
            // first load.
            webView.settings.userAgentString += " Ci123_jxt/1.0(Android;Build 1;Version " + VersionUtils.getVersionName() + ";)"

            webView.loadUrl(url)
        } else {
            ToastUtils.showShort("网络已断开，请检查网络")
            anim?.stop()

            loading_layout.visibility = View.GONE
            reload_img.setImageResource(R.mipmap.img_reload)

            right_txt.visibility = View.GONE
            webView.visibility = View.GONE
        }

        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                anim?.stop()
                loading_layout.visibility = View.GONE
                webView.visibility = View.VISIBLE
                // Images are blocked in onPageStarted and re-enabled here, so text renders first
                // and images load once the page finishes.
                webView.settings.blockNetworkImage = false

                right_txt.visibility = View.VISIBLE

                try {
                    // The button was just made visible, so "finished" is read again and the setup
                    // rule is reapplied, hiding the button for finished homework.
                    val homeWorkFinished = intent.extras.getString("finished")
                    if (homeWorkFinished!!.toInt() == 1) {
                        right_txt.visibility = View.GONE
                    }

                } catch (e: KotlinNullPointerException) {

                } catch(e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                webView.settings.blockNetworkImage = true
            }

            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                super.onReceivedError(view, request, error)
                if (request?.url?.host?.contains("127.0.0.1") == false) {
                    ToastUtils.showShort("网络已断开，请检查网络")
                }
            }

            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                // Each navigation is handed to JumpUtils with the "Anchor" tag; its Boolean result
                // tells WebView whether to skip loading the URL itself.
                return JumpUtils.WebViewJumpUtils(webView, this@UniversalWebViewActivity, url!!, "Anchor")
            }
        }

        webView.webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView?, title: String?) {
                title_txt.text = title
            }

            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                // At 100 the bar hides; any lower value shows it again and sets its position, so
                // 40 shows the bar at 40.
                if (newProgress == 100) {
                    progress_bar.visibility = View.GONE
                } else {
                    if (progress_bar.visibility == View.GONE)
                        progress_bar.visibility = View.VISIBLE
                    progress_bar.progress = newProgress
                }
            }
        }

    }

    fun goToHomework(workId: String?, classId: String?) {
        //友盟统计
        MobclickAgent.onEvent(this, "HOMEWORK_OPEN")
        var intent = Intent(this, LessonWorkPublishActivity::class.java)
        var bundle = Bundle()
        bundle.putString("work_id", workId)
        bundle.putString("class_id", classId)
        intent.putExtras(bundle)
        startActivity(intent)
        overridePendingTransition(R.anim.left_in, R.anim.left_out)
    }

    override fun onBackPressed() {
        // Steps back through WebView history first; only with no history left does the activity
        // close with the right-slide transition.
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            finish()
            overridePendingTransition(R.anim.right_in, R.anim.right_out)
        }
    }

    @Subscriber(tag = "universal_refresh")
    fun universalRefresh(o: Any) {
        webView.reload()
    }

    @Subscriber(tag = "done_homework")
    fun homeworkDone(workid: String) {
        try {
            workId = intent.extras.getString("work_id")
            // Compares the posted id with this page's "work_id" extra; events for other works
            // leave the button visible.
            if (workid == workId) {
                right_txt.visibility = View.GONE
            }
        } catch (e: KotlinNullPointerException) {

        } catch(e: Exception) {
            e.printStackTrace()
        }
    }

}
