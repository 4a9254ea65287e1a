/*
 * A ListView that slides up to two attached views down out of place when a touch gesture ends
 * after an upward drag, and slides them back otherwise. onTouchEvent records the press position,
 * updates the signed offset on each move, and on release chooses hide or show; it also posts a
 * show 1500 ms later, which a new press or move cancels. The first bar's state is read from its
 * visibility (VISIBLE or GONE) together with isHidding; the second bar is never made GONE, so its
 * state lives in isVisible and isHidding2. With no bar set, touches are only forwarded to
 * ListView.
 */
package com.ci123.noctt.view.custom;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.ci123.noctt.EduApplication;
import com.ci123.noctt.util.DensityUtils;

public class BottomFloatNormalListView extends ListView implements AbsListView.OnScrollListener {

    private boolean bIsMoved = false; // 是否进行了移动
    private boolean bIsDown = false; // 是否已经进行了按下的标记
    private float mMotionY;// 手指按下的Y坐标位置
    private int oldFirstVisibleItem = 0;
    /**
     * Current Y minus press Y; a negative value means the finger moved up.
     */
    private int mDeltaY;// 列表在Y方向上改变的总值

    /**
     * Created with the view, so delayed runnables run on the looper of the constructing thread.
     */
    private Handler mHandler = new Handler();
    private int mCurrentScrollState;
    /**
     * Stays true while a hide animation on the first bar runs, so a second hide cannot start on
     * top of it.
     */
    private boolean isHidding = false;
    private boolean isHidding2 = false;
    /**
     * Logical state of the second bar: false once its hide animation ends, true once its show
     * animation ends.
     */
    private boolean isVisible = true;

    public BottomFloatNormalListView(Context context, AttributeSet attrs,
            int defStyle)
    {
        super(context, attrs, defStyle);
        // Scroll callbacks come back to this view; onScroll and onScrollStateChanged are empty, so
        // only touch events drive the bars.
        super.setOnScrollListener(this);// 把自己传入对象进去接收
    }

    public BottomFloatNormalListView(Context context)
    {
        // Chains to the three-argument constructor, which has already registered this view as the
        // scroll listener.
        this(context, null);

        super.setOnScrollListener(this);// 把自己传入对象进去接收
    }

