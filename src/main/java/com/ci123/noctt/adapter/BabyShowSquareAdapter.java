/*
 * Renders show-activity cards: a banner image scaled to the row width, the title, how many joined,
 * the start-to-end range, a state label and a photo or video icon. State and type arrive as
 * strings, are parsed to ints, and are matched against the constants declared at the top. Image
 * loading and resources go through the application-wide context.
 */
package com.ci123.noctt.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ci123.noctt.EduApplication;
import com.ci123.noctt.R;
import com.ci123.noctt.bean.model.SingleShowModel;
import com.ci123.noctt.constant.MConstant;
import com.ci123.noctt.util.DensityUtils;

import java.util.List;

public class BabyShowSquareAdapter extends SimpleBaseAdapter<SingleShowModel> {

    /**
     * State codes as they appear in show_state after parsing; GOING and PHOTO share the value 1
     * but are only compared in separate switches.
     */
    private final int GOING = 1; // 进行中
    private final int ENDING = 2; //即将结束
    private final int ENDED = -1;//已结束
    private final int STARTING = -2;//即将开始
    private final int PHOTO = 1; //图片
    private final int VIDEO = 2; //视频

    /**
     * Reused on each call; it holds the image view's own LayoutParams, which are resized in place.
     */
    private RelativeLayout.LayoutParams params;
    private int width = 0;

    public BabyShowSquareAdapter(Context context, List<SingleShowModel> data) {
        super(context, data);
        // Row width in pixels: screen width less the value dip2px returns for 22.
        width = MConstant.SCREEN_WIDTH - DensityUtils.dip2px(EduApplication.getInstance().getContext(), 22);
    }

    @Override
    public int getItemResource() {
        return R.layout.item_show_activity;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {
        ImageView show_img = holder.getView(R.id.show_img);
        TextView show_name_txt = holder.getView(R.id.show_name_txt);
        TextView join_num_txt = holder.getView(R.id.join_num_txt);
        TextView time_txt = holder.getView(R.id.time_txt);
        TextView show_state_txt = holder.getView(R.id.show_state_txt);
        ImageView show_type_img = holder.getView(R.id.show_type_img);

        params = (RelativeLayout.LayoutParams) show_img.getLayoutParams();
        params.width = width;
        // Height is about 7/12 of width; for a width of 1014 it becomes 591 (1014 × 0.5833 ≈
        // 591.5, truncated).
        params.height = (int) (width * 0.5833);
        show_img.setLayoutParams(params);
        Glide.with(EduApplication.getInstance().getContext()).load(data.get(position).show_img).placeholder(R.mipmap.img_default_loading_baby).into(show_img);
        show_name_txt.setText(data.get(position).title);
        // Reads "already N people joined", using join_num as given.
        join_num_txt.setText("已有" + data.get(position).join_num + "人参加");
        // Start and end joined with "至" ("to"), giving "start 至 end".
        time_txt.setText(data.get(position).start + " 至 " + data.get(position).end);
        // parseInt throws NumberFormatException on a non-numeric show_state; a number matching
        // none of the four cases leaves the label untouched.
        switch (Integer.parseInt(data.get(position).show_state)){
            case GOING:
                show_state_txt.setBackgroundDrawable(EduApplication.getInstance().getContext().getResources().getDrawable(R.drawable.bg_show_going));
                show_state_txt.setText("进行中");
                show_state_txt.setTextColor(EduApplication.getInstance().getContext().getResources().getColor(R.color.head_bg));
                break;
            case ENDING:
                show_state_txt.setBackgroundDrawable(EduApplication.getInstance().getContext().getResources().getDrawable(R.drawable.bg_show_ending));
                show_state_txt.setText("即将结束");
                show_state_txt.setTextColor(EduApplication.getInstance().getContext().getResources().getColor(R.color.border2));
                break;
            case ENDED:
                show_state_txt.setBackgroundDrawable(EduApplication.getInstance().getContext().getResources().getDrawable(R.drawable.bg_show_ended));
                show_state_txt.setText("已结束");
                show_state_txt.setTextColor(EduApplication.getInstance().getContext().getResources().getColor(R.color.white));
                break;
            // Starting soon reuses the ending-soon background and border2 colour and is told apart
            // only by its text.
            case STARTING:
                show_state_txt.setBackgroundDrawable(EduApplication.getInstance().getContext().getResources().getDrawable(R.drawable.bg_show_ending));
                show_state_txt.setText("即将开始");
                show_state_txt.setTextColor(EduApplication.getInstance().getContext().getResources().getColor(R.color.border2));
                break;
        }
        // Type 1 gets the photo icon and type 2 the video icon; any other value sets no icon.
        switch (Integer.parseInt(data.get(position).type)){
            case PHOTO:
                show_type_img.setBackgroundDrawable(EduApplication.getInstance().getContext().getResources().getDrawable(R.mipmap.ic_showtype_photo));
                break;
            case VIDEO:
                show_type_img.setBackgroundDrawable(EduApplication.getInstance().getContext().getResources().getDrawable(R.mipmap.ic_showtype_video));
                break;
        }
        return convertView;
    }

}
