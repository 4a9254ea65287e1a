/*
 * Builds a two-section list from one babies list plus two counts: a "my babies" header, the
 * caller's babies, a "friends' babies" header, then the friends' babies. A placeholder row stands
 * in for any empty section. The list must hold the caller's own babies first and the friends'
 * babies after them, because rows index it by position offsets. Each header's add control posts an
 * empty Object on the default EventBus under "grow_add_baby" or "grow_add_baby_by_code". Checked
 * babies get a highlight background.
 */
package com.ci123.noctt.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ci123.noctt.R;
import com.ci123.noctt.bean.model.BabyModel;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;

public class GrowBabyAdapter extends SimpleBaseAdapter<BabyModel> {
    /**
     * Used for Glide loads and color lookups in getItemView.
     */
    private Context context;

    /**
     * mine and other are the sizes of the two sections. babyEnd is the position of the second
     * header, one past the last row of the first section.
     */
    private int mine;
    private int other = 0;
    private int babyEnd = 0;

    private ArrayList<BabyModel> babies;

    public GrowBabyAdapter(Context context, ArrayList<BabyModel> babies, int mine, int other) {
        super(context, babies);
        this.context = context;
        this.babies = babies;
        this.mine = mine;
        this.other = other;
        // An empty first section still takes one row for its placeholder, so the second header
        // sits at 2, not 1. Otherwise the second header follows the first header and the mine
        // rows: mine = 3 gives babyEnd = 4.
        if (mine == 0) {
            babyEnd = 2;
        } else {
            babyEnd = mine + 1;
        }
    }

    @Override
    public int getCount() {
        // Two header rows plus every baby, plus one placeholder row per empty section. With mine =
        // 0 and other = 1 this gives 0 + 1 + 2 + 1 = 4 rows: header, placeholder, header, one
        // friend's baby.
        int count = mine + other + 2;
        if (mine == 0) {
            count++;
        }
        if (other == 0) {
            count++;
        }

        return count;
    }

    @Override
    public int getItemResource() {
        return R.layout.item_baby;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {
        RelativeLayout baby_layout = holder.getView(R.id.baby_layout);
        RelativeLayout head_layout = holder.getView(R.id.head_layout);
        RelativeLayout none_layout = holder.getView(R.id.none_layout);
        TextView head_name_txt = holder.getView(R.id.head_name_txt);
        TextView head_add_txt = holder.getView(R.id.head_add_txt);
        RoundedImageView avatar_img = holder.getView(R.id.avatar_img);
        TextView baby_name_txt = holder.getView(R.id.baby_name_txt);
        ImageView baby_sex_img = holder.getView(R.id.baby_sex_img);
        TextView baby_age_txt = holder.getView(R.id.baby_age_txt);
        TextView baby_record_txt = holder.getView(R.id.baby_record_txt);

        // Every branch sets the visibility of all three layouts, because a recycled row may have
        // been a header, a baby or a placeholder before.
        if (position == 0) {
            head_layout.setVisibility(View.VISIBLE);
            baby_layout.setVisibility(View.GONE);
            none_layout.setVisibility(View.GONE);
            head_add_txt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new Object(), "grow_add_baby");
                }
            });
            head_name_txt.setText("我的宝宝");
        } else if (position > 0 && position < babyEnd) {
            head_layout.setVisibility(View.GONE);
            baby_layout.setVisibility(View.VISIBLE);
            none_layout.setVisibility(View.GONE);

            // Own babies sit at babies[0..mine-1], so row p reads babies[p - 1]. With mine = 0 the
            // only row in this range is position 1, which becomes the placeholder.
            if (mine > 0) {
                baby_name_txt.setText(babies.get(position - 1).name);
                baby_age_txt.setText(babies.get(position - 1).bstate + "，");
                baby_record_txt.setText("共" + babies.get(position - 1).record_num + "条记录");

                if ("2".equals(babies.get(position - 1).sex)) {
                    baby_sex_img.setImageResource(R.mipmap.ic_baby_female);
                } else if ("1".equals(babies.get(position - 1).sex)) {
                    baby_sex_img.setImageResource(R.mipmap.ic_baby_male);
                }

                Glide.with(context).load(babies.get(position - 1).avatar).into(avatar_img);

                // A checked value of "0" gives a transparent background, and any other value, null
                // included, gives the highlight color. Both colors are set explicitly so a
                // recycled row drops an old highlight.
                if ("0".equals(babies.get(position - 1).checked)) {
                    convertView.setBackgroundColor(context.getResources().getColor(R.color.transparent));
                } else {
                    convertView.setBackgroundColor(context.getResources().getColor(R.color.baby_list_on));
                }
            } else {
                none_layout.setVisibility(View.VISIBLE);
                baby_layout.setVisibility(View.GONE);
            }
        } else if (position == babyEnd) {
            head_layout.setVisibility(View.VISIBLE);
            baby_layout.setVisibility(View.GONE);
            none_layout.setVisibility(View.GONE);
            head_name_txt.setText("朋友的宝宝");
            head_add_txt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new Object(), "grow_add_baby_by_code");
                }
            });
        } else {
            // Rows after the second header hold friends' babies, or the placeholder when other is
            // 0. For example, mine = 2 and other = 0 make row 4 the placeholder.
            head_layout.setVisibility(View.GONE);
            baby_layout.setVisibility(View.VISIBLE);
            none_layout.setVisibility(View.GONE);

            if (other > 0) {
                // With mine = 0 the placeholder row is skipped first. This row then reads
                // babies.get(position - 2). For example, with mine = 2 and other = 1, row 4 reads
                // babies[2].
                if (mine == 0) {
                    position--;
                }
                baby_name_txt.setText(babies.get(position - 2).name);
                baby_age_txt.setText(babies.get(position - 2).bstate + "，");
                baby_record_txt.setText("共" + babies.get(position - 2).record_num + "条记录");

                if ("2".equals(babies.get(position - 2).sex)) {
                    baby_sex_img.setImageResource(R.mipmap.ic_baby_female);
                } else if ("1".equals(babies.get(position - 2).sex)) {
                    baby_sex_img.setImageResource(R.mipmap.ic_baby_male);
                }

                Glide.with(context).load(babies.get(position - 2).avatar).into(avatar_img);

                if ("0".equals(babies.get(position - 2).checked)) {
                    convertView.setBackgroundColor(context.getResources().getColor(R.color.transparent));
                } else {
                    convertView.setBackgroundColor(context.getResources().getColor(R.color.baby_list_on));
                }
            } else {
                none_layout.setVisibility(View.VISIBLE);
                baby_layout.setVisibility(View.GONE);
            }
        }

        return convertView;
    }
}
