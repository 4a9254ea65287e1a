/*
 * Shows a swipeable full-screen gallery of image urls passed in the intent and can save the
 * current image to external storage. The "position" and "urls" extras set the starting image and
 * the "n/total" counter. Selection changes keep the position field in step. A tap closes the
 * viewer, and a long press opens a bottom popup. An EventBus event tagged "download_pic" asks for
 * storage permission and then calls doDownload. doDownload queues one download at a time through
 * ThinDownloadManager, tracked by downloadId until the complete or failed callback resets it.
 */
package com.ci123.noctt.activity.universal

import android.annotation.SuppressLint
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.widget.AdapterView
import android.widget.RelativeLayout
import com.ci123.noctt.R
import com.ci123.noctt.activity.base.BaseActivity
import com.ci123.noctt.adapter.UniversalGalleryAdapter
import com.ci123.noctt.util.ToastUtils
import com.ci123.noctt.view.popup.SlideFromBottomPopup
import com.tbruyelle.rxpermissions.RxPermissions
import com.thin.downloadmanager.DownloadRequest
import com.thin.downloadmanager.DownloadStatusListener
import com.thin.downloadmanager.ThinDownloadManager
import kotlinx.android.synthetic.main.activity_universal_viewer.*
import org.jetbrains.anko.onClick
import org.jetbrains.anko.onItemClick
import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber
import rx.functions.Action1

class UniversalViewerActivity : BaseActivity(), DownloadStatusListener {

    /**
     * Index of the image on screen; doDownload reads it to pick the url.
     */
    var position: Int = 0
    var urls = arrayListOf<String>()
    var manager: ThinDownloadManager? = null
    /**
     * Id of the download in progress, or 0 when there is none. doDownload only starts a new one
     * while it is 0.
     */
    var downloadId: Int = 0
    /**
     * Path of the last requested file, shown in the success toast.
     */
    var fileName: String = ""

    /**
     * Thread pool size handed to ThinDownloadManager.
     */
    val THREAD_SIZE = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_universal_viewer)
        EventBus.getDefault().register(this)

        initialUniversalViewerView()

    }

    fun initialUniversalViewerView(){

        position = intent.extras.getInt("position")
        urls = intent.extras.getStringArrayList("urls")
        manager = ThinDownloadManager(THREAD_SIZE)

        exit_txt.onClick {
            this@UniversalViewerActivity.onBackPressed()
        }

        save_txt.onClick {
        }

        // The counter is 1-based, so position 0 of 5 urls shows "1/5".
        position_txt.text = (position + 1).toString() + "/" + urls.size

        gallery.adapter = UniversalGalleryAdapter(this, urls)
        gallery.setSelection(position)
        gallery.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {

            @SuppressLint("NewApi")
            override fun onItemSelected(parent: AdapterView<*>, v: View, j: Int, arg3: Long) {
                // Keeps position current so a later save targets the image on screen.
                position_txt.text = (j + 1).toString() + "/" + urls.size
                position = j
            }

            override fun onNothingSelected(arg0: AdapterView<*>) {

            }
        })

        // Any single tap on an image closes the viewer.
        gallery.onItemClick { parent, view, position, id ->
             this@UniversalViewerActivity.onBackPressed()
        }

        gallery.setOnItemLongClickListener(object : AdapterView.OnItemLongClickListener{
            override fun onItemLongClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long): Boolean {
                SlideFromBottomPopup(this@UniversalViewerActivity).showPopupWindow()
                // Returning false reports the long press as not consumed.
                return false
            }
        })
    }

    override fun onDownloadComplete(id: Int) {
        // Callbacks for other ids are ignored. Only the tracked download shows a toast and frees
        // the slot.
        if (id == downloadId){
            ToastUtils.showShort("图片保存成功，在" + fileName)
            downloadId = 0
        }
    }

    override fun onDownloadFailed(id: Int, errorCode: Int, errorMessage: String?) {
        if (id == downloadId){
            ToastUtils.showShort("图片下载失败")
            downloadId = 0
        }
    }

    override fun onProgress(id: Int, totalBytes: Long, progress: Int) {

    }

    fun doDownload(){
        try {
            // A second request while one is pending does nothing.
            if (downloadId == 0) {
                val downloadUri = Uri.parse(urls[position])
                val dpath = Environment.getExternalStorageDirectory()
                // The name is a millisecond timestamp, for example <storage>/Download/<ms>.JPG, so
                // repeated saves do not overwrite each other.
                fileName = dpath.toString() + "/Download/" + System.currentTimeMillis() + ".JPG"
                val destinationUri = Uri.parse(fileName)
                val downloadRequest = DownloadRequest(downloadUri)
                        .setDestinationURI(destinationUri).setPriority(DownloadRequest.Priority.HIGH)
                        .setDownloadListener(this)
                // The manager's id is stored so the callbacks can match it.
                downloadId = manager!!.add(downloadRequest)
            }
        }catch (e:Exception){
            // Any exception while building or queuing the request lands here. downloadId keeps its
            // value.
            ToastUtils.showShort("图片下载失败")

        }
    }

    /**
     * Runs when an event tagged download_pic is posted on the bus this activity joined in
     * onCreate. The payload is unused.
     */
    @Subscriber(tag = "download_pic")
    fun downloadPic(obj:Unit){

        // Write permission is needed before saving. If granted, doDownload runs. If denied, a
        // snackbar is shown on root_view.
        RxPermissions.getInstance(this).request(android.Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(object : Action1<Boolean?> {
            override fun call(t: Boolean?){
                if (t == null){
                    throw NullPointerException()
                }
                if (t){
                    doDownload()
                }else{
                    ToastUtils.showPermissionSnackbar(findViewById(R.id.root_view) as RelativeLayout,"储存",this@UniversalViewerActivity)
                }
            }
        })
    }
}
