/*
 * Drives the school tab. Once initialSchoolView receives the inflated layout, it builds a list
 * header showing a banner, the user's avatar and names, and nine tiles that open other screens. It
 * also attaches pull-to-refresh and load-more listeners and fetches the first page. Each fetch
 * posts the paging cursor lastId through the host activity's spice manager. doGetSchoolBack treats
 * a null adapter as a first page, filling the header and replacing the list, and otherwise
 * appends. lastId, more and branchDynamicAdapter carry paging state between requests; refresh
 * resets lastId to "0" and drops the adapter. Clicks on list items arrive through the event bus.
 */
package com.ci123.noctt.presentationmodel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.ci123.noctt.R;
import com.ci123.noctt.activity.base.AbstractFragmentActivity;
import com.ci123.noctt.activity.education.BranchIndexActivity;
import com.ci123.noctt.activity.education.DynamicDetailActivity;
import com.ci123.noctt.activity.education.LessonRecordActivity;
import com.ci123.noctt.activity.education.MyDailyLessonActivity;
import com.ci123.noctt.activity.education.MyLessonActivity;
import com.ci123.noctt.activity.universal.UniversalWebViewActivity;
import com.ci123.noctt.adapter.BranchDynamicAdapter;
import com.ci123.noctt.bean.SchoolBean;
import com.ci123.noctt.bean.model.BranchModel;
import com.ci123.noctt.bean.model.SchoolDynamicModel;
import com.ci123.noctt.constant.MAPI;
import com.ci123.noctt.constant.MConstant;
import com.ci123.noctt.presentationmodel.view.SchoolView;
import com.ci123.noctt.request.SchoolRequest;
import com.ci123.noctt.util.ToastUtils;
import com.ci123.noctt.view.RefreshLayout;
import com.makeramen.roundedimageview.RoundedImageView;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.robobinding.annotation.PresentationModel;
import org.simple.eventbus.Subscriber;

@PresentationModel
public class SchoolPM {

    /**
     * Used to inflate views, load images and start activities, and cast to Activity and
     * AbstractFragmentActivity.
     */
    private Context context;

    private SchoolView view;

    /**
     * These back the bindable properties exposed by SchoolPM$$PM.
     */
    private String
            title,
            rightText;
    private boolean
            backVisibility,
            rightVisibility;

    private RefreshLayout swipe_layout;
    /**
     * Each of the nine r layouts gets its own click listener in initialSchoolView.
     */
    private RelativeLayout
            head_layout,
            none_layout,
            r11_layout,
            r12_layout,
            r13_layout,
            r21_layout,
            r22_layout,
            r23_layout,
            r31_layout,
            r32_layout,
            r33_layout;
    private ListView dynamic_list_view;
    private ImageView
            head_img,
            avatar_img;
    private TextView
            user_name_txt,
            branch_name_txt;

    /**
     * lastId is the cursor sent with each request, where "0" asks for the start. more is the
     * server's flag, and only "1" allows a load-more request.
     */
    private String
            lastId,
            more;

    private HashMap<String, String> schoolParams;

    /**
     * Backing list for the adapter; it is replaced on a first page and appended to on later pages.
     */
    private ArrayList<SchoolDynamicModel> schoolDynamicModels;
    /**
     * Null signals that the next response is a first page.
     */
    private BranchDynamicAdapter branchDynamicAdapter;

    /**
     * Stays null until the first successful response, which r31 checks before navigating.
     */
    private BranchModel branch;

    /**
     * new Handler() binds to the looper of the constructing thread, so the delayed fetches below
     * run on that thread.
     */
    private Handler handler;

