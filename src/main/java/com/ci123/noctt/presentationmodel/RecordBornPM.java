/*
 * Drives the birth-record screen. It supplies fixed header bindings, positions a five-step
 * timeline of lines, dots and baby entries relative to the screen width, and then plays a chained
 * animation. Each step's end listener starts the next line and fades in the current baby entry.
 * After the fifth step, a POST request fetches participant data, and its success handler fills the
 * list and animates a join counter. A guide overlay slides away on an upward swipe, and tapping
 * the list header opens a photo chooser. initialBornView must run first, because every other
 * callback uses the views it looks up.
 */
package com.ci123.noctt.presentationmodel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ci123.noctt.EduApplication;
import com.ci123.noctt.R;
import com.ci123.noctt.activity.record.RecordBornActivity;
import com.ci123.noctt.activity.record.RecordChooseNormalPhotoActivity;
import com.ci123.noctt.adapter.RecordBornAdapter;
import com.ci123.noctt.bean.BornBean;
import com.ci123.noctt.constant.MAPI;
import com.ci123.noctt.constant.MConstant;
import com.ci123.noctt.presentationmodel.view.RecordBornView;
import com.ci123.noctt.request.BornRequest;
import com.ci123.noctt.util.DensityUtils;
import com.ci123.noctt.util.ToastUtils;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.robobinding.annotation.PresentationModel;

@PresentationModel
public class RecordBornPM {

    /**
     * Cast to RecordBornActivity and to Activity elsewhere, so the screen only works when it is
     * created with that activity.
     */
    private Context context;
    private RecordBornView view;

    /**
     * One animation instance shared by all five baby layouts. Each step clears the previous baby's
     * animation before restarting this one on the next.
     */
    private Animation alphaAnim;

    RelativeLayout avatar1_layout, baby1_layout, line1_layout, avatar2_layout, baby2_layout, line2_layout,
    avatar3_layout, baby3_layout, line3_layout, avatar4_layout, baby4_layout, line4_layout,
    avatar5_layout, baby5_layout, line5_layout, guide_layout;

    TextView name1_txt, name2_txt, name3_txt, name4_txt, name5_txt;
    TextView dot1_txt, dot2_txt, dot3_txt, dot4_txt, dot5_txt;
    TextView age1_txt, age2_txt, age3_txt, age4_txt, age5_txt;

    ImageView curve_img;

    TextView join_num_txt, join_txt;
    ListView born_list_view;
    private RecordBornAdapter recordBornAdapter;

    /**
     * Touch coordinates in the guide overlay's own space. The ACTION_DOWN point is compared with
     * each ACTION_MOVE point.
     */
    private float mPosX=0, mPosY=0, mCurrentPosX=0, mCurrentPosY=0;

    /**
     * Guards the guide animation so it starts only once. It is only ever set to true in this
     * class.
     */
    private boolean isAnimDo = false;

    public RecordBornPM(Context context, RecordBornView view){
        this.context = context;
        this.view = view;
    }

    /**
     * Header view of born_list_view, assigned in initialBornView. Its click opens the photo
     * chooser.
     */
    RelativeLayout content_head_layout;

    /**
     * Fixed title text bound to the screen header.
     */
    public String getTitle(){
        return "宝宝首秀";
    }
    /**
     * With a source of 0 and visibility false, the right-hand header button stays hidden and
     * doRight has nothing to respond to.
     */
    public Integer getRightSrc(){
        return 0;
    }
    public boolean getRightVisibility(){
        return false;
    }

    /**
     * Delegates to the view, which decides how the screen closes.
     */
    public void doBack(){
        view.doBack();
    }

    public void doRight(){

    }

