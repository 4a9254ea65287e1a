/*
 * Shows a grid of device photos, lets the user pick several, and returns the picks either through
 * an EventBus post or, for a camera shot, through an activity result. onCreate reads the intent
 * extras, inflates the layout, registers with EventBus and starts a background thread that loads
 * photos through AlbumUtils. That thread signals the main-thread handler, which then builds the
 * adapter and the grid. Selection changes arrive as EventBus events tagged choose_single and
 * drop_single. They keep returnInfoModels, the isSelected flags in chooseList, the adapter's
 * selected counter and the confirm and preview labels in step.
 */
package com.ci123.noctt.activity.inner

import android.app.Activity
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.ContentValues
import android.content.DialogInterface
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.provider.MediaStore
import android.util.Log
import android.view.View
import android.widget.AdapterView

import com.ci123.noctt.R
import com.ci123.noctt.activity.base.BaseActivity
import com.ci123.noctt.adapter.ChooseMultiPhotoAdapter
import com.ci123.noctt.bean.model.FolderModel
import com.ci123.noctt.bean.model.PhotoInfoModel
import com.ci123.noctt.util.AlbumUtils
import com.ci123.noctt.util.ToastUtils

import kotlinx.android.synthetic.main.activity_choose_multi_photo.*
import org.jetbrains.anko.onClick
import org.jetbrains.anko.textColor
import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber

class ChooseMultiPhotoActivity : BaseActivity(){

