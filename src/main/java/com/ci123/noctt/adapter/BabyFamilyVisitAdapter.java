/*
 * Fills one row per family member with avatar, relation name, last visit time and visit count, and
 * shows a master mark on rows whose be_invited is "0".
 */
package com.ci123.noctt.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ci123.noctt.R;
import com.ci123.noctt.bean.model.FamilyModel;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class BabyFamilyVisitAdapter extends SimpleBaseAdapter<FamilyModel> {

    public BabyFamilyVisitAdapter(Context context, List<FamilyModel> data) {
        super(context, data);
    }

    @Override
    public int getItemResource() {
        return R.layout.item_baby_family_visit;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {
        TextView name_txt = holder.getView(R.id.name_txt);
        TextView visit_times_txt = holder.getView(R.id.visit_times_txt);
        TextView last_time_txt = holder.getView(R.id.last_time_txt);
        RoundedImageView avatar_img = holder.getView(R.id.avatar_img);
        ImageView master_img = holder.getView(R.id.master_img);
        // An empty avatar string loads the bundled default avatar instead.
        if(!"".equals(data.get(position).avatar)){
            Glide.with(context).load(data.get(position).avatar).into(avatar_img);
        } else {
            Glide.with(context).load(R.mipmap.img_default_avatar).into(avatar_img);
        }
        // Visibility is set on both paths, so a reused row does not keep the previous member's
        // mark.
        if("0".equals(data.get(position).be_invited)){
            master_img.setVisibility(View.VISIBLE);
        } else {
            master_img.setVisibility(View.GONE);
        }
        // The text fields take the model values as they are, with no prefix or formatting.
        name_txt.setText(data.get(position).rel_name);
        last_time_txt.setText(data.get(position).last_care);
        visit_times_txt.setText(data.get(position).care_num);
        return convertView;
    }

}
