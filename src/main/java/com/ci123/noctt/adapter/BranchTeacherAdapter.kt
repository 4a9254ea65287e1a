/*
 * Binds each teacher row from a TeacherModel. Glide loads the logo into a rounded avatar through a
 * custom ViewTarget. A gold badge is shown only when best_type is "1". Text fields show title,
 * graduated, degrees and teaching age, and the bottom view is hidden on the last row. Views are
 * read through the holder passed to getItemView, and convertView is returned as the row.
 */
package com.ci123.noctt.adapter

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.GlideDrawable
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.ViewTarget
import com.ci123.noctt.R
import com.ci123.noctt.bean.model.TeacherModel
import com.makeramen.roundedimageview.RoundedImageView

class BranchTeacherAdapter(context: Context, data: List<TeacherModel>): SimpleBaseAdapter<TeacherModel>(context, data) {
    override fun getItemResource(): Int {
        return R.layout.item_branch_teacher
    }

    override fun getItemView(position: Int, convertView: View?, holder: ViewHolder): View {
        val avatar_img: RoundedImageView = holder.getView<RoundedImageView>(R.id.avatar_img)
        val golden_img: ImageView = holder.getView<ImageView>(R.id.golden_img)
        val name_txt: TextView = holder.getView<TextView>(R.id.name_txt)
        val school_txt: TextView = holder.getView<TextView>(R.id.school_txt)
        val degree_txt: TextView = holder.getView<TextView>(R.id.degree_txt)
        val t_age_txt: TextView = holder.getView<TextView>(R.id.t_age_txt)
        val bottom_view: TextView = holder.getView<TextView>(R.id.bottom_view)
        val item = data.get(position)

        // The image goes into a ViewTarget bound to avatar_img, so a new load on a recycled row
        // replaces the old one. onLoadStarted shows the placeholder and onResourceReady sets
        // resource.getCurrent() by hand.
        Glide.with(context).load(item.logo).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.grey)
                .into(object : ViewTarget<RoundedImageView, GlideDrawable>(avatar_img) {
                    // This receives the grey placeholder set above, so a reused row shows grey
                    // instead of the previous teacher's avatar while loading.
                    override fun onLoadStarted(placeholder: Drawable?) {
                        avatar_img.setImageDrawable(placeholder)
                    }
                    override fun onResourceReady(resource: GlideDrawable, glideAnimation: GlideAnimation<in GlideDrawable>) {
                        // glideAnimation is not used, so the avatar appears without a transition.
                        avatar_img.setImageDrawable(resource.getCurrent());
                    }
                })
        // The literal comes first in the comparison, so a null best_type hides the badge instead
        // of throwing.
        if ("1" == item.best_type) {
            golden_img.visibility = View.VISIBLE
        } else {
            golden_img.visibility = View.GONE
        }
        name_txt.text = item.title
        school_txt.text = item.graduated
        degree_txt.text = item.degrees
        // teaching_age is joined as text with the suffix. For example, "3" becomes "3年教龄".
        t_age_txt.text = item.teaching_age + "年教龄"
        // Visibility is set on both branches because rows are recycled. Only position count - 1
        // hides bottom_view.
        if (position == count - 1) bottom_view.visibility = View.GONE
        else bottom_view.visibility = View.VISIBLE

        return convertView ?: throw NullPointerException()
    }
}
