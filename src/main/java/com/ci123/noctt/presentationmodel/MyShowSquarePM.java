/*
 * Presentation model for a screen that shows the user's shows in a gallery. The constructor sets
 * placeholder texts and sends one POST request through the host activity's SpiceManager. On
 * success, the returned shows feed a new gallery adapter and the user block fills the overall
 * totals. Each gallery selection then stores its index, marks that item checked and fills the rank
 * or participant line, the per-show counts, the end time and a state button. onAlphaClick opens
 * the detail activity for the stored index, so it only reaches a show other than the first after a
 * selection.
 */
package com.ci123.noctt.presentationmodel;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.ci123.noctt.R;
import com.ci123.noctt.activity.baby.BabyOwnShowSquareActivity;
import com.ci123.noctt.activity.baby.BabySingleShowActivity;
import com.ci123.noctt.adapter.BabyShowAdapter;
import com.ci123.noctt.bean.MyShowBean;
import com.ci123.noctt.bean.model.ShowUserInfoModel;
import com.ci123.noctt.bean.model.SingleMyShowModel;
import com.ci123.noctt.constant.MAPI;
import com.ci123.noctt.constant.MConstant;
import com.ci123.noctt.presentationmodel.view.MyShowSquareView;
import com.ci123.noctt.request.MyShowSquareRequest;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;
import org.robobinding.annotation.PresentationModel;
import org.robobinding.aspects.PresentationModelMixin;

/**
 * RoboBinding treats the getter and setter pairs below as the layout's properties. Work that
 * bindings cannot do goes through MyShowSquareView.
 */
@PresentationModel
public class MyShowSquarePM implements PresentationModelMixin {
    private Context context;

    /**
     * Callback into the host screen: it sets the gallery adapter, goes back, swaps the background
     * image and runs the number animation.
     */
    private MyShowSquareView myShowSquareView;
    private BabyShowAdapter adapter;
    private Integer backVisibility;
    private Integer rightVisibility;
    private String title;
    private String rightText;
    private String zanNumText;
    private String flowerNumText;
    private ShowUserInfoModel user;

    private String rateText;
    private String beatText;
    private String singleZanText;
    private String singleFlowerText;

    private String endTimeText;
    private String ratePre;
    private String rateSuffText;
    private Integer inviteVisibility;
    private Integer beatVisibility;
    /**
     * Index into shows of the last gallery selection. It starts at 0, so onAlphaClick opens the
     * first show when no selection event has arrived yet.
     */
    private int galleryIndex;
    private String stateBtnText;
    private Drawable stateBtnBg;
    /**
     * Holds an R.color resource id, as the callers pass it, not a resolved ARGB value.
     */
    private Integer stateBtnColor;

    /**
     * Null until the first successful response with data; each later success replaces the whole
     * list.
     */
    private ArrayList<SingleMyShowModel> shows;
    /**
     * Show-state codes. The switch in onGallerySelected uses the same values written as literals:
     * 1, 2, -1 and -2.
     */
    public final int GOING;
    public final int ENDING;
    public final int ENDED;
    public final int STARTING;

    /**
     * context must be a BabyOwnShowSquareActivity, because getMyShowSquareData casts it to reach
     * the SpiceManager; any other Context ends in a ClassCastException.
     */
    public MyShowSquarePM(Context context, MyShowSquareView myShowSquareView) {
        title = "我的秀场";
        rightText = "";

        // These ellipsis placeholders stay on screen until a response with data arrives, and they
        // remain if the request fails.
        zanNumText = "...";
        flowerNumText = "...";

        rateText = "...";
        beatText = "...";
        singleZanText = "...";
        singleFlowerText = "...";

        endTimeText = "......";
        ratePre = "全国排名";
        rateSuffText = "位";

        galleryIndex = 0;

        stateBtnText = "已结束";
        GOING = 1;
        ENDING = 2;
        ENDED = -1;
        STARTING = -2;

        // Both fields are assigned before initial() because it reads context to load a drawable
        // and to start the request.
        this.context = context;
        this.myShowSquareView = myShowSquareView;
        initial();
    }

    private void initial() {
        setRightVisibility(View.GONE);
        setBackVisibility(View.VISIBLE);

        // 4 is the value of View.INVISIBLE, so the beat line starts hidden while the invite line
        // shows.
        setBeatVisibility(4);
        setInviteVisibility(View.VISIBLE);

        setStateBtnColor(R.color.white);
        setStateBtnBg(context.getResources().getDrawable(R.drawable.bg_show_ended));

        getMyShowSquareData();
    }

