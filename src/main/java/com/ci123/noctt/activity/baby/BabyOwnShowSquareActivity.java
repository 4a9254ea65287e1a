/*
 * Shows a detail image, a gallery of items, and two counters that count up to a rank and a beat
 * value. onCreate binds the layout to MyShowSquarePM, registers this activity on the EventBus,
 * then injects the views with ButterKnife and sizes them from the screen width. The PM drives the
 * screen through the MyShowSquareView callbacks, and each gallery selection is reported back to it
 * by position.
 */
package com.ci123.noctt.activity.baby;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bumptech.glide.Glide;
import com.ci123.noctt.EduApplication;
import com.ci123.noctt.R;
import com.ci123.noctt.activity.base.AbstractActivity;
import com.ci123.noctt.adapter.BabyShowAdapter;
import com.ci123.noctt.constant.MConstant;
import com.ci123.noctt.presentationmodel.MyShowSquarePM;
import com.ci123.noctt.presentationmodel.view.MyShowSquareView;
import com.ci123.noctt.util.AnimationUtils;
import com.ci123.noctt.util.DensityUtils;

import org.simple.eventbus.EventBus;

public class BabyOwnShowSquareActivity extends AbstractActivity implements MyShowSquareView {

    @InjectView(R.id.show_gallery)
    Gallery showGalleryVi;

    @InjectView(R.id.gallery_layout)
    RelativeLayout galleryLayout;

    @InjectView(R.id.detail_bg_img)
    ImageView detailBgImgVi;

    @InjectView(R.id.alpha_bg_img)
    ImageView alphaBgImgVi;

    @InjectView(R.id.beat_txt)
    TextView beatTxt;

    @InjectView(R.id.rate_txt)
    TextView rateTxt;

    /**
     * Content width is the screen width less 20dp. It is computed when the activity object is
     * constructed, so MConstant.SCREEN_WIDTH must already hold the real width by then.
     */
    private final int width = MConstant.SCREEN_WIDTH - DensityUtils.dip2px(EduApplication.getInstance().getContext(), 20);

    private MyShowSquarePM myShowSquarePM;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        myShowSquarePM = new MyShowSquarePM(this, this);
        initializeContentView(R.layout.activity_my_showsquare, myShowSquarePM);
        EventBus.getDefault().register(this);
        // Injection looks the views up in the content set just above, so it must follow
        // initializeContentView and come before initView uses the fields.
        ButterKnife.inject(this);
        initView();
    }

    private void initView(){

        // Sizes follow width: the detail image is width by 3/4 width, the overlay is 30dp shorter,
        // the gallery is a width square, and its container is a third of width less 10dp. For
        // example, with width 1000px and 30dp = 60px, 10dp = 20px, this gives 750, 690, 1000 by
        // 1000, and (1000-20)/3 = 326.
        RelativeLayout.LayoutParams detailBgImgParams = (RelativeLayout.LayoutParams) detailBgImgVi.getLayoutParams();
        detailBgImgParams.width = width;
        // Multiplying before dividing keeps integer precision; 1001 * 3 / 4 gives 750.
        detailBgImgParams.height = width * 3 / 4;
        detailBgImgVi.setLayoutParams(detailBgImgParams);

        RelativeLayout.LayoutParams alphaBgImLayoutParams = (RelativeLayout.LayoutParams) alphaBgImgVi.getLayoutParams();
        alphaBgImLayoutParams.width = width;
        alphaBgImLayoutParams.height = width * 3 /4 - DensityUtils.dip2px(EduApplication.getInstance().getContext(), 30);
        alphaBgImgVi.setLayoutParams(alphaBgImLayoutParams);

        RelativeLayout.LayoutParams showGalleryParams = (RelativeLayout.LayoutParams) showGalleryVi.getLayoutParams();
        showGalleryParams.height = width;
        showGalleryParams.width = width;
        showGalleryParams.setMargins(0, 0, 0, 0);
        showGalleryVi.setLayoutParams(showGalleryParams);

        RelativeLayout.LayoutParams galleryLayoutParams = (RelativeLayout.LayoutParams) galleryLayout.getLayoutParams();
        galleryLayoutParams.height = (width - DensityUtils.dip2px(EduApplication.getInstance().getContext(), 10)) / 3;
        galleryLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        galleryLayout.setLayoutParams(galleryLayoutParams);

        showGalleryVi.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Log.e("CKY", "gallery select");
                // The PM receives the gallery position for each new selection; onNothingSelected
                // does nothing.
                myShowSquarePM.onGallerySelected(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void backPress() {
        onBackPressed();
    }

    @Override
    public void setGalleryAdapter(BabyShowAdapter babyShowAdaper) {
        showGalleryVi.setAdapter(babyShowAdaper);
    }

    @Override
    public void showDetailBgImg(String detailImgUrl) {
        // Glide shows baby_default_my until the image at the URL loads. Using the application
        // context means the request is not bound to this activity's lifecycle.
        Glide.with(EduApplication.getInstance().getContext())
                .load(detailImgUrl)
                .placeholder(R.mipmap.baby_default_my)
                .into(detailBgImgVi);
    }

    @Override
    public void showTextAnim(int rank, int beat) {
        // Each counter animates from 0 to its target through autoIncrement. A beat of -1 skips
        // beatTxt, so showTextAnim(12, -1) animates only rateTxt up to 12.
        if(beat != -1){
            AnimationUtils.autoIncrement(beatTxt, 0, beat, 500);
        }
        AnimationUtils.autoIncrement(rateTxt, 0, rank, 500);
    }
}
