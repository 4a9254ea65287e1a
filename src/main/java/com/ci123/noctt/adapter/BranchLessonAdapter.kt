/*
 * Fills each lesson row from a LessonModel: Glide loads the logo into the row image, three text
 * fields show title, stage and desc, and the bottom view is hidden on the last row only. The row
 * layout and view lookup come through the SimpleBaseAdapter hooks getItemResource and getItemView.
 */
package com.ci123.noctt.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.ci123.noctt.R
import com.ci123.noctt.bean.model.LessonModel

class BranchLessonAdapter (context: Context, data: List<LessonModel>): SimpleBaseAdapter<LessonModel>(context, data) {
    override fun getItemResource(): Int {
        return R.layout.item_branch_class
    }

    override fun getItemView(position: Int, convertView: View?, holder: ViewHolder): View {
        val class_img: ImageView = holder.getView<ImageView>(R.id.class_img)
        val class_name_txt: TextView = holder.getView<TextView>(R.id.class_name_txt)
        val class_age_txt: TextView = holder.getView<TextView>(R.id.class_age_txt)
        val class_desc_txt: TextView = holder.getView<TextView>(R.id.class_desc_txt)
        val bottom_view: View = holder.getView<View>(R.id.bottom_view)
        val item = data.get(position)

        Glide.with(context).load(item.logo).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.grey)
                .into(class_img)
        class_name_txt.text = item.title
        class_age_txt.text = item.stage
        class_desc_txt.text = item.desc
        // Both branches set visibility because rows are recycled. With count 5, only position 4
        // hides bottom_view, and a reused last row gets it back at any other position.
        if (position == count - 1) bottom_view.visibility = View.GONE
        else bottom_view.visibility = View.VISIBLE

        // If convertView is null this throws NullPointerException; otherwise the same row view is
        // returned.
        return convertView ?: throw NullPointerException()
    }
}
