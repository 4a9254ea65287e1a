/*
 * Backs a grid of chosen photo paths for a new record, with square cells and an add cell at the
 * end until nine photos are chosen. addPic adds a path and redraws the grid, and the ninth path
 * removes the add cell.
 */
package com.ci123.noctt.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.ci123.noctt.R;
import com.ci123.noctt.constant.MConstant;
import com.ci123.noctt.util.DensityUtils;

import java.util.List;

public class RecordAddWithPhotoAdapter extends SimpleBaseAdapter<String> {
    private int width;
    private LinearLayout.LayoutParams params;
    public RecordAddWithPhotoAdapter(Context context, List<String> data) {
        super(context, data);
        // The three columns share the screen width less dip2px(100). A screen width of 720 and a
        // dip2px result of 150 give cells 190 pixels wide.
        width = (MConstant.SCREEN_WIDTH - DensityUtils.dip2px(context, 100))/3;
        params = new LinearLayout.LayoutParams(width, width);
    }

    public void addPic(String path){
        data.add(path);
        notifyDataSetChanged();
    }
    @Override
    public int getItemResource() {
        return R.layout.item_record_add_with_photo;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {
        ImageView single_img = (ImageView) holder.getView(R.id.single_img);
        single_img.setLayoutParams(params);
        // At exactly nine photos every position holds a photo. Below that, the one position equal
        // to data.size() is the add cell, which is the extra slot getCount supplies.
        if(data.size()==9) {
            Glide.with(context).load(data.get(position)).placeholder(R.color.grey).into(single_img);
        }else if(position==data.size()){
            Glide.with(context).load(R.mipmap.img_add_pic).into(single_img);
        }else {
            Glide.with(context).load(data.get(position)).placeholder(R.color.grey).into(single_img);
        }
        return convertView;
    }

    @Override
    public int getCount() {
        return data.size()<9?data.size()+1:data.size();
    }
}
