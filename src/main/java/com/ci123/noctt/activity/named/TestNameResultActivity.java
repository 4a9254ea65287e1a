/*
 * Shows a name-test result handed over in the starting intent and builds a detail-list adapter.
 * onCreate binds the layout to a TestNameResultPM and fills a list with five
 * NameResultDetailItemModel entries holding fixed text. It wraps them in a
 * NameResultDetailAdapter, which getData returns. It then registers the model on the default
 * EventBus and posts the intent's data extra under the name_test_back tag. onDestroy unregisters
 * the model.
 */
package com.ci123.noctt.activity.named;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ci123.noctt.EduApplication;
import com.ci123.noctt.R;
import com.ci123.noctt.activity.base.AbstractActivity;
import com.ci123.noctt.adapter.NameResultDetailAdapter;
import com.ci123.noctt.bean.data.TestNameResultData;
import com.ci123.noctt.bean.model.NameResultDetailItemModel;
import com.ci123.noctt.presentationmodel.TestNameResultPM;
import com.ci123.noctt.presentationmodel.view.TestNameResultView;

import java.util.ArrayList;
import java.util.List;

import org.robobinding.ViewBinder;
import org.simple.eventbus.EventBus;

public class TestNameResultActivity extends AbstractActivity implements TestNameResultView{

	private TestNameResultPM testNameResultPM;
	
	private NameResultDetailAdapter data;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		testNameResultPM = new TestNameResultPM(this,this);
		
		ViewBinder viewBinder = EduApplication.getInstance().getReusableBinderFactory().createViewBinder(this);
		View view = viewBinder.inflateAndBind(R.layout.activity_name_test_result, testNameResultPM);
		setContentView(view);
		
		List<NameResultDetailItemModel> datas = new ArrayList<NameResultDetailItemModel>();
		
		// Four titled entries, title0 to title3, followed below by a fifth entry whose title is
		// left unset.
		for (int i = 0; i < 4; i++) {
			NameResultDetailItemModel nameResultDetailItemModel = new NameResultDetailItemModel();
			nameResultDetailItemModel.content = "dafskjdf;aksdfalksdfkdjaskla了卡号的疯狂拉升的SD卡发生了肯定 的发送到发生地方";
			nameResultDetailItemModel.title = "title" + i;
			datas.add(nameResultDetailItemModel);
		}

		NameResultDetailItemModel nameResultDetailItemModel = new NameResultDetailItemModel();
		nameResultDetailItemModel.content = "dafskjdf;aksdfalksdfkdjaskla了卡号的疯狂拉升的SD卡发生了肯定 的发送到发生地方";
		datas.add(nameResultDetailItemModel);

		
		data = new NameResultDetailAdapter(this, datas);
		
		// Registration comes before the post, so the model's name_test_back subscriber receives
		// the data.
		EventBus.getDefault().register(testNameResultPM);
		
		Intent intent = getIntent();
		TestNameResultData tnrb = (TestNameResultData) intent.getExtras().get("data");

		EventBus.getDefault().post(tnrb, "name_test_back");
	}

	@Override
	public void doBack() {
		finish();
	}

	/**
	 * Returns the adapter built in onCreate; it is null before onCreate has run.
	 */
	public NameResultDetailAdapter getData(){
		return data;
	}
	
	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(testNameResultPM);
		super.onDestroy();
	}
}
