/*
 * Shows picked image paths in a grid of square cells, with a trailing add tile while there are
 * fewer than nine. addPic appends a path and refreshes the grid.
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

public class PublishTrendsPicAdapter extends SimpleBaseAdapter<String> {
    private int width;
    private LinearLayout.LayoutParams params;
    public PublishTrendsPicAdapter(Context context, List<String> data) {
        super(context, data);
        // The cell side is a third of the screen width minus dip2px(100). If SCREEN_WIDTH is 1080
        // and dip2px returns 300, each cell is 260 by 260, and one params object is shared by
        // every cell.
        width = (MConstant.SCREEN_WIDTH - DensityUtils.dip2px(context, 100))/3;
        params = new LinearLayout.LayoutParams(width, width);
    }

    public void addPic(String path){
        data.add(path);
        notifyDataSetChanged();
    }
    @Override
    public int getItemResource() {
        return R.layout.item_publish_trends_pic;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {
        ImageView single_img = (ImageView) holder.getView(R.id.single_img);
        single_img.setLayoutParams(params);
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
        // With 3 paths the count is 4, and position 3 equals data.size(), so it draws the add
        // tile. At 9 paths no tile is added.
        return data.size()<9?data.size()+1:data.size();
    }
}
