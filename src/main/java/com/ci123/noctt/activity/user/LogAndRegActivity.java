/*
 * Hosts the login and register pages in a two-tab ViewPager under a header image. onCreate
 * inflates the layout through a RoboBinding ViewBinder bound to LogAndRegPM, takes its views from
 * the returned root, and then sets that root as the content. Tabs switch either when the user
 * swipes or when the presentation model calls setToLog or setToReg. Each selection restyles the
 * tab labels and arrows.
 */
package com.ci123.noctt.activity.user;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ci123.noctt.EduApplication;
import com.ci123.noctt.R;
import com.ci123.noctt.activity.base.AbstractFragmentActivity;
import com.ci123.noctt.adapter.LogAndRegAdapter;
import com.ci123.noctt.constant.MConstant;
import com.ci123.noctt.presentationmodel.LogAndRegPM;
import com.ci123.noctt.presentationmodel.view.LogAndRegView;

import org.robobinding.ViewBinder;

public class LogAndRegActivity extends AbstractFragmentActivity implements LogAndRegView {
    private ViewPager pager;
    private ImageView bg_img;
    private ImageView login_arrow_img;
    private ImageView register_arrow_img;
    private TextView login_txt;
    private TextView register_txt;

    /**
     * 绑定
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogAndRegPM logAndRegPM = new LogAndRegPM(this);
        ViewBinder viewBinder = EduApplication.getInstance().getReusableBinderFactory().createViewBinder(this);
        // inflateAndBind returns the bound root, so the views are looked up on it before
        // setContentView installs it.
        View rootView = viewBinder.inflateAndBind(R.layout.activity_log_and_reg, logAndRegPM);
        pager = (ViewPager) rootView.findViewById(R.id.pager);
        bg_img = (ImageView) rootView.findViewById(R.id.bg_img);
        login_arrow_img = (ImageView) rootView.findViewById(R.id.login_arrow_img);
        register_arrow_img = (ImageView) rootView.findViewById(R.id.register_arrow_img);
        login_txt = (TextView) rootView.findViewById(R.id.login_txt);
        register_txt = (TextView) rootView.findViewById(R.id.register_txt);
        setContentView(rootView);
        initHeadBg();
        initPager();
    }
    /**
     * 初始化Header的背景
     */
    private void initHeadBg(){
        // The cast requires bg_img's parent to be a FrameLayout. The header is as wide as the
        // screen and 60.63% of that width tall: a 1080-pixel width gives 1080 × 0.6063 = 654.8,
        // which truncates to 654.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) bg_img.getLayoutParams();
        params.width = (int) MConstant.SCREEN_WIDTH;
        params.height = (int) (MConstant.SCREEN_WIDTH*(1-39.37/100));
        bg_img.setLayoutParams(params);
        bg_img.setBackgroundResource(R.mipmap.log_and_reg_head_bg);
    }
    private void initPager() {
        pager.setAdapter(new LogAndRegAdapter(getSupportFragmentManager()));
        // The listener is attached after this call, so the initial tab styling comes from the
        // layout, not from onPageSelected.
        pager.setCurrentItem(0);
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Only index 0 counts as the login tab; every other position is styled as the
                // register tab.
                if (i == 0) {
                    login_txt.setTextColor(getResources().getColor(R.color.white));
                    register_txt.setTextColor(getResources().getColor(R.color.half_transparent));
                    login_arrow_img.setVisibility(View.VISIBLE);
                    register_arrow_img.setVisibility(View.INVISIBLE);
                } else {
                    register_txt.setTextColor(getResources().getColor(R.color.white));
                    login_txt.setTextColor(getResources().getColor(R.color.half_transparent));
                    login_arrow_img.setVisibility(View.INVISIBLE);
                    register_arrow_img.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }
    /**
     * 跳转到注册
     */
    @Override
    public void setToReg() {
        // Moving to a different page fires onPageSelected on the listener set in initPager, which
        // restyles the tabs to match.
        pager.setCurrentItem(1);
    }
    /**
     * 跳转到登陆
     */
    @Override
    public void setToLog() {
        pager.setCurrentItem(0);
    }
}
