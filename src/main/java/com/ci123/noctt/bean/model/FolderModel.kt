/*
 * Album with a name, id, cover and images; equality and hashing use only the id, ignoring case.
 */
package com.ci123.noctt.bean.model

/**
 * 默认的相册类
 */
class FolderModel {



    /**
     * 相册的名称
     */
    var name: String? = null
    /**
     * 相册的id
     */
    var id: String? = null
    /**
     * 相册的封面
     */
    var cover: PhotoInfoModel? = null
    /**
     * 相册里面的图片集合
     */
    var images: List<PhotoInfoModel>? = null

    override fun equals(o: Any?): Boolean {
        try {
            // A null argument casts cleanly, so it is rejected here.
            val other = o as FolderModel?
            return other != null && this.id.equals(other.id,true)
        } catch (e: ClassCastException) {
            e.printStackTrace()
        }

        // Arguments that are not folders end up here and are compared by identity.
        return super.equals(o)
    }

    override fun hashCode(): Int {
        // Case-folds each char so ids that are equal ignoring case hash alike: "Ab" and "aB" both
        // give 3105.
        return id?.fold(0) { h, c -> 31 * h + Character.toLowerCase(Character.toUpperCase(c)).code } ?: 0
    }
}
