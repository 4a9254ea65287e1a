/*
 * Shows one large image per gallery item. The row first shows a loading drawable, then Glide
 * fetches a resized form of the item's address and puts the result in the same ImageView.
 */
package com.ci123.noctt.adapter

import android.content.Context
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.GlideDrawable
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget
import com.ci123.noctt.R

class UniversalGalleryAdapter(context: Context, data: MutableList<String>) : SimpleBaseAdapter<String>(context, data) {

    override fun getItemResource(): Int = R.layout.item_universal_viewer

    override fun getItemView(position: Int, convertView: View?, holder: ViewHolder): View {

        val detail_img = holder.getView(R.id.detail_img) as ImageView
        detail_img.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.ic_img_loading))

        // Every ".jpg" in the address is replaced, so "p/a.jpg" is requested as
        // "p/a_b_640x960.jpg". Only a successful load replaces the loading drawable.
        Glide.with(context)
                .load(data[position].replace(".jpg","_b_640x960.jpg"))
                .into(object : SimpleTarget<GlideDrawable>(){
                    override fun onResourceReady(resource: GlideDrawable, glideAnimation: GlideAnimation<in GlideDrawable>) {
                        detail_img.setImageDrawable(resource.current)
                    }
                })

        return convertView!!
    }
}
