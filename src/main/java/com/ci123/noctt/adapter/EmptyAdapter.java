/*
 * Shows a single item_empty row whatever the list holds, leaving the inflated layout as it is.
 * getCount stays fixed at 1 even for an empty list.
 */
package com.ci123.noctt.adapter;

import android.content.Context;
import android.view.View;

import com.ci123.noctt.R;

import java.util.List;

public class EmptyAdapter extends SimpleBaseAdapter<String> {
    public EmptyAdapter(Context context, List<String> data) {
        super(context, data);
    }

    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public int getItemResource() {
        return R.layout.item_empty;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {
        return convertView;
    }
}
