/*
 * Shows a baby's family members in a grid, with a list of visit records under it. onCreate binds
 * the layout to BabyFamilyPM and registers that PM on the default EventBus, and onDestroy
 * unregisters it. The PM reports the loaded BabyFamilyBean through doGetFamilyBack. That callback
 * fills the grid from data.rels and the list from data.careinfo, fixes the grid height, and makes
 * a tap on an open slot start BabyInviteSendActivity with the baby's avatar and the relation id.
 */
package com.ci123.noctt.activity.baby;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.ci123.noctt.EduApplication;
import com.ci123.noctt.R;
import com.ci123.noctt.activity.base.AbstractActivity;
import com.ci123.noctt.adapter.BabyFamilyAdapter;
import com.ci123.noctt.adapter.BabyFamilyVisitAdapter;
import com.ci123.noctt.bean.BabyFamilyBean;
import com.ci123.noctt.constant.MConstant;
import com.ci123.noctt.presentationmodel.BabyFamilyPM;
import com.ci123.noctt.presentationmodel.view.BabyFamilyView;
import com.ci123.noctt.util.DensityUtils;
import com.ci123.noctt.view.custom.CustomListView;

import org.robobinding.ViewBinder;
import org.simple.eventbus.EventBus;

/**
 * function: 获取家人信息的Activity
 */
public class BabyFamilyActivity extends AbstractActivity implements BabyFamilyView{

	private BabyFamilyPM babyFamilyPM;

	private String babyId;
	private GridView family_grid_view;
	private BabyFamilyAdapter babyFamilyAdapter;
	private CustomListView family_visit_list_view;
	private BabyFamilyVisitAdapter babyFamilyVisitAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		babyFamilyPM = new BabyFamilyPM(this, this);
		ViewBinder viewBinder = EduApplication.getInstance().getReusableBinderFactory().createViewBinder(this);
		View rootView = viewBinder.inflateAndBind(R.layout.activity_baby_family, babyFamilyPM);
		family_grid_view = (GridView) rootView.findViewById(R.id.family_grid_view);
		family_visit_list_view = (CustomListView) rootView.findViewById(R.id.family_visit_list_view);
		setContentView(rootView);
		EventBus.getDefault().register(babyFamilyPM);
	}

	@Override
	protected void onDestroy() {
		// Unregistering before super.onDestroy stops the bus from delivering events to the PM once
		// this screen is gone.
		EventBus.getDefault().unregister(babyFamilyPM);
		super.onDestroy();
	}

	/**
	 * @function 获取家人信息返回成功
	 * @param babyFamilyBean
	 */
	@Override
	public void doGetFamilyBack(final BabyFamilyBean babyFamilyBean) {
		// Each successful load replaces both adapters and the click listener, so the listener
		// always reads the latest bean.
		babyFamilyAdapter = new BabyFamilyAdapter(this, babyFamilyBean.data.rels);
		family_grid_view.setAdapter(babyFamilyAdapter);
		//去掉系统提供的底层效果
		family_grid_view.setSelector(new ColorDrawable(0));
		family_grid_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A position equal to rels.size() is one past the last relation, and the
				// short-circuit keeps get(position) from running for it. That slot opens the
				// invite screen, and so does a relation whose be_invited is "-1"; any other tap
				// does nothing.
				if(position == babyFamilyBean.data.rels.size() || "-1".equals(babyFamilyBean.data.rels.get(position).be_invited)){
					Intent intent = new Intent(BabyFamilyActivity.this, BabyInviteSendActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("avatar", babyFamilyBean.data.baby.avatar);
					// For the slot past the end, rels.get throws, so the catch sends "0" as
					// rel_id.
					try{
						bundle.putString("rel_id", babyFamilyBean.data.rels.get(position).rel_id);
					}catch (Exception e){
						bundle.putString("rel_id", "0");
					}
					intent.putExtras(bundle);
					startActivity(intent);
					overridePendingTransition(R.anim.left_in, R.anim.left_out);
				}
			}
		});
		measureGridViewHeight();
		babyFamilyVisitAdapter = new BabyFamilyVisitAdapter(this, babyFamilyBean.data.careinfo);
		family_visit_list_view.setAdapter(babyFamilyVisitAdapter);
	}


	/**
	 * @function 设置GridView的Height用于适应父布局
	 */
	private void measureGridViewHeight(){
		// Usable width is the screen width less 20dp. The height adds width/3.192 to three times
		// width/4.286, truncating each term. For example, a width of 1000px gives 313 + 233*3 =
		// 1012px.
		double width = MConstant.SCREEN_WIDTH - DensityUtils.dip2px(this, 20);
		ViewGroup.LayoutParams layoutParams = family_grid_view.getLayoutParams();
		// A view can have no layout params yet, so a match-parent/wrap-content set is created to
		// carry the height.
		if (layoutParams == null) {
			layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		layoutParams.height = (int)(width / 3.192) + (int)(width / 4.286) * 3;
		family_grid_view.setLayoutParams(layoutParams);
	}

	@Override
	public void doBack() {
		onBackPressed();
	}
}
