/*
 * Lets the user gather up to nine photos for a record post and choose its visibility. The pics
 * list of file paths is the shared state. initialToday may seed it from the intent, and
 * initialData adds a passed uri or chosen-image list. doChooseBack and onActivityResult append
 * later picks, and the grid adapter shows the list followed by an add cell. Before binding,
 * onCreate passes the intent extras to the RecordAddPhotoPM constructor and registers that model
 * on the default EventBus; onDestroy unregisters it.
 */
package com.ci123.noctt.activity.record;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;

import com.ci123.noctt.EduApplication;
import com.ci123.noctt.R;
import com.ci123.noctt.activity.base.AbstractFragmentActivity;
import com.ci123.noctt.activity.universal.UniversalViewerActivity;
import com.ci123.noctt.adapter.RecordAddWithPhotoAdapter;
import com.ci123.noctt.bean.model.ImageInfoModel;
import com.ci123.noctt.presentationmodel.RecordAddPhotoPM;
import com.ci123.noctt.presentationmodel.view.RecordAddPhotoView;
import com.ci123.noctt.util.PhotoUtils;
import com.ci123.noctt.util.ToastUtils;
import com.ci123.noctt.view.custom.CustomGridView;
import com.ci123.noctt.view.custom.ToggleButton;

import java.util.ArrayList;

import org.robobinding.ViewBinder;
import org.simple.eventbus.EventBus;

public class RecordAddWithPhotoActivity extends AbstractFragmentActivity implements RecordAddPhotoView {

	private RecordAddPhotoPM recordAddPhotoPM;
	private final String TAG = "record_add_with_photo";
	private ToggleButton record_privilege_btn;
	private CustomGridView record_pic_grid_view;
	private RecordAddWithPhotoAdapter recordAddWithPhotoAdapter;
	/**
	 * Photo paths in display order, handed to the grid adapter and the viewer, and returned by
	 * getPics through the view interface.
	 */
	public ArrayList<String> pics = new ArrayList<String>();

	/**
	 * Request code passed to PhotoUtils.doChoosePhoto and matched again in onActivityResult.
	 */
	private final int DO_CHOOSE_IMAGE = 444;

