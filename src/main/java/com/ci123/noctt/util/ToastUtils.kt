/*
 * Shows brief messages through the application context from KocApplication.instance(), so callers
 * need no Context of their own. Short and long variants each accept either a string resource id or
 * a plain string. The permission helper builds a message naming the permission and shows it as a
 * Snackbar on the given view, with an action that opens system settings. Without a view, it falls
 * back to a long toast carrying the same message.
 */
package com.ci123.noctt.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.support.design.widget.Snackbar
import android.view.View
import android.widget.Toast

import com.ci123.noctt.KocApplication

object ToastUtils {

    @JvmStatic
    fun showShort(resId: Int) {
        Toast.makeText(KocApplication.instance().applicationContext, resId, Toast.LENGTH_SHORT).show()
    }

    @JvmStatic
    fun showShort(message: String) {
        Toast.makeText(KocApplication.instance().applicationContext, message, Toast.LENGTH_SHORT).show()
    }

    @JvmStatic
    fun showLong(resId: Int) {
        Toast.makeText(KocApplication.instance().applicationContext, resId, Toast.LENGTH_LONG).show()
    }

    @JvmStatic
    fun showLong(message: String) {
        Toast.makeText(KocApplication.instance().applicationContext, message, Toast.LENGTH_LONG).show()
    }

    @JvmStatic
    fun showPermissionSnackbar(rootView: View?, permissionName: String, ctx: Context?) {
        try {
            if (rootView == null) {
                // With no view to anchor a Snackbar, the same message is shown as a long toast,
                // and no settings action is offered.
                showLong("我们需要" + permissionName + "权限")
            } else {
                Snackbar.make(rootView, "我们需要" + permissionName + "权限", Snackbar.LENGTH_LONG)
                        .setAction("去设置") {
                            val context = ctx!!
                            val uri = Uri.fromParts("package", context.packageName, null)
                            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri)
                            // NEW_TASK lets the settings screen start even when the given context
                            // is not an Activity.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            context.startActivity(intent)
                        }
                        .show()
            }

        } catch (e: Exception) {
            // Exceptions from building or showing the message are printed and swallowed, because
            // the click handler runs later and outside this try.
            e.printStackTrace()
        }

    }
}
