/*
 * Shows the lessons of one branch. initialBranchLessonView adds a header with the branch title to
 * the list, hooks up the refresh and load gestures, and starts doGetLesson. doGetLesson posts a
 * JSON body built from the branch id through the activity's RoboSpice manager. A "1" result hands
 * the returned list to a new adapter, and any other result shows the error message as a toast. The
 * refresh and load gestures only hide their indicators after 100 ms and do not fetch again.
 */
package com.ci123.noctt.presentationmodel;

import android.content.Context;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ci123.noctt.R;
import com.ci123.noctt.activity.education.BranchLessonActivity;
import com.ci123.noctt.adapter.BranchClassAdapter;
import com.ci123.noctt.bean.LessonBean;
import com.ci123.noctt.bean.model.BranchModel;
import com.ci123.noctt.bean.model.LessonModel;
import com.ci123.noctt.constant.MAPI;
import com.ci123.noctt.constant.MConstant;
import com.ci123.noctt.presentationmodel.view.BranchLessonView;
import com.ci123.noctt.request.LessonRequest;
import com.ci123.noctt.util.ToastUtils;
import com.ci123.noctt.view.RefreshLayout;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.robobinding.annotation.PresentationModel;
import org.robobinding.aspects.PresentationModelMixin;

/**
 * description : 训练营内的课程列表
 */
@PresentationModel
public class BranchLessonPM implements PresentationModelMixin {


    // 全局的Context
    private Context context;
    // 全局的View
    private BranchLessonView view;
    /**
     * Bound to the Looper of the thread that ran the constructor; the delayed indicator stops run
     * on that thread.
     */
    private Handler handler;

    // 该训练营
    private BranchModel branch;
    // lessonParams
    private HashMap<String, String> lessonParams;

    /**
     * Replaced by each successful response; the adapter is built on this list.
     */
    private ArrayList<LessonModel> lessonModels;

    // 下拉刷新（上拉加载）控件
    private RefreshLayout refresh_layout;
    // 课程列表ListView
    private ListView lesson_list_view;

    // 适配器
    private BranchClassAdapter branchClassAdapter;

    // 结构控件
    private TextView branch_name_txt;

    public BranchLessonPM(Context context, BranchLessonView view, BranchModel branch) {
        // A no-argument Handler needs a Looper on the current thread, so the constructor must run
        // on such a thread (for example the UI thread) or it throws.
        handler = new Handler();
        this.context = context;
        this.view = view;
        this.branch = branch;
    }

    public boolean getBackVisibility() {
        return true;
    }

    public String getTitle() {
        return "课程列表";
    }

    public String getRightText() {
        return "";
    }

    public boolean getRightVisibility() {
        return false;
    }

    public void doBack() {
        view.doBack();
    }

    public void doRight() {
    }

    public void initialBranchLessonView() {
        View head_view = LayoutInflater.from(context).inflate(R.layout.view_branch_lesson_head, null);
        branch_name_txt = (TextView) head_view.findViewById(R.id.branch_name_txt);

        // Both lookups cast the context, so it must be a BranchLessonActivity whose layout is
        // already set.
        refresh_layout = (RefreshLayout) ((BranchLessonActivity) context).findViewById(R.id.refresh_layout);
        lesson_list_view = (ListView) ((BranchLessonActivity) context).findViewById(R.id.lesson_list_view);
        // The header is added here, before any adapter exists; doGetLessonBack sets the adapter
        // later.
        lesson_list_view.addHeaderView(head_view);

        refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // Waits 100 ms and then only stops the pull-down spinner; no data is reloaded.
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
                // Same for load-more: only the loading indicator is cleared after 100 ms.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        onLoadFinish();
                    }
                }, 100);
            }
        });

        // branch must be non-null here, and generateLessonParams also reads its branch_id.
        branch_name_txt.setText(branch.title);
        doGetLesson();
    }

    private void doGetLesson() {
        generateLessonParams();
        LessonRequest request = new LessonRequest();
        request.setPostParameters(lessonParams);
        // The params are rebuilt on every call. A request failure is ignored, so the list keeps
        // whatever it showed before, or stays without an adapter.
        request.setUrl(MAPI.EDU_LESSON);
        ((BranchLessonActivity) context).getSpiceManager().execute(request, new RequestListener<LessonBean>() {
            @Override
            public void onRequestFailure(SpiceException spiceException) {

            }

            @Override
            public void onRequestSuccess(LessonBean lessonBean) {

                // ret is compared as the string "1"; writing the constant first means a null ret
                // falls to the toast branch instead of throwing.
                if ("1".equals(lessonBean.ret)) {
                    doGetLessonBack(lessonBean);
                } else {
                    ToastUtils.showShort(lessonBean.err_msg);
                }
            }
        });


    }

    private void doGetLessonBack(LessonBean lessonBean) {
        // Each success replaces both the list and the adapter rather than appending to them.
        lessonModels = lessonBean.data.lists;
        branchClassAdapter = new BranchClassAdapter(context, lessonModels);
        lesson_list_view.setAdapter(branchClassAdapter);
    }


    /**
     * Builds {"head":{"token":…,"debug":…},"data":{"branch_id":…}} and stores its text under the
     * single form field "data" in a new lessonParams map. Each group of puts has its own try, so a
     * failure in one group only drops those keys and the rest is still sent.
     */
    private void generateLessonParams() {
        JSONObject param = new JSONObject();
        JSONObject headParam = new JSONObject();
        JSONObject dataParam = new JSONObject();

        try {
            headParam.put("token", MConstant.DEFAULT_TOKEN);
            headParam.put("debug", MConstant.M_DEBUG);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            dataParam.put("branch_id", branch.branch_id);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            param.put("head", headParam);
            param.put("data", dataParam);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String dataStr = param.toString();
        lessonParams = new HashMap<>();
        lessonParams.put("data", dataStr);
    }

    /**
     * 下拉刷新（上拉加载）完成
     */
    private void onRefreshFinish() {
        // Clears the pull-down indicator once the delayed runnable fires.
        refresh_layout.setRefreshing(false);
    }

    /**
     * Clears the load-more indicator once the delayed runnable fires.
     */
    private void onLoadFinish() {
        refresh_layout.setLoading(false);
    }

}
