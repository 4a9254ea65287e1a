/*
 * Drives the teacher lesson-evaluation screen by exposing fixed header values plus a
 * noneVisibility flag, and by loading the evaluation list from the server. Calling
 * initialLessonRecordView looks up views in the hosting activity, installs click, refresh and load
 * listeners, shows a progress dialog and sends the request. On success the response is flattened
 * into date-header rows and lesson rows for the list adapter; on failure, or when ret is not "1",
 * the dialog is dismissed and a toast is shown. The context must be a LessonRecordActivity, and
 * initialLessonRecordView must run before the other private methods, since they use the views and
 * dialog it sets.
 */
package com.ci123.noctt.presentationmodel;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;

import com.ci123.noctt.R;
import com.ci123.noctt.activity.education.LessonDetailActivity;
import com.ci123.noctt.activity.education.LessonRecordActivity;
import com.ci123.noctt.adapter.LessonRecordAdapter;
import com.ci123.noctt.bean.LessonRecordBean;
import com.ci123.noctt.bean.model.LessonRecordInnerModel;
import com.ci123.noctt.bean.model.LessonRecordModel;
import com.ci123.noctt.bean.model.LessonRecordOutModel;
import com.ci123.noctt.constant.MAPI;
import com.ci123.noctt.constant.MConstant;
import com.ci123.noctt.presentationmodel.view.LessonRecordView;
import com.ci123.noctt.request.LessonRecordRequest;
import com.ci123.noctt.util.ToastUtils;
import com.ci123.noctt.view.custom.PinnedSectionListView;
import com.ci123.noctt.view.RefreshLayout;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.robobinding.annotation.PresentationModel;

/**
 * 老师评课
 */
@PresentationModel
public class LessonRecordPM {
    private PinnedSectionListView lesson_record_list_view;
    private RefreshLayout refresh_layout;
    private boolean noneVisibility;
    private LessonRecordAdapter lessonRecordAdapter;
    /**
     * Flattened rows shown by the list; a row's index equals its list position, which the click
     * listener relies on. Rows are only ever appended in this class.
     */
    private ArrayList<LessonRecordModel> lessonRecordModels;
    private HashMap<String, String> lessonRecordParams;
    /**
     * Created on the constructing thread, so delayed runnables run on that thread's looper.
     */
    private Handler handler;
    /**
     * Created in initialLessonRecordView and dismissed on every outcome of the request.
     */
    private ProgressDialog dialog;
    private Context context;
    private LessonRecordView view;

    public LessonRecordPM(Context context, LessonRecordView view) {
        this.lessonRecordModels = new ArrayList<>();
        this.noneVisibility = false;
        this.handler = new Handler();
        this.context = context;
        this.view = view;
    }

    /**
     * Header constants: the back button is always shown, while the right button is hidden and has
     * empty text.
     */
    public boolean getBackVisibility() {
        return true;
    }

    public String getTitle() {
        return "老师评课";
    }

    public String getRightText() {
        return "";
    }

    public boolean getRightVisibility() {
        return false;
    }

    public boolean isNoneVisibility() {
        return noneVisibility;
    }

    public void setNoneVisibility(boolean noneVisibility) {
        this.noneVisibility = noneVisibility;
    }

