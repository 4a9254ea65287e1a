/*
 * Mutable data holder with defaults for every field; count is stored apart from imageList, not
 * derived from it.
 */
package com.ci123.noctt.bean.model

data class PhotoModel(
        var count: Int = 0,
        var bucketName: String = "",
        var isSelectAll:Boolean = false,
        var imageList: ArrayList<PhotoInfoModel> = arrayListOf()
)
