/*
 * Lists lesson records for a pinned-section list. Each model is either a date header (type 0) that
 * stays pinned while scrolling, or a lesson entry. Both kinds share the item_lesson_record layout,
 * and getItemView shows either the header part or the lesson part. A bottom separator is hidden
 * before the next header and after the last row.
 */
package com.ci123.noctt.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ci123.noctt.R;
import com.ci123.noctt.bean.model.LessonRecordModel;
import com.ci123.noctt.view.custom.PinnedSectionListView;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class LessonRecordAdapter extends SimpleBaseAdapter<LessonRecordModel> implements PinnedSectionListView.PinnedSectionListAdapter {
    // item的类型
    private final int SELECTION = 0;      // 标题

    public LessonRecordAdapter(Context context, List<LessonRecordModel> data) {
        super(context, data);
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids are not stable when the data list changes.
        return i;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return data.get(position).type;
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        // Only header rows are pinned at the top while scrolling.
        return viewType == SELECTION;
    }

    @Override
    public View getItemView(int position, View convertView, SimpleBaseAdapter<LessonRecordModel>.ViewHolder holder) {
        // Both parts are looked up on every call because header and lesson rows share one layout
        // and one holder.
        RelativeLayout title_layout = (RelativeLayout) holder.getView(R.id.title_layout);
        LinearLayout item_layout = (LinearLayout) holder.getView(R.id.item_layout);
        TextView date_txt = (TextView) holder.getView(R.id.date_txt);
        TextView count_txt = (TextView) holder.getView(R.id.count_txt);
        RoundedImageView class_img = (RoundedImageView) holder.getView(R.id.class_img);
        TextView class_name_txt = (TextView) holder.getView(R.id.class_name_txt);
        TextView class_date_txt = (TextView) holder.getView(R.id.class_date_txt);
        TextView class_times_txt = (TextView) holder.getView(R.id.class_times_txt);
        LinearLayout teacher_comment_layout = (LinearLayout) holder.getView(R.id.teacher_comment_layout);
        TextView comment_txt = (TextView) holder.getView(R.id.comment_txt);
        View bottom_view = holder.getView(R.id.bottom_view);
        LessonRecordModel item = data.get(position);
        if (item.type == SELECTION) {
            title_layout.setVisibility(View.VISIBLE);
            item_layout.setVisibility(View.GONE);
            date_txt.setText(item.date);
            // Shows the lesson count followed by a fixed suffix.
            count_txt.setText(item.count + "节课");
        } else {
            title_layout.setVisibility(View.GONE);
            item_layout.setVisibility(View.VISIBLE);
            // Only lesson rows read inner, so header models need no inner object.
            Glide.with(context).load(item.inner.logo).placeholder(R.drawable.grey)
                    .diskCacheStrategy(DiskCacheStrategy.ALL).into(class_img);
            class_name_txt.setText(item.inner.title);
            class_date_txt.setText(item.inner.stime);
            class_times_txt.setText(item.inner.cost);
            // TextUtils.isEmpty treats both null and "" as no comment, which hides the teacher
            // comment block.
            if (TextUtils.isEmpty(item.inner.comment)) {
                teacher_comment_layout.setVisibility(View.GONE);
            } else {
                teacher_comment_layout.setVisibility(View.VISIBLE);
                comment_txt.setText(item.inner.comment);
            }
        }
        // The separator is hidden when a lesson row is followed by a header, and after the last
        // row. For rows [header, lesson, lesson, header, lesson], it shows at 0 and 1, hides at 2
        // before the header, shows at 3, and hides at 4 as the last row. A header followed by
        // another header keeps its separator.
        if (position + 1 < getCount()) {
            if (data.get(position + 1).type == SELECTION && item.type != SELECTION) {
                bottom_view.setVisibility(View.GONE);
            } else {
                bottom_view.setVisibility(View.VISIBLE);
            }
        } else {
            bottom_view.setVisibility(View.GONE);
        }
        // The passed row is returned after being filled; this method does no inflation.
        return convertView;
    }

    @Override
    public int getItemResource() {
        return R.layout.item_lesson_record;
    }
}
