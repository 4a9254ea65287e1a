/*
 * Shows a list of baby shows from a cached copy first and then from the server, and lets the user
 * pull to refresh or open a single show. onCreate builds the presentation model and layout,
 * injects the views, wires the listeners, loads the cache, and then always requests page one. A
 * successful response is saved as JSON under the "LastShow" key, which the next launch reads back,
 * and it replaces the adapter. The shows field must match the adapter's rows, because item clicks
 * index into it by position.
 */
package com.ci123.noctt.activity.baby;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.ci123.noctt.EduApplication;
import com.ci123.noctt.R;
import com.ci123.noctt.activity.base.AbstractActivity;
import com.ci123.noctt.adapter.BabyShowSquareAdapter;
import com.ci123.noctt.bean.BabyShowBean;
import com.ci123.noctt.bean.model.SingleShowModel;
import com.ci123.noctt.constant.MAPI;
import com.ci123.noctt.constant.MConstant;
import com.ci123.noctt.presentationmodel.ShowSquareAtyPM;
import com.ci123.noctt.presentationmodel.view.ShowSquareView;
import com.ci123.noctt.request.BabyShowRequest;
import com.ci123.noctt.util.CacheUtils;
import com.ci123.noctt.util.ToastUtils;
import com.ci123.noctt.view.custom.BottomFloatNormalListView;
import com.ci123.noctt.view.custom.ListRefreshLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

public class BabyShowSquareActivity extends AbstractActivity implements ShowSquareView {
    private ShowSquareAtyPM showSquareAtyPM;

    /**
     * Order matters here: ButterKnife.inject has to run before initView, because initView sets
     * listeners on the injected fields.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initialData();

        showSquareAtyPM = new ShowSquareAtyPM(this, this);
        initializeContentView(R.layout.activity_show_square, showSquareAtyPM);
        EventBus.getDefault().register(this);
        ButterKnife.inject(this);
        initView();
        initShowsFromCache();
    }

    @InjectView(R.id.swipe_layout)
    ListRefreshLayout refreshLayout;
    @InjectView(R.id.show_listView)
    BottomFloatNormalListView showListView;

    /**
     * Holds the list currently shown and is read by the item click listener; it stays null until
     * the cache or a response fills it.
     */
    private ArrayList<SingleShowModel> shows;
    private void initView() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull waits one second before requesting; duration and interval are both 1000
                // ms, so all the work happens in onFinish.
                CountDownTimer countDownTimer = new CountDownTimer(1000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                    }

                    @Override
                    public void onFinish() {
                        getShowData();
                    }
                };
                countDownTimer.start();
            }
        });

        showListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(BabyShowSquareActivity.this, BabySingleShowActivity.class);
                Bundle bd = new Bundle();
                // Looks up the clicked row by position in shows, then passes that show's id and
                // state to the single-show screen.
                bd.putString("showId", shows.get(position).show_id);
                bd.putString("showState", shows.get(position).show_state);
                intent.putExtras(bd);
                startActivity(intent);
            }
        });
    }

    private void initShowsFromCache() {
        try {
            String lastShowCache = CacheUtils.readData(EduApplication.getInstance().getContext(), "LastShow");
            // A null read means nothing has been cached yet, so only the network request that
            // follows will fill the list.
            if (lastShowCache != null) {
                // The anonymous TypeToken subclass captures the generic type, so Gson can build an
                // ArrayList<SingleShowModel> rather than a raw list.
                Type type = new TypeToken<ArrayList<SingleShowModel>>() {
                }.getType();
                ArrayList<SingleShowModel> shows = new Gson().fromJson(lastShowCache, type);
                this.shows = shows;
                babyShowUpdate(shows);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs in finally, so the server is asked for fresh data whether the cache was absent,
            // loaded, or failed to parse.
            getShowData();
        }
    }

    private void initialData() {

    }

    // 请求宝宝秀列表数据
    private void getShowData() {
        // Builds {"head":{"token":…,"debug":…},"data":{"page":"1"}} and sends it as the single
        // POST parameter "data"; only page one is ever requested.
        JSONObject object = new JSONObject();
        JSONObject head = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            head.put("token", MConstant.DEFAULT_TOKEN);
            head.put("debug", MConstant.M_DEBUG);
            data.put("page",  "1");
            object.put("head", head);
            object.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        String out = object.toString();
        HashMap<String, String> param = new HashMap<>();
        param.put("data", out);
        BabyShowRequest bsr = new BabyShowRequest();
        bsr.setUrl(MAPI.SHOW_LIST);
        bsr.setPostParameters(param);
        getSpiceManager().execute(bsr, new RequestListener<BabyShowBean>() {
            @Override
            public void onRequestFailure(SpiceException spiceException) {
                ToastUtils.showLong("网络异常");
                // Stops the pull-to-refresh spinner so the user can try again.
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onRequestSuccess(BabyShowBean babyShowBean) {
                if (babyShowBean != null) {
                    // A ret of "1" marks success; any other value comes with err_msg, which is
                    // logged and shown in a toast.
                    if (babyShowBean.ret.equals("1")) {
                        try {
                            // Serializes the shows back to JSON for the "LastShow" cache; a
                            // failure here is only logged and does not stop the list from
                            // updating.
                            String showResonse = new Gson().toJson(babyShowBean.data.shows);
                            System.out.println("Show Cache:" + showResonse);
                            CacheUtils.saveData(EduApplication.getInstance().getContext(), "LastShow", showResonse);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The field is updated before the adapter, so clicks on the new rows find
                        // the matching entries.
                        shows = babyShowBean.data.shows;
                        babyShowUpdate(babyShowBean.data.shows);
                    } else {
                        Log.e("CKY", "数据无效,reason" + babyShowBean.err_msg);
                        ToastUtils.showLong(babyShowBean.err_msg);
                        refreshLayout.setRefreshing(false);
                    }
                }
            }
        });
    }

    /**
     * Replaces the whole list with a new adapter on each update and ends any refresh in progress;
     * it is shared by the cache path and the network path.
     */
    public void babyShowUpdate(ArrayList<SingleShowModel> shows) {
        BabyShowSquareAdapter adapter = new BabyShowSquareAdapter(this, shows);
        showListView.setAdapter(adapter);
        refreshLayout.setRefreshing(false);
    }

    protected void onDestroy() {
        super.onDestroy();
    }

    protected void onStart() {
        super.onStart();
    }

    protected void onStop() {
        super.onStop();
    }

    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPress() {
        // Called through ShowSquareView; it hands off to the system back handling.
        onBackPressed();
    }

    @Override
    public void onMyShowClick() {
        // Records the "btn_myshow" analytics event before opening the user's own shows.
        MobclickAgent.onEvent(EduApplication.getInstance().getContext(), "btn_myshow");
        Intent intent = new Intent(this, BabyOwnShowSquareActivity.class);
        startActivity(intent);
    }
}
