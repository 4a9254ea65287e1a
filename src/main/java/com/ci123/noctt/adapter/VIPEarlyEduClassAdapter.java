/*
 * Picks each row's look only from whether its position is even or odd, never from the item's data.
 * Even positions show the visitor views with the arrow label 亲子活动 (parent-child activity). Odd
 * positions show the member views with the label 查看课表 (view schedule).
 */
package com.ci123.noctt.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ci123.noctt.R;
import com.ci123.noctt.bean.model.VIPEarlyEduClassModel;

import java.util.List;

/**
 * 早教会员页面的课程列表的Adapter
 */
public class VIPEarlyEduClassAdapter extends SimpleBaseAdapter<VIPEarlyEduClassModel> {

	public VIPEarlyEduClassAdapter(Context context, List<VIPEarlyEduClassModel> data) {
		super(context, data);
	}

	@Override
	public int getItemResource() {
		return R.layout.item_my_early_edu_class;
	}

	@Override
	public View getItemView(int position, View convertView, ViewHolder holder) {
		RelativeLayout vip_act_count_layout = holder.getView(R.id.vip_act_count_layout);
		TextView visitor_free_txt = holder.getView(R.id.visitor_free_txt);
		LinearLayout vip_info_layout = holder.getView(R.id.vip_info_layout);
		LinearLayout visitor_info_layout = holder.getView(R.id.visitor_info_layout);
		LinearLayout vip_lesson_info_layout = holder.getView(R.id.vip_lesson_info_layout);
		TextView visitor_act_info_txt = holder.getView(R.id.visitor_act_info_txt);
		TextView arrow_txt = holder.getView(R.id.arrow_txt);

		// Example: positions 0, 2 and 4 take the first branch, and 1, 3 and 5 take the second.
		// Each branch sets the visibility of all six views, so a reused row never keeps the state
		// of the other kind.
		if (position % 2 == 0) {
			/// VIP 会员
			vip_act_count_layout.setVisibility(View.GONE);
			vip_info_layout.setVisibility(View.GONE);
			vip_lesson_info_layout.setVisibility(View.GONE);
			/// 游客
			visitor_free_txt.setVisibility(View.VISIBLE);
			visitor_info_layout.setVisibility(View.VISIBLE);
			visitor_act_info_txt.setVisibility(View.VISIBLE);
			arrow_txt.setText("亲子活动");
		} else {
			/// VIP 会员
			visitor_free_txt.setVisibility(View.GONE);
			visitor_info_layout.setVisibility(View.GONE);
			visitor_act_info_txt.setVisibility(View.GONE);
			vip_act_count_layout.setVisibility(View.VISIBLE);
			vip_info_layout.setVisibility(View.VISIBLE);
			vip_lesson_info_layout.setVisibility(View.VISIBLE);
			arrow_txt.setText("查看课表");
		}

		return convertView;
	}
}
