/*
 * Drives a profile-and-timeline screen: it fetches feed records page by page with RoboSpice and
 * writes them into a local database kept per baby id. A CursorLoader then feeds that database into
 * the list adapter, so the list shows stored rows rather than the raw response. initialGrowView
 * must run first, because it finds the widgets that every other method uses and then starts the
 * first load. Pull-to-refresh and load-more share the isLocked flag and the global
 * MConstant.RECORD_LIMIT, which grows by 6 per page and caps the loader's query. Event-bus
 * subscribers apply likes, replies, edits and deletions to the cached RecordModel and to the local
 * table.
 */
package com.ci123.noctt.presentationmodel;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.LoaderManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.apkfuns.logutils.LogUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.ci123.noctt.EduApplication;
import com.ci123.noctt.R;
import com.ci123.noctt.activity.RootActivity;
import com.ci123.noctt.activity.education.BindEduClassActivity;
import com.ci123.noctt.activity.record.RecordChooseImportPhotoActivity;
import com.ci123.noctt.activity.record.RecordChooseNormalPhotoActivity;
import com.ci123.noctt.activity.record.upload.UploadQueueActivity;
import com.ci123.noctt.activity.user.ModifyDataActivity;
import com.ci123.noctt.adapter.GrowRecordAdapter;
import com.ci123.noctt.bean.MyBean;
import com.ci123.noctt.bean.UniversalBean;
import com.ci123.noctt.bean.model.ImageInfoModel;
import com.ci123.noctt.bean.model.RecordModel;
import com.ci123.noctt.bean.model.RecordReplyModel;
import com.ci123.noctt.bean.model.ReplyLocalModel;
import com.ci123.noctt.constant.MAPI;
import com.ci123.noctt.constant.MConstant;
import com.ci123.noctt.datahelper.RecordDataHelper;
import com.ci123.noctt.presentationmodel.view.GrowView;
import com.ci123.noctt.request.MyRequest;
import com.ci123.noctt.request.UniversalRequest;
import com.ci123.noctt.service.ReplyService;
import com.ci123.noctt.util.DensityUtils;
import com.ci123.noctt.util.KeyboardUtils;
import com.ci123.noctt.util.NetWorkUtils;
import com.ci123.noctt.util.ToastUtils;
import com.ci123.noctt.util.upload.ImportHelper;
import com.ci123.noctt.view.RefreshLayout;
import com.makeramen.roundedimageview.RoundedImageView;
import com.mingle.widget.LoadingView;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import java.util.ArrayList;
import java.util.HashMap;

import me.drakeet.library.UIButton;
import me.drakeet.materialdialog.MaterialDialog;

import org.json.JSONException;
import org.json.JSONObject;
import org.robobinding.annotation.PresentationModel;
import org.simple.eventbus.Subscriber;

/**
 * Bound through GrowPM$$PM, where its four getter and setter pairs become view properties and its
 * public methods become view events. The Context must be an Activity, and must be a RootActivity
 * for network calls and the tab bar, because several methods cast it to those types.
 */
@PresentationModel
public class GrowPM {

    private final String TAG = "grow_pm";

    /**
     * Used only to hand video selection back to the screen.
     */
    private GrowView view;
    private Context context;

    /*records data*/
    private GrowRecordAdapter mGrowRecordAdapter;
    /**
     * Assigned in onCreateLoader. doGetMyBack changes its sort order to apply the row limit, so
     * the loader must already exist when a successful response is handled.
     */
    private CursorLoader mCursorLoader;
    private MLoaderCallback mLoaderCallback;
    /**
     * The record being replied to. It is set when the reply bar opens and sent to ReplyService
     * when the reply is confirmed.
     */
    private RecordModel replyRecord;
    private HashMap<String, String> myParams;
    private HashMap<String, String> recordParams;
    private HashMap<String, String> recordDeleteParams;
    /**
     * The page number sent to the server. It is 1 after a refresh, rises by one on each load-more,
     * and steps back by one after a failed load-more.
     */
    private int recordPage = 1;
    /**
     * Holds one RecordDataHelper per baby id. The methods below look up the helper for
     * MConstant.RECENT_BABY_ID, so that id must already have an entry when they run.
     */
    public HashMap<String, RecordDataHelper> mDataHelperHashMap = new HashMap<String, RecordDataHelper>();

