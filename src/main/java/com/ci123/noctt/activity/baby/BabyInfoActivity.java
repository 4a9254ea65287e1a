/*
 * Hosts the screen that shows and edits one baby's details, with BabyInfoPM doing the work. The
 * BabyModel arrives as the serializable extra "baby", and the PM stays registered on the default
 * EventBus from onCreate to onDestroy. Photo results from the gallery or camera are turned into a
 * file path with PhotoUtils.getPath and handed to the PM's doChoosePhotoBack.
 */
package com.ci123.noctt.activity.baby;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.ci123.noctt.EduApplication;
import com.ci123.noctt.R;
import com.ci123.noctt.activity.base.AbstractFragmentActivity;
import com.ci123.noctt.bean.model.BabyModel;
import com.ci123.noctt.presentationmodel.BabyInfoPM;
import com.ci123.noctt.presentationmodel.view.BabyInfoView;
import com.ci123.noctt.util.PhotoUtils;

import org.simple.eventbus.EventBus;

/**
 * function: 获取和修改baby信息的Activity
 */
public class BabyInfoActivity extends AbstractFragmentActivity implements BabyInfoView{

	private BabyInfoPM babyInfoPM;
	private BabyModel baby;
	private final int PICK_PHOTO = 222;
	private final int TAKE_PHOTO = 333;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initialData();
		babyInfoPM = new BabyInfoPM(this, this, getSupportFragmentManager(), baby);
		initializeContentView(R.layout.activity_baby_info, babyInfoPM);
		EventBus.getDefault().register(babyInfoPM);
	}
	
	/**
	 * @function 取出Intent传递过来的数据
	 */
	private void initialData(){
		try {
			// If the extras are missing, the exception is swallowed and baby stays null, and that
			// null is what the PM receives.
			baby = (BabyModel) getIntent().getExtras().getSerializable("baby");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(babyInfoPM);
		super.onDestroy();
	}

	@Override
	public void doBack() {
		onBackPressed();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == Activity.RESULT_OK){
			// A gallery pick carries its Uri in the result intent, but a camera shot does not, so
			// for a camera shot the path is resolved from the Uri held in the PM's uri field. A
			// null path skips the callback.
			if(requestCode == PICK_PHOTO){
				Uri uri = data.getData();
				String path = PhotoUtils.getPath(EduApplication.getInstance().getContext(), uri);
				if(path != null)
					babyInfoPM.doChoosePhotoBack(path);
			}else if(requestCode == TAKE_PHOTO){
				String path = PhotoUtils.getPath(EduApplication.getInstance().getContext(), babyInfoPM.uri);
				if(path != null)
					babyInfoPM.doChoosePhotoBack(path);
			}
		}
	}
}
