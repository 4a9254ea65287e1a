/*
 * Feeds image addresses into a grid of equal square cells, and every cell shares the one
 * LayoutParams built in the constructor. Four images are spread over five positions, with position
 * 2 left without an image.
 */
package com.ci123.noctt.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ci123.noctt.R;
import com.ci123.noctt.constant.MConstant;
import com.ci123.noctt.util.DensityUtils;

import java.util.List;

public class DynamicPicAdapter extends SimpleBaseAdapter<String> {
    private double width;
    private RelativeLayout.LayoutParams params;

    public DynamicPicAdapter(Context context, List<String> data) {
        super(context, data);
        // Computed as (screen width - 103dp) / 3 in int arithmetic before the result is stored as
        // a double.
        width = (MConstant.SCREEN_WIDTH - DensityUtils.dip2px(context, 103)) / 3;
        params = new RelativeLayout.LayoutParams((int) width, (int) width);
    }

    @Override
    public int getCount() {
        return data.size() == 4 ? 5 : data.size();
    }

    @Override
    public int getItemResource() {
        return R.layout.item_record_pic;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {
        ImageView grid_img = holder.getView(R.id.grid_img);
        grid_img.setLayoutParams(params);

        // With four images, positions 0 and 1 show items 0 and 1 and position 2 loads nothing.
        // Positions 3 and 4 show items 2 and 3 through the minus-one shift.
        if (getCount() == 5 && data.size() == 4) {
            if (position > 2) {
                Glide.with(context).load(getItem(position - 1)).placeholder(R.drawable.grey)
                        .diskCacheStrategy(DiskCacheStrategy.ALL).into(grid_img);
            } else if (position < 2) {
                Glide.with(context).load(getItem(position)).placeholder(R.drawable.grey)
                        .diskCacheStrategy(DiskCacheStrategy.ALL).into(grid_img);
            }
        } else {
            Glide.with(context).load(getItem(position)).placeholder(R.drawable.grey)
                    .diskCacheStrategy(DiskCacheStrategy.ALL).into(grid_img);
        }

        return convertView;
    }
}
