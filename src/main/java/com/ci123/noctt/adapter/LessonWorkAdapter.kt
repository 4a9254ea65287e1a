/*
 * Binds each homework item to a list row: the row's picture and background colour come from its
 * position, its title and two five-star ratings come from the model, and a state badge comes from
 * the read and finished flags. Rows are filled in getItemView, which the base adapter calls with a
 * holder that looks up the row's child views. The homeworkDone handler marks one item finished in
 * the shared data list and asks the list to redraw. The next binding of that row then shows the
 * uploaded badge, unless the item is already read.
 */
package com.ci123.noctt.adapter

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.ci123.noctt.R
import com.ci123.noctt.bean.model.LessonWorkModel

import org.jetbrains.anko.imageResource
import org.simple.eventbus.Subscriber

/**
 * 作业列表的的adapter
 */
class LessonWorkAdapter(context: Context, data: MutableList<LessonWorkModel>) : SimpleBaseAdapter<LessonWorkModel>(context, data) {

    /**
     * Five row pictures are picked by position modulo 5. With the six colours below, a given
     * picture and colour pair repeats only every 30 rows.
     */
    val workImages = intArrayOf(R.mipmap.ic_homework_1,R.mipmap.ic_homework_2,R.mipmap.ic_homework_3,R.mipmap.ic_homework_4,R.mipmap.ic_homework_5)

    /**
     * Six background colour resources are picked by position modulo 6 and turned into colour
     * values at bind time.
     */
    val homeworkBGColor = intArrayOf(R.color.homework_background1, R.color.homework_background2, R.color.homework_background3, R.color.homework_background4, R.color.homework_background5, R.color.homework_background6)

    public override fun getItemResource(): Int = R.layout.item_lesson_work

