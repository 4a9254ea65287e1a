/*
 * Lays out a four-column photo picker grouped by bucket. Each bucket in data becomes a header row
 * of four cells, then its images, with the last image row padded out with blank cells. getCount
 * and getItemView walk the buckets with the same arithmetic, so getItemView can map a flat
 * position back to a bucket and an offset inside it. Tapping a check mark or the row's select-all
 * cell flips isSelected on the ImageInfoModel, moves the shared selected counter against limit,
 * posts the change on EventBus and redraws the grid.
 */
package com.ci123.noctt.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ci123.noctt.R;
import com.ci123.noctt.bean.model.ImageInfoModel;
import com.ci123.noctt.bean.model.ImageModel;
import com.ci123.noctt.constant.MConstant;
import com.ci123.noctt.util.DensityUtils;
import com.ci123.noctt.util.ToastUtils;

import java.util.List;

import org.simple.eventbus.EventBus;

public class RecordChooseImportPhotoAdapter extends SimpleBaseAdapter<ImageModel> {
	private final String TAG = "choose_photo_adapter";
	private int width;
	private RelativeLayout.LayoutParams params;
	private RelativeLayout.LayoutParams dateParams;
	private RelativeLayout.LayoutParams blankParams;
	private AbsListView.LayoutParams lparams;
	private AbsListView.LayoutParams dateLParams;
	private AbsListView.LayoutParams blankLParams;
	private RelativeLayout.LayoutParams textParams;
	/**
	 * Number of images picked through this adapter, shared by all buckets; it starts at 0 and new
	 * picks stop once it reaches limit.
	 */
	private int selected = 0;
	private int limit = 0;

	public RecordChooseImportPhotoAdapter(Context context,
			List<ImageModel> data, int limit) {
		super(context, data);
		this.limit = limit;
		// Side of one square cell in pixels, using integer division; for example, a 1080px screen
		// at density 3 gives (1080 - 18) / 4 = 265.
		width = (MConstant.SCREEN_WIDTH - DensityUtils
				.dip2px(context, 6)) / 4;
		params = new RelativeLayout.LayoutParams(width, width);
		// Each size comes in two forms: AbsListView params for the cell's root inside the grid,
		// and RelativeLayout params for the image inside that root.
		lparams = new AbsListView.LayoutParams(width, width);
		// Header cells are 50dp tall; the date cell's params span three cells so the bucket name
		// has room, while blank and select-all cells take one.
		dateParams = new RelativeLayout.LayoutParams(width * 3,
				DensityUtils.dip2px(context, 50));
		dateLParams = new AbsListView.LayoutParams(width * 3,
				DensityUtils.dip2px(context, 50));
		blankParams = new RelativeLayout.LayoutParams(width,
				DensityUtils.dip2px(context, 50));
		blankLParams = new AbsListView.LayoutParams(width,
				DensityUtils.dip2px(context, 50));
	}

	@Override
	public int getItemResource() {
		return R.layout.item_record_import_photo;
	}

	@Override
	public int getCount() {
		// A bucket with 6 images gets tmp2 = 2 padding cells, so it takes 6 + 2 + 4 = 12 cells;
		// one with 8 images also takes 12. Null data counts as zero cells, so getItemView is not
		// asked for any position then.
		int count = 0;
		if (data != null) {
			for (int i = 0; i < data.size(); i++) {
				int tmp;
				int tmp2;
				tmp = data.get(i).imageList.size();
				if (tmp % 4 != 0) {
					tmp2 = 4 - tmp % 4;
				} else {
					tmp2 = 0;
				}
				count += (tmp + tmp2 + 4);
			}
			return count;
		} else {
			return count;
		}
	}

