/*
 * Lists up to ten candidate names, each with a one-to-five star rating, an average score line and
 * three buttons. Taps do not act here; each posts the row position on the event bus under
 * "do_test", "do_rate" or "do_trash", and a subscriber uses that index into the same list. setData
 * swaps the list reference without notifying, so the views refresh only after notifyDataSetChanged
 * is called.
 */
package com.ci123.noctt.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ci123.noctt.R;
import com.ci123.noctt.bean.model.SingleAlternativeModel;

import java.util.List;

import org.simple.eventbus.EventBus;

public class NameRepertoryAdapter extends SimpleBaseAdapter<SingleAlternativeModel>{
    /**
     * Numerals that label candidates by position. With ten entries, the position must be below 10.
     */
    private String[] nums = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};
    public NameRepertoryAdapter(Context context, List<SingleAlternativeModel> data) {
        super(context, data);
    }


    /**
     * Returns the adapter's own list rather than a copy, so edits to it change what the list
     * shows.
     */
    public List<SingleAlternativeModel> getData() {
        return data;
    }

    public void setData(List<SingleAlternativeModel> data) {
        this.data = data;
    }

    @Override
    public int getItemResource() {
        return R.layout.item_name_repertory;
    }

    @Override
    public View getItemView(final int position, View convertView, final ViewHolder holder) {
        SingleAlternativeModel item = data.get(position);
        ((TextView) holder.getView(R.id.name_txt)).setText("备选" + nums[position] + "：" + item.surname + item.personalname);
        // star is parsed from a string. A value of 1 to 5 shows that many leading stars, and any
        // other value, including 0, hides all five. INVISIBLE keeps each star's space, so the
        // rating line does not move.
        int star = Integer.parseInt(item.star);
        ImageView iv1 = (ImageView) holder.getView(R.id.star1_img);
        ImageView iv2 = (ImageView) holder.getView(R.id.star2_img);
        ImageView iv3 = (ImageView) holder.getView(R.id.star3_img);
        ImageView iv4 = (ImageView) holder.getView(R.id.star4_img);
        ImageView iv5 = (ImageView) holder.getView(R.id.star5_img);
        switch (star) {
            case 1:
                iv1.setVisibility(View.VISIBLE);
                iv2.setVisibility(View.INVISIBLE);
                iv3.setVisibility(View.INVISIBLE);
                iv4.setVisibility(View.INVISIBLE);
                iv5.setVisibility(View.INVISIBLE);
                break;
            case 2:
                iv1.setVisibility(View.VISIBLE);
                iv2.setVisibility(View.VISIBLE);
                iv3.setVisibility(View.INVISIBLE);
                iv4.setVisibility(View.INVISIBLE);
                iv5.setVisibility(View.INVISIBLE);
                break;
            case 3:
                iv1.setVisibility(View.VISIBLE);
                iv2.setVisibility(View.VISIBLE);
                iv3.setVisibility(View.VISIBLE);
                iv4.setVisibility(View.INVISIBLE);
                iv5.setVisibility(View.INVISIBLE);
                break;
            case 4:
                iv1.setVisibility(View.VISIBLE);
                iv2.setVisibility(View.VISIBLE);
                iv3.setVisibility(View.VISIBLE);
                iv4.setVisibility(View.VISIBLE);
                iv5.setVisibility(View.INVISIBLE);
                break;
            case 5:
                iv1.setVisibility(View.VISIBLE);
                iv2.setVisibility(View.VISIBLE);
                iv3.setVisibility(View.VISIBLE);
                iv4.setVisibility(View.VISIBLE);
                iv5.setVisibility(View.VISIBLE);
                break;
            default:
                iv1.setVisibility(View.INVISIBLE);
                iv2.setVisibility(View.INVISIBLE);
                iv3.setVisibility(View.INVISIBLE);
                iv4.setVisibility(View.INVISIBLE);
                iv5.setVisibility(View.INVISIBLE);
                break;
        }
        ((TextView) holder.getView(R.id.rate_txt)).setText("平均得分" + item.score + "分，已有" + item.score_num + "位亲友打分");

        // The listener is set again on every bind and captures the final position, so a recycled
        // button reports its current row rather than an earlier one.
        holder.getView(R.id.do_test_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(position, "do_test");
            }
        });
        holder.getView(R.id.do_rate_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(position, "do_rate");
            }
        });
        holder.getView(R.id.trash_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(position, "do_trash");
            }
        });
        return convertView;
    }
}