    /**
     * The reply is handled asynchronously. Calling this again sends another request, and its
     * success replaces shows, user and the adapter.
     */
    public void getMyShowSquareData() {
        JSONObject param = new JSONObject();
        JSONObject headParam = new JSONObject();
        JSONObject dataParam = new JSONObject();
        // Builds {"head":{"token":…,"debug":…},"data":{}}; the data object stays empty, so only
        // the token and debug flag are sent.
        try {
            // 设置head中token和debug
            headParam.put("token", MConstant.DEFAULT_TOKEN);
            headParam.put("debug", MConstant.M_DEBUG);
            // 设置成全局的参数
            param.put("head", headParam);
            param.put("data", dataParam);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String dataStr = param.toString();
        // The whole JSON text travels as one POST field named data.
        HashMap<String,String> dataMap = new HashMap<String,String>();
        dataMap.put("data", dataStr);
        MyShowSquareRequest mssr = new MyShowSquareRequest();
        mssr.setUrl(MAPI.MY_SHOW);
        mssr.setPostParameters(dataMap);
        ((BabyOwnShowSquareActivity) context).getSpiceManager().execute(mssr, new RequestListener<MyShowBean>() {
            @Override
            public void onRequestFailure(SpiceException spiceException) {
                // Failure is only logged; placeholders or earlier data stay on screen.
                Log.e("CKY", "获取失败");
            }

            @Override
            public void onRequestSuccess(MyShowBean myShowBean) {
                Log.e("CKY", "获取成功！有效位：" + myShowBean.ret);
                // A reply without a data block leaves shows, user and the adapter as they were.
                if (myShowBean.data == null) {
                    return;
                }
                shows = myShowBean.data.shows;
                user = myShowBean.data.user;

                dealData();
            }
        });
    }

    /**
     * Runs only after a successful reply with data, and builds a new adapter each time over the
     * current shows.
     */
    private void dealData() {
        adapter = new BabyShowAdapter(context, shows);
        myShowSquareView.setGalleryAdapter(adapter);

        // The overall totals come from the user block: zan_num feeds the first count and send_zan
        // the second.
        setZanNumText(user.zan_num);
        setFlowerNumText(user.send_zan);
    }

    /**
     * Opens the show at galleryIndex, which is 0 until a selection is made; with shows null or
     * empty this does nothing.
     */
    public void onAlphaClick() {
        if (shows == null || galleryIndex >= shows.size()) {
            return;
        }
        Intent intent = new Intent(context, BabySingleShowActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("showId", shows.get(galleryIndex).show_id);
        bundle.putString("showState", shows.get(galleryIndex).show_state);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public void doBack() {
        myShowSquareView.backPress();
    }

    public void doRight() {

    }

    /**
     * Expects shows and adapter from a successful load and a position inside shows. For example,
     * with three shows and position 1 the checked flags become false, true, false before the
     * adapter redraws.
     */
    public void onGallerySelected(int position) {
        galleryIndex = position;

        for (int j = 0; j < shows.size(); j++) {
            if (position == j) {
                shows.get(j).checked = true;
            } else {
                shows.get(j).checked = false;
            }
        }
        adapter.notifyDataSetChanged();

        myShowSquareView.showDetailBgImg(shows.get(position).show_img);

        // 转换真实排名和预算值beatNum
        if ("1".equals(shows.get(position).join)) {
            // This branch runs only when join equals "1": rank and beat_num are parsed and passed
            // to the animation, and the beat line replaces the invite line.
            setRatePre("全国排名");
            setRateSuffText("位");

            setBeatVisibility(View.VISIBLE);
            setInviteVisibility(View.INVISIBLE);
            // Integer.parseInt throws NumberFormatException on a null or non-numeric rank or
            // beat_num, which stops the method before the counts and the state button update.
            myShowSquareView.showTextAnim(Integer.parseInt(shows.get(position).rank),
                    Integer.parseInt(shows.get(position).beat_num));
        } else {
            // Any other join value, null included, shows join_num as a participant count and
            // passes -1 as the second animation argument.
            setRatePre("已有");
            setRateSuffText("位妈妈参加");

            setBeatVisibility(View.INVISIBLE);
            setInviteVisibility(View.VISIBLE);
            myShowSquareView.showTextAnim(Integer.parseInt(shows.get(position).join_num), -1);
        }
        // Per-show counts use the same fields as the totals: zan_num for the first and send_zan
        // for the second.
        setSingleZanText(shows.get(position).zan_num);
        setSingleFlowerText(shows.get(position).send_zan);
        setEndTimeText(shows.get(position).end);

        // 根据不同的状态做不同的处理
        int showState = Integer.parseInt(shows.get(position).show_state);
        // A state outside -2, -1, 1 and 2 matches no case and keeps the button from the previous
        // selection. Cases -2 and 2 share the background and color and differ only in text.
        switch (showState) {
            case -2:
                setStateBtnBg(context.getResources().getDrawable(R.drawable.bg_show_ending));
                setStateBtnText("即将开始");
                setStateBtnColor(R.color.border2);
                break;
            case -1:
                setStateBtnBg(context.getResources().getDrawable(R.drawable.bg_show_ended));
                setStateBtnText("已结束");
                setStateBtnColor(R.color.white);
                break;
            case 1:
                setStateBtnBg(context.getResources().getDrawable(R.drawable.bg_show_going));
                setStateBtnText("进行中");
                setStateBtnColor(R.color.head_bg);
                break;
            case 2:
                setStateBtnBg(context.getResources().getDrawable(R.drawable.bg_show_ending));
                setStateBtnText("即将结束");
                setStateBtnColor(R.color.border2);
                break;
        }
    }

    /**
     * The visibility properties hold View constants such as View.VISIBLE, View.INVISIBLE or
     * View.GONE.
     */
    public Integer getBackVisibility() {
        return backVisibility;
    }

    public void setBackVisibility(Integer backVisibility) {
        this.backVisibility = backVisibility;
    }

    public Integer getRightVisibility() {
        return rightVisibility;
    }

    public void setRightVisibility(Integer rightVisibility) {
        this.rightVisibility = rightVisibility;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRightText() {
        return rightText;
    }

    public void setRightText(String rightText) {
        this.rightText = rightText;
    }

    public String getZanNumText() {
        return zanNumText;
    }

    public void setZanNumText(String zanNumText) {
        this.zanNumText = zanNumText;
    }

    public String getFlowerNumText() {
        return flowerNumText;
    }

    public void setFlowerNumText(String flowerNumText) {
        this.flowerNumText = flowerNumText;
    }

    public String getRateText() {
        return rateText;
    }

    public void setRateText(String rateText) {
        this.rateText = rateText;
    }

    public String getBeatText() {
        return beatText;
    }

    public void setBeatText(String beatText) {
        this.beatText = beatText;
    }

    public String getSingleZanText() {
        return singleZanText;
    }

    public void setSingleZanText(String singleZanText) {
        this.singleZanText = singleZanText;
    }

    public String getSingleFlowerText() {
        return singleFlowerText;
    }

    public void setSingleFlowerText(String singleFlowerText) {
        this.singleFlowerText = singleFlowerText;
    }

    public String getEndTimeText() {
        return endTimeText;
    }

    public void setEndTimeText(String endTimeText) {
        this.endTimeText = endTimeText;
    }

    public String getRatePre() {
        return ratePre;
    }

    public void setRatePre(String ratePre) {
        this.ratePre = ratePre;
    }

    public String getRateSuffText() {
        return rateSuffText;
    }

    public void setRateSuffText(String rateSuffText) {
        this.rateSuffText = rateSuffText;
    }

    public Integer getInviteVisibility() {
        return inviteVisibility;
    }

    public void setInviteVisibility(Integer inviteVisibility) {
        this.inviteVisibility = inviteVisibility;
    }

    /**
     * Both branches of onGallerySelected hide lines with INVISIBLE rather than GONE, so a hidden
     * line keeps its space in the layout.
     */
    public Integer getBeatVisibility() {
        return beatVisibility;
    }

    public void setBeatVisibility(Integer beatVisibility) {
        this.beatVisibility = beatVisibility;
    }

    public String getStateBtnText() {
        return stateBtnText;
    }

    public void setStateBtnText(String stateBtnText) {
        this.stateBtnText = stateBtnText;
    }

    /**
     * Each selection with a known state loads a new Drawable from resources and stores it here.
     */
    public Drawable getStateBtnBg() {
        return stateBtnBg;
    }

    public void setStateBtnBg(Drawable stateBtnBg) {
        this.stateBtnBg = stateBtnBg;
    }

    public Integer getStateBtnColor() {
        return stateBtnColor;
    }

    public void setStateBtnColor(Integer stateBtnColor) {
        this.stateBtnColor = stateBtnColor;
    }
}