    /**
     * Looks up fourteen child views through the holder on every call: picture, title, state badge,
     * background, and five star images for each of the two ratings. It then sets each of them from
     * the item at this position.
     */
    override fun getItemView(position: Int, convertView: View?, holder: ViewHolder): View {

        val work_img = holder.getView(R.id.work_img) as ImageView
        val work_name_txt = holder.getView(R.id.work_name_txt) as TextView
        val work_state_img = holder.getView(R.id.work_state_img) as ImageView
        val background = holder.getView(R.id.background_image) as ImageView

        val ins_1_img = holder.getView(R.id.ins_1_img) as ImageView
        val ins_2_img = holder.getView(R.id.ins_2_img) as ImageView
        val ins_3_img = holder.getView(R.id.ins_3_img) as ImageView
        val ins_4_img = holder.getView(R.id.ins_4_img) as ImageView
        val ins_5_img = holder.getView(R.id.ins_5_img) as ImageView

        val know_1_img = holder.getView(R.id.know_1_img) as ImageView
        val know_2_img = holder.getView(R.id.know_2_img) as ImageView
        val know_3_img = holder.getView(R.id.know_3_img) as ImageView
        val know_4_img = holder.getView(R.id.know_4_img) as ImageView
        val know_5_img = holder.getView(R.id.know_5_img) as ImageView

        val model: LessonWorkModel = data[position]

        // Position 7 gives picture index 7 % 5 = 2, the third picture, and colour index 7 % 6 = 1,
        // the second colour. A row's look therefore depends only on its place in the list, not on
        // the item.
        Glide.with(context).load(workImages[position % workImages.size]).into(work_img)
        background.setImageDrawable(ColorDrawable(ContextCompat.getColor(context, homeworkBGColor[position % homeworkBGColor.size])))
        work_name_txt.text = model.title
        // An ins_rank of n turns on the first n of five star images and leaves the rest off; for
        // 3, images one to three get ic_star_on and four and five get ic_star. A value outside 0
        // to 5 matches no branch and leaves the images as they were last set.
        when(model.ins_rank.toInt()){
            0 ->{
                ins_1_img.imageResource = R.mipmap.ic_star
                ins_2_img.imageResource = R.mipmap.ic_star
                ins_3_img.imageResource = R.mipmap.ic_star
                ins_4_img.imageResource = R.mipmap.ic_star
                ins_5_img.imageResource = R.mipmap.ic_star
            }
            1 ->{
                ins_1_img.imageResource = R.mipmap.ic_star_on
                ins_2_img.imageResource = R.mipmap.ic_star
                ins_3_img.imageResource = R.mipmap.ic_star
                ins_4_img.imageResource = R.mipmap.ic_star
                ins_5_img.imageResource = R.mipmap.ic_star
            }
            2 ->{
                ins_1_img.imageResource = R.mipmap.ic_star_on
                ins_2_img.imageResource = R.mipmap.ic_star_on
                ins_3_img.imageResource = R.mipmap.ic_star
                ins_4_img.imageResource = R.mipmap.ic_star
                ins_5_img.imageResource = R.mipmap.ic_star
            }
            3 ->{
                ins_1_img.imageResource = R.mipmap.ic_star_on
                ins_2_img.imageResource = R.mipmap.ic_star_on
                ins_3_img.imageResource = R.mipmap.ic_star_on
                ins_4_img.imageResource = R.mipmap.ic_star
                ins_5_img.imageResource = R.mipmap.ic_star
            }
            4 ->{
                ins_1_img.imageResource = R.mipmap.ic_star_on
                ins_2_img.imageResource = R.mipmap.ic_star_on
                ins_3_img.imageResource = R.mipmap.ic_star_on
                ins_4_img.imageResource = R.mipmap.ic_star_on
                ins_5_img.imageResource = R.mipmap.ic_star
            }
            5 ->{
                ins_1_img.imageResource = R.mipmap.ic_star_on
                ins_2_img.imageResource = R.mipmap.ic_star_on
                ins_3_img.imageResource = R.mipmap.ic_star_on
                ins_4_img.imageResource = R.mipmap.ic_star_on
                ins_5_img.imageResource = R.mipmap.ic_star_on
            }
        }
        // know_rank is shown the same way on the second row of five star images, with the same 0
        // to 5 range.
        when(model.know_rank.toInt()){
            0 ->{
                know_1_img.imageResource = R.mipmap.ic_star
                know_2_img.imageResource = R.mipmap.ic_star
                know_3_img.imageResource = R.mipmap.ic_star
                know_4_img.imageResource = R.mipmap.ic_star
                know_5_img.imageResource = R.mipmap.ic_star
            }
            1 ->{
                know_1_img.imageResource = R.mipmap.ic_star_on
                know_2_img.imageResource = R.mipmap.ic_star
                know_3_img.imageResource = R.mipmap.ic_star
                know_4_img.imageResource = R.mipmap.ic_star
                know_5_img.imageResource = R.mipmap.ic_star
            }
            2 ->{
                know_1_img.imageResource = R.mipmap.ic_star_on
                know_2_img.imageResource = R.mipmap.ic_star_on
                know_3_img.imageResource = R.mipmap.ic_star
                know_4_img.imageResource = R.mipmap.ic_star
                know_5_img.imageResource = R.mipmap.ic_star
            }
            3 ->{
                know_1_img.imageResource = R.mipmap.ic_star_on
                know_2_img.imageResource = R.mipmap.ic_star_on
                know_3_img.imageResource = R.mipmap.ic_star_on
                know_4_img.imageResource = R.mipmap.ic_star
                know_5_img.imageResource = R.mipmap.ic_star
            }
            4 ->{
                know_1_img.imageResource = R.mipmap.ic_star_on
                know_2_img.imageResource = R.mipmap.ic_star_on
                know_3_img.imageResource = R.mipmap.ic_star_on
                know_4_img.imageResource = R.mipmap.ic_star_on
                know_5_img.imageResource = R.mipmap.ic_star
            }
            5 ->{
                know_1_img.imageResource = R.mipmap.ic_star_on
                know_2_img.imageResource = R.mipmap.ic_star_on
                know_3_img.imageResource = R.mipmap.ic_star_on
                know_4_img.imageResource = R.mipmap.ic_star_on
                know_5_img.imageResource = R.mipmap.ic_star_on
            }
        }

        // Every path assigns the badge, so no earlier item's badge is left behind. A non-zero read
        // takes priority over finished.
        if(model.read.toInt() == 0){     //未读时不显示已读图片，已完成则显示已上传图片；已读则显示已读图片
            work_state_img.imageResource = 0
            if(model.finished.toInt() == 0){
                work_state_img.imageResource = 0
            }else {
                work_state_img.imageResource = R.mipmap.img_state_uploaded
            }
        }else {
            work_state_img.imageResource = R.mipmap.img_state_read
        }

        // The row returned is the convertView passed in, so the base adapter must supply an
        // inflated, non-null view here.
        return convertView!!
    }

    /**
     * Runs when an event tagged done_homework carries a work id, on an event bus this adapter has
     * been registered with.
     */
    @Subscriber(tag = "done_homework")
    fun homeworkDone(workid: String){
        // Takes the first item whose work_id equals the id, so the id must be present in data;
        // indexing an empty filtered list throws. Setting finished to 1 and notifying the adapter
        // makes visible rows rebind, so that item shows the uploaded badge unless it is already
        // read.
        val model = data.filter { it .work_id == workid}[0]
        model.finished = "1"
        notifyDataSetChanged()
    }

}
