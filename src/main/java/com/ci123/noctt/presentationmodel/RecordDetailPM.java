/*
 * Drives the record detail screen. The constructor immediately sends a detail request through the
 * activity's RoboSpice manager. initialDetailView, bound to the view, looks up the widgets and
 * fills the header fields if a record was passed in. When the response arrives, doGetDetailBack
 * builds the record from the server data if none was given, then fills the like avatars and reply
 * list and sets the visibility flags the layout binds to. User actions arrive as bound handlers
 * (doLeft, doShowOperate, doPostReply) or as EventBus posts tagged for liking and replying, and
 * all paths share record, data and the widget fields.
 */
package com.ci123.noctt.presentationmodel;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ScrollView;

import com.bumptech.glide.Glide;
import com.ci123.noctt.R;
import com.ci123.noctt.activity.record.RecordDetailActivity;
import com.ci123.noctt.adapter.GrowPicAdapter;
import com.ci123.noctt.adapter.RecordDetailReplyAdapter;
import com.ci123.noctt.bean.RecordDetailBean;
import com.ci123.noctt.bean.data.RecordDetailData;
import com.ci123.noctt.bean.model.RecordDetailPhotoModel;
import com.ci123.noctt.bean.model.RecordModel;
import com.ci123.noctt.bean.model.RecordReplyModel;
import com.ci123.noctt.bean.model.ShareModel;
import com.ci123.noctt.constant.MAPI;
import com.ci123.noctt.constant.MConstant;
import com.ci123.noctt.presentationmodel.view.RecordDetailView;
import com.ci123.noctt.request.RecordDetailRequest;
import com.ci123.noctt.service.ReplyService;
import com.ci123.noctt.util.KeyboardUtils;
import com.ci123.noctt.util.ToastUtils;
import com.ci123.noctt.view.custom.CustomGridView;
import com.ci123.noctt.view.custom.CustomListView;
import com.ci123.noctt.view.custom.FixGridLayout;
import com.ci123.noctt.view.popup.RecordOtherOperatePopupWindow;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.robobinding.annotation.PresentationModel;
import org.robobinding.widget.view.ClickEvent;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

// Property change notifications for the setters are woven in by the RoboBinding aspect.
@PresentationModel
public class RecordDetailPM {

    /**
     * Log tag used by doShowOperate.
     */
    private final String TAG = "record_detail_pm";

    /**
     * True while the operate popup is closed. doShowOperate clears it when showing the popup, and
     * the dismiss listener sets it back. The flag therefore follows the popup's real state even
     * when a touch on the scroll view closes it.
     */
    private boolean dismissed = true;
    private CustomGridView pic_grid_view;
    private CustomListView reply_list_view;
    private FixGridLayout zan_avatar_layout;

    private ScrollView scroll_vi;
    private EditText reply_edt;

    /**
     * Cast to RecordDetailActivity in several places, so it must be that activity.
     */
    private Context context;
    private RecordDetailView view;
    /**
     * Either passed in by the caller or, when null, built in doGetDetailBack from the response.
     * When present, its feedid is used instead of feedId in the request.
     */
    private RecordModel record;
    /**
     * Fixed header values: the left button always shows a constant label, the right button is
     * hidden with empty text, and the title is constant.
     */
    public String getLeftText(){return "完成";}
    public boolean getLeftVisibility(){return true;}
    public String getTitle(){return "详情";}
    public String getRightText(){return "";}
    public boolean getRightVisibility(){return false;}

    private String age = "";
    public String getAge(){return age;}
    public void setAge(String newAge){
        age = newAge;
    }

    private String desc = "";
    public String getDesc(){return desc;}
    public void setDesc(String newDesc){
        desc = newDesc;
    }

    private String date = "";
    public String getDate(){return date;}
    public void setDate(String newDate){
        date = newDate;
    }

    private String reply = "";
    public String getReply(){return reply;}
    public void setReply(String newReply){
        reply = newReply;
    }

    /**
     * Drawable id for the record-type icon. It defaults to the word icon until initialDetailData
     * maps record.type to one of four icons.
     */
    private Integer typeSrc = R.mipmap.ic_record_type_word;
    public Integer getTypeSrc(){return typeSrc;}
    public void setTypeSrc(Integer newSrc){
        typeSrc = newSrc;
    }

    private boolean descVisibility = true;
    public boolean isDescVisibility(){return descVisibility;}
    public void setDescVisibility(boolean newVisibility) {
        descVisibility = newVisibility;
    }