    public BottomFloatNormalListView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);

        super.setOnScrollListener(this);// 把自己传入对象进去接收
    }

    private static final String TAG = "BottomFloatListView";

    @Override
    public void setAdapter(ListAdapter adapter)
    {
        super.setAdapter(adapter);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount)
    {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
    }

    /**
     * 按下事件
     * 
     * @param y 手指按下的Y坐标
     */
    private void action_down(float y)
    {
        mMotionY = y;
        mDeltaY = 0;
        bIsDown = true;

        Log.d(TAG, "action down execed");

        // A new press cancels a pending delayed show, so the bars do not return while the finger
        // is down.
        mHandler.removeCallbacks(showBottomBarRunnable);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float fMotionY = ev.getY();
        float fMotionX = ev.getX();
        Log.d("FloatListView", "onTouchEvent" + fMotionX + fMotionY);
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                action_down(fMotionY);

                break;
            case MotionEvent.ACTION_UP:
                // Both flags are cleared just before the check below, so that check always holds
                // and every release posts the delayed show.
                bIsMoved = false;
                bIsDown = false;

                if (!bIsMoved && !bIsDown) {// 如果动作已经结束
                    // 延迟1500ms后显示底部bar
                    mHandler.postDelayed(showBottomBarRunnable, 1500);
                }

                // mDeltaY comes from the last MOVE of this gesture and is reset on press, so a tap
                // with no move counts as 0. For example, a press at y=400 with a last move at y=250 gives
                // -150: the bars hide and then return 1500 ms later.
                if (mDeltaY < 0) {// 有向上的偏移
                    hideBottomBar();
                } else {
                    showBottomBar();
                }
                bIsMoved = false;
                break;
            case MotionEvent.ACTION_MOVE:// 活动

                // The cast truncates toward zero, so a drift of under 1 px counts as 0 and the
                // release shows the bars rather than hiding them.
                mDeltaY = (int) (fMotionY - mMotionY); // 计算移动距离
                bIsMoved = true;
                // Moving cancels a delayed show posted by an earlier release.
                mHandler.removeCallbacks(showBottomBarRunnable);

                break;
        }

        // Every event still reaches ListView, so scrolling and item clicks keep working; its
        // result is returned unchanged.
        return super.onTouchEvent(ev);
    }

    /**
     * 显示底部BAR
     */
    public void showBottomBar() {
        if (mBottomBar != null && mBottomBar.getVisibility() == View.GONE) {
            // Leaving GONE makes later calls skip this branch while the animation runs; the bar
            // becomes VISIBLE only when the animation ends.
            mBottomBar.setVisibility(View.INVISIBLE);
            TranslateAnimation mAnim = new TranslateAnimation(
                    0,
                    0,
                    DensityUtils.dip2px(EduApplication.getInstance().getContext(), 65.0f),
                    0);
            mAnim.setDuration(1000);
            mAnim.setInterpolator(new OvershootInterpolator(0.6f));
            mBottomBar.startAnimation(mAnim);
            // The listener is attached after startAnimation; the animation begins only on the next
            // drawn frame, so its callbacks still fire.
            mAnim.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mBottomBar.setVisibility(View.VISIBLE);
                }
            });

        }
        // There is no visibility check here, and isVisible turns true only at the end, so each
        // call within the 1000 ms restarts the second bar's animation.
        if (mBottomBar2 != null && !isVisible) {
            TranslateAnimation mAnim2 = new TranslateAnimation(
                    0,
                    0,
                    DensityUtils.dip2px(EduApplication.getInstance().getContext(), 55.0f),
                    0);
            mAnim2.setDuration(1000);
            mAnim2.setInterpolator(new OvershootInterpolator(0.6f));
            mBottomBar2.startAnimation(mAnim2);
            mAnim2.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    isVisible = true;
                }
            });
        }

    }

    /**
     * 隐藏底部BAR
     */
    private void hideBottomBar() {
        // A bar that is still INVISIBLE because a show animation is running fails the VISIBLE test
        // and is not hidden.
        if (mBottomBar != null && mBottomBar.getVisibility() == View.VISIBLE && !isHidding) {
            TranslateAnimation mAnim = new TranslateAnimation(
                    0,
                    0,
                    0,
                    DensityUtils.dip2px(EduApplication.getInstance().getContext(), 65.0f));
            mAnim.setDuration(1000);
            mAnim.setInterpolator(new OvershootInterpolator(0.6f));
            // Fill-after keeps the bar drawn at its lowered offset until onAnimationEnd makes it
            // GONE.
            mAnim.setFillAfter(true);
            mBottomBar.startAnimation(mAnim);
            mAnim.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                    isHidding = true;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    isHidding = false;
                    // Once the bar is GONE, showBottomBar accepts it again.
                    mBottomBar.setVisibility(View.GONE);
                }
            });
        }

        if (mBottomBar2 != null && isVisible && !isHidding2) {
            TranslateAnimation mAnim2 = new TranslateAnimation(
                    0,
                    0,
                    0,
                    DensityUtils.dip2px(EduApplication.getInstance().getContext(), 55.0f));
            mAnim2.setDuration(1000);
            mAnim2.setInterpolator(new OvershootInterpolator(0.6f));
            // The second bar is never made GONE, so fill-after alone keeps it drawn 55 dp lower
            // until showBottomBar animates it back.
            mAnim2.setFillAfter(true);
            mBottomBar2.startAnimation(mAnim2);
            mAnim2.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                    isHidding2 = true;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {


                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    isHidding2 = false;
                    // Lets the next showBottomBar call animate the second bar back.
                    isVisible = false;
                }
            });
        }
    }

    /**
     * 显示底部bar
     */
    private Runnable showBottomBarRunnable = new Runnable() {

        @Override
        public void run() {
            showBottomBar();
        }
    };
    /**
     * 底部导航条
     */
    public View mBottomBar;
    public View mBottomBar2;

    /**
     * 设置底部bar
     * 
     * @param view 底部bar
     */
    public void setBottomBar(ViewGroup view)
    {
        mBottomBar = view;
    }
    public void setBottomBar2(ViewGroup view)
    {
        mBottomBar2 = view;
    }
}
