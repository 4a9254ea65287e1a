/*
 * Backs the teacher-list screen for one branch: fixed title-bar values and back handling, plus
 * loading that branch's teachers into a list. The constructor stores the context, view and branch
 * and sets page to 1. initialBranchTeacherView must then run, because it looks up the refresh
 * layout and list view that the refresh handlers and the request callback use, and it starts the
 * request. doGetTeacher builds the JSON parameters, sends them through the activity's spice
 * manager, and on a successful reply installs a new adapter over the returned list.
 */
package com.ci123.noctt.presentationmodel;

import android.content.Context;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ListView;

import com.ci123.noctt.R;
import com.ci123.noctt.activity.education.BranchTeacherActivity;
import com.ci123.noctt.adapter.BranchTeacherAdapter;
import com.ci123.noctt.bean.TeacherBean;
import com.ci123.noctt.bean.model.BranchModel;
import com.ci123.noctt.constant.MAPI;
import com.ci123.noctt.constant.MConstant;
import com.ci123.noctt.presentationmodel.view.BranchTeacherView;
import com.ci123.noctt.request.TeacherRequest;
import com.ci123.noctt.util.ToastUtils;
import com.ci123.noctt.view.RefreshLayout;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.robobinding.annotation.PresentationModel;
import org.robobinding.aspects.PresentationModelMixin;

@PresentationModel
public class BranchTeacherPM implements PresentationModelMixin {

    /**
     * Must be a BranchTeacherActivity: it is cast to one for view lookup and for the spice
     * manager.
     */
    private Context context;
    private BranchTeacherAdapter branchTeacherAdapter;
    private BranchTeacherView view;
    private RefreshLayout refresh_layout;
    private Handler handler;
    private ListView teacher_list_view;
    private HashMap<String, String> teacherParams;
    private BranchModel branch;
    /**
     * Sent as the page number of the request; set to 1 in the constructor and not changed in this
     * class.
     */
    private int page;

    /**
     * Constant title-bar values: the back button is shown, and the right button is hidden with
     * empty text.
     */
    public boolean getBackVisibility() {
        return true;
    }

    public String getTitle() {
        return "老师列表";
    }

    public String getRightText() {
        return "";
    }

    public boolean getRightVisibility() {
        return false;
    }

    public void doBack() {
        // Back navigation is handed to the view supplied at construction.
        view.doBack();
    }

    public void doRight() {

    }

    /**
     * 初始化 branchTeacherView
     */
    public void initialBranchTeacherView() {
        // Both ids must exist in the activity's layout; a missing one leaves the field null, and
        // the listener setup below then throws.
        refresh_layout = (RefreshLayout) ((BranchTeacherActivity) context).findViewById(R.id.refresh_layout);
        teacher_list_view = (ListView) ((BranchTeacherActivity) context).findViewById(R.id.teacher_list_view);
        //允许刷新
        refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh only clears the spinner 100 ms later through the handler; no request
                // is sent, so the list keeps its current adapter.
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
                // Pull-up loading works the same way: the loading indicator is cleared after 100
                // ms, and page is not advanced.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onLoadFinish();
                    }
                }, 100);
            }
        });
        doGetTeacher();
    }


    /**
     * 执行获取老师列表请求
     */
    private void doGetTeacher() {
        // Rebuilds teacherParams from the current branch and page before each request.
        generateTeacherParams();
        TeacherRequest teacherRequest = new TeacherRequest();
        teacherRequest.setPostParameters(teacherParams);
        teacherRequest.setUrl(MAPI.EDU_TEACHER);
        ((BranchTeacherActivity) context).getSpiceManager().execute(teacherRequest, new RequestListener<TeacherBean>() {
            @Override
            public void onRequestFailure(SpiceException spiceException) {
                ToastUtils.showShort("老师列表获取失败，请检查网络后重试");
            }

            @Override
            public void onRequestSuccess(TeacherBean teacherBean) {
                // Only a ret of "1" counts as success. A null or any other ret shows the server's
                // err_msg instead, and the list is left unchanged.
                if ("1".equals(teacherBean.ret))
                    doGetTeacherBack(teacherBean);
                else {
                    ToastUtils.showShort(teacherBean.err_msg);
                }

            }
        });
    }

    /**
     * 老师列表请求结果
     *
     * @param teacherBean
     */
    private void doGetTeacherBack(TeacherBean teacherBean) {
        // A new adapter replaces any previous one, so the list shows exactly the lists of this
        // reply.
        branchTeacherAdapter = new BranchTeacherAdapter(context, teacherBean.data.lists);
        teacher_list_view.setAdapter(branchTeacherAdapter);
    }

    /**
     * 生成获取老师列表的参数
     */
    private void generateTeacherParams() {
        /** 声明并实例化*/
        JSONObject param = new JSONObject();
        // The body has the form {"head":{"token","debug"},"data":{"branch_id","page"}} and is
        // serialized as one string under the form key "data"; with page 1, the data part carries
        // the branch id and 1.
        JSONObject headParam = new JSONObject();
        JSONObject dataParam = new JSONObject();
        /** 向headParam对象中添加属性*/
        try {
            headParam.put("token", MConstant.DEFAULT_TOKEN);
            headParam.put("debug", MConstant.M_DEBUG);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        /** 向dataParam对象中添加属性*/
        try {
            // A null branch throws here, outside the JSONException catch. Each group has its own
            // try, so a failure in one group is printed and the other groups are still added.
            dataParam.put("branch_id", branch.branch_id);
            dataParam.put("page", page);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        /** 向JSONObject param对象中添加属性*/
        try {
            param.put("head", headParam);
            param.put("data", dataParam);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String dataStr = param.toString();
        // A fresh map is built on each call, so no keys from an earlier request carry over.
        teacherParams = new HashMap<String, String>();
        teacherParams.put("data", dataStr);
    }

    /**
     * 下拉完成
     */
    private void onRefreshFinish() {
        refresh_layout.setRefreshing(false);
    }

    /**
     * 上拉完成
     */
    private void onLoadFinish() {
        refresh_layout.setLoading(false);
    }

    /**
     * 构造函数
     * @param context
     * @param branchTeacherView
     * @param branch
     */
    public BranchTeacherPM(Context context,BranchTeacherView branchTeacherView,BranchModel branch) {
        // The Handler attaches to the looper of the constructing thread, and the 100 ms refresh
        // and load callbacks then run there.
        handler = new Handler();
        page = 1;
        this.context = context;
        this.view = branchTeacherView;
        this.branch = branch;
    }
}