    /**
     * Only ever set to true in this class, once likes or replies exist.
     */
    private boolean otherVisibility = false;
    public boolean isOtherVisibility(){return otherVisibility;}
    public void setOtherVisibility(boolean newOtherVisibility) {
        otherVisibility = newOtherVisibility;
    }

    /**
     * initialDetailData sets this first from the record's comment count, and doGetDetailBack then
     * recomputes it.
     */
    private boolean separateVisibility = false;
    public boolean isSeparateVisibility(){return separateVisibility;}
    public void setSeparateVisibility(boolean newSeparateVisibility) {
        separateVisibility = newSeparateVisibility;
    }

    private boolean zanAvatarVisibility = false;
    public boolean isZanAvatarVisibility(){return zanAvatarVisibility;}
    public void setZanAvatarVisibility(boolean newAvatarVisibility) {
        zanAvatarVisibility = newAvatarVisibility;
    }

    private boolean replyVisibility = false;
    public boolean isReplyVisibility(){return replyVisibility;}
    public void setReplyVisibility(boolean newReplyVisibility) {
        replyVisibility = newReplyVisibility;
    }

    private RecordOtherOperatePopupWindow recordOtherOperatePopupWindow;
    private RecordDetailReplyAdapter recordDetailReplyAdapter;
    private String feedId;
    private HashMap<String, String> detailParams;
    /**
     * Server payload, assigned only after a request succeeds with ret "1".
     */
    private RecordDetailData data;

    /**
     * Leaves the screen through the view. Picture taps also call this, so a tap both posts its
     * position and closes the detail screen.
     */
    public void doLeft(){
        view.doBack();
    }

    /**
     * Bound to the right header button, which getRightVisibility keeps hidden; does nothing.
     */
    public void doRight(){}

    /**
     * Toggles the operate popup anchored at the tapped view. The dismiss branch does not reset
     * dismissed itself; the OnDismissListener installed in initialDetailView does that. The popup
     * must already exist, so initialDetailView has to run first.
     */
    public void doShowOperate(ClickEvent event){
        Log.d(TAG, "dismissed:" + dismissed);
        if (dismissed){
            dismissed = false;
            recordOtherOperatePopupWindow.show(event.getView());
        }else{
            recordOtherOperatePopupWindow.dismiss();
        }
    }

    /**
     * Posts the current reply text; an empty string only shows a prompt toast. Otherwise it
     * appends a local comment to the loaded data, if any, so it appears at once. It then starts
     * ReplyService with the record and the text, hides the keyboard and clears the input.
     */
    public void doPostReply(){
        if (reply.length() > 0){
            RecordReplyModel comment = new RecordReplyModel();
            comment.avatar = MConstant.M_AVATAR;
            comment.content = reply;
            comment.dated = "刚刚";
            comment.rel_name = "我";

            // Without a loaded response the local echo is skipped, but the service is still
            // started.
            if (data != null){
                if (data.comments != null){
                    data.comments.add(comment);
                }else{
                    data.comments = new ArrayList<>();
                    data.comments.add(comment);
                }
                // A new adapter is built instead of reusing the old one, so the list shows the
                // appended item; this also covers the first reply when comments was null.
                recordDetailReplyAdapter = new RecordDetailReplyAdapter(context, data.comments);
                reply_list_view.setAdapter(recordDetailReplyAdapter);
                setReplyVisibility(true);
                setOtherVisibility(true);
            }

            Intent replyIntent = new Intent(context, ReplyService.class);
            Bundle replyBundle = new Bundle();
            replyBundle.putSerializable("record", record);
            replyBundle.putString("content", reply);
            replyIntent.putExtras(replyBundle);
            context.startService(replyIntent);

            KeyboardUtils.hideKeyboard(reply_edt);
            // The text has already been placed in the service bundle, so clearing the field here
            // does not affect what is sent.
            reply_edt.setText("");
        }else{
            ToastUtils.showShort("请输入评论");
        }
    }

    /**
     * Starts the network fetch straight away. The response handler uses widgets looked up in
     * initialDetailView, so the view's initialDetailView call is expected to happen before the
     * response is handled.
     */
    public RecordDetailPM(Context context, RecordDetailView view, RecordModel record, String feedId){
        this.context = context;
        this.view = view;
        this.record = record;
        this.feedId = feedId;

        doGetDetail();
    }