    /**
     * Created on the thread that constructs GrowPM, so the delayed refresh and load runnables run
     * on that thread's looper.
     */
    private Handler mHandler = new Handler();
    /**
     * True while a refresh or load-more request is running, so a second request cannot start.
     * AllFinish, initRecordsFinish and moreRecordsFinish clear it.
     */
    private boolean isLocked = false;
    /**
     * Copied from each successful response; only the value "1" lets load-more fetch another page.
     */
    private String more = "1";
    /**
     * Written by doSetItemBottom and otherwise only logged.
     */
    private int itemBottom = 0;
    /**
     * Zero means the first layout pass after the reply bar opened has not happened yet;
     * doRecordShowReplyPopup relies on this.
     */
    private int replyTop = 0;
    /**
     * The list position that the reply popup scrolls to.
     */
    private int replyPosition = 0;
    /**
     * The name used for likes and replies added locally.
     */
    private String relName = "我";

    FrameLayout out_layout;
    RefreshLayout swipe_layout;
    ListView record_list_view;
    LoadingView loading_view;
    UIButton fab_btn;
    RelativeLayout grow_layout;

    private RelativeLayout info_layout;
    private RoundedImageView avatar_img;
    private TextView nickname_txt;
    private TextView identify_txt;
    private TextView record_count_txt;
    private TextView consume_lesson_txt;
    private TextView left_lesson_txt;

    RelativeLayout reply_layout;
    EditText reply_edt;
    TextView reply_confirm_txt;

    /**
     * Starting values of the bound header properties; the setters below only assign these fields.
     */
    private boolean backVisibility = false;
    private boolean rightVisibility = true;
    private String title = "我";
    private String rightText = "退出";

    public GrowPM(Context context, GrowView view) {
        this.context = context;
        this.view = view;
    }

    public void doBack() {}

