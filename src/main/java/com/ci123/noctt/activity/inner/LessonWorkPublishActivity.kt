/*
 * Lets the user compose a homework answer from text plus up to nine photos and hands it to
 * LessonWorkPublishService for submission. The pics list is shared with the grid adapter, so each
 * change to it is followed by notifyDataSetChanged. Photos arrive in two ways: through
 * onActivityResult for REQUEST_CODE, or through the "choose_multi_back" EventBus event, which is
 * why the activity registers on the bus in onCreate. Committing starts the service and closes the
 * screen right away, so the upload does not depend on this activity staying open.
 */
package com.ci123.noctt.activity.inner

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore

import com.ci123.noctt.R
import com.ci123.noctt.activity.base.BaseActivity
import com.ci123.noctt.adapter.LessonWorkPublishAdapter
import com.ci123.noctt.bean.model.PhotoInfoModel
import com.ci123.noctt.service.LessonWorkPublishService
import com.ci123.noctt.util.PhotoUtils
import com.ci123.noctt.util.ToastUtils
import com.umeng.analytics.MobclickAgent

import kotlinx.android.synthetic.main.activity_lesson_work_publish.*

import org.jetbrains.anko.onClick
import org.jetbrains.anko.toast
import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber

/****
 * Description: 家园共育功能
 */
class LessonWorkPublishActivity : BaseActivity() {

    /**
     * Read from the starting Intent's extras, which must be present or
     * initialLessonWorkPublishView throws.
     */
    var classId: String? = null

    var workId: String? = null

    /**
     * Photo paths or URI strings, in the order added; this same list instance backs the grid
     * adapter.
     */
    var pics = arrayListOf<String>()

    /**
     * When not empty, its last entry is treated as the newest photo result to resolve, or to
     * delete if the result is cancelled.
     */
    var uris = arrayListOf<Uri>()

    var lessonWorkPublishAdapter: LessonWorkPublishAdapter? = null

    /**
     * Passed to the photo chooser and matched again in onActivityResult.
     */
    private val REQUEST_CODE = 444

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lesson_work_publish)

        EventBus.getDefault().register(this)

        initialLessonWorkPublishView()
    }

    fun initialLessonWorkPublishView() {
        classId = intent.extras.getString("class_id")
        workId = intent.extras.getString("work_id")

        this.title_txt.text = "作业"
        this.right_txt.text = "提交"
        this.back_btn.onClick {
            onBackPressed()
        }

        this.right_txt.onClick {
            doCommit()
        }

        lessonWorkPublishAdapter = LessonWorkPublishAdapter(this@LessonWorkPublishActivity, pics)

        // A transparent selector removes the pressed highlight on grid cells.
        pic_grid_view.selector = ColorDrawable(0)
        pic_grid_view.adapter = lessonWorkPublishAdapter
        pic_grid_view.isVerticalScrollBarEnabled = false

        pic_grid_view.setOnItemClickListener { parent, view, i, id ->
            if (i == pics.size) {
                PhotoUtils.doChoosePhoto(this, 9 - pics.size, REQUEST_CODE, root_view)
            }

        }

    }

    /****
     * 提交作业
     */
    fun doCommit() {
        MobclickAgent.onEvent(this@LessonWorkPublishActivity, "HOMEWORK_COMMIT")

        val intent = Intent(this, LessonWorkPublishService::class.java)
        val bundle = Bundle()
        bundle.putStringArrayList("imgs", pics)
        bundle.putString("work_id", workId)
        bundle.putString("class_id", classId)
        bundle.putString("content", content_edt.text.toString())
        intent.putExtras(bundle)
        startService(intent)

        toast("作业提交中")
        onBackPressed()
    }

    /****
     * 获得照片返回的uri
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE) {

            if (resultCode == Activity.RESULT_OK) {
                // With no pending URI, the picked image comes as a "uri" extra and its string form
                // is stored. A missing extra adds nothing.
                if (uris.size == 0) {
                    val uri = data?.getParcelableExtra<Uri>("uri")
                    uri?.let {
                        pics.add(uri.toString())
                        lessonWorkPublishAdapter?.notifyDataSetChanged()
                    }
                } else {
                    loadImageFromUri()
                }

            } else if (uris.size > 0) {
                contentResolver.delete(uris[uris.size - 1], null, null)
                uris.removeAt(uris.size - 1)
            }
        }

    }

    /******
     * 下面是调用自己封装的PhotoUtils工具类的getPath 进行解析地址
     */

    private fun loadImageFromUri() {
        // The path for the newest URI must resolve; a null from getPath throws here.
        pics.add(PhotoUtils.getPath(this@LessonWorkPublishActivity, uris[uris.size - 1])!!)
        lessonWorkPublishAdapter?.notifyDataSetChanged()
    }

    /*****
     * 选择多张照片回调
     */
    @Subscriber(tag = "choose_multi_back")
    fun doChooseBack(models: ArrayList<PhotoInfoModel>) {

        // For each chosen image, looks up its file path in MediaStore by numeric id. Ids that do
        // not parse throw, and ids with no row are skipped. Paths already in pics are counted as
        // repeats instead of being added. Example: pics [a], chosen a and b, gives pics [a, b],
        // repeatNum 1, and a toast.
        var repeatNum = 0
        val cr = contentResolver
        for (m in models) {
            val id = Integer.parseInt(m.imageId)
            var flag = false
            val proj = arrayOf(MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA)
            val cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    proj, MediaStore.Images.Media._ID + "=" + id, null, null)

            if (cursor != null) {
                if (!cursor.moveToFirst()) {
                    cursor.close()
                    continue
                }

                val path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA))
                // With pics empty the range 0..-1 is empty. Paths added earlier in this loop are
                // included, so a path repeated within one batch also counts as a repeat.
                for (i in 0..pics.size - 1) {
                    if (pics[i] == path) {
                        flag = true
                        repeatNum++
                    }
                }
                if (!flag) {
                    pics.add(path)
                }
                cursor.close()
            }
        }

        lessonWorkPublishAdapter?.notifyDataSetChanged()
        if (repeatNum > 0) {
            ToastUtils.showShort("有" + repeatNum + "张照片重复选择啦~")
        }
    }

}
