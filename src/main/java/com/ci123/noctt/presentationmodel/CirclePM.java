/*
 * Drives the circle list screen: the title-bar fields are bound to the layout, and the list itself
 * is built by hand in initialCircleView. Each load posts a JSON request carrying lastId. The reply
 * either replaces the list, when circleListAdapter is null, or is appended to it, and then lastId
 * and more are advanced for the next page. Pull-to-refresh, load-more and the "circle_refresh"
 * event all share the isLocked flag, which a caller sets before doGetCircle and which one of the
 * finish methods clears. The context must be a RootActivity, because requests go through its
 * SpiceManager and screen changes cast it to Activity.
 */
package com.ci123.noctt.presentationmodel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ci123.noctt.R;
import com.ci123.noctt.activity.RootActivity;
import com.ci123.noctt.activity.circle.CircleDetailActivity;
import com.ci123.noctt.activity.circle.CirclePublishActivity;
import com.ci123.noctt.adapter.CircleListAdapter;
import com.ci123.noctt.bean.CircleBean;
import com.ci123.noctt.bean.model.CircleModel;
import com.ci123.noctt.constant.MAPI;
import com.ci123.noctt.constant.MConstant;
import com.ci123.noctt.presentationmodel.view.CircleView;
import com.ci123.noctt.request.CircleRequest;
import com.ci123.noctt.util.ToastUtils;
import com.ci123.noctt.view.RefreshLayout;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.robobinding.annotation.PresentationModel;
import org.robobinding.aspects.PresentationModelMixin;
import org.simple.eventbus.Subscriber;

/**
 * Presentation model for the circle list page. The weaver makes each setter tell bound views
 * of the change.
 */
@PresentationModel
public class CirclePM implements PresentationModelMixin {

    private CircleView view;
    private Context context;
    ///////////////////////////////////////////////////////////////////////////
    // Data
    ///////////////////////////////////////////////////////////////////////////
    private ArrayList<CircleModel> circleModels = new ArrayList<>();

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this model, so the
     * delayed refresh and load tasks run on that thread.
     */
    private Handler handler = new Handler();

    private HashMap<String, String> circleParams;
    /**
     * Paging cursor sent with each request; "0" asks for the first page and is reset to it on
     * every refresh.
     */
    private String lastId = "0";
    /**
     * Server flag copied from each reply; only "1" lets load-more fetch another page.
     */
    private String more = "0";

    // Adapter
    private CircleListAdapter circleListAdapter;
    ///////////////////////////////////////////////////////////////////////////
    // View
    ///////////////////////////////////////////////////////////////////////////

    private ListView circle_list_view;
    private RefreshLayout swipe_layout;

    ///////////////////////////////////////////////////////////////////////////
    // Logic
    ///////////////////////////////////////////////////////////////////////////
    // Set while a request is running, so refresh and load-more don't overlap
    private boolean isLocked = false;

    ///////////////////////////////////////////////////////////////////////////
    // Page Data
    ///////////////////////////////////////////////////////////////////////////

    // 1. Layout
    private boolean backVisibility = false;
    private boolean rightVisibility = true;
    private String title = "圈子";
    private String rightText = "发帖";
    private boolean noneVisibility = false;

    /**
     * The fields set here are used in later callbacks, so context must stay the hosting
     * RootActivity for as long as this model is in use.
     */
    public CirclePM(Context context, CircleView view) {
        this.context = context;
        this.view = view;
    }

    public boolean isBackVisibility() {
        return backVisibility;
    }

    public void setBackVisibility(boolean backVisibility) {
        this.backVisibility = backVisibility;
    }

    public boolean isRightVisibility() {
        return rightVisibility;
    }

    public void setRightVisibility(boolean rightVisibility) {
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

    public boolean isNoneVisibility() {
        return noneVisibility;
    }

    public void setNoneVisibility(boolean noneVisibility) {
        this.noneVisibility = noneVisibility;
    }

    ///////////////////////////////////////////////////////////////////////////
    // Action
    ///////////////////////////////////////////////////////////////////////////

    public void doBack() {
    }

    /**
     * Opens the publish screen, using the same slide animation as the detail screen.
     */
    public void doRight() {
        Intent intent = new Intent(context, CirclePublishActivity.class);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.left_in, R.anim.left_out);
    }

