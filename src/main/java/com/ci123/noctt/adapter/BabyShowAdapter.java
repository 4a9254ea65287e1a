/*
 * Shows a grid of show thumbnails. Each show_img_s loads through Glide with a default image shown
 * while loading, and the cell background switches between an on and an off drawable by the model's
 * checked flag.
 */
package com.ci123.noctt.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.ci123.noctt.EduApplication;
import com.ci123.noctt.R;
import com.ci123.noctt.bean.model.SingleMyShowModel;

import java.util.List;

public class BabyShowAdapter extends SimpleBaseAdapter<SingleMyShowModel> {

    public BabyShowAdapter(Context context, List<SingleMyShowModel> data) {
        super(context, data);
    }

    @Override
    public int getItemResource() {
        return R.layout.item_show;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {
        RelativeLayout bg_layout = holder.getView(R.id.bg_layout);
        ImageView grid_img = holder.getView(R.id.grid_img);
        // Glide and the resources are taken from the application-wide context rather than the
        // adapter's own context field.
        Glide.with(EduApplication.getInstance().getContext()).load(data.get(position).show_img_s).placeholder(R.mipmap.baby_default_my).into(grid_img);
        // Both branches set the background, so recycled cells always match their current checked
        // flag.
        if(data.get(position).checked){
            bg_layout.setBackgroundDrawable(EduApplication.getInstance().getContext().getResources().getDrawable(R.drawable.bg_show_item_on));
        } else {
            bg_layout.setBackgroundDrawable(EduApplication.getInstance().getContext().getResources().getDrawable(R.drawable.bg_show_item));
        }
        return convertView;
    }

}
