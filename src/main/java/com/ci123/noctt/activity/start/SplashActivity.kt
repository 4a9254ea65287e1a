/*
 * Shows a splash screen, records the display size, fetches a splash image and moves to the next
 * screen after a fixed delay. onCreate stores the screen width and height in MConstant. It then
 * starts the network request and a 2000 ms timer side by side. A non-"0" url in the result is
 * loaded into splash_img. When the timer fires, goNext opens IndexActivity or LoginActivity
 * depending on the login check and closes this activity, whether or not the image has arrived.
 */
package com.ci123.noctt.activity.start

import android.content.Intent
import android.graphics.Point
import android.os.Bundle
import android.os.Handler
import com.bumptech.glide.Glide
import com.ci123.noctt.KocApplication
import com.ci123.noctt.R
import com.ci123.noctt.activity.IndexActivity
import com.ci123.noctt.activity.base.BaseActivity
import com.ci123.noctt.activity.login.LoginActivity
import com.ci123.noctt.api.RetrofitManager
import com.ci123.noctt.bean.model.SplashModel
import com.ci123.noctt.constant.MConstant
import com.google.gson.Gson
import com.socks.library.KLog
import kotlinx.android.synthetic.main.activity_splash.*
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class SplashActivity : BaseActivity() {

    /**
     * Posts the delayed goNext; onDestroy clears its queue.
     */
    private val handler = Handler()

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        setScreenInfo()
        getSplash()

    }

    /**
     * 获取屏幕信息
     */
    private fun setScreenInfo() {
        val wm = windowManager
        val outSize = Point()
        // Writes the display size in pixels into outSize.
        wm.defaultDisplay.getSize(outSize)

        MConstant.SCREEN_WIDTH = outSize.x
        MConstant.SCREEN_HEIGHT = outSize.y
    }

    private fun getSplash() {

        // If api is null, the safe calls skip the request but the timer below still runs. The
        // request runs on a new thread and its result comes back on the main thread, where Glide
        // can update the view. Errors are only logged, so the default layout image stays.
        RetrofitManager.api?.doGetSplash()?.subscribeOn(Schedulers.newThread())?.observeOn(AndroidSchedulers.mainThread())?.subscribe(object : Subscriber<SplashModel>(){
            override fun onError(e: Throwable) {
                KLog.d(e.message)
            }

            override fun onCompleted() {

            }

            override fun onNext(splashModel: SplashModel) {
                getSplashBack(splashModel)
            }
        })

        // Fires whether the request succeeded, failed or is still pending.
        handler.postDelayed({
            goNext()
        }, 2000)
    }

    private fun getSplashBack(splashModel: SplashModel) {
        KLog.json(Gson().toJson(splashModel))
        // A url of "0" means no image, so the layout's own image stays.
        if ("0" != splashModel.url) {
            Glide.with(this).load(splashModel.url).into(splash_img) }
    }

    private fun goNext() {
        if (KocApplication.instance().checkLogin()) {
            startActivity(Intent(this, IndexActivity::class.java))
        } else {
            startActivity(Intent(this, LoginActivity::class.java))
        }
        // Applied right after startActivity so the animation covers this switch.
        overridePendingTransition(R.anim.top_in, R.anim.top_out)
        finish()
    }

    override fun onDestroy() {
        // Drops a pending goNext so a destroyed splash never starts the next screen.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

}