    /**
     * Must run before any request finishes, because doGetCircleBack and the finish methods use
     * swipe_layout and circle_list_view, which are assigned here.
     */
    public void initialCircleView(View contentView) {
        swipe_layout = (RefreshLayout) contentView.findViewById(R.id.swipe_layout);
        circle_list_view = (ListView) contentView.findViewById(R.id.circle_list_view);
        circle_list_view.setVerticalScrollBarEnabled(false);
        circle_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, CircleDetailActivity.class);
                Bundle bundle = new Bundle();
                // position indexes circleModels directly, which works because the adapter was
                // built on this same list object.
                bundle.putSerializable("circle_model", (Serializable) circleModels.get(position));
                bundle.putString("zu_id", "69");
                intent.putExtras(bundle);
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(R.anim.left_in, R.anim.left_out);
            }
        });

        swipe_layout.setColorSchemeResources(R.color.base_color);
        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The 100 ms delay defers the lock check; if a request is already running, the
                // spinner is just turned off.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isLocked) {
                            isLocked = true;
                            lastId = "0";
                            // Clearing the adapter makes doGetCircleBack treat the reply as a
                            // first page, so it replaces the list instead of appending to it.
                            circleListAdapter = null;
                            doGetCircle();
                        } else {
                            swipe_layout.setRefreshing(false);
                        }
                    }
                }, 100);
            }
        });
        // Attached here, but doGetCircleBack attaches it again after a first page with more "1",
        // because the branch below detaches it once paging ends.
        swipe_layout.setOnLoadListener(loadListener);

        // Locks before the first load because doGetCircle does not lock by itself, and a refresh
        // during that load would otherwise start a second request.
        isLocked = true;
        doGetCircle();
    }

    /**
     * An instance field rather than an inline listener, so that the same object can be detached
     * and later attached again.
     */
    private RefreshLayout.OnLoadListener loadListener = new RefreshLayout.OnLoadListener() {
        @Override
        public void onLoad() {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isLocked) {
                        if ("1".equals(more)) {
                            isLocked = true;
                            doGetCircle();
                        } else {
                            ToastUtils.showShort("没有更多了～");
                            // Detaching stops further load-more triggers until a refresh brings
                            // back a first page that has more pages.
                            swipe_layout.setOnLoadListener(null);
                            onLoadMoreFinish();
                        }
                    } else {
                        swipe_layout.setLoading(false);
                    }
                }
            }, 100);
        }
    };

    /**
     * Rebuilds the parameters from the current lastId on every call, so resetting lastId before
     * calling is enough to restart from the first page; a network failure or a ret other than "1"
     * goes to onErrorFinish, which unlocks.
     */
    public void doGetCircle() {
        generateCircleParams();
        CircleRequest circleRequest = new CircleRequest();
        circleRequest.setUrl(MAPI.CIRCLE);
        circleRequest.setPostParameters(circleParams);
        ((RootActivity) context).getSpiceManager().execute(circleRequest, new RequestListener<CircleBean>() {
            @Override
            public void onRequestFailure(SpiceException spiceException) {
                onErrorFinish();
            }

            @Override
            public void onRequestSuccess(CircleBean circleBean) {
                if (circleBean.ret.equals("1")) {
                    doGetCircleBack(circleBean);
                } else {
                    ToastUtils.showShort(circleBean.err_msg);
                    onErrorFinish();
                }
            }
        });
    }

    private void doGetCircleBack(CircleBean circleBean) {
        // Advances the cursor and the more flag before branching, so the next load-more asks for
        // the page after this one.
        lastId = circleBean.data.last_id;
        more = circleBean.data.more;

        if (circleListAdapter == null) {
            if ("1".equals(more)) swipe_layout.setOnLoadListener(loadListener);
            // The list object from the reply becomes circleModels and is shared with the new
            // adapter, so later addAll calls show up through notifyDataSetChanged.
            circleModels = circleBean.data.lists;
            circleListAdapter = new CircleListAdapter(context, circleModels);
            circle_list_view.setAdapter(circleListAdapter);

            onRefreshFinish();
        } else {
            circleModels.addAll(circleBean.data.lists);
            circleListAdapter.notifyDataSetChanged();

            onLoadMoreFinish();
        }

        // Checked after either branch, so an empty first page hides the list and shows the empty
        // state, and any content shows the list again.
        if (circleModels.size() > 0) {
            setNoneVisibility(false);
            swipe_layout.setVisibility(View.VISIBLE);
        } else {
            setNoneVisibility(true);
            swipe_layout.setVisibility(View.GONE);
        }

    }

    /**
     * Produces one form field "data" whose value is the JSON string
     * {"head":{"token":…,"debug":…},"data":{"last_id":lastId}}; for a first page, last_id is "0".
     * Each put sits in its own try block, so a JSONException only drops that entry and the request
     * is still built.
     */
    private void generateCircleParams() {
        JSONObject object = new JSONObject();
        JSONObject head = new JSONObject();
        JSONObject body = new JSONObject();
        try {
            head.put("token", MConstant.DEFAULT_TOKEN);
            head.put("debug", MConstant.M_DEBUG);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            body.put("last_id", lastId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            object.put("head", head);
            object.put("data", body);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String data = object.toString();
        circleParams = new HashMap<>();
        circleParams.put("data", data);
    }

    /**
     * Ends a first-page load: stops the pull spinner and unlocks.
     */
    private void onRefreshFinish() {
        swipe_layout.setRefreshing(false);
        isLocked = false;
    }

    /**
     * Ends an appended page, or the no-more case: stops the footer loader and unlocks.
     */
    private void onLoadMoreFinish() {
        swipe_layout.setLoading(false);
        isLocked = false;
    }

    /**
     * Each stop is wrapped separately, so that if one throws, for example because swipe_layout is
     * still null when this runs before initialCircleView, the other still runs and isLocked is
     * always cleared.
     */
    public void onErrorFinish() {
        try {
            swipe_layout.setLoading(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            swipe_layout.setRefreshing(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        isLocked = false;
    }

    /**
     * Called through the event bus for posts tagged "circle_refresh"; it does the same reset as
     * pull-to-refresh but without the delay, and if a request is already running the event is
     * ignored.
     */
    @Subscriber(tag = "circle_refresh")
    public void doCircleRefresh(Object object) {
        if (!isLocked) {
            isLocked = true;
            lastId = "0";
            circleListAdapter = null;
            doGetCircle();
        }
    }
}
