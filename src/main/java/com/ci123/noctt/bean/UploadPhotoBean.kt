/*
 * Models a photo upload reply, with status and error strings plus nested image data.
 */
package com.ci123.noctt.bean

data class UploadPhotoBean (
    var ret: String,
    var err_msg: String,
    var err_type: String,
    var data: UploadPhotoData
) {
    data class UploadPhotoData (
            var url: String,
            var width: String,
            var height: String
    )
}
