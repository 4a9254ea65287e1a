/*
 * Renders item_exp_class rows without binding any model fields. Each bind only strikes through the
 * old price text and hides the divider on the last row.
 */
package com.ci123.noctt.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.ci123.noctt.R;
import com.ci123.noctt.bean.model.VIPEarlyEduClassModel;

import java.util.List;

public class ExpClassAdapter extends SimpleBaseAdapter<VIPEarlyEduClassModel> {
    public ExpClassAdapter(Context context, List<VIPEarlyEduClassModel> data) {
        super(context, data);
    }

    @Override
    public int getItemResource() {
        return R.layout.item_exp_class;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {
        View bottom_view = holder.getView(R.id.bottom_view);
        TextView old_price_txt = holder.getView(R.id.old_price_txt);

        old_price_txt.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        // GONE removes the divider's space on the last row. The else branch restores the divider
        // when a recycled last row is reused higher up.
        if (position == getCount() - 1) {
            bottom_view.setVisibility(View.GONE);
        } else {
            bottom_view.setVisibility(View.VISIBLE);
        }
        return convertView;
    }
}
