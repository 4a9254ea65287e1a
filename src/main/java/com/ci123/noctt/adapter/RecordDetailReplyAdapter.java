/*
 * Binds one reply record to each list row: the base adapter supplies the row layout and view
 * holder, and this method fills the avatar, nickname, time and content views from the record at
 * that position.
 */
package com.ci123.noctt.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ci123.noctt.R;
import com.ci123.noctt.bean.model.RecordReplyModel;

import java.util.List;

public class RecordDetailReplyAdapter extends SimpleBaseAdapter<RecordReplyModel> {

	public RecordDetailReplyAdapter(Context context, List<RecordReplyModel> data) {
		super(context, data);
	}

	@Override
	public int getItemResource() {
		return R.layout.item_record_detail_reply;
	}

	@Override
	public View getItemView(final int position, View convertView, ViewHolder holder) {
		ImageView avatar_img = holder.getView(R.id.avatar_img);
		TextView nickname_txt = holder.getView(R.id.nickname_txt);
		TextView time_txt = holder.getView(R.id.time_txt);
		TextView content_txt = holder.getView(R.id.content_txt);
		View bottom_view = holder.getView(R.id.bottom_view);
		// Glide loads the avatar URL straight into the image view, so the row shows before the
		// picture arrives.
		Glide.with(context).load(data.get(position).avatar).into(avatar_img);
		nickname_txt.setText(data.get(position).rel_name);
		time_txt.setText(data.get(position).dated);
		content_txt.setText(data.get(position).content);
		// The last item has no divider below it
		if (position == getCount() - 1) {
			// The else branch must set VISIBLE again, because a reused row view that was once the
			// last row would otherwise keep its divider hidden.
			bottom_view.setVisibility(View.GONE);
		} else {
			bottom_view.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

}
