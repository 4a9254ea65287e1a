/*
 * Binds each CircleModel to an item_circle row. The avatar loads through Glide, and the title,
 * date, reply count and nickname fill text views. A flag label shows only when the model's type is
 * "1". Views come from the holder that the base adapter passes in, and the same convertView is
 * handed back.
 */
package com.ci123.noctt.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ci123.noctt.R;
import com.ci123.noctt.bean.model.CircleModel;

import java.util.List;

public class CircleListAdapter extends SimpleBaseAdapter<CircleModel> {
    public CircleListAdapter(Context context, List<CircleModel> data) {
        super(context, data);
    }

    @Override
    public int getItemResource() {
        return R.layout.item_circle;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {
        final ImageView avatar_img = holder.getView(R.id.avatar_img);
        TextView title_txt = holder.getView(R.id.title_txt);
        TextView date_txt = holder.getView(R.id.date_txt);
        TextView reply_txt = holder.getView(R.id.reply_txt);
        TextView name_txt = holder.getView(R.id.name_txt);
        TextView top_txt = holder.getView(R.id.top_txt);

        CircleModel model = data.get(position);
        Glide.with(context).load(model.avatar).into(avatar_img);

        title_txt.setText(model.title);

        // The null check comes first so a missing type hides the label instead of throwing. Both
        // branches set visibility because a recycled row may still be showing the label.
        if (model.type != null && model.type.equals("1")) {
            top_txt.setVisibility(View.VISIBLE);
        } else {
            top_txt.setVisibility(View.GONE);
        }

        date_txt.setText(model.created);
        reply_txt.setText(model.reply_num);
        name_txt.setText(model.nickname);
        return convertView;
    }
}
