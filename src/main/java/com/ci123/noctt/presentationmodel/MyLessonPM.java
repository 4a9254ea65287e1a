/*
 * Drives a lesson-list screen: it holds the title-bar and empty-state values read by the binding
 * layer, loads the lessons over the network, and lets the user request leave for one lesson. The
 * constructor only sets display values. initialMyLessonView must run next, because it finds the
 * refresh layout and list view through the context, which must be a MyLessonActivity, then creates
 * the progress dialog and starts the first load. Every load goes through doGetMyLesson, whether it
 * comes from that call, a pull-to-refresh or a successful leave request. Its success path,
 * doGetMyLessonBack, flattens the response into header and lesson rows for a new adapter.
 */
package com.ci123.noctt.presentationmodel;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;

import com.ci123.noctt.R;
import com.ci123.noctt.activity.education.MyLessonActivity;
import com.ci123.noctt.adapter.MyLessonAdapter;
import com.ci123.noctt.bean.MyLessonBean;
import com.ci123.noctt.bean.UniversalBean;
import com.ci123.noctt.bean.model.MyLessonInnerModel;
import com.ci123.noctt.bean.model.MyLessonModel;
import com.ci123.noctt.bean.model.MyLessonOuterModel;
import com.ci123.noctt.constant.MAPI;
import com.ci123.noctt.constant.MConstant;
import com.ci123.noctt.request.MyLessonRequest;
import com.ci123.noctt.request.UniversalRequest;
import com.ci123.noctt.util.ToastUtils;
import com.ci123.noctt.view.custom.PinnedSectionListView;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.drakeet.materialdialog.MaterialDialog;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.Subscriber;

@org.robobinding.annotation.PresentationModel
public class MyLessonPM {
    private Context context; //上下文
    /**
     * Created in the constructor, so its delayed posts run on the looper of the thread that built
     * this object.
     */
    private Handler handler; //延迟触发下拉刷新加载
    private MyLessonView view;  //视图
    private SwipeRefreshLayout refresh_layout; //下拉刷新
    private PinnedSectionListView my_lesson_list_view;
    /**
     * Rebuilt on every load by generateMyLessonParams; it holds one entry, "data", with the JSON
     * request body.
     */
    private HashMap<String, String> myLessonParams;
    private MyLessonAdapter myLessonAdapter;

    private ProgressDialog dialog; //加载框
    /**
     * Flattened rows for the list, replaced by a new list each time a response arrives.
     */
    private ArrayList<MyLessonModel> myLessonModels;

    /**
     * Same one-entry "data" form as myLessonParams, rebuilt for each leave request from the lesson
     * id.
     */
    private HashMap<String, String> ask4LeaveParams;


    /**
     * A type of "1" selects the timetable title and empty-state text. Any other value, null
     * included, selects the leave-screen texts, since equals is called on the constant.
     */
    public MyLessonPM(Context context, MyLessonView view,String type){
        handler = new Handler();
        // Defaults are set before the type check, so the later setters override only title and
        // notifyTxt.
        backVisibility = true;
        rightVisibility = false;
        title = "";
        rightText = "";
        noneVisibility = false;
        notifyTxt = "";

        this.context = context;
        this.view = view;
        if("1".equals(type)){
            setTitle("我的课表");
            setNotifyTxt("暂无课表信息");
        }else{
            setTitle("在线请假");
            setNotifyTxt("暂无可请假课程");
        }
    }

    //左侧返回键显示
    private boolean backVisibility;
    public boolean isBackVisibility() {
        return backVisibility;
    }

    public void setBackVisibility(boolean backVisibility) {
        this.backVisibility = backVisibility;
    }

    //右侧导航栏
    private boolean rightVisibility ;

    public boolean isRightVisibility() {
        return rightVisibility;
    }

    public void setRightVisibility(boolean rightVisibility) {
        this.rightVisibility = rightVisibility;
    }

    //中间标题
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    //右侧导航显示内容
    private String rightText;

    public String getRightText() {
        return rightText;
    }

    public void setRightText(String rightText) {
        this.rightText = rightText;
    }

    //无数据信息显示
    private boolean noneVisibility;

    public boolean isNoneVisibility() {
        return noneVisibility;
    }

    public void setNoneVisibility(boolean noneVisibility) {
        this.noneVisibility = noneVisibility;
    }

    private String notifyTxt;

    public String getNotifyTxt() {
        return notifyTxt;
    }

    public void setNotifyTxt(String notifyTxt) {
        this.notifyTxt = notifyTxt;
    }

    /**
     * 左侧返回事件
     */
    public void doBack(){
        view.doBack();
    }
    public void doRight(){

    }

