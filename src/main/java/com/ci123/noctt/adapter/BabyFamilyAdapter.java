/*
 * Lays out family-member cards where the row index decides size, colours and artwork: rows 0 and 1
 * are large cards, later rows are small cards, and one extra trailing row invites others. Each
 * FamilyModel's be_invited string picks among three states: "-1" shows an invite prompt, "0" shows
 * the member's name with visit count and last visit, and any other value shows an accepted badge.
 * The names list gives a row's role label by index, and the layout params built in the constructor
 * are shared by all rows.
 */
package com.ci123.noctt.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ci123.noctt.R;
import com.ci123.noctt.bean.model.FamilyModel;
import com.ci123.noctt.constant.MConstant;
import com.ci123.noctt.util.DensityUtils;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class BabyFamilyAdapter extends SimpleBaseAdapter<FamilyModel> {

    /**
     * Usable row width in pixels, kept as a double so the ratio divisions below keep their
     * fraction until the final int cast.
     */
    private double width = 0;
    /**
     * Large card size for rows 0 and 1; p2 is the small card size for every other row.
     */
    private RelativeLayout.LayoutParams p1;
    private RelativeLayout.LayoutParams p2;
    private RelativeLayout.LayoutParams p3;
    /**
     * Role labels by row index: mom, dad, paternal grandfather, paternal grandmother, maternal
     * grandfather, maternal grandmother.
     */
    private ArrayList<String> names;

    public BabyFamilyAdapter(Context context, List<FamilyModel> data) {
        super(context, data);
        width = MConstant.SCREEN_WIDTH - DensityUtils.dip2px(context, 20);

        names = new ArrayList<>();
        names.add("妈妈");
        names.add("爸爸");
        names.add("爷爷");
        names.add("奶奶");
        names.add("外公");
        names.add("外婆");

        // With a width of 1020, p1 is 1020 × 319 (1020 / 3.192 ≈ 319.5) and p2 is 1020 × 237 (1020
        // / 4.286 ≈ 237.98, truncated).
        p1 = new RelativeLayout.LayoutParams((int) width, (int) (width / 3.192));
        p2 = new RelativeLayout.LayoutParams((int) width, (int) (width / 4.286));
    }

    @Override
    public int getCount() {
        // One more than the data, so the last position, data.size(), is the invite-others row with
        // no model of its own.
        return data.size() + 1;
    }

    @Override
    public int getItemResource() {
        return R.layout.item_baby_family;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {
        RelativeLayout out_layout = holder.getView(R.id.out_layout);
        TextView invite_txt = holder.getView(R.id.invite_txt);
        TextView visit_times_txt = holder.getView(R.id.visit_times_txt);
        TextView last_time_txt = holder.getView(R.id.last_time_txt);
        ImageView already_img = holder.getView(R.id.already_img);
        RoundedImageView avatar_img = holder.getView(R.id.avatar_img);
        // The badge keeps its own LayoutParams object and only its size is rewritten: at width
        // 1020 it becomes 306 × 200 (1020 × 0.3, and 1020 × 0.1967 ≈ 200.6).
        p3 = (RelativeLayout.LayoutParams) already_img.getLayoutParams();
        p3.height = (int) (width * 0.1967);
        p3.width = (int) (width * 0.3);
        already_img.setLayoutParams(p3);
        // Badge and visit lines start hidden on every call because rows are reused; each branch
        // below turns on only what its state needs.
        already_img.setVisibility(View.GONE);
        visit_times_txt.setVisibility(View.GONE);
        last_time_txt.setVisibility(View.GONE);
        // Row 0 is the mother card, with head_bg text colour and female artwork.
        if(position == 0){
            out_layout.setLayoutParams(p1);
            // "-1" means not yet invited, so the card reads "invite" followed by the role named at
            // this index.
            if("-1".equals(data.get(position).be_invited)){
                out_layout.setBackgroundResource(R.mipmap.bg_baby_family_ni_mom);
                invite_txt.setTextColor(context.getResources().getColor(R.color.head_bg));
                invite_txt.setText("邀请" + names.get(position));
            } else if("0".equals(data.get(position).be_invited)){
                out_layout.setBackgroundResource(R.mipmap.bg_baby_family_i_mom);
                invite_txt.setText(data.get(position).rel_name);
                invite_txt.setTextColor(context.getResources().getColor(R.color.head_bg));
                visit_times_txt.setTextColor(context.getResources().getColor(R.color.head_bg));
                visit_times_txt.setVisibility(View.VISIBLE);
                visit_times_txt.setText("来过" + data.get(position).care_num + "次");
                last_time_txt.setTextColor(context.getResources().getColor(R.color.head_bg));
                last_time_txt.setVisibility(View.VISIBLE);
                last_time_txt.setText("最近 " + data.get(position).last_care);
            } else {
                out_layout.setBackgroundResource(R.mipmap.bg_baby_family_i_mom);
                already_img.setVisibility(View.VISIBLE);
                already_img.setBackgroundResource(R.mipmap.ic_baby_family_invited_female);
                invite_txt.setText(names.get(position) + "应邀");
                invite_txt.setTextColor(context.getResources().getColor(R.color.head_bg));
            }
            // An empty avatar string loads the bundled default icon instead of a URL.
            if(!"".equals(data.get(position).avatar)){
                Glide.with(context).load(data.get(position).avatar).into(avatar_img);
            } else {
                Glide.with(context).load(R.mipmap.ic_baby_family_ni).into(avatar_img);
            }
        } else if(position == 1){
            out_layout.setLayoutParams(p1);
            if("-1".equals(data.get(position).be_invited)){
                out_layout.setBackgroundResource(R.mipmap.bg_baby_family_ni_dad);
                invite_txt.setTextColor(context.getResources().getColor(R.color.baby_family_male_txt));
                invite_txt.setText("邀请" + names.get(position));
            } else if("0".equals(data.get(position).be_invited)){
                out_layout.setBackgroundResource(R.mipmap.bg_baby_family_i_dad);
                invite_txt.setText(data.get(position).rel_name);
                invite_txt.setTextColor(context.getResources().getColor(R.color.baby_family_male_txt));
                visit_times_txt.setTextColor(context.getResources().getColor(R.color.baby_family_male_txt));
                visit_times_txt.setVisibility(View.VISIBLE);
                visit_times_txt.setText("来过" + data.get(position).care_num + "次");
                last_time_txt.setTextColor(context.getResources().getColor(R.color.baby_family_male_txt));
                last_time_txt.setVisibility(View.VISIBLE);
                last_time_txt.setText("最近 " + data.get(position).last_care);
            } else {
                out_layout.setBackgroundResource(R.mipmap.bg_baby_family_i_dad);
                already_img.setVisibility(View.VISIBLE);
                already_img.setBackgroundResource(R.mipmap.ic_baby_family_invited_male);
                invite_txt.setText(names.get(position) + "应邀");
                invite_txt.setTextColor(context.getResources().getColor(R.color.baby_family_male_txt));
            }
            if(!"".equals(data.get(position).avatar)){
                Glide.with(context).load(data.get(position).avatar).into(avatar_img);
            } else {
                Glide.with(context).load(R.mipmap.ic_baby_family_ni).into(avatar_img);
            }
        } else if(position == getCount() - 1){
            invite_txt.setText("邀请其他");
            out_layout.setLayoutParams(p2);
            // The background depends on list size: with 7 models the row sits at position 7 and
            // gets ni_small, and with 6 or fewer it gets ni_small_right.
            if(data.size() > 6){
                out_layout.setBackgroundResource(R.mipmap.bg_baby_family_ni_small);
            } else {
                out_layout.setBackgroundResource(R.mipmap.bg_baby_family_ni_small_right);
            }
            visit_times_txt.setVisibility(View.GONE);
            last_time_txt.setVisibility(View.GONE);
            Glide.with(context).load(R.mipmap.ic_baby_family_ni).into(avatar_img);
        } else {
            out_layout.setLayoutParams(p2);
            // With more than six models, row 6 is drawn as the master card with its own colour and
            // visit data, whatever its be_invited value.
            if(data.size() > 6 && position == 6){
                out_layout.setBackgroundResource(R.mipmap.bg_baby_family_i_master);
                invite_txt.setText(data.get(position).rel_name);
                invite_txt.setTextColor(context.getResources().getColor(R.color.baby_family_master_txt));
                visit_times_txt.setTextColor(context.getResources().getColor(R.color.baby_family_master_txt));
                visit_times_txt.setVisibility(View.VISIBLE);
                visit_times_txt.setText("来过" + data.get(position).care_num + "次");
                last_time_txt.setTextColor(context.getResources().getColor(R.color.baby_family_master_txt));
                last_time_txt.setVisibility(View.VISIBLE);
                last_time_txt.setText("最近 " + data.get(position).last_care);
            } else {
                // Even rows (2, 4) take male artwork and colour and odd rows (3, 5) the right-hand
                // female variant, matching grandfathers at even indexes and grandmothers at odd
                // ones in names.
                if (position % 2 == 0) {
                    // Here every value other than "-1" counts as accepted; the "0" visit-data
                    // state exists only for rows 0, 1 and the master row.
                    if ("-1".equals(data.get(position).be_invited)) {
                        out_layout.setBackgroundResource(R.mipmap.bg_baby_family_ni_small);
                        invite_txt.setText("邀请" + names.get(position));
                    } else {
                        out_layout.setBackgroundResource(R.mipmap.bg_baby_family_i_male);
                        already_img.setVisibility(View.VISIBLE);
                        already_img.setBackgroundResource(R.mipmap.ic_baby_family_invited_male);
                        invite_txt.setText(names.get(position) + "应邀");
                        invite_txt.setTextColor(context.getResources().getColor(R.color.baby_family_male_txt));
                    }
                } else {
                    if ("-1".equals(data.get(position).be_invited)) {
                        out_layout.setBackgroundResource(R.mipmap.bg_baby_family_ni_small);
                        invite_txt.setText("邀请" + names.get(position));
                    } else {
                        out_layout.setBackgroundResource(R.mipmap.bg_baby_family_ni_small_right);
                        already_img.setVisibility(View.VISIBLE);
                        already_img.setBackgroundResource(R.mipmap.ic_baby_family_invited_female);
                        invite_txt.setText(names.get(position) + "应邀");
                        invite_txt.setTextColor(context.getResources().getColor(R.color.head_bg));
                    }
                }
            }
            if(!"".equals(data.get(position).avatar)){
                Glide.with(context).load(data.get(position).avatar).into(avatar_img);
            } else {
                Glide.with(context).load(R.mipmap.ic_baby_family_ni).into(avatar_img);
            }
        }
        return convertView;
    }

}
