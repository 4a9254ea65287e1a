/*
 * Binds comment rows. The logo loads through Glide with a grey placeholder while it arrives, and
 * the name, date and content fill the text views. The divider under the last row is hidden so the
 * list does not end in a line.
 */
package com.ci123.noctt.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ci123.noctt.R;
import com.ci123.noctt.bean.model.CommentModel;

import java.util.List;

public class DynamicCommentAdapter extends SimpleBaseAdapter<CommentModel> {
    public DynamicCommentAdapter(Context context, List<CommentModel> data) {
        super(context, data);
    }

    @Override
    public int getItemResource() {
        return R.layout.item_dynamic_comment;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {
        ImageView avatar_img = holder.getView(R.id.avatar_img);
        TextView nickname_txt = holder.getView(R.id.nickname_txt);
        TextView time_txt = holder.getView(R.id.time_txt);
        TextView comment_txt = holder.getView(R.id.comment_txt);
        View bottom_view = holder.getView(R.id.bottom_view);

        CommentModel item = data.get(position);

        Glide.with(context).load(item.logo).placeholder(R.drawable.grey).into(avatar_img);
        nickname_txt.setText(item.name);
        time_txt.setText(item.dated);
        comment_txt.setText(item.content);

        // INVISIBLE keeps the divider's space, so the last row stays the same height as the
        // others. The else branch restores the divider on recycled views.
        if (position == getCount() - 1) {
            bottom_view.setVisibility(View.INVISIBLE);
        } else {
            bottom_view.setVisibility(View.VISIBLE);
        }

        return convertView;
    }
}
