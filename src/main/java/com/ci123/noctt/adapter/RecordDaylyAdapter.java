/*
 * Shows pictures in rows of up to three images. Each DaylyModel's pics list fills grid1 to grid3
 * in order, and unused slots are hidden but keep their space. Tapping an image posts its pics
 * entry on EventBus under the dayly_view_big tag. Row height is a third of the screen width less
 * 20dp, computed once per adapter.
 */
package com.ci123.noctt.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.ci123.noctt.EduApplication;
import com.ci123.noctt.R;
import com.ci123.noctt.bean.model.DaylyModel;
import com.ci123.noctt.constant.MConstant;
import com.ci123.noctt.util.DensityUtils;

import java.util.List;

import org.simple.eventbus.EventBus;

public class RecordDaylyAdapter extends SimpleBaseAdapter<DaylyModel> {
	/**
	 * Computed when the adapter is built, using the application context; for example, a 1080px
	 * screen at density 3 gives (1080 - 60) / 3 = 340px.
	 */
	private int height = (MConstant.SCREEN_WIDTH - DensityUtils
			.dip2px(EduApplication.getInstance().getContext(), 20)) / 3;

	public RecordDaylyAdapter(Context context, List<DaylyModel> data) {
		super(context, data);
	}

	@Override
	public int getItemResource() {
		return R.layout.item_record_dayly;
	}

	@Override
	public View getItemView(int position, View convertView, ViewHolder holder) {
		LinearLayout grid_layout = holder.getView(R.id.grid_layout);
		ImageView grid1_img = holder.getView(R.id.grid1_img);
		ImageView grid2_img = holder.getView(R.id.grid2_img);
		ImageView grid3_img = holder.getView(R.id.grid3_img);

		// The cast needs grid_layout's params to be LinearLayout params; the object is changed in
		// place and set back so the new height takes effect.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) grid_layout
				.getLayoutParams();
		params.height = height;
		grid_layout.setLayoutParams(params);
		final DaylyModel model = data.get(position);
		// Only sizes 1 to 3 are handled. An empty list or more than three pics matches no case, so
		// the recycled row keeps the images, visibility and listeners it had before.
		switch (model.pics.size()) {
		case 1:
			grid1_img.setVisibility(View.VISIBLE);
			// INVISIBLE rather than GONE keeps the empty slots holding their space in the row.
			grid2_img.setVisibility(View.INVISIBLE);
			grid3_img.setVisibility(View.INVISIBLE);
			Glide.with(context).load(model.pics.get(0))
					.placeholder(R.drawable.grey).into(grid1_img);
			// Listeners are set again on each bind because row views are recycled; each one
			// captures the final model for this position.
			grid1_img.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					EventBus.getDefault().post(model.pics.get(0),
							"dayly_view_big");
				}
			});
			break;
		case 2:
			grid1_img.setVisibility(View.VISIBLE);
			grid2_img.setVisibility(View.VISIBLE);
			grid3_img.setVisibility(View.INVISIBLE);
			Glide.with(context).load(model.pics.get(0))
					.placeholder(R.drawable.grey).into(grid1_img);
			Glide.with(context).load(model.pics.get(1))
			.placeholder(R.drawable.grey).into(grid2_img);
			grid1_img.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					EventBus.getDefault().post(model.pics.get(0), "dayly_view_big");
				}
			});
			grid2_img.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					EventBus.getDefault().post(model.pics.get(1), "dayly_view_big");
				}
			});
			break;
		case 3:
			grid1_img.setVisibility(View.VISIBLE);
			grid2_img.setVisibility(View.VISIBLE);
			grid3_img.setVisibility(View.VISIBLE);
			Glide.with(context).load(model.pics.get(0))
					.placeholder(R.drawable.grey).into(grid1_img);
			Glide.with(context).load(model.pics.get(1))
			.placeholder(R.drawable.grey).into(grid2_img);
			Glide.with(context).load(model.pics.get(2))
			.placeholder(R.drawable.grey).into(grid3_img);
			grid1_img.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					EventBus.getDefault().post(model.pics.get(0), "dayly_view_big");
				}
			});
			grid2_img.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					EventBus.getDefault().post(model.pics.get(1), "dayly_view_big");
				}
			});
			grid3_img.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					EventBus.getDefault().post(model.pics.get(2), "dayly_view_big");
				}
			});
			break;
		}

		return convertView;
	}

}