	@Override
	public View getItemView(final int position, View convertView,
			ViewHolder holder) {
		RelativeLayout grid_layout = holder.getView(R.id.grid_layout);
		final ImageView grid_img = holder.getView(R.id.grid_img);
		final ImageView uploaded_img = holder.getView(R.id.uploaded_img);
		final TextView dated_txt = holder.getView(R.id.dated_txt);
		final TextView select_all_txt = holder.getView(R.id.select_all_txt);
		final ImageView select_img = holder.getView(R.id.select_img);
		int tmp;
		int tmp2;
		int totalBefore = 0;
		int totalAfter = 0;
		int index = 0;
		int offset = 0;
		// Each bucket takes a header row of 4 cells, followed by its images
		// padded up to a full row. Header cells map to offsets -4..-1,
		// padding cells to -5.
		for (int i = 0; i < data.size(); i++) {
			tmp = data.get(i).imageList.size();
			if (tmp % 4 != 0) {
				tmp2 = 4 - tmp % 4;
			} else {
				tmp2 = 0;
			}
			totalBefore += (tmp + 4 + tmp2);
			// Trace for a first bucket of 6 images (12 cells): position 0 gives offset -4,
			// position 3 gives -1, positions 4 to 9 give image indexes 0 to 5, and positions 10
			// and 11 fall within the last tmp2 cells and become -5.
			if (totalBefore > position) {
				index = i;
				if (totalBefore - position <= tmp2) {
					offset = -5;
				} else {
					// totalAfter holds the cells of all earlier buckets, so position - totalAfter
					// is the place inside this bucket; subtracting the 4 header cells turns it
					// into an index into imageList.
					offset = position - totalAfter - 4;
				}
				break;
			} else {
				totalAfter += (tmp + 4 + tmp2);
			}
		}
		// textParams is the TextView's own params object, changed in place on every bind so the
		// date text starts one cell width in; it is set back on the view only for the date header.
		textParams = (RelativeLayout.LayoutParams) dated_txt.getLayoutParams();
		textParams.setMargins(width, 0, 0, 0);
		// Cells are recycled across kinds, so every branch sets the visibility of each view it
		// touches.
		switch (offset) {
		case -1:// select all
			select_all_txt.setVisibility(View.VISIBLE);
			final int t = index;
			grid_layout.setLayoutParams(blankLParams);
			grid_img.setLayoutParams(blankParams);
			dated_txt.setVisibility(View.GONE);
			grid_img.setVisibility(View.GONE);
			select_img.setVisibility(View.GONE);
			// With a limit of 9 or less, the select-all cell stays blank and gets no listener.
			if(limit<=9){
				select_all_txt.setVisibility(View.GONE);
			}else{
				if (data.get(t).isSelectAll) {
					select_all_txt.setText("全不选");
				} else {
					select_all_txt.setText("全选");
				}
				// The listener captures the bucket index t, so it acts on the bucket this cell was
				// bound to.
				select_all_txt.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {

						// Images with uploadState 2 are skipped in both directions. When
						// selecting, the loop adds no more images once selected reaches limit, so
						// only the first eligible images up to the cap are picked.
						for (int i = 0; i < data.get(t).imageList.size(); i++) {
							if (data.get(t).isSelectAll) {
								if (data.get(t).imageList.get(i).uploadState != 2
										&& data.get(t).imageList.get(i).isSelected) {
									data.get(t).imageList.get(i).isSelected = false;
									EventBus.getDefault().post(
											data.get(t).imageList.get(i),
											"drop_single");
									selected--;
									EventBus.getDefault().post(selected,
											"set_select_count");
								}

							} else {
								if (data.get(t).imageList.get(i).uploadState != 2
										&& !data.get(t).imageList.get(i).isSelected
										&& selected < limit) {
									data.get(t).imageList.get(i).isSelected = true;
									EventBus.getDefault().post(
											data.get(t).imageList.get(i),
											"choose_single");
									selected++;
									EventBus.getDefault().post(selected,
											"set_select_count");
								}
							}

						}
						// The flag flips once after the loop, whatever the loop changed;
						// notifyDataSetChanged then redraws every check mark and the label.
						data.get(t).isSelectAll = !data.get(t).isSelectAll;
						Log.d(TAG, "selected:" + selected);
						notifyDataSetChanged();
					}
				});
			}

