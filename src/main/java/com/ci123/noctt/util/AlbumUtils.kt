/*
 * Reads the device's image media store through a ContentResolver and turns it into PhotoInfoModel
 * lists for pickers, cached on one shared instance. init must run first to supply the resolver;
 * each query helper throws NullPointerException while the resolver is missing or a query returns
 * no cursor. getNormal drives the main path: buildNormal first loads thumbnail paths by image id,
 * then reads all images newest first, attaching each thumbnail and recording bucket names, and
 * getNormal then derives the parallel nameList/idList used for bucket filtering. getNormalInfos
 * and getImport reshape the same cached list into ImageInfoModel form, either flat or grouped by
 * day.
 */
package com.ci123.noctt.util

import android.content.ContentResolver
import android.content.Context
import android.database.Cursor
import android.provider.MediaStore

import com.ci123.noctt.bean.model.ImageInfoModel
import com.ci123.noctt.bean.model.ImageModel
import com.ci123.noctt.bean.model.PhotoInfoModel
import com.ci123.noctt.bean.model.PhotoModel
import java.text.SimpleDateFormat
import java.util.Date

class AlbumUtils private constructor() {
    /**
     * Maps an image id, as text, to its thumbnail file path; filled by getThumbnailColumnData and
     * read by buildNormal. It is never cleared, so rows from earlier loads stay and a repeated id
     * overwrites the older path.
     */
    internal var thumbnailList = HashMap<String, String>()

    internal var albumList: MutableList<HashMap<String, String>> = ArrayList()
    internal var importHashMap = LinkedHashMap<String, PhotoModel>()

    internal var normalList = ArrayList<PhotoInfoModel>()

    /**
     * Bucket id to bucket display name. Insertion order is kept and a repeated key keeps its first
     * place, so with images read newest first the buckets come out in order of their newest image.
     * It is not cleared between rebuilds.
     */
    internal var bucketNameList = LinkedHashMap<String, String>()
    /**
     * Display labels for bucket filters, index-aligned with idList: index 0 is a fixed all-images
     * label paired with id "0", then one entry per bucket.
     */
    @JvmField
    var nameList = ArrayList<String>()
    @JvmField
    var idList = ArrayList<String>()

    internal var idsStr: Array<String>? = null

    internal var hasBuildImport = false
    /**
     * Set once buildNormal finishes, so getNormal can reuse normalList without querying again.
     */
    internal var hasBuildNormal = false

    internal var cr: ContentResolver? = null
    internal var context: Context?= null

    companion object {
        private var instance: AlbumUtils? = null

        @JvmStatic
        val helper: AlbumUtils
            get() {
                // Created on first access and then kept in the companion's static field, so every
                // caller shares the same cached lists.
                if (instance == null) {
                    instance = AlbumUtils()
                }
                return instance!!
            }
    }

    fun init(context: Context) {
        // Only the first context is kept; later calls are ignored, so the resolver stays bound to
        // that first context.
        if (this.context == null) {
            this.context = context
            cr = context.contentResolver
        }
    }


