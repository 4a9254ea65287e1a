/*
 * Binds one lesson of the schedule as a timeline row: date and time, title, teacher, classroom, a
 * coloured point, and leave and change buttons. The point and time colour depend on whether sign
 * is "4" and, if not, whether the date is today. Tapping leave or change posts the row's
 * LessonTableModel on the default EventBus under a tag, so the handling lives with whoever
 * subscribes to that tag. Each visibility, colour and enabled state is set on every call, since a
 * recycled row keeps what the previous model left.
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
import org.jetbrains.anko.onClick
import org.simple.eventbus.EventBus

class LessonTableAdapter(context: Context, data: List<LessonTableModel>) : SimpleBaseAdapter<LessonTableModel>(context, data) {

    /**
     * Eight schedule backgrounds reused by position modulo 8, e.g. row 9 gets the second.
     */
    val lessonInfoBG = intArrayOf(R.mipmap.ic_class_schedule_1,R.mipmap.ic_class_schedule_2,R.mipmap.ic_class_schedule_3,R.mipmap.ic_class_schedule_4,R.mipmap.ic_class_schedule_5,R.mipmap.ic_class_schedule_6,R.mipmap.ic_class_schedule_7,R.mipmap.ic_class_schedule_8)

    override fun getItemResource(): Int = R.layout.item_lesson_table

    override fun getItemView(position: Int, convertView: View?, holder: ViewHolder): View {
        val lesson_time_txt = holder.getView(R.id.lesson_time_txt) as TextView
        val lesson_name_txt = holder.getView(R.id.lesson_name_txt) as TextView
        val lesson_teacher_txt = holder.getView(R.id.lesson_teacher_txt) as TextView
        val lesson_classroom_txt = holder.getView(R.id.lesson_classroom_txt) as TextView
        val lesson_leave_txt = holder.getView(R.id.lesson_leave_txt) as TextView
        val lesson_change_txt = holder.getView(R.id.lesson_change_txt) as TextView
        val lesson_timeline_point = holder.getView(R.id.lesson_time_point_image) as ImageView

        //请假 转课的状态
        lesson_leave_txt.visibility = View.VISIBLE
        // The leave button is never hidden below, so this reset keeps it visible; the change
        // button is set again from can_apply.
        lesson_change_txt.visibility = View.VISIBLE

        val model = getData()[position]
        val lesson_info_layout = holder.getView(R.id.lesson_info_layout) as RelativeLayout
        lesson_info_layout.backgroundDrawable = ContextCompat.getDrawable(context, lessonInfoBG[position % lessonInfoBG.size])
        //设置课程时间
        lesson_time_txt.text = TimeUtils.getDayInstro(model.dated) + "  " + TimeUtils.getDateSplitBy_(model.dated) + "  " + model.stime
        //设置课程名称
        lesson_name_txt.text = model.title
        //设置老师
        lesson_teacher_txt.text = model.teacher + " 老师"
        //设置课程教室
        lesson_classroom_txt.text = model.classroom
        //设置时间轴 时间点颜色和连接时间轴
        val lesson_timeline_up = holder.getView(R.id.lesson_timeline_up) as ImageView
        val lesson_timeline_down = holder.getView(R.id.lesson_timeline_down) as ImageView
        lesson_timeline_up.visibility = View.VISIBLE
        lesson_timeline_down.visibility = View.VISIBLE
        // Hiding the upper line on row 0 makes the timeline start at the first lesson; the lower
        // line stays visible on every row.
        if(position==0){
            lesson_timeline_up.visibility = View.INVISIBLE
        }
        //是否已被请假
        if("4".equals(model.sign )){
            //已被请假
            lesson_time_txt.setTextColor(ContextCompat.getColor(context, R.color.light_black))
            lesson_timeline_point.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.point_grey))
            //进行布局修改
            lesson_leave_txt.text = "已请假"
            // Disabled, the text no longer delivers clicks, so the leave listener below stays
            // silent for a lesson already on leave.
            lesson_leave_txt.isEnabled = false
            lesson_leave_txt.backgroundDrawable = ContextCompat.getDrawable(context, R.drawable.bg_transparent)
        } else {
            // A null sign also lands here, as equals is called on the literal.
            if(TimeUtils.isToday(model.dated)){
                lesson_time_txt.setTextColor(ContextCompat.getColor(context, R.color.kiwiGreen))
                lesson_timeline_point.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.point_green))
            } else {
                lesson_time_txt.setTextColor(ContextCompat.getColor(context, R.color.dark_black))
                lesson_timeline_point.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.point_orange))
            }
            lesson_leave_txt.text = "请假"
            lesson_leave_txt.isEnabled = true
            lesson_leave_txt.backgroundDrawable = ContextCompat.getDrawable(context, R.drawable.rect_white)
        }
        // Only can_apply "1" hides the change button; any other value, null included, shows it.
        if("1".equals(model.can_apply)){
            lesson_change_txt.visibility = View.GONE
        } else {
            lesson_change_txt.visibility = View.VISIBLE
        }

        // Each bind replaces the listener, so a recycled row posts its current model.
        lesson_leave_txt.onClick {
            //发送请假事件
            EventBus.getDefault().post(model,"do_show_leave")
        }

        lesson_change_txt.onClick {
            //发送转课事件
            EventBus.getDefault().post(model,"do_lesson_change")
        }



        return convertView!!
    }
}
