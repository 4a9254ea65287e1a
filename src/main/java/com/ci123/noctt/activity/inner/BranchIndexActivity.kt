/*
 * Shows one branch's detail page. onCreate reads the branch id from the intent, sizes the four
 * picture slots, then fetches the details through RetrofitManager.api on a background thread and
 * fills the header, texts, pictures and lesson list on the main thread. The lesson ListView sits
 * inside a StickyScrollView, so its height is set to the sum of its rows. Once the window has
 * focus, a sticky threshold is computed from head_layout, and each scroll event compares the
 * offset against it to show or hide stick_head_layout. The pending request is unsubscribed in
 * onDestroy.
 */
package com.ci123.noctt.activity.inner

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.ListView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.GlideDrawable
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget
import com.ci123.noctt.KocApplication
import com.ci123.noctt.R
import com.ci123.noctt.activity.base.BaseActivity
import com.ci123.noctt.adapter.BranchLessonAdapter
import com.ci123.noctt.api.RetrofitManager
import com.ci123.noctt.bean.BranchDetailBean
import com.ci123.noctt.bean.model.BranchDetailModel
import com.ci123.noctt.constant.MConstant
import com.ci123.noctt.util.DensityUtils
import com.ci123.noctt.view.StickyScrollView
import com.socks.library.KLog

import kotlinx.android.synthetic.main.activity_branch_index.*

import org.jetbrains.anko.onClick
import org.json.JSONException
import org.json.JSONObject

