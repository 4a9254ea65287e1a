/*
 * Lists a branch's classes, each with a logo, title, stage and description, and shows a divider
 * below every row except the last.
 */
package com.ci123.noctt.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ci123.noctt.R;
import com.ci123.noctt.bean.model.LessonModel;

import java.util.List;

/**
 * Desc:分校详情 - 班级详细信息列表适配器
 */
public class BranchClassAdapter extends SimpleBaseAdapter<LessonModel> {

    public BranchClassAdapter(Context context, List<LessonModel> data) {
        super(context, data);
    }

    @Override
    public int getItemResource() {
        return R.layout.item_branch_class;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {
        ImageView class_img = holder.getView(R.id.class_img);
        TextView class_name_txt = holder.getView(R.id.class_name_txt);
        TextView class_age_txt = holder.getView(R.id.class_age_txt);
        TextView class_desc_txt = holder.getView(R.id.class_desc_txt);
        View bottom_view = holder.getView(R.id.bottom_view);
        LessonModel item = data.get(position);

        // DiskCacheStrategy.ALL caches both the source image and the resized result; the grey
        // drawable shows until loading completes.
        Glide.with(context).load(item.logo)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.grey)
                .into(class_img);
        class_name_txt.setText(item.title);
        class_age_txt.setText(item.stage);
        class_desc_txt.setText(item.desc);
        // Only the last row, position getCount() - 1, hides the divider; the else branch restores
        // it when a reused view is bound to another row.
        if (position == getCount() - 1) {
            bottom_view.setVisibility(View.GONE);
        } else {
            bottom_view.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

}
