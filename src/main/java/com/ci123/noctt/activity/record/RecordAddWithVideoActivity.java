/*
 * Prepares a record post for a single video whose file path arrives as the path extra. onCreate
 * reads the path and passes it to a RecordAddVideoPM registered on the default EventBus. It then
 * binds the layout to that model, shows a thumbnail of the video and wires the visibility toggle.
 * onDestroy unregisters the model.
 */
package com.ci123.noctt.activity.record;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.ci123.noctt.EduApplication;
import com.ci123.noctt.R;
import com.ci123.noctt.activity.base.AbstractFragmentActivity;
import com.ci123.noctt.presentationmodel.RecordAddVideoPM;
import com.ci123.noctt.presentationmodel.view.RecordAddVideoView;
import com.ci123.noctt.view.custom.ToggleButton;

import org.robobinding.ViewBinder;
import org.simple.eventbus.EventBus;

public class RecordAddWithVideoActivity extends AbstractFragmentActivity implements RecordAddVideoView {

	private RecordAddVideoPM recordAddVideoPM;
	private String path;

	ToggleButton record_privilege_btn;

	ImageView preview_img;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must come before the model is built, since the path is a constructor argument.
		initialData();
		recordAddVideoPM = new RecordAddVideoPM(this,this,getSupportFragmentManager(),path);
		EventBus.getDefault().register(recordAddVideoPM);
		ViewBinder viewBinder = EduApplication.getInstance().getReusableBinderFactory().createViewBinder(this);
		View view = viewBinder.inflateAndBind(R.layout.activity_record_add_video, recordAddVideoPM);
		setContentView(view);
		initialView(view);

	}
	
	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(recordAddVideoPM);
		super.onDestroy();
	}

	@Override
	public void doBack() {
		this.onBackPressed();
	}

	public void initialData() {
		path = getIntent().getStringExtra("path");
	}

	private void initialView(View view) {
		record_privilege_btn = (ToggleButton) view.findViewById(R.id.record_privilege_btn);
		preview_img = ((ImageView) view.findViewById(R.id.preview_img));
		// Takes the small micro-kind frame of the video and crops it around the center to 135 by
		// 135 pixels. OPTIONS_RECYCLE_INPUT releases the intermediate frame.
		Bitmap bitmap = ThumbnailUtils
				.extractThumbnail(ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.MICRO_KIND),
						135, 135, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
		preview_img.setImageBitmap(bitmap);
		record_privilege_btn.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
			@Override
			public void onToggle(boolean on) {
				// On sets the public label with post privilege 0 and off sets the private label
				// with 4, the same mapping the photo screen uses.
				if (on) {
					recordAddVideoPM.setPrivilege("公开");
					recordAddVideoPM.setPostPrivilege("0");
				} else {
					recordAddVideoPM.setPrivilege("私密");
					recordAddVideoPM.setPostPrivilege("4");
				}
			}
		});

		record_privilege_btn.setToggleOn();
	}

}
