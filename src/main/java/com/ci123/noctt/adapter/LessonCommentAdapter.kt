/*
 * Binds one lesson comment row: text fields from a LessonCommentModel plus a three-column photo
 * grid filled by LessonCommentPhotoAdapter. Tapping a grid cell logs an analytics event, then
 * opens UniversalViewerActivity with every photo URL and the index of the tapped photo. Grid
 * positions and photo indices differ only for four-photo comments, where the photo adapter inserts
 * a blank cell at position 2. The click handler here undoes that shift, so both adapters must keep
 * the same layout rule.
 */
package com.ci123.noctt.adapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.ci123.noctt.R
import com.ci123.noctt.activity.universal.UniversalViewerActivity
import com.ci123.noctt.bean.model.LessonCommentModel
import com.ci123.noctt.view.custom.CustomGridView
import com.umeng.analytics.MobclickAgent

class LessonCommentAdapter(context: Context, data: List<LessonCommentModel>) : SimpleBaseAdapter<LessonCommentModel>(context, data) {

    override fun getItemResource(): Int = R.layout.item_lesson_comment

    override fun getItemView(position: Int, convertView: View?, holder: ViewHolder): View {
        val lesson_name_txt = holder.getView(R.id.lesson_name_txt) as TextView
        val teacher_txt = holder.getView(R.id.teacher_txt) as TextView
        val lesson_comment_txt = holder.getView(R.id.lesson_comment_txt) as TextView
        val time_txt = holder.getView(R.id.time_txt) as TextView
        val lesson_cost_txt = holder.getView(R.id.lesson_cost_txt) as TextView
        val pic_grid_view = holder.getView(R.id.pic_grid_view) as CustomGridView

        val model = getData()[position]
        lesson_name_txt.text = model.title
        teacher_txt.text = model.teacher + " 老师"
        lesson_comment_txt.text = model.content
        time_txt.text = model.time
        lesson_cost_txt.text = model.lesson_paid

        // A non-focusable grid leaves focus with the enclosing list row.
        pic_grid_view.isFocusable = false
        pic_grid_view.numColumns = 3
        pic_grid_view.adapter = LessonCommentPhotoAdapter(context, model.photos)

        // Holds every URL in model order; with no photos the range is empty and so is the list.
        val photos = ArrayList<String>()
        for (i in 0..(model.photos.size - 1)) {
            photos.add(model.photos[i].url)
        }
        // Here position is the grid cell, not the list row; blank cell 2 of a four-photo grid is
        // ignored without logging.
        pic_grid_view.setOnItemClickListener { parent, view, position, id ->
            if (model.photos.size == 4 && position == 2) return@setOnItemClickListener
            //统计：点评大图被查看次数
            MobclickAgent.onEvent(context, "COMMENT_PHOTO")
            val intent = Intent(context, UniversalViewerActivity::class.java)
            val bundle = Bundle()
            bundle.putStringArrayList("urls", photos)
            //针对4张图片多一张空白图位置要-1
            if (model.photos.size == 4 && (position == 3 || position == 4)) {
                // Cells 3 and 4 hold photos 2 and 3, so tapping cell 4 opens the viewer at index
                // 3.
                bundle.putInt("position", position - 1)
            } else {
                bundle.putInt("position", position)
            }
            intent.putExtras(bundle)
            // The context must be an Activity, since the transition call after startActivity casts
            // to it.
            context.startActivity(intent)
            (context as Activity).overridePendingTransition(R.anim.left_in, R.anim.left_out)
        }
        return convertView!!
    }
}
