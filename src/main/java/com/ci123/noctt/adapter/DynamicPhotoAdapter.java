/*
 * Lays out each post's pictures as a row of up to three thumbnails. The constructor works out one
 * cell size from the screen width. Each bind resizes the row to that height and a fixed width,
 * then loads one to three images through Glide. Each visible thumbnail is wired to post its
 * picture on the default EventBus under "dynamic_photo_view" for a viewer to pick up.
 */
package com.ci123.noctt.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.ci123.noctt.R;
import com.ci123.noctt.bean.model.DynamicPhotoModel;
import com.ci123.noctt.constant.MConstant;
import com.ci123.noctt.util.DensityUtils;

import java.util.List;

import org.simple.eventbus.EventBus;

public class DynamicPhotoAdapter extends SimpleBaseAdapter<DynamicPhotoModel> {
    /**
     * Side of one thumbnail cell in pixels: a third of the screen width after 103dp of margins.
     * With a 1080px screen and 103dp converting to 309px, it is (1080 - 309) / 3 = 257, using
     * integer division.
     */
    private int width;

    public DynamicPhotoAdapter(Context context, List<DynamicPhotoModel> data) {
        super(context, data);
        width = (MConstant.SCREEN_WIDTH - DensityUtils.dip2px(context, 103)) / 3;
    }

    @Override
    public int getItemResource() {
        return R.layout.item_dynamic_pic;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {
        LinearLayout grid_layout = holder.getView(R.id.grid_layout);
        ImageView grid1_img = holder.getView(R.id.grid1_img);
        ImageView grid2_img = holder.getView(R.id.grid2_img);
        ImageView grid3_img = holder.getView(R.id.grid3_img);

        final DynamicPhotoModel item = data.get(position);

        // The params are cast to LinearLayout.LayoutParams, so grid_layout's parent must be a
        // LinearLayout. The height is set to the cell width so the row is one cell tall, and the
        // width to the screen width less 95dp.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) grid_layout.getLayoutParams();
        params.height = width;
        params.width = MConstant.SCREEN_WIDTH - DensityUtils.dip2px(context, 95);
        grid_layout.setLayoutParams(params);

        // The picture count picks how many slots load an image and get a listener. Each listener
        // reads from the final item captured at bind time, so it posts a picture from the row it
        // was bound with.
        switch (item.pics.size()) {
            case 1:
                Glide.with(context).load(item.pics.get(0)).into(grid1_img);
                grid1_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventBus.getDefault().post(item.pics.get(0), "dynamic_photo_view");
                    }
                });
                grid1_img.setVisibility(View.VISIBLE);
                // Unused slots are INVISIBLE rather than GONE, so they keep their space and the
                // shown thumbnails stay where they would sit in a full row.
                grid2_img.setVisibility(View.INVISIBLE);
                grid3_img.setVisibility(View.INVISIBLE);
                break;
            case 2:
                Glide.with(context).load(item.pics.get(0)).into(grid1_img);
                Glide.with(context).load(item.pics.get(1)).into(grid2_img);

                grid1_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventBus.getDefault().post(item.pics.get(0), "dynamic_photo_view");
                    }
                });
                grid2_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventBus.getDefault().post(item.pics.get(1), "dynamic_photo_view");
                    }
                });

                grid1_img.setVisibility(View.VISIBLE);
                grid2_img.setVisibility(View.VISIBLE);
                grid3_img.setVisibility(View.INVISIBLE);
                break;
            case 3:
                Glide.with(context).load(item.pics.get(0)).into(grid1_img);
                Glide.with(context).load(item.pics.get(1)).into(grid2_img);
                Glide.with(context).load(item.pics.get(2)).into(grid3_img);

                grid1_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventBus.getDefault().post(item.pics.get(0), "dynamic_photo_view");
                    }
                });
                grid2_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventBus.getDefault().post(item.pics.get(1), "dynamic_photo_view");
                    }
                });
                grid3_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventBus.getDefault().post(item.pics.get(2), "dynamic_photo_view");
                    }
                });

                grid1_img.setVisibility(View.VISIBLE);
                grid2_img.setVisibility(View.VISIBLE);
                grid3_img.setVisibility(View.VISIBLE);
                break;
        }

        return convertView;
    }
}