    /**
     * Creates the popup and its dismiss listener, then finds widgets by id in the activity. It
     * also lets any touch on the scroll view close an open popup. Header fields are filled here
     * only for a record given to the constructor; otherwise doGetDetailBack fills them later.
     */
    public void initialDetailView(){
        recordOtherOperatePopupWindow = new RecordOtherOperatePopupWindow(context);
        recordOtherOperatePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                dismissed = true;
            }
        });

        pic_grid_view = (CustomGridView) ((RecordDetailActivity)context).findViewById(R.id.pic_grid_view);
        reply_list_view = (CustomListView) ((RecordDetailActivity)context).findViewById(R.id.reply_list_view);

        zan_avatar_layout = (FixGridLayout) ((RecordDetailActivity)context).findViewById(R.id.zan_avatar_layout);
        scroll_vi = (ScrollView) ((RecordDetailActivity)context).findViewById(R.id.scroll_vi);
        reply_edt = (EditText) ((RecordDetailActivity)context).findViewById(R.id.reply_edt);

        scroll_vi.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (recordOtherOperatePopupWindow != null && recordOtherOperatePopupWindow.isShowing()){
                    recordOtherOperatePopupWindow.dismiss();
                }
                // Returning false leaves the touch unconsumed, so the scroll view still scrolls.
                return false;
            }
        });

        if (record != null){
            initialDetailData();
        }
    }

    /**
     * Copies the record into the bound fields and the picture grid. An empty desc hides the
     * description instead of setting it. record.type must parse as a decimal integer: 1 to 4 pick
     * the photo, video, word and import icons, and any other number keeps the current icon. One
     * picture uses one column and adapter mode 0; any other count, zero included, uses three
     * columns and mode 1.
     */
    private void initialDetailData(){
        // Marks the popup's like option from zan_has.
        recordOtherOperatePopupWindow.checkZan(record.zan_has);

        setAge(record.bstate);
        if ("".equals(record.desc)){
            setDescVisibility(false);
        }else{
            setDesc(record.desc);
            setDescVisibility(true);
        }
        setDate(record.dated);

        int type = Integer.parseInt(record.type);
        switch (type){
            case 1:
                setTypeSrc(R.mipmap.ic_record_type_photo);
                break;

            case 2:
                setTypeSrc(R.mipmap.ic_record_type_video);
                break;

            case 3:
                setTypeSrc(R.mipmap.ic_record_type_word);
                break;

            case 4:
                setTypeSrc(R.mipmap.ic_record_type_import);
                break;

            default:
                break;
        }

        int count = record.pics.size();
        if (count == 1){
            pic_grid_view.setNumColumns(1);
            pic_grid_view.setAdapter(new GrowPicAdapter(context, record.pics, 0));
        }else{
            pic_grid_view.setNumColumns(3);
            pic_grid_view.setAdapter(new GrowPicAdapter(context, record.pics, 1));
        }
        // A transparent selector removes the default press highlight on grid cells.
        pic_grid_view.setSelector(new ColorDrawable(Color.TRANSPARENT));
        pic_grid_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Posts the tapped index under a tag for another subscriber, then closes the
                // screen.
                EventBus.getDefault().post(position, "record_display_position");
                doLeft();
            }
        });

        // Provisional value that doGetDetailBack later recomputes from comment_num and like
        // visibility.
        if (record.comment.size() > 0){
            setSeparateVisibility(true);
        }else{
            setSeparateVisibility(false);
        }
    }

    /**
     * Sends the detail request. A failure, or a ret other than "1", only shows a toast and leaves
     * data unset.
     */
    private void doGetDetail(){
        generateDetailParams();

        RecordDetailRequest detailRequest = new RecordDetailRequest();
        detailRequest.setPostParameters(detailParams);
        detailRequest.setUrl(MAPI.RECORD_DETAIL);

        ((RecordDetailActivity)context).getSpiceManager().execute(detailRequest, new RequestListener<RecordDetailBean>() {
            @Override
            public void onRequestFailure(SpiceException e) {
                ToastUtils.showShort("网络错误，请稍后重试");
            }

            @Override
            public void onRequestSuccess(RecordDetailBean recordDetailBean) {
                if ("1".equals(recordDetailBean.ret)){
                    doGetDetailBack(recordDetailBean);
                }else{
                    ToastUtils.showShort(recordDetailBean.err_msg);
                }
            }
        });
    }

    /**
     * Builds the single form field "data", holding JSON with a head of token and debug flag and a
     * data object carrying the feed id, e.g. {"head":{...},"data":{"feedid":"42"}}. Each step has
     * its own try block, so a failure in one part still lets the rest be built.
     */
    private void generateDetailParams(){
        JSONObject post = new JSONObject();
        JSONObject head = new JSONObject();
        JSONObject data = new JSONObject();

        try {
            head.put("token", MConstant.DEFAULT_TOKEN);
            head.put("debug", MConstant.M_DEBUG);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            if (record == null){
                data.put("feedid", feedId);
            }else{
                data.put("feedid", record.feedid);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            post.put("head", head);
            post.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String dataStr = post.toString();

        detailParams = new HashMap<>();
        detailParams.put("data", dataStr);
    }

    /**
     * Handles a successful response. When no record was given, it assembles one from data and
     * fills the header through initialDetailData. It then rebuilds the like avatars and, when
     * comment_num is positive, the reply list, and sets the visibility flags.
     */
    private void doGetDetailBack(RecordDetailBean recordDetailBean){
        data = recordDetailBean.data;

        if (record == null){
            record = new RecordModel();
            record.feedid = feedId;
            record.local_feedid = "0";
            record.dated = data.record.dated;
            record.bstate = data.baby.bstate;
            record.rel_name = data.record.rel_name;
            record.city = data.record.city;
            record.desc = data.record.desc;
            record.type = data.type;
            // pic_num is the photo count; pics takes each photo's url and pics_o its url_nail, in
            // the same order.
            record.pic_num = String.valueOf(data.record.pics.size());

            ArrayList<String> pics = new ArrayList<>();
            ArrayList<String> pics_o = new ArrayList<>();
            for (RecordDetailPhotoModel p : data.record.pics){
                pics.add(p.url);
                pics_o.add(p.url_nail);
            }

            record.pics = pics;
            record.pics_o = pics_o;
            record.video_url = data.record.play_url;

            record.tag_pic = data.record.tag_pic;
            record.tag_title = data.record.tag_title;
            record.zan = data.zan;
            record.zan_has = data.zan_has;
            record.zan_num = data.zan_num;
            record.zans = data.zans;
            record.newyear = "";
            // A null comments list becomes an empty one, so record.comment.size() in
            // initialDetailData and later appends in doPostReply have a list to work on.
            if (data.comments == null){
                data.comments = new ArrayList<>();
            }
            record.comment = data.comments;
            record.comment_num = data.comment_num;
            record.can_up = data.can_up;
            record.share = new ShareModel();

            initialDetailData();
        }

        // zan_num must parse as a decimal integer. For n above zero, the layout is cleared and n
        // avatars are inflated, each loading the i-th entry of zans, so zans needs at least n
        // entries.
        int zan_count = Integer.parseInt(data.zan_num);
        if (zan_count > 0){
            zan_avatar_layout.removeAllViews();
            for (int i=0;i<zan_count;i++){
                View item = LayoutInflater.from(context).inflate(R.layout.view_record_detail_avatar, null);
                ImageView avatar_img = (ImageView) item.findViewById(R.id.avatar_img);

                Glide.with(context).load(data.zans.get(i)).into(avatar_img);
                zan_avatar_layout.addView(item);
            }
            setZanAvatarVisibility(true);
            setOtherVisibility(true);
        }else{
            setZanAvatarVisibility(false);
        }

        if (Integer.parseInt(data.comment_num) > 0){
            recordDetailReplyAdapter = new RecordDetailReplyAdapter(context, data.comments);
            reply_list_view.setAdapter(recordDetailReplyAdapter);
            // The separator shows only when both sections are visible: 3 likes and 2 comments give
            // true, while 0 likes and 2 comments give false.
            setSeparateVisibility(isZanAvatarVisibility());
            setReplyVisibility(true);
            setOtherVisibility(true);
        }else{
            setSeparateVisibility(false);
            setReplyVisibility(false);
        }
    }

    /**
     * Subscribed to record_detail_zan posts and also bound as a handler; the argument is ignored.
     * It marks the record liked, appends the user's avatar, shows the sections, then posts
     * record_display_zan for another subscriber.
     */
    @Subscriber(tag = "record_detail_zan")
    public void doZan(Object object){
        record.zan_has = "1";

        // show avatar here
        View item = LayoutInflater.from(context).inflate(R.layout.view_record_detail_avatar, null);
        ImageView avatar_img = (ImageView) item.findViewById(R.id.avatar_img);

        Glide.with(context).load(MConstant.M_AVATAR).into(avatar_img);
        // Appends without clearing, so the avatars already shown stay in place.
        zan_avatar_layout.addView(item);

        setZanAvatarVisibility(true);
        setOtherVisibility(true);

        // notify list to show avatar
        EventBus.getDefault().post(new ClickEvent(new View(context)), "record_display_zan");
    }

    /**
     * Subscribed to record_detail_reply; focuses the reply field and opens the keyboard, ignoring
     * the argument.
     */
    @Subscriber(tag = "record_detail_reply")
    public void doReply(Object object){
        reply_edt.requestFocus();
        KeyboardUtils.showKeyboard(reply_edt);
    }
}
