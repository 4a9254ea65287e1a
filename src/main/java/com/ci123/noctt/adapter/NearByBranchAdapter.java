/*
 * Draws one row per VIPEarlyEduClassModel but binds no model data. It only hides the bottom
 * divider on the last row.
 */
package com.ci123.noctt.adapter;

import android.content.Context;
import android.view.View;

import com.ci123.noctt.R;
import com.ci123.noctt.bean.model.VIPEarlyEduClassModel;

import java.util.List;

public class NearByBranchAdapter extends SimpleBaseAdapter<VIPEarlyEduClassModel> {
    public NearByBranchAdapter(Context context, List<VIPEarlyEduClassModel> data) {
        super(context, data);
    }

    @Override
    public int getItemResource() {
        return R.layout.item_branch_nearby;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {
        View bottom_view = (View) holder.getView(R.id.bottom_view);
        // With three rows, only position 2 hides the divider; every other row sets it visible
        // again for recycled views.
        if(position == getCount()-1){
            bottom_view.setVisibility(View.GONE);
        }else{
            bottom_view.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

}
