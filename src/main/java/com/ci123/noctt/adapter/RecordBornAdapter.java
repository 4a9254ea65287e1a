/*
 * Binds each BornModel into a row. Glide loads the avatar into a rounded image and the picture
 * into show_img, while nickname, bstate and desc fill text views. The method has no branches, so
 * every bind overwrites every view and a recycled row keeps nothing from its previous item.
 */
package com.ci123.noctt.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ci123.noctt.R;
import com.ci123.noctt.bean.model.BornModel;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class RecordBornAdapter extends SimpleBaseAdapter<BornModel> {
    public RecordBornAdapter(Context context, List<BornModel> data) {
        super(context, data);
    }

    @Override
    public int getItemResource() {
        return R.layout.item_record_born;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {
        RoundedImageView avatar_img = (RoundedImageView) holder.getView(R.id.avatar_img);
        TextView name_txt = (TextView) holder.getView(R.id.name_txt);
        TextView birth_txt = (TextView) holder.getView(R.id.birth_txt);
        TextView context_txt = (TextView) holder.getView(R.id.content_txt);
        TextView lv_txt = (TextView) holder.getView(R.id.lv_txt);
        ImageView show_img = (ImageView) holder.getView(R.id.show_img);
        BornModel model = data.get(position);
        Glide.with(context).load(model.avatar).into(avatar_img);
        Glide.with(context).load(model.pic).into(show_img);
        name_txt.setText(model.nickname);
        birth_txt.setText(model.bstate);
        context_txt.setText(model.desc);
        // The level is shown with an "Lv" prefix, so a level of 3 reads "Lv3".
        lv_txt.setText("Lv" + model.level);

        return convertView;
    }
}
