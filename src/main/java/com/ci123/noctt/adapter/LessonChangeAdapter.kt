/*
 * Lists LessonTableModel entries with a single selection. changeSelected stores one position and
 * redraws, and getItemView gives only that row the checked icon. Each row shows date text with
 * start time, title, teacher and classroom. The row background cycles through eight images by
 * position. lesson_change_txt is shown unless can_apply is "1".
 */
package com.ci123.noctt.adapter

import android.content.Context
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.ci123.noctt.R
import com.ci123.noctt.bean.model.LessonTableModel
import com.ci123.noctt.util.TimeUtils

import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.imageResource

class LessonChangeAdapter(context: Context, data: List<LessonTableModel>): SimpleBaseAdapter<LessonTableModel>(context, data) {
    /**
     * -1 matches no position, so no row starts checked.
     */
    private var mSelected = -1
    val lessonInfoBG = intArrayOf(R.mipmap.ic_class_schedule_1,  R.mipmap.ic_class_schedule_2, R.mipmap.ic_class_schedule_3,
            R.mipmap.ic_class_schedule_4,  R.mipmap.ic_class_schedule_5,  R.mipmap.ic_class_schedule_6,  R.mipmap.ic_class_schedule_7,
            R.mipmap.ic_class_schedule_8)

    fun changeSelected(position: Int) {
        // Re-selecting the current position skips the redraw.
        if (position != mSelected) {
            mSelected = position
            notifyDataSetChanged()
        }
    }

    override fun getItemResource(): Int {
        return R.layout.item_lesson_change
    }

    override fun getItemView(position: Int, convertView: View?, holder: ViewHolder): View {
        val lesson_time_txt: TextView = holder.getView<TextView>(R.id.lesson_time_txt)
        val lesson_name_txt: TextView = holder.getView<TextView>(R.id.lesson_name_txt)
        val lesson_teacher_txt: TextView = holder.getView<TextView>(R.id.lesson_teacher_txt)
        val lesson_classroom_txt: TextView = holder.getView<TextView>(R.id.lesson_classroom_txt)
        val check_img: ImageView = holder.getView<ImageView>(R.id.check_img)
        val lesson_info_layout: RelativeLayout = holder.getView<RelativeLayout>(R.id.lesson_info_layout)
        val model = data.get(position)

        // dated is passed to TimeUtils.getDayInstro and getDateSplitBy_, and stime is appended
        // after three spaces.
        lesson_time_txt.text = TimeUtils.getDayInstro(model.dated) + "  " +
                TimeUtils.getDateSplitBy_(model.dated) + "   " + model.stime
        lesson_name_txt.text = model.title
        lesson_teacher_txt.text = model.teacher
        lesson_classroom_txt.text = model.classroom
        // Backgrounds wrap every eight rows. For example, position 9 uses index 9 % 8 = 1, the
        // second image.
        lesson_info_layout.backgroundDrawable = ContextCompat.getDrawable(context, lessonInfoBG[position%lessonInfoBG.size])
        if (mSelected == position) check_img.imageResource = R.mipmap.ic_check_on
        else check_img.imageResource = R.mipmap.ic_check
        // Visibility is set on both branches because rows are recycled.
        if ("1" == model.can_apply) (holder.getView<TextView>(R.id.lesson_change_txt)).visibility = View.GONE
        else (holder.getView<TextView>(R.id.lesson_change_txt)).visibility = View.VISIBLE

        return convertView ?: throw NullPointerException()
    }


}
