/*
 * Runs a countdown bound to an optional button: each tick disables it and shows the whole seconds
 * left, and at the end the listener runs, then the button is made clickable again.
 */
package com.ci123.noctt.util

import android.os.CountDownTimer
import android.widget.Button

class CountDownUtils : CountDownTimer {
    private var listener: onFinishListener? = null
    private var btn: Button? = null

    /**
     * Without a button the ticks change nothing and only the listener is notified at the end.
     */
    constructor(millisInFuture: Long, countDownInterval: Long) : super(millisInFuture, countDownInterval) {

    }

    constructor(millisInFuture: Long, countDownInterval: Long, b: Button) : super(millisInFuture, countDownInterval) {
        this.btn = b
    }

    override fun onFinish() {
        if (listener != null) {
            listener!!.onFinish()
        }
        if (btn != null) {
            btn!!.isClickable = true
        }


    }

    override fun onTick(millisUntilFinished: Long) {
        if (btn != null) {
            btn!!.isClickable = false
        }
        if (btn != null) {
            // Integer division truncates, so 59,999 ms left shows as 59.
            btn!!.text = (millisUntilFinished / 1000).toString() + "秒后重新获取"
        }
    }


    /**
     * onFinish calls the listener, and skips it while none is set.
     */
    fun setOnFinishListener(onFinishListener: onFinishListener) {
        listener = onFinishListener
    }


    interface onFinishListener {
        fun onFinish()
    }
}
