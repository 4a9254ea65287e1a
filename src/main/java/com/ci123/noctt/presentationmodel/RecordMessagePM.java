/*
 * Drives a message list screen: it fetches pages of messages through the activity's SpiceManager,
 * shows them in a ListView inside a pull-to-refresh layout, opens a detail screen when a row is
 * tapped, and offers a confirmed clear-all request. initialMessageView must run first, because it
 * looks up the widgets and installs the listeners the other methods rely on, and it then loads the
 * first page. The page and more values from each response drive paging. isLocked keeps the refresh
 * and load-more listeners from starting a second fetch while one is running, and stopLoading
 * clears it together with both spinners.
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
import android.widget.ListView;

import com.ci123.noctt.R;
import com.ci123.noctt.activity.record.RecordDetailActivity;
import com.ci123.noctt.activity.record.RecordMessageActivity;
import com.ci123.noctt.adapter.MessageAdapter;
import com.ci123.noctt.bean.MessageBean;
import com.ci123.noctt.bean.UniversalBean;
import com.ci123.noctt.bean.model.MessageModel;
import com.ci123.noctt.constant.MAPI;
import com.ci123.noctt.constant.MConstant;
import com.ci123.noctt.presentationmodel.view.RecordMessageView;
import com.ci123.noctt.request.MessageRequest;
import com.ci123.noctt.request.UniversalRequest;
import com.ci123.noctt.util.ToastUtils;
import com.ci123.noctt.view.RefreshLayout;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import java.util.ArrayList;
import java.util.HashMap;

import me.drakeet.materialdialog.MaterialDialog;

import org.json.JSONException;
import org.json.JSONObject;
import org.robobinding.annotation.PresentationModel;

// Presentation model
@PresentationModel
public class RecordMessagePM {
    /**
     * Must be a RecordMessageActivity, since it is cast to that type for findViewById,
     * getSpiceManager and startActivityForResult.
     */
    private Context context;
    private RecordMessageView view;
    private RefreshLayout swipe_layout;
    private ListView message_list_view;
    private MessageAdapter messageAdapter;
    private HashMap<String, String> messageParams;
    private HashMap<String, String> removeParams;
    /**
     * Paging state kept as strings. page is sent with the next request and replaced by the
     * server's value after each success, and load-more only fetches when more equals "1". For
     * example, a response with page "2" and more "1" lets a pull-up request page "2".
     */
    private String page = "1", more = "0";
    /**
     * After the first page, this same list instance backs the adapter, so addAll followed by
     * notifyDataSetChanged shows the appended rows.
     */
    private ArrayList<MessageModel> messageModels = new ArrayList<MessageModel>();
    /**
     * Set in doGetMessage and cleared only in stopLoading.
     */
    private boolean isLocked = false;
    /**
     * The Handler is bound to the thread that constructs this model, so the delayed runnables run
     * on that thread.
     */
    private Handler handler = new Handler();
    private ProgressDialog dialog;

    public RecordMessagePM(Context context, RecordMessageView view) {
        this.context = context;
        this.view = view;
    }

    // Title
    public String getTitle() {
        return "消息";
    }

    // Right button text
    public String getRightText() {
        return "清空";
    }

    // Right button visibility
    public boolean getRightVisibility() {
        return true;
    }

    // On back clicked
    public void doBack() {
        view.doBack();
    }

    // On right clicked
    public void doRight() {
        // Only the positive button sends the clear-all request and shows the progress dialog; both
        // buttons close the confirmation dialog.
        final MaterialDialog materialDialog = new MaterialDialog(context);
        materialDialog.setTitle("∑( ° △ °|||)").setMessage("确定清空所有消息？").setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doRemoveAll();
                dialog = new ProgressDialog(context);
                dialog.setMessage("正在清空消息...");
                dialog.show();
                materialDialog.dismiss();
            }
        }).setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                materialDialog.dismiss();
            }
        });
        materialDialog.show();
    }

    // On initial message view
    public void initialMessageView() {
        // Throws ClassCastException if context is not a RecordMessageActivity.
        swipe_layout = (RefreshLayout) ((RecordMessageActivity) context).findViewById(R.id.swipe_layout);
        message_list_view = (ListView) ((RecordMessageActivity) context).findViewById(R.id.message_list_view);

        swipe_layout.setColorSchemeResources(R.color.head_bg);
        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The lock is checked after the 100 ms delay, so a pull-to-refresh that lands
                // during a fetch starts no request.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isLocked == false) {
                            doRefresh();
                        }
                    }
                }, 100);
            }
        });

        swipe_layout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // When more is not "1", the loading indicator is turned off at once and no request
                // is sent.
                if ("1".equals(more)) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (isLocked == false) {
                                doGetMessage();
                            }
                        }
                    }, 100);
                } else {
                    swipe_layout.setLoading(false);
                }
            }
        });

        message_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions that have no matching entry in messageModels are ignored.
                if (position >= messageModels.size()) {
                    return;
                }
                Intent intent = new Intent(context, RecordDetailActivity.class);
                Bundle bundle = new Bundle();
                // The detail screen receives the tapped message's feedid under "feed_id" and is
                // started with request code 1.
                bundle.putString("feed_id", messageModels.get(position).feedid);
                intent.putExtras(bundle);
                ((RecordMessageActivity) context).startActivityForResult(intent, 1);
                ((Activity) context).overridePendingTransition(R.anim.left_in, R.anim.left_out);
            }
        });

        // Loads with page still "1", the initial value of the field.
        doGetMessage();
    }

    // On refresh
    public void doRefresh() {
        // A null adapter makes doGetMessageBack replace the list and attach a new adapter instead
        // of appending. This method itself does not check isLocked; only the refresh listener
        // does.
        messageAdapter = null;
        messageModels = new ArrayList<MessageModel>();
        page = "1";
        doGetMessage();
    }

    private void doGetMessage() {
        // Each callback path below ends in stopLoading, directly or through doGetMessageBack,
        // which releases this lock.
        isLocked = true;
        generateMessageParams();
        MessageRequest messageRequest = new MessageRequest();
        messageRequest.setUrl(MAPI.RECORD_MESSAGE);
        messageRequest.setPostParameters(messageParams);
        ((RecordMessageActivity) context).getSpiceManager().execute(messageRequest, new RequestListener<MessageBean>() {
            @Override
            public void onRequestFailure(SpiceException spiceException) {
                stopLoading();
            }

            @Override
            public void onRequestSuccess(MessageBean messageBean) {
                // A ret of "1" marks success; any other value shows the server's err_msg.
                if ("1".equals(messageBean.ret)) {
                    doGetMessageBack(messageBean);
                } else {
                    stopLoading();
                    ToastUtils.showShort(messageBean.err_msg);
                }
            }
        });
    }

    private void doRemoveAll() {
        // On ret "1" the screen closes through view.doBack. Every outcome dismisses the progress
        // dialog.
        generateRemoveParams();
        UniversalRequest universalRequest = new UniversalRequest();
        universalRequest.setPostParameters(removeParams);
        universalRequest.setUrl(MAPI.RECORD_MESSAGE_REMOVE_ALL);
        ((RecordMessageActivity)context).getSpiceManager().execute(universalRequest, new RequestListener<UniversalBean>() {
            @Override
            public void onRequestFailure(SpiceException spiceException) {
                dialog.dismiss();
            }

            @Override
            public void onRequestSuccess(UniversalBean universalBean) {
                if ("1".equals(universalBean.getRet())) {
                    ToastUtils.showShort("清空成功");
                    dialog.dismiss();
                    view.doBack();
                } else {
                    dialog.dismiss();
                    ToastUtils.showShort(universalBean.getErr_msg());
                }
            }
        });
    }

    /**
     * The body is one form field, "data", holding JSON shaped as
     * {"head":{"token","debug"},"data":{"page","baby_id"}}. Each block catches its own
     * JSONException, so a failed put drops only that key and the request is still sent.
     */
    private void generateMessageParams() {
        JSONObject param = new JSONObject();
        JSONObject head_param = new JSONObject();
        JSONObject data_param = new JSONObject();
        try {
            head_param.put("token", MConstant.DEFAULT_TOKEN);
            head_param.put("debug", MConstant.M_DEBUG);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            data_param.put("page", page);
            data_param.put("baby_id", MConstant.RECENT_BABY_ID);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            param.put("head", head_param);
            param.put("data", data_param);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String data_str = param.toString();

        messageParams = new HashMap<String, String>();
        messageParams.put("data", data_str);
    }

    /**
     * Same envelope as generateMessageParams, but the data object carries only baby_id.
     */
    private void generateRemoveParams() {
        JSONObject param = new JSONObject();
        JSONObject head_param = new JSONObject();
        JSONObject data_param = new JSONObject();
        try {
            head_param.put("token", MConstant.DEFAULT_TOKEN);
            head_param.put("debug", MConstant.M_DEBUG);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            data_param.put("baby_id", MConstant.RECENT_BABY_ID);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            param.put("head", head_param);
            param.put("data", data_param);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String data_str = param.toString();

        removeParams = new HashMap<String, String>();
        removeParams.put("data", data_str);
    }

    private void stopLoading() {
        swipe_layout.setRefreshing(false);
        // Because the exception is caught here, isLocked is still cleared below even if setLoading
        // throws.
        try {
            swipe_layout.setLoading(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        isLocked = false;
    }

    private void doGetMessageBack(MessageBean messageBean) {
        // The response's page value is stored as given and sent with the next load-more request.
        page = messageBean.data.page;
        more = messageBean.data.more;

        // A null adapter means this is the first page, after either the initial load or doRefresh.
        // The response's list then becomes messageModels and a new adapter, and an empty first
        // page shows a short toast. Later pages are appended to the existing list instead.
        if (messageAdapter == null) {
            if (messageBean.data.mess.size() <= 0) {
                ToastUtils.showShort("没有消息了~");
            }
            messageModels = messageBean.data.mess;
            messageAdapter = new MessageAdapter(context, messageModels);
            message_list_view.setAdapter(messageAdapter);
        } else {
            messageModels.addAll(messageBean.data.mess);
            messageAdapter.notifyDataSetChanged();
        }
        stopLoading();
    }
}
