/*
 * Supplies the cells of a comment's photo grid, each a fixed-size square ImageView loaded with
 * Glide. A four-photo comment is reported as five cells with an empty cell at position 2, so in a
 * three-column grid the photos fall two per row. Cells after the blank read the photo one index
 * back. Other counts show one cell per photo and load a "_a_200x200" form of each URL.
 */
package com.ci123.noctt.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.ci123.noctt.R
import com.ci123.noctt.bean.model.LessonCommentPhotoModel
import com.ci123.noctt.constant.MConstant
import com.ci123.noctt.util.DensityUtils

class LessonCommentPhotoAdapter(context: Context, data: List<LessonCommentPhotoModel>) : SimpleBaseAdapter<LessonCommentPhotoModel>(context, data) {
    //单个图片宽度
    private val width = (MConstant.SCREEN_WIDTH - DensityUtils.dip2px(context, 33f)) / 3.toDouble()
    /**
     * Screen width minus 33dp, split in three; e.g. a 1080 px screen with 33dp at 99 px gives 327
     * px square cells.
     */
    private val params = RelativeLayout.LayoutParams(width.toInt(), width.toInt())//设置图片大小

    /**
     * Four photos give five cells; every other size, zero included, gives one cell per photo.
     */
    override fun getCount(): Int {
        if (data.size == 4) {
            return 5
        }
        return data.size
    }

    override fun getItemResource(): Int = R.layout.item_lesson_record_photo

    override fun getItemView(position: Int, convertView: View?, holder: ViewHolder): View {
        val grid_img = holder.getView(R.id.grid_img) as ImageView
        grid_img.layoutParams = params //设置图片大小不变
        if (getCount() == 5 && data.size == 4) {
            // Branch order matters: 2 matches first and loads nothing, so the range branch only
            // sees 0 and 1.
            when (position) {
                2 -> {
                }
                in 0..2 -> {
                    Glide.with(context)
                            .load(getData()[position].url)
                            .placeholder(R.drawable.grey)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(grid_img)
                }
                else -> {
                    // Positions 3 and 4 load photos 2 and 3.
                    Glide.with(context)
                            .load(getData()[position - 1].url)
                            .placeholder(R.drawable.grey)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(grid_img)
                }
            }
        } else {
            // Each ".jpg" in the URL becomes "_a_200x200.jpg", with a different placeholder than
            // the four-photo case.
            Glide.with(context)
                    .load(getData()[position].url.replace(".jpg", "_a_200x200.jpg"))
                    .placeholder(R.mipmap.ic_img_loading)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(grid_img)
        }
        return convertView!!
    }
}
