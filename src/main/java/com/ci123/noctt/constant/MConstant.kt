package com.ci123.noctt.constant

import com.tencent.mm.sdk.openapi.IWXAPI

class MConstant {
    companion object {
        /**
         * Sent as "token" in the head of every request the upload service builds.
         */
        @JvmField
        var DEFAULT_TOKEN: String = "YOUR_DEFAULT_TOKEN"
        @JvmField
        var M_DEBUG: String = "0"
        var M_ALL_COUNT: Int = 0
        @JvmField
        var SCREEN_WIDTH: Int = 0
        @JvmField
        var SCREEN_HEIGHT: Int = 0

        /**
         * The baby the record screens show; "" until the feed names one.
         */
        @JvmField
        var RECENT_BABY_ID: String = ""
        /**
         * How many records the feed loads; a refresh starts again at 6, each "more" adds 6.
         */
        @JvmField
        var RECORD_LIMIT: Int = 6

        /**
         * The signed-in user, as the user answer gives it.
         */
        @JvmField
        var M_USERID: String = ""
        @JvmField
        var M_AVATAR: String = ""
        @JvmField
        var M_NICKNAME: String = ""
        @JvmField
        var M_LEVEL: String = ""

        /**
         * Keys of the share and sign-in services (placeholders).
         */
        @JvmField
        var WX_APP_ID: String = "YOUR_WX_APP_ID"
        @JvmField
        var WX_APP_SECRET: String = "YOUR_WX_APP_SECRET"
        @JvmField
        var QQ_APP_ID: String = "YOUR_QQ_APP_ID"
        @JvmField
        var QQ_APP_KEY: String = "YOUR_QQ_APP_KEY"
        @JvmField
        var TENCENT_APP_ID: String = "YOUR_TENCENT_APP_ID"

        @JvmField
        var mWeChat: IWXAPI? = null

        /**
         * The server's base URL: the system property noctt.host where it is set, else the app's own host.
         */
        @JvmField
        var HOST: String = System.getProperty("noctt.host", "https://api.example/")
    }
}
