/*
 * Renders the belly photo album as a mix of header rows and photo rows. Each model is either a
 * date header with its month and yun_week text or a row of up to four square thumbnails, and the
 * type flag decides which part of the layout is shown while the other is hidden. Thumbnails are
 * loaded with Glide, and each visible one posts its own picture URL on the EventBus under
 * "big_belly_view" when tapped.
 */
package com.ci123.noctt.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ci123.noctt.R;
import com.ci123.noctt.bean.model.BigBellyPhotoModel;
import com.ci123.noctt.constant.MConstant;
import com.ci123.noctt.util.DensityUtils;

import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * Desc:大肚子相册 - 照片列表适配器
 */
public class BigBellyPhotoAdapter extends SimpleBaseAdapter<BigBellyPhotoModel> {

    /**
     * Side of one thumbnail cell: a quarter of the screen width after 6dp of spacing.
     */
    private int width;

    public BigBellyPhotoAdapter(Context context, List<BigBellyPhotoModel> data) {
        super(context, data);

        // Example: a 1080px screen with 6dp at 18px gives (1080 - 18) / 4 = 265px.
        this.width = (MConstant.SCREEN_WIDTH - DensityUtils.dip2px(context, 6)) / 4;
    }

    @Override
    public int getItemResource() {
        return R.layout.item_big_belly;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {
        RelativeLayout date_layout = holder.getView(R.id.date_layout);
        LinearLayout grid_layout = holder.getView(R.id.grid_layout);
        TextView date_txt = holder.getView(R.id.date_txt);
        TextView week_txt = holder.getView(R.id.week_txt);
        ImageView grid1_img = holder.getView(R.id.grid1_img);
        ImageView grid2_img = holder.getView(R.id.grid2_img);
        ImageView grid3_img = holder.getView(R.id.grid3_img);
        ImageView grid4_img = holder.getView(R.id.grid4_img);

        // The grid height is set to the cell width so the cells come out square; the cast requires
        // grid_layout's layout params to be RelativeLayout params.
        RelativeLayout.LayoutParams params =
                (RelativeLayout.LayoutParams) grid_layout.getLayoutParams();
        params.height = this.width;
        grid_layout.setLayoutParams(params);

        final BigBellyPhotoModel item = data.get(position);
        // true marks a photo row; false marks a date header.
        if (item.type) {
            date_layout.setVisibility(View.GONE);
            grid_layout.setVisibility(View.VISIBLE);

            // Cells past the picture count are made INVISIBLE rather than GONE, so they keep their
            // space and the visible cells stay in their columns. Sizes other than 1 to 4 match no
            // case and leave the cells as the reused row had them.
            switch (item.pics.size()) {
                case 1:
                    Glide.with(context).load(item.pics.get(0)).into(grid1_img);
                    // Each listener captures the final item, so a tap posts that cell's own URL;
                    // hidden cells may keep an older listener, but an invisible view receives no
                    // taps.
                    grid1_img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EventBus.getDefault().post(item.pics.get(0), "big_belly_view");
                        }
                    });
                    grid1_img.setVisibility(View.VISIBLE);
                    grid2_img.setVisibility(View.INVISIBLE);
                    grid3_img.setVisibility(View.INVISIBLE);
                    grid4_img.setVisibility(View.INVISIBLE);
                    break;
                case 2:
                    // Same pattern as the one-picture case, for the first two cells.
                    Glide.with(context).load(item.pics.get(0)).into(grid1_img);
                    Glide.with(context).load(item.pics.get(1)).into(grid2_img);
                    grid1_img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EventBus.getDefault().post(item.pics.get(0), "big_belly_view");
                        }
                    });
                    grid2_img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EventBus.getDefault().post(item.pics.get(1), "big_belly_view");
                        }
                    });
                    grid1_img.setVisibility(View.VISIBLE);
                    grid2_img.setVisibility(View.VISIBLE);
                    grid3_img.setVisibility(View.INVISIBLE);
                    grid4_img.setVisibility(View.INVISIBLE);
                    break;
                case 3:
                    // Three pictures fill the first three cells; the fourth keeps its space but
                    // stays hidden.
                    Glide.with(context).load(item.pics.get(0)).into(grid1_img);
                    Glide.with(context).load(item.pics.get(1)).into(grid2_img);
                    Glide.with(context).load(item.pics.get(2)).into(grid3_img);
                    grid1_img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EventBus.getDefault().post(item.pics.get(0), "big_belly_view");
                        }
                    });
                    grid2_img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EventBus.getDefault().post(item.pics.get(1), "big_belly_view");
                        }
                    });
                    grid3_img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EventBus.getDefault().post(item.pics.get(2), "big_belly_view");
                        }
                    });
                    grid1_img.setVisibility(View.VISIBLE);
                    grid2_img.setVisibility(View.VISIBLE);
                    grid3_img.setVisibility(View.VISIBLE);
                    grid4_img.setVisibility(View.INVISIBLE);
                    break;
                case 4:
                    // Four pictures fill every cell, so all four are visible and clickable.
                    Glide.with(context).load(item.pics.get(0)).into(grid1_img);
                    Glide.with(context).load(item.pics.get(1)).into(grid2_img);
                    Glide.with(context).load(item.pics.get(2)).into(grid3_img);
                    Glide.with(context).load(item.pics.get(3)).into(grid4_img);
                    grid1_img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EventBus.getDefault().post(item.pics.get(0), "big_belly_view");
                        }
                    });
                    grid2_img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EventBus.getDefault().post(item.pics.get(1), "big_belly_view");
                        }
                    });
                    grid3_img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EventBus.getDefault().post(item.pics.get(2), "big_belly_view");
                        }
                    });
                    grid4_img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EventBus.getDefault().post(item.pics.get(3), "big_belly_view");
                        }
                    });
                    grid1_img.setVisibility(View.VISIBLE);
                    grid2_img.setVisibility(View.VISIBLE);
                    grid3_img.setVisibility(View.VISIBLE);
                    grid4_img.setVisibility(View.VISIBLE);
                    break;
            }
        } else {
            // Header rows hide the grid and show month and yun_week text as given.
            date_layout.setVisibility(View.VISIBLE);
            grid_layout.setVisibility(View.GONE);
            date_txt.setText(item.month);
            week_txt.setText(item.yun_week);
        }
        return convertView;
    }
}
