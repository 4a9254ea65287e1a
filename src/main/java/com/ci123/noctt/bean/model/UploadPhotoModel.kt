/*
 * Holds a url plus width and height, all kept as required Strings rather than numbers.
 */
package com.ci123.noctt.bean.model

data class UploadPhotoModel(
        var url:String,
        var width:String,
        var height:String
)
