/*
 * Feeds a grid of picked images for a homework upload, loading each path with Glide into square
 * tiles. While fewer than nine images are held, it adds one trailing tile that shows an
 * add-picture icon.
 */
package com.ci123.noctt.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import com.bumptech.glide.Glide
import com.ci123.noctt.R
import com.ci123.noctt.constant.MConstant
import com.ci123.noctt.util.DensityUtils

/**
 * 上传作业——图片展示的adapter
 */
class LessonWorkPublishAdapter(context: Context, data: ArrayList<String>) : SimpleBaseAdapter<String>(context, data) {

    private val width: Int
    private val params: LinearLayout.LayoutParams

    init {
        // Three equal tiles fit across SCREEN_WIDTH less 100 dp. If 100 dp is 300 px on a 1080 px
        // screen, each side is (1080 - 300) / 3 = 260 px. One LayoutParams instance is shared by
        // every tile.
        width = (MConstant.SCREEN_WIDTH - DensityUtils.dip2px(context, 100f)) / 3
        params = LinearLayout.LayoutParams(width, width)
    }

    override fun getCount(): Int {
        // With 4 images the count is 5, and position 4 is the add tile. From 9 images on, no add
        // tile is counted.
        return if (data.size < 9) data.size + 1 else data.size
    }

    override fun getItemResource(): Int = R.layout.item_lesson_work_publish

    override fun getItemView(position: Int, convertView: View?, holder: ViewHolder): View {

        var single_img = holder.getView(R.id.single_img) as ImageView
        single_img.layoutParams = params

        if (data.size == 9) {           //当达到最大值时不需要多出一个加号图片
            Glide.with(context).load(data[position]).placeholder(R.color.grey).into(single_img)
        }else {
            if (position == data.size) {
                Glide.with(context).load(R.mipmap.img_add_pic).into(single_img)
            } else {
                Glide.with(context).load(data[position]).placeholder(R.color.grey).into(single_img)
            }
        }

        return convertView!!
    }
}
