/*
 * Binds each entry of the show list to a card with a cover sized to the image's aspect ratio,
 * rank, nickname, counts and a like button. Tapping the like button either withdraws the user's
 * like or spends one from the like allowance held in this adapter. Either way it updates the model
 * and the counter text in place, plays a short "+1" or "-1" animation, and posts the row position
 * on the EventBus under "baby_show_zan" or "baby_show_zan_cancel". Tapping the cover posts the
 * position under "baby_view_big".
 */
package com.ci123.noctt.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.ViewTarget;
import com.ci123.noctt.EduApplication;
import com.ci123.noctt.R;
import com.ci123.noctt.bean.model.SingleShowInfoModel;
import com.ci123.noctt.constant.MConstant;
import com.ci123.noctt.util.DensityUtils;
import com.ci123.noctt.util.ToastUtils;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.nineoldandroids.animation.Animator;

import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * Desc:宝宝风采的适配器
 */
public class BabySingleShowAdapter extends SimpleBaseAdapter<SingleShowInfoModel> {
    /**
     * Pixel width of one card image: half the screen width after 30dp of margins, computed once in
     * the constructor.
     */
    private int width;

    /**
     * Likes the user may still give, shared by every row; it drops by one on each new like and is
     * not raised when a like is withdrawn.
     */
    private int zanLeft = 0;
    /**
     * When false, every tap on the like button only shows the "not running" toast.
     */
    private boolean canZan = false;

    public BabySingleShowAdapter(Context context, List<SingleShowInfoModel> data, int zanLeft,  boolean canZan) {
        super(context, data);
        this.zanLeft = zanLeft;
        this.canZan = canZan;
        // Example: with a 1080px screen and 30dp converting to 90px, width is (1080 - 90) / 2 =
        // 495.
        this.width = (MConstant.SCREEN_WIDTH - DensityUtils.dip2px(EduApplication.getInstance()
                .getContext(),30)) / 2;
    }

    @Override
    public int getItemResource() {
        return R.layout.item_single_show;
    }

    @Override
    public View getItemView(final int position, View convertView, ViewHolder holder) {
        final ImageView baby_img = holder.getView(R.id.baby_img);
        TextView nickname_txt = holder.getView(R.id.nickname_txt);
        TextView rank_txt = holder.getView(R.id.rank_txt);
        TextView zan_num_txt = holder.getView(R.id.zan_num_txt);
        TextView flower_num_txt = holder.getView(R.id.flower_num_txt);
        ImageView top_img = holder.getView(R.id.top_img);
        ImageView mine_img = holder.getView(R.id.mine_img);
        RelativeLayout desc_layout = holder.getView(R.id.desc_layout);
        TextView descTxt = holder.getView(R.id.desc_txt);
        final RelativeLayout zan_layout = holder.getView(R.id.zan_layout);
        final ImageView zan_img = holder.getView(R.id.zan_img);
        final TextView anim_txt = holder.getView(R.id.anim_txt);

        // Height keeps the source aspect ratio using integer arithmetic: a model 600 wide and 800
        // high gives 495 * 800 / 600 = 660. Both fields must parse as integers and width must not
        // be "0", or this line throws.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width,
                width * Integer.parseInt(data.get(position).height) / Integer.parseInt(data.get(position).width));
        baby_img.setLayoutParams(layoutParams);

        // The custom target shows the placeholder when loading starts, then the current frame of
        // the loaded drawable.
        Glide.with(context).load(data.get(position).thumb)
                .placeholder(R.mipmap.baby_fragment_show).into(new ViewTarget<ImageView, GlideDrawable>(baby_img) {
            @Override
            public void onLoadStarted(Drawable placeholder) {
                baby_img.setImageDrawable(placeholder);
            }
            @Override
            public void onResourceReady(final GlideDrawable glideDrawable,
                                        GlideAnimation<? super GlideDrawable> glideAnimation) {
                baby_img.setImageDrawable(glideDrawable.getCurrent());
            }
        });

