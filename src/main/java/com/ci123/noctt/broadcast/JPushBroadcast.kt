/*
 * Handles push broadcasts and acts only when a notification is opened. It parses the push's extra
 * JSON, takes its type and target_id, and starts SplashActivity with both as extras. The other
 * three push actions are matched but do nothing.
 */
package com.ci123.noctt.broadcast

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log

import cn.jpush.android.api.JPushInterface
import com.ci123.noctt.activity.start.SplashActivity

import org.json.JSONException
import org.json.JSONObject

class JPushBroadcast : BroadcastReceiver() {
    private val TAG = "push_broadcast"

    private var type: Int = 0
    private var stage_id: String = ""

    override fun onReceive(context: Context, i: Intent) {

        val b = i.extras

        if (JPushInterface.ACTION_REGISTRATION_ID == i.action) {

        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED == i.action) {

        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED == i.action) {

        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED == i.action) {

            // The push's custom fields arrive here as one JSON string.
            val params = b.getString(JPushInterface.EXTRA_EXTRA)

            Log.d(TAG, "params:" + params.toString())

            // If parsing fails, json stays null. The !! below then throws, the catch takes it, and
            // the field keeps its current value, which is 0 or "" on a new receiver.
            var json: JSONObject? = null
            try {
                json = JSONObject(params)
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            try {
                // optInt gives 0 when "type" is missing or not numeric, so {"target_id":"12"}
                // yields type 0.
                type = json!!.optInt("type")
            } catch (e: Exception) {
                e.printStackTrace()
            }

            try {
                // optString gives "" when "target_id" is missing.
                stage_id = json!!.optString("target_id")
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // This new i shadows the incoming intent for the rest of the branch.
            val i = Intent(context, SplashActivity::class.java)
            val bundle = Bundle()
            bundle.putInt("type", type)
            bundle.putString("target_id", stage_id)
            i.putExtras(bundle)
            // A receiver has no task of its own to start the activity in.
            i.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(i)

        }
    }

}
