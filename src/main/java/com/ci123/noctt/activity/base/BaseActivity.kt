/*
 * Common parent for the app's activities: each one is passed to ActivityUtils.addActivity and
 * registered with the default EventBus on create, and both steps are undone on destroy, while
 * resume and pause are reported to MobclickAgent.
 */
package com.ci123.noctt.activity.base

import android.app.Activity
import android.os.Bundle

import com.ci123.noctt.util.ActivityUtils
import com.umeng.analytics.MobclickAgent

import org.simple.eventbus.EventBus

open class BaseActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityUtils.addActivity(this)
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        ActivityUtils.removeActivity(this)
        EventBus.getDefault().unregister(this)

    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }
}
