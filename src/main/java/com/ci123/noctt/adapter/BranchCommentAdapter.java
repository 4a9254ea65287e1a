/*
 * Sizes the four cover cells of a review row as equal squares, each a quarter of the screen width
 * after 38dp of spacing. For the fourth cell the container cover4_layout is resized rather than
 * cover4_img.
 */
package com.ci123.noctt.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ci123.noctt.R;
import com.ci123.noctt.bean.model.VIPEarlyEduClassModel;
import com.ci123.noctt.constant.MConstant;
import com.ci123.noctt.util.DensityUtils;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

/**
 * Desc:分校详情 - 学员点评的图片列表适配器
 */
public class BranchCommentAdapter extends SimpleBaseAdapter<VIPEarlyEduClassModel> {

    /**
     * Scratch holder reused for each cell's layout params within one bind.
     */
    LinearLayout.LayoutParams params;
    int distance = 0;

    public BranchCommentAdapter(Context context, List<VIPEarlyEduClassModel> data) {
        super(context, data);
        // Example: a 1080px screen with 38dp at 114px gives (1080 - 114) / 4 = 241px per side.
        distance = (MConstant.SCREEN_WIDTH - DensityUtils.dip2px(context,38)) / 4;
    }

    @Override
    public int getItemResource() {
        return R.layout.item_branch_comment;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {
        RoundedImageView cover1_img = holder.getView(R.id.cover1_img);
        RoundedImageView cover2_img = holder.getView(R.id.cover2_img);
        RoundedImageView cover3_img = holder.getView(R.id.cover3_img);
        RelativeLayout cover4_layout = holder.getView(R.id.cover4_layout);
        RoundedImageView cover4_img = holder.getView(R.id.cover4_img);

        // Each cast requires the cell's layout params to be LinearLayout params; width and height
        // get the same value so the cell is square.
        params = (LinearLayout.LayoutParams) cover1_img.getLayoutParams();
        params.height = distance;
        params.width = distance;
        cover1_img.setLayoutParams(params);

        params = (LinearLayout.LayoutParams) cover2_img.getLayoutParams();
        params.height = distance;
        params.width = distance;
        cover2_img.setLayoutParams(params);

        params = (LinearLayout.LayoutParams) cover3_img.getLayoutParams();
        params.height = distance;
        params.width = distance;
        cover3_img.setLayoutParams(params);

        // The fourth cell sizes its RelativeLayout container instead of its image.
        params = (LinearLayout.LayoutParams) cover4_layout.getLayoutParams();
        params.height = distance;
        params.width = distance;
        cover4_layout.setLayoutParams(params);

        return convertView;
    }
}