	private String today = "";
	private String todayPic = "";
	private String todayDesc = "";
	private String showId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This runs first because the extras it reads are constructor arguments of the model.
		initialToday();
		recordAddPhotoPM = new RecordAddPhotoPM(this,this,getSupportFragmentManager(),today,todayPic,todayDesc,showId);
		EventBus.getDefault().register(recordAddPhotoPM);
		ViewBinder viewBinder = EduApplication.getInstance().getReusableBinderFactory().createViewBinder(this);
		View view = viewBinder.inflateAndBind(R.layout.activity_record_add_photo, recordAddPhotoPM);
		// initialView must run before initialListener, which uses the toggle and grid it assigns.
		// It must also run before initialData, whose additions call notifyDataSetChanged on the
		// adapter it creates.
		initialView(view);
		initialListener();
		setContentView(view);
		initialData();
	}
	
	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(recordAddPhotoPM);
		super.onDestroy();
	}

	@Override
	public void doBack() {
		this.onBackPressed();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {

		case DO_CHOOSE_IMAGE:
			// -1 is Activity.RESULT_OK, so a cancelled pick leaves pics unchanged.
			if (resultCode == -1) {
				if (data.getParcelableExtra("uri") != null) {
					loadImageFromUri((Uri) data.getParcelableExtra("uri"));
				}
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Resolves each chosen image id to its file path through the MediaStore and appends paths not
	 * already in pics; an id with no matching row is skipped. j counts matches against pics. For
	 * example, picking three images when one of them is already listed adds two and toasts a count
	 * of 1. A non-numeric imageId makes parseInt throw.
	 */
	@Override
	public void doChooseBack(ArrayList<ImageInfoModel> models) {
		String paths;
		int j = 0;
		for (int i = 0; i < models.size(); i++) {
			boolean same = false;
			int imageId = Integer.parseInt(models.get(i).imageId);

			ContentResolver cr = getContentResolver();

			String[] projection = { MediaStore.Images.ImageColumns._ID, MediaStore.Images.ImageColumns.DATA };
			Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
					MediaStore.Images.ImageColumns._ID + "=" + imageId, null, null);

			if (cursor != null) {
				// An empty result means the id is not in the store; the cursor is closed before
				// the id is skipped.
				if (!cursor.moveToFirst()) {
					cursor.close();
					continue;
				}
				int xx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
				String path = cursor.getString(xx);
				for (int x = 0; x < pics.size(); x++) {
					paths = pics.get(x);
					if (paths.equals(path)) {
						same = true;
						j++;
					}
				}
				// A path added here is checked against by the later ids of the same batch, so an
				// id repeated in models counts as a duplicate.
				if (!same) {
					pics.add(path);
				}
				cursor.close();
			}
		}
		recordAddWithPhotoAdapter.notifyDataSetChanged();
		if (j > 0) {
			ToastUtils.showShort("有" + j + "张照片重复选择啦~");
		}
	}

	@Override
	public ArrayList<String> getPics() {
		return pics;
	}

	/**
	 * A missing extras bundle throws inside the second try and resets all three day fields to
	 * empty strings. A missing show_id leaves showId null, and it then falls back to empty.
	 */
	private void initialToday() {
		try {
			showId = getIntent().getStringExtra("show_id");
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			today = getIntent().getExtras().getString("today");
			todayPic = getIntent().getExtras().getString("today_pic");
			todayDesc = getIntent().getExtras().getString("today_desc");
		} catch (Exception e) {
			today = "";
			todayPic = "";
			todayDesc = "";
			e.printStackTrace();
		}

		// When the caller flags today as 1, today's picture path becomes the first entry of pics,
		// before any other source adds to it.
		if ("1".equals(today)) {
			pics.add(todayPic);
		}
		if (showId == null) {
			showId = "";
		}
	}

	/**
	 * A uri extra takes precedence, and only without one is the serialized returns list handled as
	 * a chosen batch. With neither, pics keeps only what initialToday put there.
	 */
	private void initialData() {
		Uri uri = null;
		try {
			uri = (Uri) this.getIntent().getParcelableExtra("uri");
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		if (uri != null) {
			loadImageFromUri(uri);
		} else {
			ArrayList<ImageInfoModel> models = null;
			try {
				models = (ArrayList<ImageInfoModel>) this.getIntent().getExtras().getSerializable("returns");
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
			if (models != null) {
				doChooseBack(models);
			}
		}
	}

	private void initialView(View view) {
		record_privilege_btn = (ToggleButton) view.findViewById(R.id.record_privilege_btn);
		record_pic_grid_view = (CustomGridView) view.findViewById(R.id.record_pic_grid_view);
		recordAddWithPhotoAdapter = new RecordAddWithPhotoAdapter(this, pics);
		record_pic_grid_view.setSelector(new ColorDrawable(Color.TRANSPARENT));
		record_pic_grid_view.setAdapter(recordAddWithPhotoAdapter);
		record_pic_grid_view.setVerticalScrollBarEnabled(false);
	}
	
	private void initialListener(){
		record_privilege_btn.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
			@Override
			public void onToggle(boolean on) {
				// On sets the public label with post privilege 0; off sets the private label with
				// 4.
				if (on) {
					recordAddPhotoPM.setPrivilege("公开");
					recordAddPhotoPM.setPostPrivilege("0");
				} else {
					recordAddPhotoPM.setPrivilege("私密");
					recordAddPhotoPM.setPostPrivilege("4");
				}
			}
		});

		record_privilege_btn.setToggleOn();

		record_pic_grid_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View itemView, int position, long id) {
				// the last cell is the "add photo" button
				if (position != pics.size()) {
					Intent intent = new Intent(RecordAddWithPhotoActivity.this, UniversalViewerActivity.class);
					Bundle bundle = new Bundle();
					// The viewer opens at the tapped position within the full path list.
					bundle.putInt("position", position);
					bundle.putStringArrayList("urls", pics);
					intent.putExtras(bundle);
					startActivity(intent);
					overridePendingTransition(R.anim.left_in, R.anim.left_out);
				} else {
					// Asks for at most the remaining slots out of nine, e.g. 9 - 6 = 3 when six
					// photos are listed.
					PhotoUtils.doChoosePhoto(RecordAddWithPhotoActivity.this, (9 - pics.size()), DO_CHOOSE_IMAGE);
				}
			}

		});
	}
	
	/**
	 * Appends whatever path PhotoUtils.getPath resolves, without a duplicate check, and refreshes
	 * the grid.
	 */
	private void loadImageFromUri(Uri uri) {
		String path = PhotoUtils.getPath(this, uri);
		pics.add(path);
		recordAddWithPhotoAdapter.notifyDataSetChanged();
	}

}