        // The top badge appears only for the entry ranked "1"; the else branch clears it when a
        // reused row is bound to another entry.
        if("1".equals(data.get(position).rank)) {
            top_img.setVisibility(View.VISIBLE);
        } else {
            top_img.setVisibility(View.GONE);
        }
        // The user's own entry is marked only from the fourth position on.
        if("1".equals(data.get(position).is_my) && position > 2) {
            mine_img.setVisibility(View.VISIBLE);
        } else {
            mine_img.setVisibility(View.GONE);
        }
        // An empty description hides the whole description area.
        if (! ("".equals(data.get(position).desc))) {
            desc_layout.setVisibility(View.VISIBLE);
            descTxt.setText(data.get(position).desc);
        } else {
            desc_layout.setVisibility(View.GONE);
        }
        nickname_txt.setText(data.get(position).nickname);
        rank_txt.setText("第" + data.get(position).rank + "名");
        zan_num_txt.setText(data.get(position).zan_num);
        flower_num_txt.setText(data.get(position).send_zan);
        // anim_txt is preset to the change the next tap will make: "-1" when already liked, "+1"
        // otherwise.
        if("1".equals(data.get(position).has_zan)) {
            anim_txt.setText("-1");
            zan_img.setBackgroundResource(R.mipmap.ic_single_show_zan_on);
        } else {
            anim_txt.setText("+1");
            zan_img.setBackgroundResource(R.mipmap.ic_single_show_zan);
        }
        //判断活动是否正在进行,是否可以点赞
        if (canZan) {
            // Each bind replaces the listener, so a reused row acts on the position it now shows.
            zan_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Blocks further taps until the animation ends, so one tap cannot be counted
                    // twice; each branch below makes the button clickable again.
                    zan_layout.setClickable(false);
                    if("1".equals(data.get(position).has_zan)) {
                        zan_img.setBackgroundResource(R.mipmap.ic_single_show_zan);
                        // Withdrawing: the "-1" text slides down over one second, then is hidden
                        // and reset to "+1" for the next tap.
                        YoYo.with(Techniques.SlideOutDown).withListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                                anim_txt.setVisibility(View.VISIBLE);
                            }
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                anim_txt.setVisibility(View.GONE);
                                anim_txt.setText("+1");
                                zan_layout.setClickable(true);
                            }
                            @Override
                            public void onAnimationCancel(Animator animation) {

                            }
                            @Override
                            public void onAnimationRepeat(Animator animation) {

                            }
                        }).duration(1000).playOn(anim_txt);
                        // The count is stored as a string, so it is parsed, changed and written
                        // back: "12" becomes "11".
                        data.get(position).zan_num = String.valueOf(Integer.parseInt(data.get(position).zan_num) - 1);
                        zan_num_txt.setText(data.get(position).zan_num);
                        data.get(position).has_zan ="0";

                        // Listeners receive the row position, not the model.
                        EventBus.getDefault().post(position, "baby_show_zan_cancel");
                    } else {
                        // With no likes left the button is re-enabled at once and a toast says the
                        // daily likes are used up.
                        if (zanLeft > 0) {
                            zanLeft --;
                            zan_img.setBackgroundResource(R.mipmap.ic_single_show_zan_on);
                            YoYo.with(Techniques.BounceInUp).withListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animation) {
                                    anim_txt.setVisibility(View.VISIBLE);
                                }
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    anim_txt.setVisibility(View.GONE);
                                    anim_txt.setText("-1");
                                    zan_layout.setClickable(true);
                                }
                                @Override
                                public void onAnimationCancel(Animator animation) {

                                }
                                @Override
                                public void onAnimationRepeat(Animator animation) {

                                }
                            }).duration(1000).playOn(anim_txt);
                            // The model is updated directly, so a later bind of this row shows the
                            // liked state and new count.
                            data.get(position).has_zan ="1";
                            data.get(position).zan_num = String.valueOf(Integer.parseInt(data.get(position).zan_num) + 1);
                            zan_num_txt.setText(data.get(position).zan_num);

                            EventBus.getDefault().post(position, "baby_show_zan");
                        } else {
                            zan_layout.setClickable(true);
                            ToastUtils.showLong("您今天的20个赞已经用光了呢～");
                        }
                    }
                }
            });
        } else {
            // While the event is closed or not yet open, taps only show a toast.
            zan_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtils.showLong("活动已经结束或还未开始～");
                }
            });
        }

        // Opening the large view is left to whoever subscribes to "baby_view_big".
        baby_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(position, "baby_view_big");
            }
        });

        // The reused row view is returned with all its child views bound.
        return convertView;
    }
}
