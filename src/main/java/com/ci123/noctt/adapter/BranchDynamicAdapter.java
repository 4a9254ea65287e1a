/*
 * Binds each school news entry to a row with a logo, name, text, time, comment count and a
 * three-column grid of picture thumbnails. Thumbnail and full-size URLs are derived from each
 * picture path. Tapping a grid cell opens UniversalViewerActivity on the full-size list at the
 * matching index, while tapping elsewhere on the row posts its position on the EventBus under
 * "dynamic_item_click". The comment count and icon show only for type "1".
 */
package com.ci123.noctt.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ci123.noctt.R;
import com.ci123.noctt.activity.universal.UniversalViewerActivity;
import com.ci123.noctt.bean.model.SchoolDynamicModel;
import com.ci123.noctt.view.custom.CustomGridView;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * Desc:分校详情 - 分校动态列表适配器
 */
public class BranchDynamicAdapter extends SimpleBaseAdapter<SchoolDynamicModel> {
    private final String TAG = "branch_dynamic";

    public BranchDynamicAdapter(Context context, List<SchoolDynamicModel> data) {
        super(context, data);
    }

    @Override
    public int getItemResource() {
        return R.layout.item_branch_dynamic;
    }

    @Override
    public View getItemView(final int position, View convertView, ViewHolder holder) {
        final ImageView dynamic_img = holder.getView(R.id.dynamic_img);
        final TextView name_txt = holder.getView(R.id.name_txt);
        final TextView comment_txt = holder.getView(R.id.comment_txt);
        TextView time_txt = holder.getView(R.id.time_txt);
        TextView comment_count_txt = holder.getView(R.id.comment_count_txt);
        CustomGridView pic_grid_view = holder.getView(R.id.pic_grid_view);
        final ImageView comment_img = holder.getView(R.id.comment_img);

        final SchoolDynamicModel item = data.get(position);

        // The grey placeholder shows until the logo is loaded into the view.
        Glide.with(context).load(item.logo)
                .placeholder(R.drawable.grey)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(dynamic_img);

        // 缩略图用于九宫格显示，大图用于点击后的查看
        final ArrayList<String> pics = new ArrayList<>();
        final ArrayList<String> bPics = new ArrayList<>();
        // Every ".jpg" in a path gets a size suffix: "a/b.jpg" becomes "a/b_a_200x200.jpg" for the
        // grid and "a/b_b_640x960.jpg" for the viewer. A path without ".jpg" is used unchanged,
        // and both lists keep the same order.
        for (String p : item.pics) {
            pics.add(p.replace(".jpg", "_a_200x200.jpg"));
            bPics.add(p.replace(".jpg", "_b_640x960.jpg"));
        }


        // Not focusable, so the grid inside a list row does not take focus away from the row.
        pic_grid_view.setFocusable(false);
        pic_grid_view.setNumColumns(3);
        pic_grid_view.setAdapter(new DynamicPicAdapter(context, pics));
        pic_grid_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With four pictures, grid cell 2 holds no picture and taps on it are ignored.
                // Cells 3 and 4 map to pictures 2 and 3, so a tap on cell 4 opens the viewer at
                // index 3. For other counts the cell index is used unchanged.
                if (item.pics.size() == 4 && position == 2) return;
                // The viewer receives the full-size URL list under "urls" and the start index
                // under "position".
                Intent intent = new Intent(context, UniversalViewerActivity.class);
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("urls", bPics);

                if (item.pics.size() == 4 && (position == 3 || position == 4)) {
                    bundle.putInt("position", position-1);
                } else {
                    bundle.putInt("position", position);
                }
                intent.putExtras(bundle);
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(R.anim.left_in, R.anim.left_out);
            }
        });

        name_txt.setText(item.name);
        comment_txt.setText(item.content);
        time_txt.setText(item.dated);
        // comment_num is shown as given, followed by the "comments" label.
        comment_count_txt.setText(item.comment_num + "条评论");
        // Only type "1" shows the comment count and its icon; the else branch hides them again on
        // reused rows.
        if ("1".equals(item.type)) {
            comment_count_txt.setVisibility(View.VISIBLE);
            comment_img.setVisibility(View.VISIBLE);
        } else {
            comment_count_txt.setVisibility(View.GONE);
            comment_img.setVisibility(View.GONE);
        }

        // Set on every bind so a reused row posts the position it now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(position, "dynamic_item_click");
            }
        });
        return convertView;
    }
}
