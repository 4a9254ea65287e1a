/*
 * Lays out a record's pictures as a grid whose cell size is fixed in the constructor from the
 * screen width and the image count. A single image gets one enlarged cell whose aspect depends on
 * type, while several images share square cells. Four images use five positions, with position 2
 * left unloaded.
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

public class GrowPicAdapter extends SimpleBaseAdapter<String> {
    private double width;
    private RelativeLayout.LayoutParams params;
    private int type;

    public GrowPicAdapter(Context context, List<String> data, int type) {
        super(context, data);
        // Cell side is a third of the screen width after 70dp of margins, computed in int
        // arithmetic before it is widened to double.
        width = (MConstant.SCREEN_WIDTH - DensityUtils.dip2px(context, 70)) / 3;
        this.type = type;
        // getCount reads data here, so the superclass must already hold the list. The cell size is
        // fixed at construction; later changes to the list do not resize the cells.
        if (getCount() == 1) {
            if (type == 2) {
                // For a cell width of 300, type 2 gives 750 x 562 and any other type gives 600 x
                // 800, since the casts truncate.
                params = new RelativeLayout.LayoutParams((int) (width * 2.5), (int) (width * 1.875));
            } else {
                params = new RelativeLayout.LayoutParams((int) (width * 2), (int) (width * 2.66667));
            }
        } else {
            params = new RelativeLayout.LayoutParams((int) width, (int) width);
        }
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