import rx.Subscriber
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class BranchIndexActivity : BaseActivity(), StickyScrollView.OnScrollListener {

    var branchId: String? = null
    /**
     * Scroll offset at which stick_head_layout appears; it stays 0 until onWindowFocusChanged sets
     * it, so before then every offset of 0 or more shows the sticky header.
     */
    private var stickTop: Int = 0
    private var y: Int = 0
    /**
     * Held so onDestroy can cancel the branch request; it stays null if RetrofitManager.api was
     * null.
     */
    private var branchSubscription: Subscription? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_branch_index)
        branchId = intent.getStringExtra("branch_id")
        initialBranchView()
        getBranchDetail()
    }

    override fun onDestroy() {
        // Unsubscribed before super.onDestroy so a late response cannot reach onNext and write
        // into the views of a finished activity.
        branchSubscription?.unsubscribe()
        super.onDestroy()
    }

    fun initialBranchView() {
        back_btn.onClick {
            onBackPressed()
        }
        branch_back_img.onClick {
            onBackPressed()
        }
        scroll_view.setOnScrollListener(this)
        scroll_view.isVerticalScrollBarEnabled = true
        class_list_view.isFocusable = false
        //适配分藏班图片
        val width = (MConstant.SCREEN_WIDTH - DensityUtils.dip2px(this, 38)) / 4
        // The cast requires each cover to sit directly in a LinearLayout; any other parent's
        // params would make it throw.
        var params = cover1_img.layoutParams as LinearLayout.LayoutParams
        params.height = width
        params.width = width
        cover1_img.layoutParams = params
        params = cover2_img.layoutParams as LinearLayout.LayoutParams
        params.height = width
        params.width = width
        cover2_img.layoutParams = params
        params = cover3_img.layoutParams as LinearLayout.LayoutParams
        params.height = width
        params.width = width
        cover3_img.layoutParams = params
        params = cover4_img.layoutParams as LinearLayout.LayoutParams
        params.height = width
        params.width = width
        cover4_img.layoutParams = params

    }

    private fun getBranchDetail() {
        val retrofit = RetrofitManager.api
        // subscribeOn runs the request on a new thread, while observeOn delivers onNext on the
        // main thread, which getBranchDetailBack needs because it touches views.
        branchSubscription = retrofit?.doGetBranch(generateParams())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribeOn(Schedulers.newThread())
                ?.subscribe(object : Subscriber<BranchDetailBean>() {
                    override fun onCompleted() {

                    }

                    // Errors are only logged, so the page keeps its initial layout with no branch
                    // data.
                    override fun onError(e: Throwable) {
                        KLog.d(e.message)
                    }

                    override fun onNext(branchDetailBean: BranchDetailBean) {
                        getBranchDetailBack(branchDetailBean)
                    }

                })
    }

    private fun getBranchDetailBack(branchDetailBean: BranchDetailBean) {
        val branch = branchDetailBean.data.branch
        val lessons = branchDetailBean.data.course_lists
        branchDetailBean.data.teacher_lists

        dealBranch(branch)
        // 班课
        if (lessons.size <= 0) {
            lesson_none_layout.visibility = View.VISIBLE
            lesson_layout.visibility = View.GONE
        } else {
            lesson_none_layout.visibility = View.GONE
            lesson_layout.visibility = View.VISIBLE
            class_list_view.adapter = BranchLessonAdapter(this, lessons)
            class_list_view.setOnItemClickListener { parent, view, position, id -> }
            // Must run after the adapter is set, since it measures rows from that adapter; it is
            // reached only when there is at least one lesson.
            setListViewHeightBasedOnChildren(class_list_view)
        }

    }

    /**
     * 处理分店数据
     */
    private fun dealBranch(branch: BranchDetailModel) {
        // 处理图片
        Glide.with(this)
                .load(branch.pic)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.mipmap.cover_bg3)
                .override(640, 200)
                .centerCrop()
                .into(object : SimpleTarget<GlideDrawable>() {
                    override fun onResourceReady(
                            resource: GlideDrawable,
                            glideAnimation: GlideAnimation<in GlideDrawable>) {
                        branch_head_img.setImageDrawable(resource)
                    }
                })
        Glide.with(this)
                .load(branch.logo)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.grey)
                .into(object : SimpleTarget<GlideDrawable>() {
                    override fun onResourceReady(resource: GlideDrawable, glideAnimation: GlideAnimation<in GlideDrawable>) {
                        branch_img.setImageDrawable(resource.current)
                    }
                })
        title_txt.text = branch.title
        branch_name_txt.text = branch.title
        branch_desc_txt.text = branch.brand_slogan
        branch_address_txt.text = branch.addr
        branch_pic_txt.text = branch.class_pics.size.toString() + "张"

        // Only the exact string "0" hides the other-branches row; the count text below is written
        // either way.
        if ("0" == branch.branch_num) {
            branch_other_layout.visibility = View.GONE
        }
        branch_other_txt.text = branch.branch_num + "个"

        desc_txt.text = branch.cont

        // 处理分藏班图片
        val size = branch.class_pics.size
        // At most four pictures are shown. One to three pictures fill the leading slots, and the
        // unused slots turn INVISIBLE, which keeps their space so the filled ones stay at the
        // computed width. With more than four, only the first four appear, and with none the whole
        // row is hidden.
        if (size <= 0) {
            branch_pic_layout.visibility = View.GONE
        } else if (size == 1) {
            Glide.with(this).load(branch.class_pics[0]).into(cover1_img)
            cover2_img.visibility = View.INVISIBLE
            cover3_img.visibility = View.INVISIBLE
            cover4_img.visibility = View.INVISIBLE
        } else if (size == 2) {
            Glide.with(this).load(branch.class_pics[0]).into(cover1_img)
            Glide.with(this).load(branch.class_pics[1]).into(cover2_img)
            cover3_img.visibility = View.INVISIBLE
            cover4_img.visibility = View.INVISIBLE
        } else if (size == 3) {
            Glide.with(this).load(branch.class_pics[0]).into(cover1_img)
            Glide.with(this).load(branch.class_pics[1]).into(cover2_img)
            Glide.with(this).load(branch.class_pics[2]).into(cover3_img)
            cover4_img.visibility = View.INVISIBLE
        } else {
            Glide.with(this).load(branch.class_pics[0]).into(cover1_img)
            Glide.with(this).load(branch.class_pics[1]).into(cover2_img)
            Glide.with(this).load(branch.class_pics[2]).into(cover3_img)
            Glide.with(this).load(branch.class_pics[3]).into(cover4_img)
        }
    }

    /**
     * Builds the body {"head":{"token":…,"debug":…},"data":{"branch_id":…}} as a string; each
     * block has its own try, so an exception in one still lets the later puts run.
     */
    private fun generateParams(): String {
        val param = JSONObject()
        val headParam = JSONObject()
        val dataParam = JSONObject()

        try {
            headParam.put("token", MConstant.DEFAULT_TOKEN)
            headParam.put("debug", MConstant.M_DEBUG)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        try {
            // If branchId is null, org.json's put removes the key, so data becomes an empty
            // object.
            dataParam.put("branch_id", branchId)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        try {
            param.put("head", headParam)
            param.put("data", dataParam)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return param.toString()
    }


    /**
     * 设置ListView高度
     */
    fun setListViewHeightBasedOnChildren(listView: ListView?) {
        if (listView == null) {
            return
        }

        val listAdapter = listView.adapter ?: // pre-condition
        return

        var totalHeight = 0
        for (i in 0..listAdapter.count - 1) {

            val listItem = listAdapter.getView(i, null, listView)
            // measure(0, 0) passes UNSPECIFIED specs for both axes, so each row reports its
            // natural height rather than one bounded by the list.
            listItem.measure(0, 0)
            totalHeight += listItem.measuredHeight
        }
        val params = listView.layoutParams
        // Example: three rows of 100 px with a 2 px divider give 300 + 2 * 2 = 304 px.
        params.height = totalHeight + listView.dividerHeight * (listAdapter.count - 1)
        listView.layoutParams = params
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            // Computed here because layout has run by the time focus arrives, so
            // head_layout.bottom is real; example: a bottom of 600 px minus 44 dp at density 3
            // (132 px) gives 468.
            stickTop = head_layout.bottom - DensityUtils.dip2px(KocApplication.instance().applicationContext, 44)
        }
    }

    override fun onScroll(scrollY: Int) {
        y = scrollY

        // The visibility checks avoid setting the same value on every scroll event; the header
        // flips only when the offset crosses stickTop.
        if (scrollY >= stickTop) {
            if (stick_head_layout.visibility == View.GONE) {
                stick_head_layout.visibility = View.VISIBLE
            }
        } else {
            if (stick_head_layout.visibility == View.VISIBLE) {
                stick_head_layout.visibility = View.GONE
            }
        }

    }
}