    /**
     * Bound as an event method. It looks up all views, computes layout, wires the animation chain
     * and sets touch and click listeners. It must complete before doGetBorn or doGetBornBack can
     * run, because both use fields assigned here.
     */
    public void initialBornView(){
        avatar1_layout = (RelativeLayout) ((RecordBornActivity)context).findViewById(R.id.avatar1_layout);
        avatar2_layout = (RelativeLayout) ((RecordBornActivity)context).findViewById(R.id.avatar2_layout);
        avatar3_layout = (RelativeLayout) ((RecordBornActivity)context).findViewById(R.id.avatar3_layout);
        avatar4_layout = (RelativeLayout) ((RecordBornActivity)context).findViewById(R.id.avatar4_layout);
        avatar5_layout = (RelativeLayout) ((RecordBornActivity)context).findViewById(R.id.avatar5_layout);

        baby1_layout = (RelativeLayout) ((RecordBornActivity)context).findViewById(R.id.baby1_layout);
        baby2_layout = (RelativeLayout) ((RecordBornActivity)context).findViewById(R.id.baby2_layout);
        baby3_layout = (RelativeLayout) ((RecordBornActivity)context).findViewById(R.id.baby3_layout);
        baby4_layout = (RelativeLayout) ((RecordBornActivity)context).findViewById(R.id.baby4_layout);
        baby5_layout = (RelativeLayout) ((RecordBornActivity)context).findViewById(R.id.baby5_layout);

        line1_layout = (RelativeLayout) ((RecordBornActivity)context).findViewById(R.id.line1_layout);
        line2_layout = (RelativeLayout) ((RecordBornActivity)context).findViewById(R.id.line2_layout);
        line3_layout = (RelativeLayout) ((RecordBornActivity)context).findViewById(R.id.line3_layout);
        line4_layout = (RelativeLayout) ((RecordBornActivity)context).findViewById(R.id.line4_layout);
        line5_layout = (RelativeLayout) ((RecordBornActivity)context).findViewById(R.id.line5_layout);

        name1_txt = (TextView) ((RecordBornActivity)context).findViewById(R.id.name1_txt);
        name2_txt = (TextView) ((RecordBornActivity)context).findViewById(R.id.name2_txt);
        name3_txt = (TextView) ((RecordBornActivity)context).findViewById(R.id.name3_txt);
        name4_txt = (TextView) ((RecordBornActivity)context).findViewById(R.id.name4_txt);
        name5_txt = (TextView) ((RecordBornActivity)context).findViewById(R.id.name5_txt);

        dot1_txt = (TextView) ((RecordBornActivity)context).findViewById(R.id.dot1_txt);
        dot2_txt = (TextView) ((RecordBornActivity)context).findViewById(R.id.dot2_txt);
        dot3_txt = (TextView) ((RecordBornActivity)context).findViewById(R.id.dot3_txt);
        dot4_txt = (TextView) ((RecordBornActivity)context).findViewById(R.id.dot4_txt);
        dot5_txt = (TextView) ((RecordBornActivity)context).findViewById(R.id.dot5_txt);

        age1_txt = (TextView) ((RecordBornActivity)context).findViewById(R.id.age1_txt);
        age2_txt = (TextView) ((RecordBornActivity)context).findViewById(R.id.age2_txt);
        age3_txt = (TextView) ((RecordBornActivity)context).findViewById(R.id.age3_txt);
        age4_txt = (TextView) ((RecordBornActivity)context).findViewById(R.id.age4_txt);
        age5_txt = (TextView) ((RecordBornActivity)context).findViewById(R.id.age5_txt);

        curve_img = (ImageView) ((RecordBornActivity)context).findViewById(R.id.curve_img);
        guide_layout = (RelativeLayout) ((RecordBornActivity)context).findViewById(R.id.guide_layout);
        join_num_txt = (TextView) ((RecordBornActivity)context).findViewById(R.id.join_num_txt);
        join_txt = (TextView) ((RecordBornActivity)context).findViewById(R.id.join_txt);

        born_list_view = (ListView) ((RecordBornActivity)context).findViewById(R.id.born_list_view);
        // The header is added here, before any adapter is set (setAdapter only runs later in
        // doGetBornBack). Older Android ListViews require this order.
        View head_view = LayoutInflater.from(context).inflate(R.layout.view_born_content_head, null);
        content_head_layout = (RelativeLayout) head_view.findViewById(R.id.content_head_layout);
        born_list_view.addHeaderView(head_view);

        RelativeLayout.LayoutParams curve_paramse = (RelativeLayout.LayoutParams) curve_img.getLayoutParams();
        // The curve spans the screen width minus 39dp, with a height of 0.379 of that width. For
        // example, with SCREEN_WIDTH 1080 and dip2px(39) at 117, the width is 963 and the height
        // is (int) 364.977 = 364.
        curve_paramse.width = (int) (MConstant.SCREEN_WIDTH - DensityUtils.dip2px(EduApplication.getInstance().getContext(), 39));
        curve_paramse.height = (int) (0.379 * (MConstant.SCREEN_WIDTH - DensityUtils.dip2px(EduApplication.getInstance().getContext(), 39)));
        curve_img.setLayoutParams(curve_paramse);

        RelativeLayout.LayoutParams dot1_params = (RelativeLayout.LayoutParams) dot1_txt.getLayoutParams();
        // Each dot's left margin is a fixed fraction of the same curve width, so the dots track
        // the curve on any screen. For a width of 963, dot1 gets (int)(963 × 0.04804) = 46.
        dot1_params.setMargins((int)((MConstant.SCREEN_WIDTH - DensityUtils.dip2px(EduApplication.getInstance().getContext(), 39)) * 0.04804), 0, 0, 0);
        dot1_txt.setLayoutParams(dot1_params);

        RelativeLayout.LayoutParams dot2_params = (RelativeLayout.LayoutParams) dot2_txt.getLayoutParams();
        dot2_params.setMargins((int)((MConstant.SCREEN_WIDTH - DensityUtils.dip2px(EduApplication.getInstance().getContext(), 39)) * 0.3132), 0, 0, 0);
        dot2_txt.setLayoutParams(dot2_params);

        RelativeLayout.LayoutParams dot3_params = (RelativeLayout.LayoutParams) dot3_txt.getLayoutParams();
        dot3_params.setMargins((int)((MConstant.SCREEN_WIDTH - DensityUtils.dip2px(EduApplication.getInstance().getContext(), 39)) * 0.4591), 0, 0, 0);
        dot3_txt.setLayoutParams(dot3_params);

        RelativeLayout.LayoutParams dot4_params = (RelativeLayout.LayoutParams) dot4_txt.getLayoutParams();
        dot4_params.setMargins((int)((MConstant.SCREEN_WIDTH - DensityUtils.dip2px(EduApplication.getInstance().getContext(), 39)) * 0.66726), 0, 0, 0);
        dot4_txt.setLayoutParams(dot4_params);

        RelativeLayout.LayoutParams dot5_params = (RelativeLayout.LayoutParams) dot5_txt.getLayoutParams();
        dot5_params.setMargins((int)((MConstant.SCREEN_WIDTH - DensityUtils.dip2px(EduApplication.getInstance().getContext(), 39)) * 0.831), 0, 0, 0);
        dot5_txt.setLayoutParams(dot5_params);

        RelativeLayout.LayoutParams one_params = (RelativeLayout.LayoutParams) line1_layout.getLayoutParams();
        // Line margins use their own fractions of the curve width minus 16dp, before the int cast.
        // For example, (int)(963 × 0.1014 − 48) = (int)(49.65) = 49, if 16dp were 48px.
        one_params.setMargins((int)((MConstant.SCREEN_WIDTH - DensityUtils.dip2px(EduApplication.getInstance().getContext(), 39)) * 0.1014 - DensityUtils.dip2px(EduApplication.getInstance().getContext(), 16)), 0, 0, 0);
        line1_layout.setLayoutParams(one_params);

        RelativeLayout.LayoutParams two_params = (RelativeLayout.LayoutParams) line2_layout.getLayoutParams();
        two_params.setMargins((int)((MConstant.SCREEN_WIDTH - DensityUtils.dip2px(EduApplication.getInstance().getContext(), 39)) * 0.363 - DensityUtils.dip2px(EduApplication.getInstance().getContext(), 16)), 0, 0, 0);
        line2_layout.setLayoutParams(two_params);

        RelativeLayout.LayoutParams three_params = (RelativeLayout.LayoutParams) line3_layout.getLayoutParams();
        three_params.setMargins((int)((MConstant.SCREEN_WIDTH - DensityUtils.dip2px(EduApplication.getInstance().getContext(), 39)) * 0.5071 - DensityUtils.dip2px(EduApplication.getInstance().getContext(), 16)), 0, 0, 0);
        line3_layout.setLayoutParams(three_params);

        RelativeLayout.LayoutParams four_params = (RelativeLayout.LayoutParams) line4_layout.getLayoutParams();
        four_params.setMargins((int)((MConstant.SCREEN_WIDTH - DensityUtils.dip2px(EduApplication.getInstance().getContext(), 39)) * 0.7598 - DensityUtils.dip2px(EduApplication.getInstance().getContext(), 16)), 0, 0, 0);
        line4_layout.setLayoutParams(four_params);

        RelativeLayout.LayoutParams five_params = (RelativeLayout.LayoutParams) line5_layout.getLayoutParams();
        five_params.setMargins((int)((MConstant.SCREEN_WIDTH - DensityUtils.dip2px(EduApplication.getInstance().getContext(), 39)) * 0.88968 - DensityUtils.dip2px(EduApplication.getInstance().getContext(), 16)), 0, 0, 0);
        line5_layout.setLayoutParams(five_params);

        alphaAnim = AnimationUtils.loadAnimation(EduApplication.getInstance().getContext(), R.anim.alpha_in);

        // Slides the guide overlay upward by the screen height minus 44dp. The X start and end are
        // equal, so there is no horizontal movement. getLeft is read at this point, not at the
        // time the animation plays.
        final TranslateAnimation guideAnim = new TranslateAnimation(
                guide_layout.getLeft(),guide_layout.getLeft(),
                0, - (MConstant.SCREEN_HEIGHT - DensityUtils.dip2px(EduApplication.getInstance().getContext(), 44)));
        guideAnim.setDuration(2000);
        guideAnim.setInterpolator(new OvershootInterpolator(0.6f));
        guideAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Removing the overlay after the slide stops it from covering the content or
                // catching further touches.
                guide_layout.setVisibility(View.GONE);
            }
        });

        // Last step of the chain. The line rises 247dp into place, and its end listener triggers
        // the network load.
        TranslateAnimation five_anim = new TranslateAnimation(line5_layout.getLeft(), line5_layout.getLeft(),
                DensityUtils.dip2px(EduApplication.getInstance().getContext(), 247), 0);
        five_anim.setDuration(500);
        five_anim.setInterpolator(new OvershootInterpolator(0.6f));
        five_anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                line5_layout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                line5_layout.clearAnimation();
                baby4_layout.clearAnimation();
                // Reuses the shared fade for the fifth baby entry, after baby4 has been cleared so
                // the single animation instance moves over.
                baby5_layout.startAnimation(alphaAnim);
                avatar5_layout.setVisibility(View.VISIBLE);
                name5_txt.setVisibility(View.VISIBLE);
                age5_txt.setVisibility(View.VISIBLE);

                // The data request is started only here, so the list and the counter fill in after
                // the whole timeline has finished animating.
                doGetBorn();
            }
        });

        TranslateAnimation four_anim = new TranslateAnimation(line4_layout.getLeft(), line4_layout.getLeft(),
                DensityUtils.dip2px(EduApplication.getInstance().getContext(), 182), 0);
        four_anim.setDuration(500);
        four_anim.setInterpolator(new OvershootInterpolator(0.6f));
        four_anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                line4_layout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                line4_layout.clearAnimation();
                // Each end listener starts the next line's animation, which gives the order line1
                // → line2 → … → line5. Each entry's avatar, name and age appear as its line lands.
                line5_layout.startAnimation(five_anim);
                baby3_layout.clearAnimation();
                baby4_layout.startAnimation(alphaAnim);
                avatar4_layout.setVisibility(View.VISIBLE);
                name4_txt.setVisibility(View.VISIBLE);
                age4_txt.setVisibility(View.VISIBLE);
            }
        });

        TranslateAnimation three_anim = new TranslateAnimation(line3_layout.getLeft(), line3_layout.getLeft(),
                DensityUtils.dip2px(EduApplication.getInstance().getContext(), 230), 0);
        three_anim.setDuration(500);
        three_anim.setInterpolator(new OvershootInterpolator(0.6f));
        three_anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                line3_layout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                line3_layout.clearAnimation();
                line4_layout.startAnimation(four_anim);
                baby2_layout.clearAnimation();
                baby3_layout.startAnimation(alphaAnim);
                avatar3_layout.setVisibility(View.VISIBLE);
                name3_txt.setVisibility(View.VISIBLE);
                age3_txt.setVisibility(View.VISIBLE);
            }
        });

        TranslateAnimation two_anim = new TranslateAnimation(line2_layout.getLeft(), line2_layout.getLeft(),
                DensityUtils.dip2px(EduApplication.getInstance().getContext(), 145), 0);
        two_anim.setDuration(500);
        two_anim.setInterpolator(new OvershootInterpolator(0.6f));
        two_anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                line2_layout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                line2_layout.clearAnimation();
                line3_layout.startAnimation(three_anim);
                baby1_layout.clearAnimation();
                baby2_layout.startAnimation(alphaAnim);
                avatar2_layout.setVisibility(View.VISIBLE);
                name2_txt.setVisibility(View.VISIBLE);
                age2_txt.setVisibility(View.VISIBLE);
            }
        });

        // First step of the chain. It runs for 1000 ms, while steps two to five run for 500 ms
        // each. The rise distances (235, 145, 230, 182, 247 dp) differ per line.
        TranslateAnimation one_anim = new TranslateAnimation(line1_layout.getLeft(), line1_layout.getLeft(),
                DensityUtils.dip2px(EduApplication.getInstance().getContext(), 235), 0);
        one_anim.setDuration(1000);
        one_anim.setInterpolator(new OvershootInterpolator(0.6f));
        one_anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                line1_layout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                line1_layout.clearAnimation();
                line2_layout.startAnimation(two_anim);
                baby1_layout.startAnimation(alphaAnim);
                avatar1_layout.setVisibility(View.VISIBLE);
                name1_txt.setVisibility(View.VISIBLE);
                age1_txt.setVisibility(View.VISIBLE);
            }
        });

        // Starts the whole chain. Every later step is launched from the previous step's end
        // listener.
        line1_layout.startAnimation(one_anim);

        guide_layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch(event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        mPosX=event.getX();
                        mPosY=event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        mCurrentPosX=event.getX();
                        mCurrentPosY=event.getY();
                        // The guide slides away only on an upward move (Y decreasing) with less
                        // than 10px of horizontal drift. For example, a move from (100,500) to
                        // (105,420) triggers it, but a move to (120,420) does not.
                        if(mCurrentPosY-mPosY<0
                                && (Math.abs(mCurrentPosX-mPosX)<10)
                                && (!isAnimDo)){
                            Log.e("","向上");
                            isAnimDo = true;
                            guide_layout.startAnimation(guideAnim);
                        }
                        break;
                }
                // Returning true consumes every touch, so the overlay blocks views beneath it
                // until it is set to GONE.
                return true;
            }
        });

        content_head_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the photo chooser with a selection limit of 9 and the "direct" flag set,
                // using a left slide transition.
                Intent intent = new Intent(context, RecordChooseNormalPhotoActivity.class);

                Bundle bundle = new Bundle();
                bundle.putInt("limit", 9);
                bundle.putBoolean("direct", true);
                intent.putExtras(bundle);

                context.startActivity(intent);
                ((Activity)context).overridePendingTransition(R.anim.left_in, R.anim.left_out);
            }
        });
    }

    private HashMap<String, String> bornParams;
    /**
     * Request failures show a short toast. ret "1" means success and anything else shows
     * err_msg. Comparing from the literal also copes with a null ret.
     */
    private void doGetBorn(){
        // Rebuilds bornParams on each call before the request reads it.
        generateBornParams();
        BornRequest bornRequest = new BornRequest();
        bornRequest.setUrl(MAPI.RECORD_BORN);
        bornRequest.setPostParameters(bornParams);

        ((RecordBornActivity)context).getSpiceManager().execute(bornRequest, new RequestListener<BornBean>() {
            @Override
            public void onRequestFailure(SpiceException spiceException) {
                ToastUtils.showShort("加载失败，请检查网络");
            }

            @Override
            public void onRequestSuccess(BornBean bornBean) {
                if ("1".equals(bornBean.ret)) {
                    doGetBornBack(bornBean);
                } else {
                    ToastUtils.showShort(bornBean.err_msg);
                }
            }
        });
    }
    /**
     * Builds {"head":{"token":…,"debug":…},"data":{}} and sends it as the single form field
     * "data". The data object is always empty here.
     */
    private void generateBornParams() {
        JSONObject param = new JSONObject();

        JSONObject head = new JSONObject();
        JSONObject data = new JSONObject();

        try {
            head.put("token", MConstant.DEFAULT_TOKEN);
            head.put("debug", MConstant.M_DEBUG);
        } catch (JSONException e) {
            // A JSONException is only printed, and building continues with whatever fields were
            // added.
            e.printStackTrace();
        }

        try {
            param.put("head", head);
            param.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String data_param = param.toString();
        bornParams = new HashMap<String, String>();
        bornParams.put("data", data_param);
    }
    private void doGetBornBack(BornBean bornBean){
        // Fills the list from the response's list data. The header was already added in
        // initialBornView.
        recordBornAdapter = new RecordBornAdapter(context, bornBean.data.lists);
        born_list_view.setAdapter(recordBornAdapter);

        join_num_txt.setVisibility(View.VISIBLE);
        join_txt.setVisibility(View.VISIBLE);
        // Animates the join count from 0 up to data.num. data.num arrives as a string and is
        // parsed to an int.
        com.ci123.noctt.util.AnimationUtils.autoIncrement(join_num_txt, 0, Integer.parseInt(bornBean.data.num), 1000);
        // The message shows the next family's position, num + 1. For example, num "25" gives 26.
        join_txt.setText("个家庭已带着宝贝加入宝宝来了\n第" + (Integer.parseInt(bornBean.data.num) + 1) + "个家庭虚位以待");
    }
}