    public void initialMyLessonView(){
        // Both casts require context to be a MyLessonActivity whose current layout contains these
        // ids.
        refresh_layout = (SwipeRefreshLayout) ((MyLessonActivity) context).findViewById(R.id.refresh_layout);
        my_lesson_list_view = (PinnedSectionListView) ((MyLessonActivity) context).findViewById(R.id.my_lesson_list_view);

        myLessonModels = new ArrayList<MyLessonModel>();

        my_lesson_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });

        refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The load starts 100 ms after the pull gesture rather than inside the listener
                // callback.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        doGetMyLesson();
                    }

                }, 100);
            }
        });

        // The dialog must exist before doGetMyLesson runs, because both of that request's
        // callbacks dismiss it.
        dialog = new ProgressDialog(context);
        dialog.setMessage("数据加载中...");
        dialog.show(); //弹出加载框
        doGetMyLesson();
    }

    /**
     * Stops the pull-to-refresh spinner; each load outcome calls it, because any load may have
     * been started by a pull.
     */
    private void onRefreshFinish(){
        refresh_layout.setRefreshing(false);
    }

    private void doGetMyLesson(){
        generateMyLessonParams();
        MyLessonRequest goodWorkRequest = new MyLessonRequest();
        goodWorkRequest.setUrl(MAPI.EDU_MY_LESSON);
        goodWorkRequest.setPostParameters(myLessonParams);
        ((MyLessonActivity)context).getSpiceManager().execute(goodWorkRequest, new RequestListener<MyLessonBean>() {
            @Override
            public void onRequestFailure(SpiceException spiceException) {
                onRefreshFinish();
                dialog.dismiss();
            }

            @Override
            public void onRequestSuccess(MyLessonBean myLesson) {
                // Only a ret of "1" counts as success; any other value is treated as a server
                // error, and its err_msg is shown.
                if("1".equals(myLesson.ret)){
                    doGetMyLessonBack(myLesson);
                }else{
                    onRefreshFinish();
                    dialog.dismiss();
                    ToastUtils.showShort(myLesson.err_msg);
                }

            }
        });
    }

    private void doGetMyLessonBack(MyLessonBean dataSource){
        onRefreshFinish();
        dialog.dismiss();
        myLessonModels = new ArrayList<MyLessonModel>();
        // An empty lists hides the refresh layout and shows the empty-state text; the adapter is
        // still replaced below, with an empty list.
        if(dataSource.data.lists.size()<=0 ){
            setNoneVisibility(true);
            refresh_layout.setVisibility(View.GONE);
        }else{
            setNoneVisibility(false);
            refresh_layout.setVisibility(View.VISIBLE);
        }
        List<MyLessonOuterModel> myLessonOuterModels = dataSource.data.lists;
        // E.g. two days, the first with two lessons and the second with one, give five rows:
        // header, lesson, lesson, header, lesson. Headers carry only sdate, and lesson rows carry
        // only the inner model.
        for(MyLessonOuterModel item : myLessonOuterModels){  //二次遍历组装数据：0 为日期标题，1 为课程条目
            myLessonModels.add(new MyLessonModel( 0 ,item.sdate,null));
            List<MyLessonInnerModel> myLessonInnerModels = item.lists;
            for(MyLessonInnerModel innerItem : myLessonInnerModels){
                myLessonModels.add(new MyLessonModel( 1,"",innerItem));
            }
        }
        my_lesson_list_view.setAdapter(new MyLessonAdapter(context, myLessonModels));
    }

    private void generateMyLessonParams(){
        // Produces {"head":{"token":...,"debug":...},"data":{}} as a string. An exception in
        // either step is only printed, and the request still goes out with whatever fields were
        // added.
        JSONObject object = new JSONObject();
        JSONObject headObject = new JSONObject();
        JSONObject dataObject = new JSONObject();
        try {
            headObject.put("token", MConstant.DEFAULT_TOKEN);
            headObject.put("debug", MConstant.M_DEBUG);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            object.put("head", headObject);
            object.put("data", dataObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String data = object.toString();
        myLessonParams = new HashMap<String, String>();
        myLessonParams.put("data", data);
    }

    /**
     * Tagged event-bus posts with a String payload reach this method, as do calls bound from the
     * view.
     */
    @Subscriber(tag = "lesson_ask4leave")
    public void ask4Leave(final String id){
        // This local dialog hides the loading-dialog field inside this method, so dismiss here
        // closes only the confirmation.
        final MaterialDialog dialog = new MaterialDialog(context);
        dialog.setTitle("∑( ° △ °|||)").setMessage("是否确定请假？")
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The request is sent only from the positive button; the negative button
                        // just closes the dialog.
                        doAsk4Leave(id);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
        dialog.show();
    }

    private void doAsk4Leave(String id){
        generateAsk4LeaveParams(id);
        UniversalRequest request = new UniversalRequest();
        request.setPostParameters(ask4LeaveParams);
        request.setUrl(MAPI.EDU_ASK4LEAVE);
        ((MyLessonActivity)context).getSpiceManager().execute(request, new RequestListener<UniversalBean>() {
            @Override
            public void onRequestFailure(SpiceException spiceException) {
                ToastUtils.showShort("请假失败，请检查网络");
            }

            @Override
            public void onRequestSuccess(UniversalBean bean) {
                if("1".equals(bean.getRet())){
                    ToastUtils.showShort("请假成功");
                    // A successful leave reloads the whole list so the changed lesson shows up.
                    doGetMyLesson();

                }else{
                    ToastUtils.showShort(bean.getErr_msg());
                }
            }
        });
    }

    /**
     * Same envelope as the lesson load, with data holding cal_id set to the given id.
     */
    private void generateAsk4LeaveParams(String id){
        JSONObject object = new JSONObject();
        JSONObject headObject = new JSONObject();
        JSONObject dataObject = new JSONObject();
        try {
            headObject.put("token", MConstant.DEFAULT_TOKEN);
            headObject.put("debug", MConstant.M_DEBUG);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            dataObject.put("cal_id", id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            object.put("head", headObject);
            object.put("data", dataObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String data = object.toString();
        ask4LeaveParams = new HashMap<String, String>();
        ask4LeaveParams.put("data", data);
    }
}