    public SchoolPM(Context context, SchoolView view) {
        backVisibility = false;
        rightVisibility = false;
        title = "";
        rightText = "";
        // With these starting values, the first request asks from the beginning and load-more is
        // ignored until a response sets more.
        lastId = "0";
        more = "0";
        schoolDynamicModels = new ArrayList<>();
        handler = new Handler();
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

    /**
     * Must run once the view is inflated. The context must be the AbstractFragmentActivity that
     * hosts the tab (RootActivity), because the click handlers and doGetSchool cast it.
     */
    public void initialSchoolView(View view) {
        // The list and swipe layout come from the passed view; header widgets come from a
        // separately inflated layout.
        dynamic_list_view = (ListView) view.findViewById(R.id.dynamic_list_view);
        swipe_layout = (RefreshLayout) view.findViewById(R.id.swipe_layout);

        // Head
        View head_view = LayoutInflater.from(context).inflate(R.layout.view_school_head, null);
        // head_view is inflated with no parent and is attached only by addHeaderView below.
        head_layout = (RelativeLayout) head_view.findViewById(R.id.head_layout);
        none_layout = (RelativeLayout) head_view.findViewById(R.id.none_layout);
        head_img = (ImageView) head_view.findViewById(R.id.head_img);
        avatar_img = (RoundedImageView) head_view.findViewById(R.id.avatar_img);
        user_name_txt = (TextView) head_view.findViewById(R.id.user_name_txt);
        branch_name_txt = (TextView) head_view.findViewById(R.id.branch_name_txt);
        r11_layout = (RelativeLayout) head_view.findViewById(R.id.r11_layout);
        r12_layout = (RelativeLayout) head_view.findViewById(R.id.r12_layout);
        r13_layout = (RelativeLayout) head_view.findViewById(R.id.r13_layout);
        r21_layout = (RelativeLayout) head_view.findViewById(R.id.r21_layout);
        r22_layout = (RelativeLayout) head_view.findViewById(R.id.r22_layout);
        r23_layout = (RelativeLayout) head_view.findViewById(R.id.r23_layout);
        r31_layout = (RelativeLayout) head_view.findViewById(R.id.r31_layout);
        r32_layout = (RelativeLayout) head_view.findViewById(R.id.r32_layout);
        r33_layout = (RelativeLayout) head_view.findViewById(R.id.r33_layout);

        // The header is added before doGetSchoolBack calls setAdapter; ListView before KitKat
        // rejects headers added after an adapter is set.
        dynamic_list_view.addHeaderView(head_view);

        // The cast requires head_layout's parent in the header layout to be a LinearLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) head_layout.getLayoutParams();
        params.width = MConstant.SCREEN_WIDTH;
        // The banner keeps a fixed width-to-height ratio; for example, a 1080 px wide screen gives
        // 1080 * 0.3125 = 337.5, truncated to 337.
        params.height = (int) (MConstant.SCREEN_WIDTH * 0.3125);
        head_layout.setLayoutParams(params);

        r11_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MyLessonActivity.class);
                Bundle extra = new Bundle();
                // r11 and r13 open the same activity and differ only in the type extra, "1" here
                // and "2" there.
                extra.putString("type", "1");
                intent.putExtras(extra);
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(R.anim.left_in, R.anim.left_out);
            }
        });
        r12_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, LessonRecordActivity.class);
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(R.anim.left_in, R.anim.left_out);
            }
        });
        r13_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MyLessonActivity.class);
                Bundle extra = new Bundle();
                extra.putString("type", "2");
                intent.putExtras(extra);
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(R.anim.left_in, R.anim.left_out);
            }
        });
        r21_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Web tiles pass the page address in the url extra for UniversalWebViewActivity to
                // open.
                Intent intent = new Intent(context, UniversalWebViewActivity.class);
                Bundle extra = new Bundle();
                extra.putString("url", "https://m.app.example/baby/widget/noctt/coin.php");
                intent.putExtras(extra);
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(R.anim.left_in, R.anim.left_out);
            }
        });
        r22_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MyDailyLessonActivity.class);
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(R.anim.left_in, R.anim.left_out);
            }
        });
        r23_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, UniversalWebViewActivity.class);
                Bundle extra = new Bundle();
                extra.putString("url", "https://m.app.example/baby/widget/noctt/notice.php");
                intent.putExtras(extra);
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(R.anim.left_in, R.anim.left_out);
            }
        });
        r31_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // branch is set only in doGetSchoolBack, so a tap before the first successful
                // response shows a toast instead.
                if (branch != null) {
                    Intent intent = new Intent(context, BranchIndexActivity.class);
                    Bundle extra = new Bundle();
                    extra.putSerializable("branch", branch);
                    intent.putExtras(extra);
                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(R.anim.left_in, R.anim.left_out);
                } else {
                    ToastUtils.showShort("学校信息仍在加载中，请耐心等候");
                }
            }
        });
        r32_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, UniversalWebViewActivity.class);
                Bundle extra = new Bundle();
                extra.putString("url", "https://m.app.example/baby/widget/noctt/act.php");
                intent.putExtras(extra);
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(R.anim.left_in, R.anim.left_out);
            }
        });
        r33_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, UniversalWebViewActivity.class);
                Bundle extra = new Bundle();
                extra.putString("url", "https://m.app.example/baby/widget/noctt/connect.php");
                intent.putExtras(extra);
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(R.anim.left_in, R.anim.left_out);
            }
        });

        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting lastId and the adapter makes the response take the first-page path,
                // which refills the header and replaces the list.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        lastId = "0";
                        branchDynamicAdapter = null;
                        doGetSchool();
                    }
                }, 100);
            }
        });

        swipe_layout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // Only more equal to "1" triggers a request; otherwise the loading indicator is
                // cleared at once so it does not keep spinning.
                if ("1".equals(more)) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            doGetSchool();
                        }
                    }, 100);
                } else {
                    onLoadFinish();
                }
            }
        });

        // The first fetch runs with lastId "0" and a null adapter, so its response takes the
        // first-page path.
        doGetSchool();
    }

    public void doBack() {

    }

    public void doRight() {

    }

    private void doGetSchool() {
        // The parameters are rebuilt on each call so the request carries the current lastId.
        generateSchoolParams();
        SchoolRequest request = new SchoolRequest();
        request.setPostParameters(schoolParams);
        request.setUrl(MAPI.EDU_SCHOOL);
        ((AbstractFragmentActivity) context).getSpiceManager().execute(request, new RequestListener<SchoolBean>() {
            @Override
            public void onRequestFailure(SpiceException spiceException) {
                // 网络异常
                ToastUtils.showShort("网络异常");
                // A failure may come from either a refresh or a load, so both indicators are
                // cleared.
                onRefreshFinish();
                onLoadFinish();
            }

            @Override
            public void onRequestSuccess(SchoolBean schoolBean) {
                // Only ret "1" counts as success; any other value shows the server's err_msg.
                if ("1".equals(schoolBean.ret)) {
                    // 操作成功
                    doGetSchoolBack(schoolBean);
                } else {
                    // 操作失败
                    ToastUtils.showShort(schoolBean.err_msg);
                }
            }
       });
    }

    private void doGetSchoolBack(SchoolBean bean) {
        // The cursor and the more flag are stored before branching, so the next load-more uses
        // this response's values.
        lastId = bean.data.lastid;
        more = bean.data.more;
        branch = bean.data.branch;
        // A null adapter means this is the first page, reached on the initial call or after a
        // refresh.
        if (branchDynamicAdapter == null) {
            Glide.with(context).load(bean.data.branch.pic)
                    .placeholder(R.mipmap.cover_bg3)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(head_img);
            // The avatar is delivered to a SimpleTarget that sets the drawable on avatar_img
            // directly.
            Glide.with(context).load(bean.data.user.avatar)
                    .placeholder(R.drawable.grey)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(new SimpleTarget<GlideDrawable>() {
                        @Override
                        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                            avatar_img.setImageDrawable(resource);
                        }
                    });
            user_name_txt.setText(bean.data.user.nickname);
            branch_name_txt.setText(bean.data.branch.title);
            setTitle(bean.data.branch.title);
            // The list is replaced by the server's list, and a new adapter is built on it.
            schoolDynamicModels = bean.data.active_lists;
            branchDynamicAdapter = new BranchDynamicAdapter(context, schoolDynamicModels);
            dynamic_list_view.setAdapter(branchDynamicAdapter);
            // The empty-state layout is shown only when the first page has no items.
            if (schoolDynamicModels.size() > 0) {
                none_layout.setVisibility(View.GONE);
            } else {
                none_layout.setVisibility(View.VISIBLE);
            }
            onRefreshFinish();
        } else {
            // Later pages are appended to schoolDynamicModels, the list handed to the adapter when
            // it was built, and the adapter is then notified.
            schoolDynamicModels.addAll(bean.data.active_lists);
            branchDynamicAdapter.notifyDataSetChanged();
            onLoadFinish();
        }
    }

    /**
     * Builds {"head":{"token":…,"debug":…},"data":{"lastid":lastId}}; with lastId "0" the data
     * part is {"lastid":"0"}.
     */
    private void generateSchoolParams() {
        JSONObject param = new JSONObject();
        JSONObject paramHead = new JSONObject();
        JSONObject paramData = new JSONObject();
        try {
            paramHead.put("token", MConstant.DEFAULT_TOKEN);
            paramHead.put("debug", MConstant.M_DEBUG);
        } catch (JSONException e) {
            // On JSONException the stack trace is printed and building continues, so the request
            // is still sent without that key.
            e.printStackTrace();
        }
        try {
            paramData.put("lastid", lastId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            param.put("head", paramHead);
            param.put("data", paramData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The whole envelope is sent as one POST field named data.
        String data = param.toString();
        schoolParams = new HashMap<>();
        schoolParams.put("data", data);
    }

    private void onRefreshFinish() {
        // Stops the pull-to-refresh indicator.
        swipe_layout.setRefreshing(false);
    }

    private void onLoadFinish() {
        // Stops the load-more indicator.
        swipe_layout.setLoading(false);
    }

    /**
     * Receives integers posted under this tag. position indexes schoolDynamicModels, and only
     * items whose type is "1" open the detail screen.
     */
    @Subscriber(tag = "dynamic_item_click")
    public void doGoDynamicDetail(int position) {
        if ("1".equals(schoolDynamicModels.get(position).type)) {
            Intent intent = new Intent(context, DynamicDetailActivity.class);
            Bundle extra = new Bundle();
            extra.putSerializable("dynamic", schoolDynamicModels.get(position));
            intent.putExtras(extra);
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(R.anim.left_in, R.anim.left_out);
        }
    }
}
