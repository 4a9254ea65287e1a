/*
 * Reads the installed version of this app from PackageManager, using the application context from
 * KocApplication. The two getters differ in their fallback when the lookup fails: one returns
 * null, the other returns "0.0".
 */
package com.ci123.noctt.util

import android.content.pm.PackageManager

import com.ci123.noctt.KocApplication

object VersionUtils {

    /**
     * Returns the integer version code as a decimal string, or null if this package cannot be
     * found.
     */
    fun getVersionCode(): String? {
        var versionCode: String? = null
        try {
            val pi = KocApplication.instance().applicationContext.packageManager.getPackageInfo(KocApplication.instance().applicationContext.packageName, 0)
            versionCode = pi.versionCode.toString()
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        return versionCode
    }


    @JvmStatic
    fun getVersionName(): String {
        // Any exception in the lookup leaves this default in place, so callers always get a
        // string.
        var version = "0.0"
        try {
            //获取软件版本号
            val packageManager = KocApplication.instance().applicationContext.packageManager
            val packInfo = packageManager.getPackageInfo(KocApplication.instance().applicationContext.packageName, 0)
            version = packInfo.versionName
        } catch (e: Exception) {
        }

        return version
    }
}
