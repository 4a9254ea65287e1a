/*
 * Shows a grid of recommended cover images. Each CoverModel's resource is loaded through Glide
 * into a square one third of the usable width, and a selection mark appears on models flagged as
 * selected.
 */
package com.ci123.noctt.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ci123.noctt.R;
import com.ci123.noctt.bean.model.CoverModel;
import com.ci123.noctt.constant.MConstant;
import com.ci123.noctt.util.DensityUtils;

import java.util.List;

public class BabyChangeCoverRecAdapter extends SimpleBaseAdapter<CoverModel> {

    /**
     * Side length in pixels of each square thumbnail, fixed once in the constructor.
     */
    private int width = 0;

    public BabyChangeCoverRecAdapter(Context context, List<CoverModel> data) {
        super(context, data);
        // Screen width minus the value dip2px returns for 20, split three ways; if that value is
        // 60 on a 1080-pixel screen, (1080 - 60) / 3 = 340.
        width = (MConstant.SCREEN_WIDTH - DensityUtils.dip2px(context, 20)) / 3;
    }

    @Override
    public int getItemResource() {
        return R.layout.item_baby_change_cover_recommend;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {
        ImageView recommend_img = holder.getView(R.id.recommend_img);
        ImageView select_img = holder.getView(R.id.select_img);

        CoverModel coverModel = data.get(position);
        Glide.with(context).load(coverModel.resourceId)
                .override(width, width)
                .into(recommend_img);
        // Both branches set visibility, so a reused row never keeps the previous item's mark.
        if(data.get(position).selected){
            select_img.setVisibility(View.VISIBLE);
        } else {
            select_img.setVisibility(View.GONE);
        }
        return convertView;
    }

}
