/*
 * Feeds a RecyclerView with the upload queue: each row shows a thumbnail, name, date and an
 * operate button whose icon, label and click action come from the item's state string. Tapping a
 * thumbnail posts its file path on the EventBus under the tag import_show_big. Tapping the button
 * asks ImportHelper to start or stop the upload at that index, then rebinds every row. The list
 * passed to the constructor is kept by reference, so changes made to it elsewhere appear after the
 * next notify.
 */
package com.ci123.noctt.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ci123.noctt.R;
import com.ci123.noctt.bean.model.ImportModel;
import com.ci123.noctt.util.upload.ImportHelper;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import me.drakeet.library.UIImageView;

import org.simple.eventbus.EventBus;

public class UploadQueueAdapter extends RecyclerView.Adapter<UploadQueueAdapter.ViewHolder> {
	private final String TAG = "upload_queue_adapter";
	private Context context;
	private ArrayList<ImportModel> data;

	public UploadQueueAdapter(Context context, ArrayList<ImportModel> data) {
		this.context = context;
		this.data = data;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		View view = LayoutInflater.from(viewGroup.getContext()).
				inflate(R.layout.item_upload_queue, viewGroup, false);
		ViewHolder vh = new ViewHolder(view);
		return vh;
	}

	@Override
	public void onBindViewHolder(ViewHolder viewHolder, final int position) {
		// Glide resizes the thumbnail to 100 by 100 pixels before showing it, rather than decoding
		// the full-size file for a small row image.
		Glide.with(context).load(data.get(position).path).override(100, 100).into(viewHolder.upload_img);
		viewHolder.upload_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The path string itself is the event payload; subscribers registered for the tag
				// import_show_big receive it.
				EventBus.getDefault().post(data.get(position).path, "import_show_big");
			}
		});
		viewHolder.name_txt.setText(data.get(position).name);
		// dated holds epoch milliseconds as a string. If it is null or not numeric, Long.valueOf
		// throws, the trace is printed and the date text stays empty. Example: "0" formats as
		// 1970-01-01 in a UTC time zone.
		String dated = "";
		DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		try {
			dated = sdf.format(new Timestamp(Long.valueOf(data.get(position).dated)));
		} catch (Exception e) {
			e.printStackTrace();
		}
		viewHolder.dated_txt.setText(dated);
		// Values 1 to 5 each set an icon, a label and whether a tap starts (true) or stops (false)
		// the item. Any other value leaves the row's earlier button settings as they were.
		switch (Integer.parseInt(data.get(position).state)) {
			// 1 (labelled idle) and 4 (labelled upload failed) both show a start-style icon, and a
			// tap restarts the item.
			case 1: {
				viewHolder.operate_img.setVisibility(View.VISIBLE);
				viewHolder.operate_img.setImageResource(R.mipmap.ic_upload);
				viewHolder.operate_txt.setText("正在发呆");
				viewHolder.operate_img.setOnClickListener(new StateChangeListener(position, true));
				break;
			}
			// 2 (uploading) and 3 (waiting) both stop the item on tap.
			case 2: {
				viewHolder.operate_img.setVisibility(View.VISIBLE);
				viewHolder.operate_img.setImageResource(R.mipmap.ic_pause);
				viewHolder.operate_txt.setText("正在上传");
				viewHolder.operate_img.setOnClickListener(new StateChangeListener(position, false));
				break;
			}
			case 3: {
				viewHolder.operate_img.setVisibility(View.VISIBLE);
				viewHolder.operate_img.setImageResource(R.mipmap.ic_wait);
				viewHolder.operate_txt.setText("正在等待");
				viewHolder.operate_img.setOnClickListener(new StateChangeListener(position, false));
				break;
			}
			case 4: {
				viewHolder.operate_img.setVisibility(View.VISIBLE);
				viewHolder.operate_img.setImageResource(R.mipmap.ic_reupload);
				viewHolder.operate_txt.setText("上传失败");
				viewHolder.operate_img.setOnClickListener(new StateChangeListener(position, true));
				break;
			}
			case 5: {
				// 5 (labelled succeeded): INVISIBLE hides the button but keeps its space in the
				// layout. The listener is cleared so the row offers no action.
				viewHolder.operate_img.setVisibility(View.INVISIBLE);
				viewHolder.operate_txt.setText("上传成功");
				viewHolder.operate_img.setOnClickListener(null);
				break;
			}
			default:
				break;
		}
	}

	@Override
	public int getItemCount() {
		return data.size();
	}

	/**
	 * Click handler for the operate button. It stores the adapter position at bind time and passes
	 * that same index to ImportHelper, the index the row used to read its data.
	 */
	public class StateChangeListener implements View.OnClickListener {
		private int position = 0;
		/// true 重新上传 false 停止上传
		private boolean operate = true;

		public StateChangeListener(int pos, boolean op) {
			this.position = pos;
			this.operate = op;
		}

		@Override
		public void onClick(View view) {
			if (operate) {
				ImportHelper.getmImportHelper().startSingle(position);
			} else {
				ImportHelper.getmImportHelper().stopSingle(position);
			}
			// Every row is rebound after the call, so each one re-reads its state string and
			// refreshes its icon and label.
			notifyDataSetChanged();
		}
	}


	/**
	 * Looks up the five child views once per inflated row, so binding does not repeat
	 * findViewById.
	 */
	public static class ViewHolder extends RecyclerView.ViewHolder {
		public ImageView upload_img;
		public TextView name_txt;
		public TextView dated_txt;
		public ImageView operate_img;
		public TextView operate_txt;

		public ViewHolder(View view) {
			super(view);
			upload_img = (ImageView) view.findViewById(R.id.upload_img);
			name_txt = (TextView) view.findViewById(R.id.name_txt);
			dated_txt = (TextView) view.findViewById(R.id.dated_txt);
			// The view is cast to the library's UIImageView, so the layout must use that class for
			// this id or the cast throws ClassCastException.
			operate_img = (UIImageView) view.findViewById(R.id.operate_img);
			operate_txt = (TextView) view.findViewById(R.id.operate_txt);
		}
	}

}
