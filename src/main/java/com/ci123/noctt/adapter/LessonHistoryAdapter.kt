/*
 * Binds one row of lesson history: when the record was made, the original lesson's date, time,
 * title and teacher, and a line saying whether it was taken as leave or moved. Row backgrounds
 * cycle through eight drawables by position.
 */
package com.ci123.noctt.adapter

import android.content.Context
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.ci123.noctt.R
import com.ci123.noctt.bean.model.LessonHistoryModel
import com.ci123.noctt.util.TimeUtils

import org.jetbrains.anko.backgroundDrawable

class LessonHistoryAdapter(context: Context, data: List<LessonHistoryModel>) : SimpleBaseAdapter<LessonHistoryModel>(context, data) {

    /**
     * Indexed by position modulo 8, so row 10 uses the third drawable.
     */
    val lessonInfoBG = intArrayOf(R.mipmap.ic_class_history_1,R.mipmap.ic_class_history_2,R.mipmap.ic_class_history_3,R.mipmap.ic_class_history_4,R.mipmap.ic_class_history_5,R.mipmap.ic_class_history_6,R.mipmap.ic_class_history_7,R.mipmap.ic_class_history_8)

    override fun getItemResource(): Int =  R.layout.item_lesson_history

    override fun getItemView(position: Int, convertView: View?, holder: ViewHolder): View {
        val old_lesson_time_txt = holder.getView(R.id.old_lesson_time_txt) as TextView
        val old_lesson_name_txt = holder.getView(R.id.old_lesson_name_txt) as TextView
        val lesson_history_info_layout = holder.getView(R.id.lesson_history_info_layout) as RelativeLayout
        val detail_txt = holder.getView(R.id.detail_txt) as TextView
        val old_lesson_teacher_txt = holder.getView(R.id.old_lesson_teacher_txt) as TextView

        lesson_history_info_layout.backgroundDrawable = ContextCompat.getDrawable(context, lessonInfoBG[position % lessonInfoBG.size])

        val time_txt = holder.getView(R.id.time_txt) as TextView
        val model = getData()[position]
        // TimeUtils.getDayInstro's label for the creation date, three spaces, then the creation
        // time.
        time_txt.text = TimeUtils.getDayInstro(model.created_date ,true) + "   " + model.created_time
        old_lesson_time_txt.text = model.from_dated + " " + model.from_stime
        old_lesson_name_txt.text = model.from_title
        old_lesson_teacher_txt.text = model.from_teacher
        //1 是已请假，其余显示调课后的时间
        var state = java.lang.Integer.parseInt(model.state)
        // state must be a decimal integer string, else parseInt throws NumberFormatException; any
        // value other than 1 shows the new dated and stime on two lines.
        if(state == 1){
            detail_txt.text = "已请假"
        } else {
            detail_txt.text = "已调至 " + model.dated + "\n" + model.stime
        }
        return convertView!!
    }
}
