/*
 * Drives a two-tab screen. The title bar shows a back button that forwards to the view and a right
 * button with a fixed icon. initialView wires two buttons to a ViewPager and recolours them as
 * pages change. initialView looks the buttons and pager up in the activity's layout, so it can
 * only run after that layout is set. It also casts the context, so the context must be a
 * BranchAndExpActivity.
 */
package com.ci123.noctt.presentationmodel;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.ci123.noctt.R;
import com.ci123.noctt.activity.education.BranchAndExpActivity;
import com.ci123.noctt.adapter.BranchAndExpAdapter;
import com.ci123.noctt.presentationmodel.view.BranchAndExpView;

import me.drakeet.library.UIButton;

import org.robobinding.annotation.PresentationModel;
import org.robobinding.aspects.PresentationModelMixin;

@PresentationModel
public class BranchAndExpPM implements PresentationModelMixin {


    // 全局的Context
    private Context context;
    // 全局的View
    private BranchAndExpView view;
    // FragmentManager全局
    private FragmentManager manager;

    /**
     * Assigned only in initialView; the tab click listeners read this field when clicked, not when
     * they are created.
     */
    private ViewPager pager;
    private UIButton exp_btn, branch_btn;

    /**
     * Only stores its arguments; no views are touched until initialView runs.
     */
    public BranchAndExpPM(Context context, BranchAndExpView view, FragmentManager manager) {
        this.context = context;
        this.view = view;
        this.manager = manager;
    }

    public boolean getBackVisibility() {
        return true;
    }
    public void doBack() {
        view.doBack();
    }

    public boolean getRightVisibility() {
        return true;
    }
    public Integer getRightSrc() {
        // A drawable resource id, exposed as the rightSrc property.
        return R.mipmap.ic_operate;
    }
    /**
     * Bound as the right button's event, but it performs no action.
     */
    public void doRight() {
    }

    public void initialView(){

        exp_btn = (UIButton) ((BranchAndExpActivity)context).findViewById(R.id.exp_btn);
        branch_btn = (UIButton) ((BranchAndExpActivity)context).findViewById(R.id.branch_btn);

        // The listener reads pager only when clicked, so it is enough that the pager is looked up
        // further down in this method. The exp button selects page 0.
        exp_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pager.setCurrentItem(0);
            }
        });

        // The branch button selects page 1.
        branch_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pager.setCurrentItem(1);
            }
        });

        pager = (ViewPager) ((BranchAndExpActivity)context).findViewById(R.id.pager);
        pager.setAdapter(new BranchAndExpAdapter(manager));
        // The page-change listener is attached after this call, so this initial selection does not
        // go through onPageSelected.
        pager.setCurrentItem(0);
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

                // Position 0 shows the exp tab as on (white text, left "on" background) and the
                // branch tab as off. Any other position does the reverse, e.g. position 1 gives
                // the branch tab white text and the right "on" background.
                if (position == 0) {

                    exp_btn.setTextColor(context.getResources().getColor(R.color.white));
                    exp_btn.setBackgroundResource(R.drawable.bg_tab_on_left);
                    branch_btn.setTextColor(context.getResources().getColor(R.color.base_color));
                    branch_btn.setBackgroundResource(R.drawable.bg_tab_off_right);
                } else {

                    exp_btn.setTextColor(context.getResources().getColor(R.color.base_color));
                    exp_btn.setBackgroundResource(R.drawable.bg_tab_off_left);
                    branch_btn.setTextColor(context.getResources().getColor(R.color.white));
                    branch_btn.setBackgroundResource(R.drawable.bg_tab_on_right);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

}
