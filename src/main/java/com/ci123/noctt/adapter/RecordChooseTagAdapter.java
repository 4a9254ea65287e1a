/*
 * Binds a list of tags, each row showing an image that Glide loads from the tag's id and a text
 * taken from its desc.
 */
package com.ci123.noctt.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ci123.noctt.R;
import com.ci123.noctt.bean.model.TagModel;

import java.util.List;

public class RecordChooseTagAdapter extends SimpleBaseAdapter<TagModel> {

	public RecordChooseTagAdapter(Context context, List<TagModel> data) {
		super(context, data);
	}

	@Override
	public int getItemResource() {
		return R.layout.item_choose_tag;
	}

	@Override
	public View getItemView(final int position, View convertView, ViewHolder holder) {
		ImageView tag_img = holder.getView(R.id.tag_img);
		TextView tag_txt = holder.getView(R.id.tag_txt);
		// Rows have no listeners or extra state, so a recycled row is fully rebound from the model
		// at this position.
		TagModel tagModel = data.get(position);
		Glide.with(context).load(tagModel.id).into(tag_img);
		tag_txt.setText(tagModel.desc);
		
		return convertView;
	}
}