    /**
     * Asks for confirmation in a MaterialDialog. Only the positive button logs out, and both
     * buttons dismiss the dialog.
     */
    public void doRight() {
        final MaterialDialog dialog = new MaterialDialog(context);
        dialog.setTitle("∑( ° △ °|||)")
                .setMessage("是否退出登录？")
                .setPositiveButton("退出", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        doLogout();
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

    private void doLogout() {
        // createInstance must come before getInstance, which otherwise throws. All WebView cookies
        // are then cleared, one fixed cookie is written back, and sync is forced so the change is
        // stored before this activity finishes.
        CookieSyncManager.createInstance(context);
        CookieSyncManager.getInstance().startSync();
        CookieManager.getInstance().removeAllCookie();
        CookieManager.getInstance().setCookie("http://m.app.example", "m_platform=2");
        CookieSyncManager.getInstance().sync();

        // Opens BindEduClassActivity and finishes this activity, so pressing back does not return
        // to this screen.
        Intent intent = new Intent(context, BindEduClassActivity.class);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.left_in, R.anim.left_out);
        ((Activity) context).finish();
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
     * Finds every widget in the given root first, because each setup step after it uses those
     * fields. initialHeader adds the list header before initialRecordAdapter sets the adapter,
     * which older Android ListView versions require. initialData runs last, so that loads land in
     * an adapter that already exists.
     */
    public void initialGrowView(View growView) {
        out_layout = (FrameLayout) growView.findViewById(R.id.out_layout);
        swipe_layout = (RefreshLayout) growView.findViewById(R.id.swipe_layout);
        record_list_view = (ListView) growView.findViewById(R.id.record_list_view);
        loading_view = (LoadingView) growView.findViewById(R.id.loading_view);
        fab_btn = (UIButton) growView.findViewById(R.id.fab_btn);
        grow_layout = (RelativeLayout) growView.findViewById(R.id.grow_layout);
        reply_layout = (RelativeLayout) growView.findViewById(R.id.reply_layout);
        reply_edt = (EditText) growView.findViewById(R.id.reply_edt);
        reply_confirm_txt = (TextView) growView.findViewById(R.id.reply_confirm_txt);

        initialHeader();
        initialRecordAdapter();
        initialListener();
        initialData();
    }

    private void doGetMy() {
        // Success with ret "1" goes on to doGetMyBack. Any other ret, or a failed request, ends
        // the indicators through AllFinish.
        if (NetWorkUtils.isNetWorkConnected()) {
            generateMyParams();
            MyRequest myRequest = new MyRequest();
            myRequest.setPostParameters(myParams);
            myRequest.setUrl(MAPI.MY_FEED);
            // Captures the page this request asked for, so a failure undoes the page bump only if
            // no later request has changed recordPage in the meantime. For example, a load-more
            // from page 2 to 3 that fails sets recordPage back to 2 and RECORD_LIMIT from 18 to
            // 12.
            final int requestPage = recordPage;
            ((RootActivity) context).getSpiceManager().execute(myRequest, new RequestListener<MyBean>() {
                @Override
                public void onRequestFailure(SpiceException spiceException) {
                    // A failed load-more steps back, so the next pull asks for the same page again.
                    if (requestPage > 1 && requestPage == recordPage) {
                        --recordPage;
                        MConstant.RECORD_LIMIT = MConstant.RECORD_LIMIT - 6;
                    }
                    AllFinish();
                }

                @Override
                public void onRequestSuccess(MyBean myBean) {
                    if ("1".equals(myBean.ret)) {
                        doGetMyBack(myBean);
                    } else {
                        ToastUtils.showShort(myBean.err_msg);
                        AllFinish();
                    }
                }
            });

        } else {
            ToastUtils.showShort("没有网络连接，请检查您网络");
            // Without a connection no request is sent; only the refresh spinner stops and the lock
            // is released, and the loader keeps showing what it already had.
            initRecordsWithoutNetWork();
        }
    }

    private void doGetMyBack(MyBean myBean) {
        // A header click opens ModifyDataActivity; the listener is set again on every successful
        // response.
        info_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ModifyDataActivity.class);
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(R.anim.left_in, R.anim.left_out);
            }
        });

        // RECORD_LIMIT always equals 6 × page, so it is 6 only when page 1 was requested. A
        // load-more response therefore leaves the avatar and all the header counters as they were.
        if (MConstant.RECORD_LIMIT == 6) {  //load picture when refresh or load first time
            Glide.with(context)
                .load(myBean.data.user.avatar)
                .placeholder(R.drawable.grey)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(new SimpleTarget<GlideDrawable>() {
                        @Override
                        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                            avatar_img.setImageDrawable(resource);
                        }
                    });

            nickname_txt.setText(myBean.data.user.nickname);
            identify_txt.setText(myBean.data.user.branch_title);
            record_count_txt.setText(myBean.data.user.feed_num);
            consume_lesson_txt.setText(myBean.data.user.consume_cost);
            left_lesson_txt.setText(myBean.data.user.consume_left);
        }
        loading_view.setVisibility(View.GONE);
        record_list_view.setVisibility(View.VISIBLE);
        // The baby id from the server replaces the global one, and the table and loader below
        // follow this id.
        MConstant.RECENT_BABY_ID = myBean.data.user.baby_id;
        LogUtils.d(MConstant.RECENT_BABY_ID);

        // The helper is created and loader 0 restarted only the first time an id is seen, for
        // example on first launch when initialData had no id, or when the server returns a
        // different baby. restartLoader calls onCreateLoader at once, so mCursorLoader is set
        // before the next use.
        if (MConstant.RECENT_BABY_ID != null && !"".equals(MConstant.RECENT_BABY_ID) && mDataHelperHashMap.get(MConstant.RECENT_BABY_ID) == null) {  //初始化对应宝宝的数据库和加载器
            LogUtils.d("initial loader:" + MConstant.RECENT_BABY_ID);
            mDataHelperHashMap.put(MConstant.RECENT_BABY_ID, new RecordDataHelper(context, MConstant.RECENT_BABY_ID));
            mLoaderCallback = new MLoaderCallback();
            ((Activity) context).getLoaderManager().restartLoader(0, null, mLoaderCallback);
        }

        LogUtils.d("initial loader:" + MConstant.RECENT_BABY_ID + " " + MConstant.RECORD_LIMIT);
        // The limit is appended to the ORDER BY text because CursorLoader has no separate limit
        // setting. With RECORD_LIMIT 12, the query returns the 12 newest rows, ordered by
        // post_time, then post_type, then feed_id.
        mCursorLoader.setSortOrder("post_time DESC ,post_type DESC,feed_id DESC LIMIT " + MConstant.RECORD_LIMIT);
        more = myBean.data.more;
        ArrayList<RecordModel> records = myBean.data.record;
        // Records go into the local table, not the adapter, and the list shows them once the
        // loader delivers a new cursor. For a non-empty id, the block above ensures a helper
        // exists.
        mDataHelperHashMap.get(MConstant.RECENT_BABY_ID).bulkInsert(records);
        // Each record also goes into the shared RecordModel cache, which a refresh clears.
        for (RecordModel record : records) {
            RecordModel.addToCache(record);
        }
        AllFinish();
    }

    private void generateMyParams() {
        // Puts the token and debug flag in a head object and the page plus a baby_id field in a
        // data object. The whole JSON is then sent as the single form field data, e.g.
        // {"head":{...},"data":{"page":2,...}}. A failing put only prints its stack trace and
        // leaves that key out.
        JSONObject jsonObject = new JSONObject();
        JSONObject headObject = new JSONObject();
        JSONObject dataObject = new JSONObject();
        try {
            headObject.put("token", MConstant.DEFAULT_TOKEN);
            headObject.put("debug", MConstant.M_DEBUG);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            dataObject.put("page", recordPage);
            dataObject.put("baby_id", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            jsonObject.put("head", headObject);
            jsonObject.put("data", dataObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String jsonString = jsonObject.toString();
        myParams = new HashMap<String, String>();
        myParams.put("data", jsonString);
    }

    /**
     * Asks the server to delete one record and reports the result only as a toast. The local row
     * is not touched here; doRecordDeleteBack removes it separately.
     */
    public void doServDeleteRecord(String feedid) {
        generateRecordDeleteParams(feedid);
        UniversalRequest universalRequest = new UniversalRequest();
        universalRequest.setUrl(MAPI.RECORD_DEL);
        universalRequest.setPostParameters(recordDeleteParams);
        ((RootActivity) context).getSpiceManager().execute(universalRequest, new RequestListener<UniversalBean>() {
            @Override
            public void onRequestFailure(SpiceException spiceException) {
                ToastUtils.showShort("删除失败");
            }

            @Override
            public void onRequestSuccess(UniversalBean universalBean) {
                if (universalBean.getRet().equals("1")) {
                    ToastUtils.showShort("删除成功");
                } else {
                    ToastUtils.showShort(universalBean.getErr_msg());
                }
            }
        });
    }

    /**
     * Uses the same envelope as generateMyParams, with feedid as the only data field. The result
     * is stored in recordDeleteParams, which the caller reads right afterwards.
     */
    private void generateRecordDeleteParams(String feedId) {

        JSONObject jsonObject = new JSONObject();
        JSONObject headObject = new JSONObject();
        JSONObject dataObject = new JSONObject();
        try {
            headObject.put("token", MConstant.DEFAULT_TOKEN);
            headObject.put("debug", MConstant.M_DEBUG);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            dataObject.put("feedid", feedId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            jsonObject.put("head", headObject);
            jsonObject.put("data", dataObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String jsonString = jsonObject.toString();
        recordDeleteParams = new HashMap<String, String>();
        recordDeleteParams.put("data", jsonString);
    }

    /**
     * If a baby id is already known, its table is opened and loader 0 started, so stored records
     * appear before any network reply. doGetMy runs either way.
     */
    private void initialData() {
        if (MConstant.RECENT_BABY_ID != null && !"".equals(MConstant.RECENT_BABY_ID)) {
            mDataHelperHashMap.put(MConstant.RECENT_BABY_ID, new RecordDataHelper(context, MConstant.RECENT_BABY_ID));
            initialLoader();
        }
        doGetMy();
    }

    private void initialLoader() {
        // initLoader reuses an existing loader 0 if the LoaderManager still holds one, whereas
        // doGetMyBack uses restartLoader to switch to a new baby.
        mLoaderCallback = new MLoaderCallback();
        ((Activity) context).getLoaderManager().initLoader(0, null, mLoaderCallback);
    }

    private void initialRecordAdapter() {
        mGrowRecordAdapter = new GrowRecordAdapter(context);
        record_list_view.setAdapter(mGrowRecordAdapter);
    }

    private void initialListener() {
        // After a 100 ms delay, a refresh with network clears the cache and resets to page 1 and
        // limit 6 before fetching. While isLocked is set the refresh does nothing further, and the
        // request already running stops the spinner when it ends.
        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!NetWorkUtils.isNetWorkConnected()) {
                            ToastUtils.showShort("请检查网络状况");
                            initRecordsFinish();
                        } else {
                            if (!isLocked) {
                                isLocked = true;
                                RecordModel.clearCache();
                                recordPage = 1;
                                MConstant.RECORD_LIMIT = 6;
                                doGetMy();
                            }
                        }
                    }
                }, 100);
            }
        });

        swipe_layout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // Load-more runs only while the last response set more to "1"; otherwise the
                // loading indicator is turned off at once. Each accepted load adds one page and 6
                // rows before the request, so page 3 queries 18 rows.
                if ("1".equals(more)) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!NetWorkUtils.isNetWorkConnected()) {
                                ToastUtils.showShort("请检查网络状况");
                                moreRecordsFinish();
                            } else {
                                if (!isLocked) {
                                    isLocked = true;
                                    ++recordPage;
                                    MConstant.RECORD_LIMIT = MConstant.RECORD_LIMIT + 6;
                                    doGetMy();
                                }
                            }
                        }
                    }, 100);
                } else {
                    swipe_layout.setLoading(false);
                }
            }
        });

        // Shows a dialog with three choices. Each choice starts its flow and then dismisses the
        // dialog, and video selection is handed to the GrowView.
        fab_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                final AlertDialog dialog = builder.create();
                View dialog_view = LayoutInflater.from(context).inflate(R.layout.dialog_record_add, null);
                dialog.setView(dialog_view);
                TextView choose_txt = (TextView) dialog_view.findViewById(R.id.choose_txt);
                TextView import_txt = (TextView) dialog_view.findViewById(R.id.import_txt);
                TextView video_txt = (TextView) dialog_view.findViewById(R.id.video_txt);

                choose_txt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        doRecordAddChoosePhoto(new Object());
                        dialog.dismiss();
                    }
                });

                import_txt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        doRecordAddImportPhoto(new Object());
                        dialog.dismiss();
                    }
                });

                video_txt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        view.doChooseVideo();
                        dialog.dismiss();
                    }
                });

                dialog.show();
            }
        });

        // Any touch on the list while the reply bar is showing closes it and brings back the add
        // button and the tab bar. Returning false lets the list still scroll and receive clicks.
        record_list_view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (reply_layout.getVisibility() == View.VISIBLE) {
                    reply_layout.setVisibility(View.INVISIBLE);
                    fab_btn.setVisibility(View.VISIBLE);
                    ((RootActivity)context).tab_layout.setVisibility(View.VISIBLE);
                    KeyboardUtils.hideKeyboard(reply_edt);
                }
                return false;
            }
        });

        reply_confirm_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty input only shows a toast. Otherwise the record and text are passed to
                // ReplyService as extras, so the send happens outside this screen. replyRecord
                // must already have been set by doRecordShowReplyPopup.
                if (reply_edt.getText().length() > 0) {
                    Intent intent = new Intent(context, ReplyService.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("record", replyRecord);
                    bundle.putString("content", reply_edt.getText().toString());
                    intent.putExtras(bundle);
                    context.startService(intent);
                    reply_edt.setText("");
                    reply_layout.setVisibility(View.INVISIBLE);
                    fab_btn.setVisibility(View.VISIBLE);
                    ((RootActivity)context).tab_layout.setVisibility(View.VISIBLE);
                    KeyboardUtils.hideKeyboard(reply_edt);
                } else {
                    ToastUtils.showShort("请输入评论内容~");
                }
            }
        });
    }

    private void initialHeader() {
        // Inflated without a parent and kept only through its child fields, which doGetMyBack
        // fills in.
        View head_view = LayoutInflater.from(context).inflate(R.layout.view_my_head, null);
        info_layout = (RelativeLayout) head_view.findViewById(R.id.info_layout);
        avatar_img = (RoundedImageView) head_view.findViewById(R.id.avatar_img);
        nickname_txt = (TextView) head_view.findViewById(R.id.nickname_txt);
        identify_txt = (TextView) head_view.findViewById(R.id.identify_txt);
        record_count_txt = (TextView) head_view.findViewById(R.id.record_count_txt);
        consume_lesson_txt = (TextView) head_view.findViewById(R.id.consume_lesson_txt);
        left_lesson_txt = (TextView) head_view.findViewById(R.id.left_lesson_txt);

        record_list_view.addHeaderView(head_view);
    }

    public void initRecordsWithoutNetWork() {
        initRecordsFinish();
    }

    /**
     * Writes only to the current baby's table; the list changes when the loader delivers a new
     * cursor.
     */
    public void localRecordAdd(RecordModel recordModel) {
        mDataHelperHashMap.get(MConstant.RECENT_BABY_ID).insert(recordModel);
    }

    public void doRecordDelete(RecordModel recordModel) {
        mDataHelperHashMap.get(MConstant.RECENT_BABY_ID).delete(recordModel.feedid);
    }

    /**
     * Updates the like locally, with no server call here. relName is added to zan and zan_num
     * rises by one, so zan "A" with zan_num "3" becomes "A," plus relName, and "4". zan_num must
     * hold a decimal integer, or parseInt throws NumberFormatException.
     */
    public void doRecordZan(RecordModel recordModel) {
        if ("".equals(recordModel.zan)) {
            recordModel.zan = relName;
        } else {
            recordModel.zan += "," + relName;
        }
        recordModel.zan_has = "1";
        recordModel.zan_num = String.valueOf(Integer.parseInt(recordModel.zan_num) + 1);
        RecordModel.addToCache(recordModel);
        mDataHelperHashMap.get(MConstant.RECENT_BABY_ID).update(recordModel);
    }

    /**
     * Builds a reply with the current avatar, relName and a fixed dated text. The record's comment
     * list is created if absent, and comment_num rises by one (a non-numeric value throws). The
     * record is then written to the cache and to the local table.
     */
    public void doRecordReply(ReplyLocalModel replyLocalModel) {
        RecordReplyModel recordReplyModel = new RecordReplyModel();
        recordReplyModel.avatar = MConstant.M_AVATAR;
        recordReplyModel.content = replyLocalModel.content;
        recordReplyModel.dated = "刚刚";
        recordReplyModel.rel_name = relName;
        if (replyLocalModel.record.comment != null) {
            replyLocalModel.record.comment.add(recordReplyModel);
        } else {
            replyLocalModel.record.comment = new ArrayList<RecordReplyModel>();
            replyLocalModel.record.comment.add(recordReplyModel);
        }
        replyLocalModel.record.comment_num = String.valueOf(Integer.parseInt(replyLocalModel.record.comment_num) + 1);
        RecordModel.addToCache(replyLocalModel.record);
        mDataHelperHashMap.get(MConstant.RECENT_BABY_ID).update(replyLocalModel.record);
    }

    /**
     * Stops only the refresh spinner, so it suits paths where no load-more was started.
     */
    private void initRecordsFinish() {
        swipe_layout.setRefreshing(false);
        isLocked = false;
    }

    /**
     * Stops only the load-more indicator and releases the lock.
     */
    private void moreRecordsFinish() {
        swipe_layout.setLoading(false);
        isLocked = false;
    }

    /**
     * Stops both indicators. setLoading is wrapped so that an exception from it cannot leave
     * isLocked set.
     */
    public void AllFinish() {
        swipe_layout.setRefreshing(false);
        try {
            swipe_layout.setLoading(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        isLocked = false;
    }

    @Subscriber(tag = "record_add_choose_photo")
    public void doRecordAddChoosePhoto(Object object) {
        Intent intent = new Intent(context, RecordChooseNormalPhotoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("limit", 9);
        bundle.putBoolean("direct", true);
        intent.putExtras(bundle);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.left_in, R.anim.left_out);
    }

    @Subscriber(tag = "record_add_import_photo")
    public void doRecordAddImportPhoto(Object object) {
        Intent intent;
        // While an earlier import still has unfinished work, the upload queue opens instead of a
        // new picker. Otherwise the import picker allows up to 2000 images.
        if (ImportHelper.getmImportHelper().hasUnfinishTask()) {
            ToastUtils.showShort("还有未成功的导入任务");
            intent = new Intent(context, UploadQueueActivity.class);
        } else {
            intent = new Intent(context, RecordChooseImportPhotoActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("limit", 2000);
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.left_in, R.anim.left_out);
    }

    @Subscriber(tag = "record_add_local")
    public void doRecordAddLocal(RecordModel recordModel) {
        localRecordAdd(recordModel);
    }

    @Subscriber(tag = "record_update_local")
    public void doRecordUpdateLocal(RecordModel recordModel) {
        RecordModel.addToCache(recordModel);
        // Calls updateLocal, whereas the record_update path calls update on the same helper; both
        // refresh the cache first.
        mDataHelperHashMap.get(MConstant.RECENT_BABY_ID).updateLocal(recordModel);
    }

    @Subscriber(tag = "record_update")
    public void doRecordUpdate(RecordModel recordModel) {
        RecordModel.addToCache(recordModel);
        mDataHelperHashMap.get(MConstant.RECENT_BABY_ID).update(recordModel);
    }

    @Subscriber(tag = "import_multi_back")
    public void doImportPhotoBack(ArrayList<ImageInfoModel> images) {
        // Every image gets its import row before initQueue(true) runs, so the queue starts only
        // after all rows are written.
        doImportPhotoInsert(images);
        doImportPhotoLocalRecord(images);
        doImportPhotoUpload();
    }

    @Subscriber(tag = "record_delete")
    public void doRecordDeleteBack(RecordModel recordModel) {
        // The server delete is sent and the local row removed at once, without waiting for the
        // reply. A server failure leaves the row deleted locally and shows only a toast.
        doServDeleteRecord(recordModel.feedid);
        doRecordDelete(recordModel);
    }

    @Subscriber(tag = "record_zan")
    public void doRecordZanBack(RecordModel recordModel) {
        doRecordZan(recordModel);
    }

    @Subscriber(tag = "record_reply")
    public void doRecordReplyBack(ReplyLocalModel replyLocalModel) {
        doRecordReply(replyLocalModel);
    }

    @Subscriber(tag = "record_show_reply_popup")
    public void doRecordShowReplyPopup(RecordModel recordModel) {
        // Opens the reply bar and hides the add button and the tab bar.
        replyRecord = recordModel;
        reply_layout.setVisibility(View.VISIBLE);
        fab_btn.setVisibility(View.GONE);
        ((RootActivity)context).tab_layout.setVisibility(View.GONE);

        // Because the list has one header, adapter index i is list position i+1, so i+2 is the row
        // after the record. With 5 items, a record at i=1 gives 3, while the last record at i=4
        // gives 5, its own position. If no feedid matches, replyPosition keeps its previous value.
        for (int i = 0; i < mGrowRecordAdapter.getCount(); i++) {
            if (mGrowRecordAdapter.getItem(i).feedid.equals(recordModel.feedid)) {
                if (i + 2 <= mGrowRecordAdapter.getCount()) {
                    replyPosition = i + 2;
                } else {
                    replyPosition = i + 1;
                }
                break;
            }
        }

        // The first layout pass only records the bar's top. The second pass scrolls replyPosition
        // to an offset of SCREEN_HEIGHT minus the bar's top minus 64dp, then removes the listener
        // and resets replyTop, so the next popup starts over.
        reply_layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                reply_layout.getGlobalVisibleRect(rect);
                Log.d(TAG, "reply top:" + (MConstant.SCREEN_HEIGHT - rect.top - DensityUtils.dip2px(EduApplication.getInstance().getContext(), 64.0F)));
                if (replyTop == 0) {
                    replyTop = rect.top;
                } else {
                    record_list_view.setSelectionFromTop(replyPosition, MConstant.SCREEN_HEIGHT - rect.top - DensityUtils.dip2px(EduApplication.getInstance().getContext(), 64.0F));
                    ViewTreeObserver viewTreeObserver = reply_layout.getViewTreeObserver();
                    viewTreeObserver.removeGlobalOnLayoutListener(this);
                    replyTop = 0;
                }
            }
        });

        // Focus and keyboard come after the listener is registered, so the layout passes they
        // trigger reach it.
        reply_edt.requestFocus();
        KeyboardUtils.showKeyboard(reply_edt);
    }

    @Subscriber(tag = "record_item_bottom")
    public void doSetItemBottom(int bottom) {
        itemBottom = bottom;
        Log.d(TAG, "item rect bottom:" + itemBottom);
    }

    private void doImportPhotoInsert(ArrayList<ImageInfoModel> images) {
        for (ImageInfoModel multiUploadImageInfo : images) {
            ContentValues contentValues = new ContentValues();
            // Each image becomes one import row with state 1, tied to the current baby id.
            contentValues.put("baby_id", MConstant.RECENT_BABY_ID);
            contentValues.put("name", multiUploadImageInfo.imageName);
            contentValues.put("state", 1);
            contentValues.put("path", multiUploadImageInfo.imagePath);
            contentValues.put("dated", multiUploadImageInfo.imageDated);
            ImportHelper.getmImportHelper().getmDataHelper().insert(contentValues);
        }
    }

    private void doImportPhotoLocalRecord(ArrayList<ImageInfoModel> images) {
        for (ImageInfoModel image : images) {

        }
    }

    private void doImportPhotoUpload() {
        ImportHelper.getmImportHelper().initQueue(true);
    }

    /**
     * Callbacks for loader 0. onCreateLoader takes the CursorLoader from the current baby's helper
     * and keeps it in mCursorLoader. Each finished load swaps the new cursor into the adapter, and
     * a reset hands the adapter null.
     */
    private class MLoaderCallback implements LoaderManager.LoaderCallbacks<Cursor> {

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            // Reads RECENT_BABY_ID when the loader is created, so the caller must already have put
            // a helper under that id.
            mCursorLoader = mDataHelperHashMap.get(MConstant.RECENT_BABY_ID).getCursorLoader();
            return mCursorLoader;
        }

        @Override
        public void onLoadFinished(android.content.Loader<Cursor> loader, Cursor data) {
            mGrowRecordAdapter.changeCursor(data);
        }

        @Override
        public void onLoaderReset(android.content.Loader<Cursor> loader) {
            mGrowRecordAdapter.changeCursor(null);
        }
    }
}
