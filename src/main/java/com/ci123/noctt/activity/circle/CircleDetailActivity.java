/*
 * Shows one circle topic with its header (avatar, title, text, pictures) above a paged list of
 * replies, and lets the user post a reply to the topic or to a quoted reply. If the Intent carries
 * a CircleModel, it is drawn at once; otherwise only its topic id is known. CircleDetailPM does
 * the network work and calls back doGetDetailBack, doGetMoreRepliesBack, doFakeReply,
 * doRemoveFakeReply and onErrorFinish. The quote state (replyId, quoteHead, quoteTxtNum,
 * replyPosition) is filled by the EventBus subscriber doQuoteReply, read by the text watcher and
 * the publish listener, and cleared once the box is emptied. isLocked keeps a pull-to-refresh and
 * a load-more from running at the same time.
 */
package com.ci123.noctt.activity.circle;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ci123.noctt.EduApplication;
import com.ci123.noctt.R;
import com.ci123.noctt.activity.base.AbstractActivity;
import com.ci123.noctt.activity.universal.UniversalViewerActivity;
import com.ci123.noctt.adapter.CircleReplyAdapter;
import com.ci123.noctt.adapter.EmptyAdapter;
import com.ci123.noctt.bean.CircleDetailBean;
import com.ci123.noctt.bean.model.CirCleReplyModel;
import com.ci123.noctt.bean.model.CircleModel;
import com.ci123.noctt.bean.model.CirclePicModel;
import com.ci123.noctt.bean.model.CircleQuoteReplyModel;
import com.ci123.noctt.bean.model.QuoteReplyModel;
import com.ci123.noctt.presentationmodel.CircleDetailPM;
import com.ci123.noctt.presentationmodel.view.CircleDetailView;
import com.ci123.noctt.util.KeyboardUtils;
import com.ci123.noctt.util.ToastUtils;
import com.ci123.noctt.view.RefreshLayout;

import java.util.ArrayList;
import java.util.Iterator;

import me.drakeet.materialdialog.MaterialDialog;

import org.robobinding.ViewBinder;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 晨圈详情
 */

public class CircleDetailActivity extends AbstractActivity implements CircleDetailView {

    private TextView date_txt, title_txt, reply_num_txt, content_txt, name_txt, delete_txt;

    private ImageView avatar_img;
    private LinearLayout pic_layout;

    /**
     * Stays null when the Intent has no "circle_model" extra, so only topicId is known and the
     * header waits for doGetDetailBack.
     */
    private CircleModel circleModel;   //父Activity传递过来的对象
    private CircleDetailPM circleDetailPM;
    private RefreshLayout swipe_layout;
    private ListView reply_list_view;
    private EditText reply_edt;
    private TextView reply_publish_txt;


    /**
     * Holds the server's "more" flag; only "1" keeps the load-more listener attached, and any
     * other value detaches it.
     */
    private String hasMore = "0";
    private View head_view;

    private Handler handler = new Handler();
    /**
     * Set to true when a refresh or load-more request starts. It is set back to false by
     * onRefreshFinish, onLoadMoreFinish or onErrorFinish, so a second gesture in between only
     * stops its own spinner.
     */
    private boolean isLocked = false;


    /**
     * Any value other than "0" is the target id taken from a quote event, and it makes the publish
     * listener strip quoteHead from the text.
     */
    private String replyId = "0";      //默认的回复对象是楼主
    private String replyContent = "";  //回复的文字内容
    private CircleReplyAdapter circleReplyAdapter;
    private String babyName = "";
    /**
     * Equals quoteHead.length() while quoting and 0 otherwise; the text watcher compares the box
     * length against it.
     */
    private int quoteTxtNum = 0;       //引用的文字个数
    private boolean canReply = true;
    private String quoteHead;
    private String quoteReplyAuthor;     //引用回复楼名称
    private String quoteReplyContent;   //引用回复内容

