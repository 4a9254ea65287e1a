/*
 * Binds one full-width image per row. Each path is first probed for its pixel size, then loaded
 * through Glide at the screen width with its aspect ratio kept; if the size can't be read, an
 * error icon is shown instead.
 */
package com.ci123.noctt.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.ci123.noctt.R;
import com.ci123.noctt.bean.model.ImageInfoModel;
import com.ci123.noctt.constant.MConstant;

import java.util.List;

public class RecordChooseNormalDetailAdapter extends SimpleBaseAdapter<ImageInfoModel> {
	private Bitmap bitmap;
	private int width = 0;
	private int height = 0;

	public RecordChooseNormalDetailAdapter(Context context,
			List<ImageInfoModel> data) {
		super(context, data);
	}

	@Override
	public int getItemResource() {
		return R.layout.item_record_choose_normal_detail;
	}

	@Override
	public View getItemView(final int position, View convertView, ViewHolder holder) {
		final ImageView detail_img = holder.getView(R.id.detail_img);
		final ImageInfoModel model = data.get(position);
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Decoding with inJustDecodeBounds only fills outWidth and outHeight and loads no pixels.
		options.inJustDecodeBounds = true;
		bitmap = BitmapFactory.decodeFile(model.imagePath, options);
		width = options.outWidth;
		height = options.outHeight;
		// outWidth and outHeight are not positive when the file can't be decoded, which sends the
		// row to the error icon.
		if (width > 0 && height > 0) {
			double owidth = MConstant.SCREEN_WIDTH;
			double percent = ((double) width/(double) height);
			// For example, a 4000x3000 photo on a 1080px screen gives percent = 1.333, so it is
			// requested at 1080x810.
			double oheight = owidth / percent;
			// With a SimpleTarget, Glide hands over the drawable and this code sets it on the view
			// itself.
			Glide.with(context).load(model.imagePath).override((int)owidth, (int)oheight).into(new SimpleTarget<GlideDrawable>() {
				@Override
				public void onResourceReady(GlideDrawable resource,GlideAnimation<? super GlideDrawable> glideAnimation) {
					detail_img.setImageDrawable(resource.getCurrent());
				}
			});
		} else {
			Glide.with(context).load(R.mipmap.ic_error).into(detail_img);
		}
		return convertView;
	}

}