    /**
     * 初始化老师评课控件
     */
    public void initialLessonRecordView() {
        // Casting the context throws ClassCastException when the model is hosted by any other
        // activity.
        refresh_layout = (RefreshLayout) ((LessonRecordActivity) context).findViewById(R.id.refresh_layout);
        lesson_record_list_view = (PinnedSectionListView) ((LessonRecordActivity) context)
                .findViewById(R.id.lesson_record_list_view);
        lesson_record_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The click position indexes the same list the adapter was built from, and only
                // type 1 rows open details, so date headers ignore taps. For example, one date
                // with two lessons gives rows [header, lesson, lesson], and tapping position 2
                // opens the second lesson.
                if (lessonRecordModels.get(i).type == 1) {
                    // 跳转到课程详情
                    Intent intent = new Intent(context, LessonDetailActivity.class);
                    Bundle bundle = new Bundle();
                    // The lesson row's inner model travels to the detail screen as a Serializable
                    // under the key "lesson".
                    bundle.putSerializable("lesson", lessonRecordModels.get(i).inner);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(R.anim.left_in, R.anim.left_out);
                }
            }
        });
        refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // After 100 ms this only clears the refresh indicator; no new request is sent.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onRefreshFinish();
                    }
                }, 100);
            }
        });
        refresh_layout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // The load-more gesture is handled the same way: the loading indicator is cleared
                // after 100 ms and no more data is fetched.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onLoadFinish();
                    }
                }, 100);
            }
        });
        // 对话框
        dialog = new ProgressDialog(context);
        dialog.setMessage("数据加载中...");
        // The dialog is shown before the request is sent, and each branch of the listener
        // dismisses it.
        dialog.show();
        // 获取老师评课信息
        doGetLessonRecord();
    }

    /**
     * 获取老师评课信息
     */
    private void doGetLessonRecord() {
        // 生成参数
        generateLessonRecordParams();
        // 请求老师评课信息
        LessonRecordRequest lessonRecordRequest = new LessonRecordRequest();
        lessonRecordRequest.setPostParameters(lessonRecordParams);
        lessonRecordRequest.setUrl(MAPI.EDU_LESSON_RECORD);
        ((LessonRecordActivity) context).getSpiceManager().execute(lessonRecordRequest, new RequestListener<LessonRecordBean>() {
            @Override
            public void onRequestFailure(SpiceException spiceException) {
                dialog.dismiss();
                ToastUtils.showShort("数据加载失败");
            }

            @Override
            public void onRequestSuccess(LessonRecordBean lessonRecordBean) {
                // Comparing with the constant first means a null ret is treated as a failure
                // rather than throwing.
                if ("1".equals(lessonRecordBean.ret)) {
                    // 返回成功
                    doGetLessonRecordBack(lessonRecordBean);
                } else {
                    dialog.dismiss();
                    ToastUtils.showShort(lessonRecordBean.err_msg);
                }
            }
        });

    }

    /**
     * 成功获取老师评课信息
     */
    private void doGetLessonRecordBack(LessonRecordBean lessonRecordBean) {
        dialog.dismiss();
        // An empty list shows the "none" state and hides the refresh layout; otherwise the
        // reverse.
        if (lessonRecordBean.data.lists.size() > 0) {
            setNoneVisibility(false);
            refresh_layout.setVisibility(View.VISIBLE);
        } else {
            // 没有评课的情况
            setNoneVisibility(true);
            refresh_layout.setVisibility(View.GONE);
        }
        // 生成适配器
        for (LessonRecordOutModel lessonRecordOutModel : lessonRecordBean.data.lists) {
            // Each date group yields one type 0 header row carrying its date and item count,
            // followed by one type 1 row per lesson with blank text and zero count. For example, a
            // group with three lessons adds four rows.
            lessonRecordModels.add(new LessonRecordModel(0, lessonRecordOutModel.sdate, lessonRecordOutModel.lists.size(), null));
            for (LessonRecordInnerModel lessonRecordInnerModel : lessonRecordOutModel.lists) {
                lessonRecordModels.add(new LessonRecordModel(1, "", 0, lessonRecordInnerModel));
            }
        }
        // A new adapter is built on each successful load and replaces the one on the list view.
        lessonRecordAdapter = new LessonRecordAdapter(context, lessonRecordModels);
        lesson_record_list_view.setAdapter(lessonRecordAdapter);
    }

    /**
     * 生成老师评课信息参数
     */
    private void generateLessonRecordParams() {
        // Builds {"head":{"token":…,"debug":…},"data":{}} and sends the serialized string as the
        // single POST field "data".
        JSONObject jsonObject = new JSONObject();
        JSONObject jsonHead = new JSONObject();
        JSONObject jsonData = new JSONObject();
        try {
            jsonHead.put("token", MConstant.DEFAULT_TOKEN);
            jsonHead.put("debug", MConstant.M_DEBUG);
        } catch (JSONException e) {
            // A JSONException is only printed, so the request still goes out with whatever head
            // was built.
            e.printStackTrace();
        }
        try {
            jsonObject.put("head", jsonHead);
            jsonObject.put("data", jsonData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String params = jsonObject.toString();
        lessonRecordParams = new HashMap<>();
        lessonRecordParams.put("data", params);
    }

    /**
     * 刷新完成
     */
    private void onRefreshFinish() {
        // Stops the pull-to-refresh spinner started by the swipe gesture.
        refresh_layout.setRefreshing(false);
    }

    /**
     * 加载完成
     */
    private void onLoadFinish() {
        // Stops the load-more indicator started by onLoad.
        refresh_layout.setLoading(false);
    }

    public void doBack() {
        // Back navigation is left to the view rather than handled here.
        view.doBack();
    }

    /**
     * Bound as the right-button event, but it has no body, and getRightVisibility keeps that
     * button hidden.
     */
    public void doRight() {

    }

}
