/*
 * Shows importable photos as a grid of square thumbnails, and marks with a check image each photo
 * whose selected flag is set.
 */
package com.ci123.noctt.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.ci123.noctt.EduApplication;
import com.ci123.noctt.R;
import com.ci123.noctt.bean.model.ImportPhotoModel;
import com.ci123.noctt.constant.MConstant;
import com.ci123.noctt.util.DensityUtils;

import java.util.List;

public class RecordImportPhotoAdapter extends SimpleBaseAdapter<ImportPhotoModel> {
	// Four square cells per row
	private int width = (MConstant.SCREEN_WIDTH - DensityUtils.dip2px(EduApplication.getInstance().getContext(), 6.0F)) / 4;
	/**
	 * Example: on a 1080 px wide screen where 6 dp is 18 px, each cell is (1080 - 18) / 4 = 265 px
	 * after integer division. One params object is shared by every cell.
	 */
	private RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, width);

	public RecordImportPhotoAdapter(Context context, List<ImportPhotoModel> data) {
		super(context, data);
	}

	@Override
	public int getItemResource() {
		return R.layout.item_record_choose_photo;
	}

	@Override
	public View getItemView(int position, View convertView, ViewHolder holder) {
		ImageView grid_img = holder.getView(R.id.grid_img);
		ImageView select_img = holder.getView(R.id.select_img);
		grid_img.setLayoutParams(params);
		Glide.with(context).load(data.get(position).url).into(grid_img);
		// The else branch clears the background so a reused cell does not keep the check of a
		// photo that was selected before.
		if (data.get(position).selected) {
			select_img.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.ic_checked));
		} else {
			select_img.setBackgroundDrawable(null);
		}
		return convertView;
	}
}
