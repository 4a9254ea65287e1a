/*
 * Shows a grid of six built-in cover backgrounds and lets the user pick one or supply a photo
 * instead. initialData reads the current index from the "cover_index" extra and builds one
 * CoverModel per background, flagging the one whose position string matches. onCreate then gives
 * that index to BabyChangeCoverPM, binds the layout to the PM and attaches the adapter over the
 * same list. A tap moves the selected flag and passes the position as a string to the PM. Photo
 * results come back through onActivityResult, which forwards them to the PM for cropping and then
 * uploading.
 */
package com.ci123.noctt.activity.baby;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.ci123.noctt.EduApplication;
import com.ci123.noctt.R;
import com.ci123.noctt.activity.base.AbstractActivity;
import com.ci123.noctt.adapter.BabyChangeCoverRecAdapter;
import com.ci123.noctt.bean.model.CoverModel;
import com.ci123.noctt.presentationmodel.BabyChangeCoverPM;
import com.ci123.noctt.presentationmodel.view.BabyChangeCoverView;

import java.util.ArrayList;

import org.robobinding.ViewBinder;

/**
 * function: 更换baby background的Activity
 */
public class BabyChangeCoverActivity extends AbstractActivity implements BabyChangeCoverView {

	private final String TAG = "baby_change_cover";
	private BabyChangeCoverPM babyChangeCoverPM;
	private GridView recommend_cover_grid_view;
	/**
	 * Set by initialData from the "cover_index" extra, and reset to "0" when reading the extras
	 * throws.
	 */
	public String originCover = "0";

	/**
	 * Request codes matched in onActivityResult; a result only reaches the PM when its request
	 * used one of these values.
	 */
	private final int TAKE_PHOTO = 222;
	private final int CHOOSE_PHOTO = 333;
	private final int CROP_PHOTO = 444;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before the PM is built, because it sets originCover and creates
		// coverRecAdapter, and both are used just below.
		initialData();
		babyChangeCoverPM = new BabyChangeCoverPM(this, this, originCover);
		ViewBinder viewBinder = EduApplication.getInstance().getReusableBinderFactory().createViewBinder(this);
		View rootView = viewBinder.inflateAndBind(R.layout.activity_baby_change_cover, babyChangeCoverPM);
		recommend_cover_grid_view = (GridView) rootView.findViewById(R.id.recommend_cover_grid_view);
		recommend_cover_grid_view.setAdapter(coverRecAdapter);
		recommend_cover_grid_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Selection is exclusive. For example, tapping position 2 clears all six flags,
				// sets only the third one, and stores "2" as the cover.
				for (int i = 0; i < coverModels.size(); i++) {
					coverModels.get(i).selected = false;
				}
				coverModels.get(position).selected = true;
				babyChangeCoverPM.setCover(String.valueOf(position));
				coverRecAdapter.notifyDataSetChanged();
			}
		});
		setContentView(rootView);
	}

	private ArrayList<CoverModel> coverModels;
	private BabyChangeCoverRecAdapter coverRecAdapter;
	private void initialData() {
		try {
			// getExtras() returns null when the intent carries no extras, so this call throws and
			// the catch falls back to "0".
			originCover = getIntent().getExtras().getString("cover_index");
		} catch (Exception e) {
			originCover = "0";
			e.printStackTrace();
		}
		coverModels = new ArrayList<CoverModel>();

		// List order fixes the index mapping: grid position n shows cover_bg(n+1) and starts
		// selected when originCover equals the string of n.
		CoverModel coverModel1 = new CoverModel();
		coverModel1.resourceId = R.mipmap.cover_bg1;
		coverModel1.selected = "0".equals(originCover);
		coverModels.add(coverModel1);

		CoverModel coverModel2 = new CoverModel();
		coverModel2.resourceId = R.mipmap.cover_bg2;
		coverModel2.selected = "1".equals(originCover);
		coverModels.add(coverModel2);

		CoverModel coverModel3 = new CoverModel();
		coverModel3.resourceId = R.mipmap.cover_bg3;
		coverModel3.selected = "2".equals(originCover);
		coverModels.add(coverModel3);

		CoverModel coverModel4 = new CoverModel();
		coverModel4.resourceId = R.mipmap.cover_bg4;
		coverModel4.selected = "3".equals(originCover);
		coverModels.add(coverModel4);

		CoverModel coverModel5 = new CoverModel();
		coverModel5.resourceId = R.mipmap.cover_bg5;
		coverModel5.selected = "4".equals(originCover);
		coverModels.add(coverModel5);

		CoverModel coverModel6 = new CoverModel();
		coverModel6.resourceId = R.mipmap.cover_bg6;
		coverModel6.selected = "5".equals(originCover);
		coverModels.add(coverModel6);
		coverRecAdapter = new BabyChangeCoverRecAdapter(this, coverModels);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled results are ignored. A camera result carries no Uri here, so doCrop gets null;
		// a gallery result passes the picked Uri; a finished crop starts the upload.
		if(resultCode == Activity.RESULT_OK){
			switch (requestCode) {
				case TAKE_PHOTO:
					babyChangeCoverPM.doCrop(null);
					break;
				case CHOOSE_PHOTO:
					if(data != null)
						babyChangeCoverPM.doCrop(data.getData());
					break;
				case CROP_PHOTO:
					babyChangeCoverPM.doPictureUpload();
					break;
				default:
					break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void doBack() {
		onBackPressed();
	}
}
