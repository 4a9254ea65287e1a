/*
 * Shows a three-column picker over a flat list of images, with a fixed camera cell at position 0,
 * so every later position maps to data[position - 1]. Image cells are recycled through a
 * ViewHolder kept as the view tag, while the camera cell is inflated fresh each time with a null
 * tag. Tapping a check mark flips the image's isSelected and posts it on EventBus, and new picks
 * are refused once selected reaches limit.
 */
package com.ci123.noctt.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ci123.noctt.R;
import com.ci123.noctt.bean.model.ImageInfoModel;
import com.ci123.noctt.constant.MConstant;
import com.ci123.noctt.util.DensityUtils;
import com.ci123.noctt.util.ToastUtils;

import java.util.List;

import org.simple.eventbus.EventBus;

public class RecordChooseNormalPhotoAdapter extends BaseAdapter {
	private final String TAG = "choose_photo_adapter";
	protected List<ImageInfoModel> data;
	protected Context context;
	private AbsListView.LayoutParams params;
	private LayoutInflater inflater;
	private int width;
	/**
	 * The click handler compares this count with limit but never changes it; whatever value it
	 * holds is the one the cap is checked against.
	 */
	public int selected = 0;
	private int limit = 0;

	public RecordChooseNormalPhotoAdapter(Context context,
			List<ImageInfoModel> data, int limit) {
		this.context = context;
		this.data = data;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.limit = limit;
		// Cell side in pixels: the screen width less 4dp, split three ways with integer division.
		width = (MConstant.SCREEN_WIDTH - DensityUtils.dip2px(context,
				4)) / 3;
		params = new AbsListView.LayoutParams(width, width);
	}

	@Override
	public int getCount() {
		// One extra cell for the camera entry at position 0.
		return data.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		// The camera cell has no model, so it returns null.
		if (position == 0) {
			return null;
		} else {
			return data.get(position - 1);
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The camera cell is inflated on every call and tagged null, so when this view is later
		// recycled into an image position, the null tag marks it.
		if (position == 0) {
			convertView = inflater.inflate(
					R.layout.item_record_choose_photo_camera, parent, false);
			convertView.setTag(null);
		} else {
			ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.item_record_choose_photo, null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
				// A null tag means the recycled view was the camera cell, so a fresh image cell is
				// inflated in its place.
				if (holder == null) {
					convertView = inflater.inflate(
							R.layout.item_record_choose_photo, null);
					holder = new ViewHolder(convertView);
				}
			}

			final ImageView grid_img = holder.getView(R.id.grid_img);
			final ImageView select_img = holder.getView(R.id.select_img);
			final ImageInfoModel item = data.get(position - 1);
			if (item.isSelected) {
				select_img.setImageResource(R.mipmap.ic_checked);
			} else {
				select_img.setImageResource(R.mipmap.ic_uncheck);
			}
			Glide.with(context).load(item.imagePath).into(grid_img);
			select_img.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The click flips the model but does not redraw; the check mark changes on the
					// next bind.
					if (item.isSelected) {
						item.isSelected = !item.isSelected;
						EventBus.getDefault().post(item, "drop_single");
					} else {
						if (selected < limit) {
							item.isSelected = !item.isSelected;
							EventBus.getDefault().post(item, "choose_single");
						} else {
							ToastUtils.showShort("已经选了" + selected
									+ "张~\\(≧▽≦)/~啦啦啦~");
						}
					}
				}
			});
		}

		// Every cell, the camera cell included, is forced to the same square size.
		convertView.setLayoutParams(params);
		return convertView;
	}

	/**
	 * Caches findViewById results by id, so each child is looked up once per cell view.
	 */
	public class ViewHolder {
		private SparseArray<View> views = new SparseArray<>();
		private View convertView;

		public ViewHolder(View convertView) {
			this.convertView = convertView;
		}

		@SuppressWarnings("unchecked")
		public <T extends View> T getView(int resId) {
			View v = views.get(resId);
			if (v == null) {
				v = convertView.findViewById(resId);
				views.put(resId, v);
			}
			return (T) v;
		}
	}
}