    /*********************************************************************************
     *********************************************************************************
     *********************************************************************************
     * 获取缩略图信息
     */
    private fun getThumbnail() {
        val thumbnailColumns = arrayOf(MediaStore.Images.Thumbnails._ID, MediaStore.Images.Thumbnails.IMAGE_ID, MediaStore.Images.Thumbnails.DATA)
        // A null cursor, or a null resolver before init has run, ends in the NullPointerException
        // below.
        val thumbnailCursor = cr?.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, thumbnailColumns, null, null, null)
        if (thumbnailCursor != null) {
            getThumbnailColumnData(thumbnailCursor)
        } else {
            throw NullPointerException()
        }

    }

    private fun getThumbnailColumnData(cur: Cursor) {

        // An empty result skips the loop and leaves thumbnailList unchanged; the cursor is closed
        // either way.
        if (cur.moveToFirst()) {
            var _id: Int
            var image_id: Int
            var image_path: String
            val _idColumn = cur.getColumnIndex(MediaStore.Images.Thumbnails._ID)
            val image_idColumn = cur.getColumnIndex(MediaStore.Images.Thumbnails.IMAGE_ID)
            val dataColumn = cur.getColumnIndex(MediaStore.Images.Thumbnails.DATA)

            do {
                _id = cur.getInt(_idColumn)
                image_id = cur.getInt(image_idColumn)
                image_path = cur.getString(dataColumn)

                // Keyed by the image id as a string because buildNormal looks it up with the _ID
                // column read as text.
                thumbnailList[image_id.toString() + ""] = image_path
            } while (cur.moveToNext())
        }
        cur.close()

    }

    /*********************************************************************************
     *********************************************************************************
     *********************************************************************************
     * 获取相册信息
     */
    internal fun getAlbum() {
        val albumColumns = arrayOf(MediaStore.Audio.Albums._ID, MediaStore.Audio.Albums.ALBUM, MediaStore.Audio.Albums.ALBUM_ART, MediaStore.Audio.Albums.ALBUM_KEY, MediaStore.Audio.Albums.ARTIST, MediaStore.Audio.Albums.NUMBER_OF_SONGS)
        val thumbnailCursor = cr?.query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, albumColumns, null, null, null)
        if (thumbnailCursor != null) {
            getAlbumColumnData(thumbnailCursor)
        } else {
            throw NullPointerException()
        }

    }

    private fun getAlbumColumnData(cur: Cursor) {

        if (cur.moveToFirst()) {
            var _id: Int
            var album: String
            var albumArt: String?
            var albumKey: String
            var artist: String
            var numOfSongs: Int
            val _idColumn = cur.getColumnIndex(MediaStore.Audio.Albums._ID)
            val albumColumn = cur.getColumnIndex(MediaStore.Audio.Albums.ALBUM)
            val albumArtColumn = cur.getColumnIndex(MediaStore.Audio.Albums.ALBUM_ART)
            val albumKeyColumn = cur.getColumnIndex(MediaStore.Audio.Albums.ALBUM_KEY)
            val artistColumn = cur.getColumnIndex(MediaStore.Audio.Albums.ARTIST)
            val numOfSongsColumn = cur.getColumnIndex(MediaStore.Audio.Albums.NUMBER_OF_SONGS)

            do {
                _id = cur.getInt(_idColumn)
                album = cur.getString(albumColumn)
                albumArt = cur.getString(albumArtColumn)
                albumKey = cur.getString(albumKeyColumn)
                artist = cur.getString(artistColumn)
                numOfSongs = cur.getInt(numOfSongsColumn)

                val hash = HashMap<String, String>()
                hash["_id"] = _id.toString() + ""
                hash["album"] = album
                // Album art can be absent; its key is then left out of the map instead of storing
                // a null.
                albumArt?.let { hash["albumArt"] = it }
                hash["albumKey"] = albumKey
                hash["artist"] = artist
                hash["numOfSongs"] = numOfSongs.toString() + ""

                albumList.add(hash)
            } while (cur.moveToNext())
        }
        cur.close()

    }


    /*********************************************************************************
     *********************************************************************************
     *********************************************************************************
     * 获取一般图片信息
     */
    internal fun buildNormal() {
        // Results collect in a fresh list and replace normalList only after the cursor is fully
        // read, so a query that throws leaves the previous list in place.
        val tmpList = ArrayList<PhotoInfoModel>()
        // Thumbnails must be loaded first, since each image below looks up its thumbnail by id.
        getThumbnail()

        val columns = arrayOf(MediaStore.Images.Media._ID,
            MediaStore.Images.Media.BUCKET_ID,
            MediaStore.Images.Media.PICASA_ID,
            MediaStore.Images.Media.DATE_TAKEN,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.TITLE,
            MediaStore.Images.Media.SIZE,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media.WIDTH,
            MediaStore.Images.Media.HEIGHT)

        // Sorted by DATE_TAKEN descending, so normalList, the bucket order and getImport's day
        // groups all run newest first.
        val thumbnailCursor = cr?.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            columns, null, null, MediaStore.Images.Media.DATE_TAKEN + " DESC")

        if (thumbnailCursor != null) {
            if (thumbnailCursor.moveToFirst()) {
                val photoIDIndex = thumbnailCursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID)
                val photoPathIndex = thumbnailCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)

                val bucketDisplayNameIndex = thumbnailCursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME)
                val bucketIdIndex = thumbnailCursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID)

                val photoDateAddIndex = thumbnailCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_TAKEN)
                val photoNameIndex = thumbnailCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME)

                do {
                    val _id = thumbnailCursor.getString(photoIDIndex)
                    val path = thumbnailCursor.getString(photoPathIndex)
                    val dated = thumbnailCursor.getString(photoDateAddIndex)

                    val bucketName = thumbnailCursor.getString(bucketDisplayNameIndex)
                    val bucketId = thumbnailCursor.getString(bucketIdIndex)

                    val name = thumbnailCursor.getString(photoNameIndex)

                    val imageItem = PhotoInfoModel()
                    imageItem.imageId = _id
                    imageItem.imagePath = path
                    imageItem.imageDated = dated
                    imageItem.imageName = name
                    // When no thumbnail row matches this id, the lookup yields null and toString
                    // turns it into the text "null".
                    imageItem.thumbnailPath = thumbnailList[_id].toString()
                    imageItem.isSelected = false
                    imageItem.imageBuckedId = bucketId
                    imageItem.imageBucketName = bucketName
                    // Records the bucket for getNormal's filter lists; every image of a bucket
                    // rewrites the same name under the same id.
                    bucketNameList[bucketId] = bucketName

                    tmpList.add(imageItem)
                } while (thumbnailCursor.moveToNext())
            }
            thumbnailCursor.close()
        } else {
            throw NullPointerException()
        }
        normalList = tmpList
        hasBuildNormal = true
    }

    fun getNormal(refresh: Boolean): ArrayList<PhotoInfoModel> {
        // Builds on the first call or when refresh is true; otherwise the cached list is returned
        // as is.
        if (!hasBuildNormal || refresh) {
            buildNormal()
        }
        // Labels are built only while nameList is empty, so a refresh keeps the labels from the
        // first build. Example: buckets b1 named Camera and b2 named Screenshots give nameList
        // [all-images label, Camera, Screenshots] and idList ["0", b1, b2].
        if (nameList.size<=0) {
            nameList.add("所有图片")
            idList.add("0")
            for ((key, value) in bucketNameList) {
                nameList.add(value)
                idList.add(key)
            }
        }

        return normalList
    }


    /**
     * The photos as the Java record pickers hold them, one ImageInfoModel each.
     */
    fun getNormalInfos(refresh: Boolean): ArrayList<ImageInfoModel> = getNormal(refresh).mapTo(ArrayList()) { info(it) }

    /**
     * The photos grouped by the day they were taken (yyyy-MM-dd), newest day first, for the import
     * picker.
     */
    fun getImport(refresh: Boolean): List<ImageModel> {
        val days = LinkedHashMap<String, ImageModel>()
        for (photo in getNormal(refresh)) {
            // DATE_TAKEN holds epoch milliseconds; a missing or non-numeric value falls back to 0
            // and so lands on the epoch day in the default time zone.
            val day = SimpleDateFormat("yyyy-MM-dd").format(Date(photo.imageDated?.toLongOrNull() ?: 0L))
            // One ImageModel per day, created by that day's first photo; since photos arrive
            // newest first and the map keeps insertion order, days come out newest first. Example:
            // photos dated D, D, E give two models, D with count 2 followed by E with count 1.
            val model = days.getOrPut(day) { ImageModel().apply { bucketName = day; imageList = ArrayList() } }
            model.imageList.add(info(photo))
            model.count++
        }
        return ArrayList(days.values)
    }

    /**
     * Copies the id, name, paths, date and bucket fields; the selection flag is not carried over.
     */
    private fun info(photo: PhotoInfoModel) = ImageInfoModel().apply {
        imageId = photo.imageId
        imageName = photo.imageName
        imagePath = photo.imagePath
        imageDated = photo.imageDated
        imageBucketName = photo.imageBucketName
        thumbnailPath = photo.thumbnailPath
        imageBuckedId = photo.imageBuckedId
    }

    private fun getUploadedIds() {
    }


    /*********************************************************************************
     *********************************************************************************
     *********************************************************************************
     * 获取大图
     */

    fun getOriginalImagePath(image_id: String): String {
        var path: String? = null
        val projection = arrayOf(MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA)
        // Looks up one image by _ID, passing the id as a selection argument rather than joining it
        // into the query text.
        val cursor = cr?.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, MediaStore.Images.Media._ID + "=?", arrayOf(image_id), null)
        if (cursor != null) {
            // The code expects a matching row here; the finally block closes the cursor even when
            // reading the column throws.
            cursor.moveToFirst()
            try {
                path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA))
            } finally {
                cursor.close()
            }
        } else {
            throw NullPointerException()
        }

        // A null column value surfaces as NullPointerException rather than a null return.
        return path ?: throw NullPointerException()
    }

    /**
     * Same single-row lookup as getOriginalImagePath, reading DATE_TAKEN (epoch milliseconds as
     * text) instead of the file path.
     */
    fun getOriginalImageDated(image_id: String): String {
        var dated: String? = null
        val projection = arrayOf(MediaStore.Images.Media._ID, MediaStore.Images.Media.DATE_TAKEN)
        val cursor = cr?.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, MediaStore.Images.Media._ID + "=?", arrayOf(image_id), null)
        if (cursor != null) {
            cursor.moveToFirst()
            try {
                dated = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATE_TAKEN))
            } finally {
                cursor.close()
            }
        } else {
            throw NullPointerException()
        }

        return dated ?: throw NullPointerException()
    }
}
