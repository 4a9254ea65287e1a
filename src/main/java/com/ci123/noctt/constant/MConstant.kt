package com.ci123.noctt.constant

class MConstant {
    companion object {
        /**
         * Sent as "token" in the head of every request the upload service builds.
         */
        var DEFAULT_TOKEN: String = "YOUR_DEFAULT_TOKEN"
        var M_DEBUG: String = "0"
        var M_ALL_COUNT: Int = 0
        var SCREEN_WIDTH: Int = 0
        var SCREEN_HEIGHT: Int = 0

        /**
         * The server's base URL: the system property noctt.host where it is set, else the app's own host.
         */
        @JvmField
        var HOST: String = System.getProperty("noctt.host", "https://api.example/")
    }
}