			break;
		case -3:
		case -2:
			select_all_txt.setVisibility(View.GONE);
			grid_layout.setLayoutParams(blankLParams);
			grid_img.setLayoutParams(blankParams);
			dated_txt.setVisibility(View.GONE);
			grid_img.setVisibility(View.GONE);
			select_img.setVisibility(View.GONE);
			break;
		case -4:// date header
			select_all_txt.setVisibility(View.GONE);
			grid_layout.setLayoutParams(dateLParams);
			grid_img.setLayoutParams(dateParams);
			dated_txt.setVisibility(View.VISIBLE);
			grid_img.setVisibility(View.GONE);
			select_img.setVisibility(View.GONE);
			dated_txt.setText(data.get(index).bucketName);
			dated_txt.setLayoutParams(textParams);
			break;
		case -5:// padding cell
			select_all_txt.setVisibility(View.GONE);
			grid_layout.setLayoutParams(lparams);
			grid_img.setLayoutParams(params);
			dated_txt.setVisibility(View.GONE);
			grid_img.setVisibility(View.GONE);
			select_img.setVisibility(View.GONE);
			break;
		default:
			select_all_txt.setVisibility(View.GONE);
			grid_layout.setLayoutParams(lparams);
			grid_img.setLayoutParams(params);
			grid_img.setVisibility(View.VISIBLE);
			select_img.setVisibility(View.VISIBLE);
			dated_txt.setVisibility(View.GONE);
			final int temp = index;
			// Any offset of 0 or more is an index into the bucket's imageList.
			final ImageInfoModel item = data.get(index).imageList.get(offset);
			if (item.isSelected) {
				select_img.setImageResource(R.mipmap.ic_checked);
			} else {
				select_img.setImageResource(R.mipmap.ic_uncheck);
			}
			Glide.with(context).load(item.imagePath).into(grid_img);
			select_img.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// On deselect, the loop breaks at the first image still selected, so
					// isSelectAll is cleared only when no image in the bucket remains selected.
					if (item.isSelected) {
						item.isSelected = !item.isSelected;
						EventBus.getDefault().post(item, "choose_single");
						selected--;
						EventBus.getDefault().post(selected,
								"set_select_count");
						for (int i = 0; i < data.get(temp).imageList.size(); i++) {
							if (data.get(temp).imageList.get(i).isSelected) {
								break;
				    		} else if (i == data.get(temp).imageList.size() - 1 && !data.get(temp).imageList.get(i).isSelected
				    				&& data.get(temp).isSelectAll) {
				    			data.get(temp).isSelectAll = false;
				    		}
						}
						notifyDataSetChanged();
					} else {
						// A pick is allowed only while selected is below limit. The loop then sets
						// isSelectAll only when every image in the bucket, first to last, is
						// selected.
						if (selected < limit) {
							item.isSelected = !item.isSelected;
							EventBus.getDefault().post(item, "choose_single");
							selected++;
							EventBus.getDefault().post(selected,
									"set_select_count");
							for (int i = 0; i < data.get(temp).imageList.size(); i++) {
								if (!data.get(temp).imageList.get(i).isSelected) {
									break;
								} else if (i == data.get(temp).imageList.size() - 1
										&& data.get(temp).imageList.get(i).isSelected
										&& !data.get(temp).isSelectAll) {
									data.get(temp).isSelectAll = true;
								}
							}
							notifyDataSetChanged();
						} else {
							// At the cap the selection is left as it is and only a toast is shown.
							ToastUtils
							.showShort("已经选了9张~\\(≧▽≦)/~啦啦啦~");
						}
					}

				}
			});
			break;
		}
		return convertView;
	}

}
