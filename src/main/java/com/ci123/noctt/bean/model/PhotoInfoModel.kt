package com.ci123.noctt.bean.model

// 图片信息实体类
data class PhotoInfoModel (
        var imageId: String = "",
        var thumbnailPath: String = "",
        var imagePath: String = "",
        var imageDated: String? = "",
        var imageName: String = "",
        var isSelected: Boolean = false,
        var uploadState: Int = 0,
        var imageBuckedId: String = "", // 文件夹id（即所属相册）
        var imageBucketName: String = ""// 文件夹名（即所属相册）

)
