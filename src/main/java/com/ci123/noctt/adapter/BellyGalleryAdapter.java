/*
 * Fills an image grid: each row loads the model's pic URL with Glide and puts the current frame of
 * the result into detail_img.
 */
package com.ci123.noctt.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.ci123.noctt.R;
import com.ci123.noctt.bean.model.BigBellyViewModel;

import java.util.List;

/**
 * Desc:大肚子相册 - 相册的列表适配器
 */
public class BellyGalleryAdapter extends SimpleBaseAdapter<BigBellyViewModel> {

    public BellyGalleryAdapter(Context context, List<BigBellyViewModel> data) {
        super(context, data);
    }

    @Override
    public int getItemResource() {
        return R.layout.item_record_choose_normal_detail;
    }

    @Override
    public View getItemView(final int position, View convertView, ViewHolder holder) {
        final ImageView detail_img = holder.getView(R.id.detail_img);

        // A SimpleTarget is not tied to the view, so the image is set only once it is ready; there
        // is no placeholder, and a reused row keeps its previous image until then.
        Glide.with(context).load(data.get(position).pic)
                .into(new SimpleTarget<GlideDrawable>() {
                    @Override
                    public void onResourceReady(final GlideDrawable resource,
                                                GlideAnimation<? super GlideDrawable> glideAnimation) {
                        detail_img.setImageDrawable(resource.getCurrent());
                    }
                });
        return convertView;
    }
}
