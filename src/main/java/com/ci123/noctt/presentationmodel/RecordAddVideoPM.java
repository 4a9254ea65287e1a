/*
 * Backs the screen for posting a recorded video. It holds the title, description, tag and
 * privilege label the view binds to, and keeps separate values (postPrivilege, postDated,
 * localDated, tagId) that are sent for upload. The constructor fills defaults from the current
 * date. Later, onDateSet updates both the shown and posted dates, and doChooseTagBack, called
 * through the event bus, sets the tag text and id. doRight packs the posted values and the video
 * path into a Bundle, starts RecordAddVideoService and closes the view, while doLeft only closes
 * it.
 */
package com.ci123.noctt.presentationmodel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.ci123.noctt.R;
import com.ci123.noctt.activity.record.RecordChooseTagActivity;
import com.ci123.noctt.bean.model.TagModel;
import com.ci123.noctt.constant.MConstant;
import com.ci123.noctt.presentationmodel.view.RecordAddVideoView;
import com.ci123.noctt.service.RecordAddVideoService;
import com.ci123.noctt.util.MyDateUtils;
import com.ci123.noctt.util.ToastUtils;
import com.fourmob.datetimepicker.date.DatePickerDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.robobinding.annotation.PresentationModel;
import org.simple.eventbus.Subscriber;

@PresentationModel
public class RecordAddVideoPM implements DatePickerDialog.OnDateSetListener{

    private RecordAddVideoView view;

    private Context context;

    private FragmentManager manager;

    private DatePickerDialog dialog;

    private String path;

    /**
     * Sets every string field to a non-null default before anything can read it. The shown
     * privilege label and the posted privilege code are initialised together, but setPrivilege and
     * setPostPrivilege change them independently.
     */
    public RecordAddVideoPM(Context context, RecordAddVideoView view, FragmentManager manager, String path) {
        super();
        this.title = "";
        this.content = "";
        this.tag = "";
        this.privilege = "公开";
        this.date = "";
        postPrivilege = "0";
        postDated = "";
        localDated = "";
        tagId = "";
        this.context = context;
        this.view = view;
        this.manager = manager;
        this.path = path;

        Calendar calendar = Calendar.getInstance();


        // Created once with today as the initial selection and reused for every doChooseTime call.
        // This object is the listener, so picks arrive in onDateSet.
        dialog = DatePickerDialog.newInstance(this, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), false);

        setTitle("添加记录");
        Date date = new Date();
        setDate(new SimpleDateFormat("yyyy年M月d日").format(date));
        // The local date uses zero-padded yyyy-MM-dd here, whereas onDateSet later writes it
        // unpadded. The next line keeps the first ten digits of the 13-digit millisecond count,
        // which gives whole seconds.
        localDated = new SimpleDateFormat("yyyy-MM-dd").format(date);
        // 发送给服务端的时间为秒级时间戳
        postDated = String.valueOf(new Date().getTime()).substring(0, 10);
    }

    /**
     * Fixed labels and visibility with no setters, which is why the binding exposes them
     * read-only.
     */
    public String getLeftText() {
        return "取消";
    }
    public boolean getLeftVisibility(){
        return true;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
    private String title;

    public String getRightText() {
        return "发送";
    }
    public boolean getRightVisibility(){
        return true;
    }


    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }
    private String content;

    public String getTag() {
        return this.tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
    private String tag;

    public String getPrivilege() {
        return this.privilege;
    }

    public void setPrivilege(String privilege) {
        this.privilege = privilege;
    }
    private String privilege;

    public String getDate() {
        return this.date;
    }

    public void setDate(String date) {
        this.date = date;
    }
    private String date;

    /**
     * Nothing in this class reads postPrivilege except doRight, which sends it as "privilege" in
     * place of the shown label.
     */
    public void setPostPrivilege(String postPrivilege) {
        this.postPrivilege = postPrivilege;
    }
    private String postPrivilege;
    private String postDated;
    private String localDated;
    private String tagId;


    public void doLeft() {
        view.doBack();
    }

    /**
     * Only the posted fields go to the service; the shown title, tag text and privilege label are
     * not sent. tag_id stays an empty string until a tag comes back through doChooseTagBack.
     * baby_id is read from MConstant when the send happens.
     */
    public void doRight() {
        Intent intent = new Intent(context, RecordAddVideoService.class);
        Bundle bundle = new Bundle();
        bundle.putString("post_dated", postDated);
        bundle.putString("local_dated", localDated);
        bundle.putString("desc", content);
        bundle.putString("privilege", postPrivilege);
        bundle.putString("baby_id", MConstant.RECENT_BABY_ID);
        bundle.putString("tag_id", tagId);
        bundle.putString("path", path);
        intent.putExtras(bundle);
        context.startService(intent);
        view.doBack();
    }

    /**
     * The chosen tag returns through the event bus to doChooseTagBack rather than as an activity
     * result. The cast to Activity needs the constructor to have received an Activity context.
     */
    public void doChooseTag() {
        Intent intent = new Intent(context, RecordChooseTagActivity.class);
        context.startActivity(intent);
        ((Activity)context).overridePendingTransition(R.anim.left_in, R.anim.left_out);
    }

    /**
     * Because the dialog is reused, the upper year bound is recomputed on every show, so it tracks
     * the current year.
     */
    public void doChooseTime() {
        dialog.setVibrate(false);
        // The picker only offers years 1985 to the current year.
        dialog.setYearRange(1985, Calendar.getInstance().get(Calendar.YEAR));
        dialog.show(manager, "");

    }

    @Override
    public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {
        Date time;
        try {
            time = new SimpleDateFormat("yyyy-MM-dd").parse(year + "-" +(month + 1) + "-" + day);
        } catch (ParseException e) {
            time = new Date();
        }

        if(MyDateUtils.isAfterToday(time)){
            ToastUtils.showShort("记录时间不能迟于今天哦~");
        }else{
            setDate(year + "年" + (month + 1) + "月" + day + "日");
            localDated = year + "-" + (month + 1) + "-" + day;
            long postd = time.getTime();
            postDated = String.valueOf(postd / 1000);
        }
    }

    /**
     * Runs for events posted with the "choose_tag_back" tag. It sets the shown tag to the model's
     * desc and the posted tagId to its id.
     */
    @Subscriber(tag = "choose_tag_back")
    public void doChooseTagBack(TagModel tag) {
        setTag(tag.desc);
        tagId = String.valueOf(tag.id);
    }

}