    private val TAG = "record_choose_n_photo"
    private var albumUtils: AlbumUtils? = null
    private var chooseMultiPhotoAdapter: ChooseMultiPhotoAdapter? = null
    /**
     * Every photo loaded by AlbumUtils; album filtering always starts again from this list.
     */
    private var originList: ArrayList<PhotoInfoModel>? = null
    /**
     * List shown in the grid; it is the same object as originList until a specific album is
     * chosen.
     */
    private var chooseList: ArrayList<PhotoInfoModel>? = null
    private var showId: String? = ""
    private var dialog: ProgressDialog? = null
    /**
     * Photos the user has picked, in the order they were picked; doSelectNone replaces it with a
     * new empty list.
     */
    private var returnInfoModels = ArrayList<PhotoInfoModel>()
    /**
     * When true, both the confirm path and the camera path finish without posting the picks or
     * setting a result.
     */
    private var direct: Boolean = false
    /**
     * Passed to the adapter and shown as the denominator in the confirm label.
     */
    private var limit = 0
    private val folders = ArrayList<FolderModel>()
    /**
     * Index into AlbumUtils.helper idList and nameList; the dialog's radio taps set it and
     * selectAlbum reads it.
     */
    var albumPosition = 0
    /**
     * Request code that onActivityResult matches to recognise the camera result.
     */
    private val DO_TAKE_IMAGE = 0x000000DE
    /**
     * MediaStore entry created before the camera starts; it is returned under the "uri" extra.
     */
    private var uri :Uri? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Extras are read before any view or event handler needs direct, limit or showId.
        initialData()
        setContentView(R.layout.activity_choose_multi_photo)
        EventBus.getDefault().register(this)
        initialMultiView()
        getImageModels()
    }

    fun initialMultiView() {
        back_btn.onClick { onBackPressed() }
        title_txt.text = "选择照片"
        confirm_txt.onClick { doConfirm() }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful camera result closes the activity; a cancelled capture leaves the grid
        // open.
        if (requestCode == DO_TAKE_IMAGE && resultCode == RESULT_OK){
            if (!direct) {
                val intent = Intent()
                intent.putExtra("uri", uri)
                setResult(Activity.RESULT_OK, intent)
            }
            finish()
        }
    }

    @Subscriber(tag = "choose_normal_confirm")
    fun doConfirm(){
        // With nothing picked, only a toast is shown and the activity stays open.
        if (returnInfoModels.size >0){
            if (!direct)
                EventBus.getDefault().post(returnInfoModels, "choose_multi_back")
            finish()
        }else{
            ToastUtils.showShort("您一张图片都没有选呢~")
        }
    }

    fun doPreview(){
        if (returnInfoModels.size > 0){
            // Looks up the first chosen photo in the current list; the match is not used yet
            for (i in 0..chooseList!!.size - 1){
                if (chooseList!![i].imageId == returnInfoModels[0].imageId){
                }
            }
        }
    }

    @Subscriber(tag = "choose_single")
    fun doChooseBack(model: PhotoInfoModel){
        if (!model.isSelected){
            Log.d(TAG,"remove")
            for (index in 0..returnInfoModels.size - 1) {
                if (returnInfoModels[index].imageId == model.imageId) {
                    returnInfoModels.removeAt(index)
                    break
                }
            }
        }else{
            Log.d(TAG,"add")
            returnInfoModels.forEach { photoInfoModel ->
                if (photoInfoModel.imageId == model.imageId){
                    return
                }
            }
            returnInfoModels.add(model)
        }
        // The event model may be a different object from the grid's one, so the flag is copied
        // over by matching imageId.
        chooseList!!.forEach {
            if (it.imageId == model.imageId)
                it.isSelected = model.isSelected
        }
        chooseMultiPhotoAdapter!!.selected += if (model.isSelected) 1 else -1
        doSetSelectCount(chooseMultiPhotoAdapter!!.selected)
        chooseMultiPhotoAdapter!!.notifyDataSetChanged()
        setPreview()
    }

    @Subscriber(tag = "drop_single")
    fun doDropBack(model: PhotoInfoModel){
        Log.d(TAG,"just remove")
        for (index in 0..returnInfoModels.size - 1) {
            if (returnInfoModels[index].imageId == model.imageId) {
                returnInfoModels.removeAt(index)
                break
            }
        }
        chooseList!!.forEach {
            if (it.imageId == model.imageId)
                it.isSelected = false
        }
        chooseMultiPhotoAdapter!!.selected +=-1
        doSetSelectCount(chooseMultiPhotoAdapter!!.selected)
        chooseMultiPhotoAdapter!!.notifyDataSetChanged()
        setPreview()
    }

    fun initialView() {
        // nameList runs parallel to idList, so the dialog index chosen here also selects the
        // matching album id in selectAlbum.
        val plants = AlbumUtils.helper.nameList
        val list : Array<String> = plants!!.toTypedArray()
        album_btn.text = plants[0]
        album_btn.setOnClickListener(object : View.OnClickListener {  override fun onClick(it: View) {
                AlertDialog.Builder(this@ChooseMultiPhotoActivity)
                        .setTitle("选择相册")
                        .setSingleChoiceItems(list, albumPosition,
                                object : DialogInterface.OnClickListener {
                                    override fun onClick(dialog: DialogInterface, which: Int) {
                                        // A radio tap only records the index; the list is filtered
                                        // when the positive button runs selectAlbum.
                                        albumPosition = which
                                    }
                                })
                        .setNegativeButton("取消", DialogInterface.OnClickListener { dialogInterface, i ->  })
                        .setPositiveButton("确认", object : DialogInterface.OnClickListener {
                            override fun onClick(dialogInterface: DialogInterface, i: Int) {
                                selectAlbum()
                            }
                        }).show()
        }
        })
    }

    fun doSetSelectCount(selected: Int){
        // Zero gives the plain label; otherwise the label shows the count against limit, e.g. 2
        // picked with limit 9 gives "完成(2/9)".
        if (selected == 0){
            confirm_txt.setText("完成")
            confirm_txt.textColor = resources.getColor(R.color.white)
            confirm_txt.background = resources.getDrawable(R.drawable.btn_transparent_off)
        }else{
            confirm_txt.setText("完成("+selected+"/"+limit+")")
            confirm_txt.textColor = resources.getColor(R.color.base_color)
            confirm_txt.background = resources.getDrawable(R.drawable.btn_transparent)
        }
    }

    private fun getImageModels() {
        albumUtils = AlbumUtils.helper!!
        albumUtils!!.init(applicationContext)
        dialog = ProgressDialog(this)
        dialog!!.show()
        // Loading runs off the main thread and touches no views; message 0 hands control back to
        // the handler, which builds the grid.
        object : Thread(){
            override fun run() {
                originList = albumUtils!!.getNormal(true)
                chooseList = originList
                handler.sendEmptyMessage(0)
            }
        }.start()
    }

    private fun initialImageModels(){
        initialView()
        dialog!!.dismiss()
        // The adapter exists only after loading finishes, and the event handlers dereference it.
        chooseMultiPhotoAdapter = ChooseMultiPhotoAdapter(this , chooseList!!, limit)
        photo_grid_view.adapter = chooseMultiPhotoAdapter
        photo_grid_view.selector = ColorDrawable(0)
        photo_grid_view.onItemClickListener = object : AdapterView.OnItemClickListener{
            override fun onItemClick(adapterView: AdapterView<*>?, view: View?, i: Int, l: Long) {
                // Only position 0, the capture cell, is handled here.
                if (i == 0){
                    try {
                        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                        val values = ContentValues()
                        // Inserting empty ContentValues creates the entry that the camera fills
                        // through EXTRA_OUTPUT; any exception while doing this shows a toast
                        // instead.
                        uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
                        intent.putExtra(MediaStore.Images.Media.ORIENTATION, 0)
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
                        startActivityForResult(intent, DO_TAKE_IMAGE)
                    }catch (e:Exception){
                        ToastUtils.showShort("请插入SD卡～")
                    }
                }
            }
        }
    }

    /**
     * Created on the main thread when the activity is constructed, so handleMessage runs where
     * views may be changed.
     */
    private val handler = object : Handler(){
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            initialImageModels()
        }
    }

    private fun initialData() {
        direct = intent.getExtras().getBoolean("direct")
        limit = intent.getExtras().getInt("limit")
        try {
            showId = intent.getExtras().getString("show_id")
        }catch (e:Exception){
            e.printStackTrace()
        }
        // A missing show_id is normalised to an empty string.
        if (showId == null)
            showId = ""
    }

    fun selectAlbum(){
        dialog!!.show()
        val tmpList = ArrayList<PhotoInfoModel>()
        var albumId = AlbumUtils.helper.idList[albumPosition]
        // Id "0" restores the full list; any other id keeps only photos whose imageBuckedId equals
        // it, e.g. id "12" keeps just that bucket's photos.
        if ("0" == albumId){
            chooseList = originList
        }else{
            for (i in 0..originList!!.size-1){
                if (originList!![i].imageBuckedId == albumId){
                    tmpList.add(originList!![i])
                }
            }
            chooseList = tmpList
        }
        // Clears the flags in the new chooseList, empties the picks and resets the old adapter's
        // counter before a fresh adapter replaces it.
        doSelectNone()
        album_btn.text = AlbumUtils.helper.nameList[albumPosition]
        chooseMultiPhotoAdapter = ChooseMultiPhotoAdapter(this , chooseList!!, limit)
        photo_grid_view.adapter = chooseMultiPhotoAdapter
        dialog!!.dismiss()
    }

    private fun doSelectNone(){
        for (model in chooseList!!){
            model.isSelected = false
        }
        returnInfoModels = ArrayList<PhotoInfoModel>()
        chooseMultiPhotoAdapter!!.selected = 0
        confirm_txt.text = "完成"
        confirm_txt.textColor = resources.getColor(R.color.white)
        confirm_txt.background = resources.getDrawable(R.drawable.btn_transparent_off)
    }

    private fun setPreview(){
        // Both branches show the same count text; only the colour tells an empty selection apart.
        if (returnInfoModels.size > 0){
            preview_txt.text = "预览(${returnInfoModels.size})"
            preview_txt.textColor = resources.getColor(R.color.white)
        }else{
            preview_txt.text = "预览(${returnInfoModels.size})"
            preview_txt.textColor = resources.getColor(R.color.grey)
        }
    }
}
