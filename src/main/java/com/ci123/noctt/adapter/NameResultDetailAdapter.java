/*
 * Shows one detail entry per row: an optional title section above content text that is always made
 * visible.
 */
package com.ci123.noctt.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ci123.noctt.R;
import com.ci123.noctt.bean.model.NameResultDetailItemModel;

import java.util.List;

public class NameResultDetailAdapter extends SimpleBaseAdapter<NameResultDetailItemModel>{
    public NameResultDetailAdapter(Context context, List<NameResultDetailItemModel> data) {
        super(context, data);
    }

    @Override
    public int getItemResource() {
        return R.layout.item_name_result_detail;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {
        // A null or empty title hides the whole title layout. Otherwise the layout is shown again,
        // because a recycled row may have hidden it.
        if(data.get(position).title==null||data.get(position).title.equals("")){
            holder.getView(R.id.titleLayout).setVisibility(View.GONE);
        }else {
            holder.getView(R.id.titleLayout).setVisibility(View.VISIBLE);
            ((TextView)holder.getView(R.id.titleTxt)).setText(data.get(position).title);
        }
        ((TextView)holder.getView(R.id.contentTxt)).setText(data.get(position).content);
        ((TextView)holder.getView(R.id.contentTxt)).setVisibility(View.VISIBLE);
        return convertView;
    }

}