    /**
     * Index in circleReplyModels where the next local reply is inserted; 0 means it is appended at
     * the end.
     */
    private int replyPosition;          //引用回复位置+1
    private String topicId = "";
    /**
     * This list is the adapter's backing list, so it is only changed in place (removeAll, addAll,
     * add, remove) and never replaced.
     */
    private ArrayList<CirCleReplyModel> circleReplyModels = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //注册该活动
        EventBus.getDefault().register(this);
        // Has to run before the presenter is built, because CircleDetailPM takes topicId.
        initialData();
        circleDetailPM = new CircleDetailPM(this, this, topicId);
        // 利用ReusableViewBinderFactory来创建复用的ViewBinder
        ViewBinder viewBinder = EduApplication.getInstance().getReusableBinderFactory().createViewBinder(this);
        // 根据ViewModel填充并绑定View
        View view = viewBinder.inflateAndBind(R.layout.activity_circle_detail, circleDetailPM);
        // Runs after binding because it looks up views inside the inflated layout, and it may draw
        // circleModel right away.
        initialView(view);
        setContentView(view);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void doBack() {
        onBackPressed();
    }

    @Override
    public void setName(String name) {
        // babyName becomes the author name shown on replies built by doFakeReply.
        babyName = name;
    }

    @SuppressWarnings("TryWithIdenticalCatches")
    private void initialData() {
        try {
            // A missing extras Bundle throws here; the exception is caught and circleModel stays
            // null.
            circleModel = (CircleModel) getIntent().getExtras().getSerializable("circle_model");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (circleModel != null) {
            topicId = circleModel.topic_id;
        } else {
            try {
                // Fallback when no model was passed. Without extras, topicId stays "". With extras
                // but no such key, getString returns null.
                topicId = getIntent().getExtras().getString("topic_id");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void initialView(View view) {

        //列表
        swipe_layout = (RefreshLayout) view.findViewById(R.id.swipe_layout);
        reply_list_view = (ListView) view.findViewById(R.id.reply_list_view);
        reply_edt = (EditText) view.findViewById(R.id.reply_edt);
        reply_publish_txt = (TextView) view.findViewById(R.id.reply_publish_txt);
        //初始化头部布局
        head_view = LayoutInflater.from(this).inflate(R.layout.view_circle_detail_head, null);
        pic_layout = (LinearLayout) head_view.findViewById(R.id.pic_layout);
        avatar_img = (ImageView) head_view.findViewById(R.id.avatar_img);
        title_txt = (TextView) head_view.findViewById(R.id.title_txt);
        reply_num_txt = (TextView) head_view.findViewById(R.id.reply_num_txt);
        name_txt = (TextView) head_view.findViewById(R.id.name_txt);
        date_txt = (TextView) head_view.findViewById(R.id.date_txt);
        content_txt = (TextView) head_view.findViewById(R.id.content_txt);
        delete_txt = (TextView) head_view.findViewById(R.id.delete_txt);
        // The header takes list position 0, which is why doFakeReply adds an offset when it
        // scrolls to a reply.
        reply_list_view.addHeaderView(head_view);
        swipe_layout.setColorSchemeResources(R.color.base_color);
        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The refresh is delayed by 100 ms. If a request is already running, the spinner
                // is just stopped and no new request is made.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isLocked) {
                            isLocked = true;
                            circleDetailPM.doGetDetail();
                        } else {
                            swipe_layout.setRefreshing(false);
                        }
                    }
                }, 100);
            }
        });
        //输入框输入事件
        reply_edt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //设置输入框点击事件
                if (reply_edt.length() + 1 == quoteTxtNum) {
                    reply_edt.setOnKeyListener(quoteReplyDeleteListener);
                } else {
                    reply_edt.setOnKeyListener(null);
                }
                //设置颜色
                if (quoteTxtNum > 0) {
                    // Publishing is enabled only when something is typed after the quote head. For
                    // a 5-character head, a 6-character text gives 6 + 1 - 5 = 2 > 1 (enabled),
                    // while exactly the head gives 1 (disabled).
                    if (reply_edt.length() + 1 - quoteTxtNum > 1) {
                        reply_publish_txt.setTextColor(getResources().getColor(R.color.base_color));
                        reply_publish_txt.setOnClickListener(pubReplyListener);
                    } else {
                        reply_publish_txt.setTextColor(getResources().getColor(R.color.light_dark));
                        reply_publish_txt.setOnClickListener(null);

                    }
                } else {
                    if (reply_edt.length() >= 1) {
                        reply_publish_txt.setTextColor(getResources().getColor(R.color.base_color));
                        reply_publish_txt.setOnClickListener(pubReplyListener);
                    } else {
                        reply_publish_txt.setTextColor(getResources().getColor(R.color.light_dark));
                        reply_publish_txt.setOnClickListener(null);
                    }
                }

                // Emptying the box drops the quote target, so the next reply goes to the topic
                // again. doFakeReply and the DEL listener rely on this when they clear the text.
                if (reply_edt.length() == 0 && !replyId.equals("0")) {
                    reply_publish_txt.setTextColor(getResources().getColor(R.color.light_dark));
                    replyId = "0";
                    quoteTxtNum = 0;
                    replyPosition = 0;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Attached at first; doInitialReply later keeps it or removes it depending on hasMore.
        swipe_layout.setOnLoadListener(loadListener);
        // An empty adapter lets the header show before any replies arrive; doInitialReply later
        // swaps in CircleReplyAdapter.
        EmptyAdapter adapter = new EmptyAdapter(this, new ArrayList<>());
        reply_list_view.setAdapter(adapter);
        //首先加载传递进来的数据
        if (circleModel != null) {
            // Shows the passed-in topic right away, before any network result.
            dealDetailInfo(circleModel);
        }

        //删除该帖
        delete_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final MaterialDialog dialog = new MaterialDialog(CircleDetailActivity.this);
                dialog.setTitle("Σ( ° △ °|||)").setMessage("是否删除本帖？").setPositiveButton("删除", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The request goes through the presenter; no list change happens here.
                        circleDetailPM.doDelete();
                        dialog.dismiss();
                    }
                }).setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();

            }
        });


    }

    //回复按钮
    private View.OnClickListener pubReplyListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // canReply blocks double taps. It is set back to true by doFakeReply or by the
            // validation failure branch below.
            if (canReply) {
                canReply = false;
                String tmpContent = reply_edt.getText().toString();
                String realContent;
                if (!"0".equals(replyId)) {
                    // Only a reply to a reply can start with quoteHead, so a reply to the topic is
                    // sent exactly as typed.
                    if (tmpContent.startsWith(quoteHead)) {
                        // Only the leading quoteHead is removed; the rest of the text is kept as typed.
                        realContent = tmpContent.substring(quoteHead.length());
                    } else {
                        realContent = tmpContent;
                    }
                } else {
                    realContent = tmpContent;
                }
                replyContent = realContent.trim();

                // Rejects text that is empty after trimming, or text that is still just the quote
                // head.
                if (replyContent.length() > 0 && !replyContent.equals(quoteHead)) {
                    KeyboardUtils.hideKeyboard(reply_edt);
                    circleDetailPM.doReply(replyId, replyContent);
                    reply_publish_txt.setTextColor(getResources().getColor(R.color.light_dark));
                    reply_edt.clearFocus();
                } else {
                    if (replyContent.length() < 1 && replyContent.length() > 0) {
                        ToastUtils.showShort("回复内容不能少于1个字");
                    } else {
                        ToastUtils.showShort("请输入回复内容");
                    }
                    canReply = true;
                }
            }
        }
    };

    @Override
    public void onErrorFinish() {

        // Each call is guarded on its own, so a failure in one still lets the other run and
        // isLocked is still cleared.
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

    @Override
    public void doGetDetailBack(CircleDetailBean circleDetailBean) {

        // The server's edit flag "1" is the only case that shows the delete option.
        if ("1".equals(circleDetailBean.data.topic.edit)) {
            delete_txt.setVisibility(View.VISIBLE);
        } else {
            delete_txt.setVisibility(View.GONE);
        }
        dealDetailInfo(circleDetailBean.data.topic);
        hasMore = circleDetailBean.data.more;
        // removeAll on the list itself empties it in place, so the adapter keeps the same list
        // object and only sees new contents.
        circleReplyModels.removeAll(circleReplyModels);
        circleReplyModels.addAll(circleDetailBean.data.replys);
        // Updates the adapter and the load-more listener first; the spinner and the lock are
        // cleared only after that.
        doInitialReply();
        onRefreshFinish();
    }


    private RefreshLayout.OnLoadListener loadListener = new RefreshLayout.OnLoadListener() {
        @Override
        public void onLoad() {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Same lock as pull-to-refresh; a load-more while a request is running only
                    // stops the footer spinner.
                    if (!isLocked) {
                        isLocked = true;
                        circleDetailPM.doGetMoreReplies();
                    } else {
                        swipe_layout.setLoading(false);
                    }
                }
            }, 100);

        }
    };


    @Override
    public void doGetMoreRepliesBack(CircleDetailBean circleDetailBean) {
        hasMore = circleDetailBean.data.more;
        if ("1".equals(hasMore)) {
            swipe_layout.setOnLoadListener(loadListener);
        } else {
            swipe_layout.setOnLoadListener(null);
        }
        // New replies are appended after those already loaded, so earlier replies keep their
        // indexes.
        circleReplyModels.addAll(circleDetailBean.data.replys);
        doInitialReply();
        onLoadMoreFinish();
    }

    @Override
    public CirCleReplyModel doFakeReply() {

        CircleQuoteReplyModel quote;
        // A reply to a reply carries flag "1" with the quoted author line and content; a reply to
        // the topic carries flag "0" with empty text.
        if (!"0".equals(replyId)) {
            quote = new CircleQuoteReplyModel("1", quoteReplyAuthor, quoteReplyContent);
        } else {
            quote = new CircleQuoteReplyModel("0", "", "");
        }

        // Built on the device from babyName and replyContent with empty ids; the same object is
        // returned so doRemoveFakeReply can remove it later.
        CirCleReplyModel reply = new CirCleReplyModel("", "", babyName, replyContent,
                new ArrayList<String>(), quote, "刚刚", "刚刚");
        // If the quoted reply is at index 3, replyPosition is 4, so the new reply goes in right
        // below it.
        if (replyPosition != 0) {
            circleReplyModels.add(replyPosition, reply);
        } else {
            circleReplyModels.add(reply);
        }

        // The adapter may not exist yet if no detail response has arrived, so the first local
        // reply creates it.
        if (circleReplyAdapter == null) {
            circleReplyAdapter = new CircleReplyAdapter(this, circleReplyModels);
            reply_list_view.setAdapter(circleReplyAdapter);
        } else {
            circleReplyAdapter.notifyDataSetChanged();
        }

        if (replyPosition != 0) {
            // Adds 1 for the header view. A reply inserted at index 4 is list position 5.
            reply_list_view.setSelection(replyPosition + 1);
        } else {
            // The size is read before the 200 ms delay so the scroll targets the end of the list
            // as it is now, after the list has had time to lay out.
            final int replySize = circleReplyModels.size();
            try {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        reply_list_view.setSelection(replySize + 2);
                    }
                }, 200);
            } catch (Exception e) {
                reply_list_view.setSelection(replySize + 1);
            }
        }

        replyPosition = 0;
        // Emptying the box fires the text watcher, which sets replyId back to "0" and quoteTxtNum
        // to 0.
        reply_edt.setText("");
        reply_edt.clearFocus();
        canReply = true;
        return reply;
    }

    @Override
    public void doRemoveFakeReply(CirCleReplyModel reply) {
        // Removes the exact object returned by doFakeReply; the adapter already exists because
        // doFakeReply created it if needed.
        circleReplyModels.remove(reply);
        circleReplyAdapter.notifyDataSetChanged();
    }


    /**
     * 处理帖子详情
     *
     * @param circleModel
     */

    private void dealDetailInfo(CircleModel circleModel) {

        if (circleModel != null) {
            Glide.with(this).load(circleModel.avatar).into(avatar_img);
            title_txt.setText(circleModel.title);
            reply_num_txt.setText(circleModel.reply_num);
            name_txt.setText(circleModel.nickname);
            date_txt.setText(circleModel.created);
            content_txt.setText(circleModel.content);


            //图片加载
            final ArrayList<String> pics = new ArrayList<>();
            for (CirclePicModel p : circleModel.pics) {
                pics.add(p.url);
            }

            // Clears earlier thumbnails so a refresh does not add the pictures twice.
            pic_layout.removeAllViews();
            for (int i = 0; i < circleModel.pics.size(); i++) {
                View view = LayoutInflater.from(this).inflate(R.layout.view_single_pic, null);
                ImageView single_img = (ImageView) view.findViewById(R.id.single_img);
                Glide.with(this).load(pics.get(i)).into(single_img);
                final int position = i;
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(CircleDetailActivity.this, UniversalViewerActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("position", position);
                        bundle.putStringArrayList("urls", pics);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        overridePendingTransition(R.anim.left_in, R.anim.left_out);
                    }
                });
                pic_layout.addView(view);
            }
        }
    }

    /**
     * 设置回复
     */
    private void doInitialReply() {
        if (circleReplyModels != null) {
            // The adapter is created only once over circleReplyModels; later calls just notify it
            // of changes.
            if (circleReplyAdapter == null) {
                circleReplyAdapter = new CircleReplyAdapter(this, circleReplyModels);
                reply_list_view.setAdapter(circleReplyAdapter);
            } else {
                circleReplyAdapter.notifyDataSetChanged();
            }
        }

        if ("1".equals(hasMore)) {
            swipe_layout.setOnLoadListener(loadListener);
        } else {
            swipe_layout.setOnLoadListener(null);
        }
    }


    private void onRefreshFinish() {
        swipe_layout.setRefreshing(false);
        isLocked = false;
    }

    private void onLoadMoreFinish() {
        swipe_layout.setLoading(false);
        isLocked = false;
    }


    //按动删除键 删除回复引用
    private View.OnKeyListener quoteReplyDeleteListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Any DEL key press clears the whole box, not just one character; returning false lets
            // the editor still handle the key.
            if (keyCode == KeyEvent.KEYCODE_DEL) {
                reply_edt.setText("");
                reply_edt.requestFocus();
                quoteTxtNum = 0;
                replyPosition = 0;
            }
            return false;
        }
    };


    @Subscriber(tag = "circle_quote_reply")
    public void doQuoteReply(QuoteReplyModel quoteReply) {
        // The author line includes the floor and is used only in the quote block of the local
        // reply; quoteHead has no floor and is what goes into the box.
        quoteReplyAuthor = "回复 " + quoteReply.replyFloor + " " + quoteReply.nickName + "：";
        quoteReplyContent = quoteReply.replyContent;
        replyId = quoteReply.targetId;
        quoteHead = "回复" + quoteReply.nickName + "：";
        quoteTxtNum = quoteHead.length();
        reply_edt.setText(quoteHead);
        // Has to come after setText, because setText fires the watcher; at full head length the
        // watcher removes this listener.
        reply_edt.setOnKeyListener(quoteReplyDeleteListener);
        reply_edt.setSelection(quoteTxtNum);
        reply_edt.requestFocus();
        // index + 1 puts the local reply right after the quoted one in circleReplyModels.
        replyPosition = quoteReply.index + 1;
        KeyboardUtils.showKeyboard(reply_edt);
    }
}
