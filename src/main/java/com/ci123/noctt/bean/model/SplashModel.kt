/*
 * Pairs a name with a url; both are required, non-null Strings.
 */
package com.ci123.noctt.bean.model

data class SplashModel(
        var name: String,
        var url: String
)
