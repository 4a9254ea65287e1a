/*
 * Holds the form state for adding a photo record and turns it into a background upload request.
 * The constructor chooses a mode: a "today" record hides the time and tag rows, and a non-empty
 * show id hides the record info. It also prepares a date picker preset to the current date.
 * Picking a date goes through onDateSet, which keeps a display string, a local date string and a
 * seconds timestamp in step. Tag and image choices arrive through event-bus subscribers. doRight
 * packs the state into extras for RecordAddPhotoService and closes the view.
 */
package com.ci123.noctt.presentationmodel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.ci123.noctt.R;
import com.ci123.noctt.activity.record.RecordChooseTagActivity;
import com.ci123.noctt.bean.model.ImageInfoModel;
import com.ci123.noctt.bean.model.TagModel;
import com.ci123.noctt.constant.MConstant;
import com.ci123.noctt.presentationmodel.view.RecordAddPhotoView;
import com.ci123.noctt.service.RecordAddPhotoService;
import com.ci123.noctt.util.MyDateUtils;
import com.ci123.noctt.util.ToastUtils;
import com.fourmob.datetimepicker.date.DatePickerDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.robobinding.annotation.PresentationModel;
import org.robobinding.aspects.PresentationModelMixin;
import org.simple.eventbus.Subscriber;

// Property change notification for the setters is woven in by the RoboBinding aspects.
@PresentationModel
public class RecordAddPhotoPM implements DatePickerDialog.OnDateSetListener, PresentationModelMixin {

    /**
     * Must be an Activity in practice, because doChooseTag casts it to Activity to set the
     * transition animation.
     */
    private Context context;
    private RecordAddPhotoView view;
    private FragmentManager manager;

    /**
     * Created once in the constructor and reused by every doChooseTime call.
     */
    private DatePickerDialog dialog;

    private String title;

    private String content = "";
    private String tag = "";
    private String privilege = "公开";
    private String date = "";
    /**
     * Value sent as "privilege" on submit. It is separate from the displayed privilege text and is
     * changed only through the write-only binding.
     */
    private String postPrivilege = "0";

    /**
     * Seconds since the epoch as a decimal string. The constructor and onDateSet both produce this
     * unit.
     */
    private String postDated = "";
    private String localDated = "";
    /**
     * Stays empty until doChooseTagBack runs, and is sent as is.
     */
    private String tagId = "";

    private boolean isTodayRecord = false;
    private boolean tagVisibility = true;
    private boolean timeVisibility = true;
    private String todayPic;
    private String showId = "";
    private boolean recordInfoVisibility = true;

    public RecordAddPhotoPM(Context context, RecordAddPhotoView view, FragmentManager manager, String today, String todayPic, String todayDesc, String showId) {
        this.context = context;
        this.view = view;
        this.manager = manager;
        this.todayPic = todayPic;
        this.showId = showId;
        // Any showId other than the empty string hides the record info, and that includes null
        // because "".equals(null) is false.
        if (!"".equals(showId)) {
            setRecordInfoVisibility(false);
        }
        // Only the exact string "1" selects today mode. In that mode the content is prefilled and
        // the time and tag rows are hidden, so the date and tag keep their defaults.
        if ("1".equals(today)) {
            this.isTodayRecord = true;
            setContent(todayDesc);
            setTimeVisibility(false);
            setTagVisibility(false);
        } else {
            isTodayRecord = false;
        }
        Calendar calendar = Calendar.getInstance();
        // Calendar months are zero-based and are passed unchanged, matching the zero-based month
        // that onDateSet later receives.
        dialog = DatePickerDialog.newInstance(this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), false);
        this.setTitle("添加记录");
        Date currentTime = new Date();
        this.setDate((new SimpleDateFormat("yyyy年M月d日")).format(currentTime));
        localDated = (new SimpleDateFormat("yyyy-MM-dd")).format(currentTime);
        // Keeps the first ten digits of the millisecond time, which equals whole seconds while
        // that time has thirteen digits. For example, 1700000000123 becomes "1700000000".
        postDated = String.valueOf(new Date().getTime()).substring(0, 10);
    }

    public String getLeftText() {
        return "取消";
    }

    public boolean getLeftVisibility() {
        return true;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRightText() {
        return "发送";
    }

    public boolean getRightVisibility() {
        return true;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getPrivilege() {
        return privilege;
    }

    public void setPrivilege(String privilege) {
        this.privilege = privilege;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setPostPrivilege(String postPrivilege) {
        this.postPrivilege = postPrivilege;
    }

    public boolean isTagVisibility() {
        return tagVisibility;
    }

    public void setTagVisibility(boolean tagVisibility) {
        this.tagVisibility = tagVisibility;
    }

    public boolean isTimeVisibility() {
        return timeVisibility;
    }

    public void setTimeVisibility(boolean timeVisibility) {
        this.timeVisibility = timeVisibility;
    }

    public boolean isRecordInfoVisibility() {
        return recordInfoVisibility;
    }

    public void setRecordInfoVisibility(boolean recordInfoVisibility) {
        this.recordInfoVisibility = recordInfoVisibility;
    }

    public void doLeft() {
        view.doBack();
    }

    public void doRight() {
        if (verify()) {
            Intent intent = new Intent(context, RecordAddPhotoService.class);
            Bundle bundle = new Bundle();
            bundle.putString("post_dated", postDated);
            bundle.putString("local_dated", localDated);
            bundle.putString("desc", content);
            bundle.putString("privilege", postPrivilege);
            bundle.putString("baby_id", MConstant.RECENT_BABY_ID);
            bundle.putString("tag_id", tagId);
            //获取图片集合
            bundle.putStringArrayList("pics", view.getPics());
            // The "sys" and "today_pic" extras are added only in today mode; in normal mode they
            // are left out entirely.
            if (isTodayRecord) {
                bundle.putString("sys", "-118");
                bundle.putString("today_pic", todayPic);
            }
            bundle.putString("show_id", showId);
            intent.putExtras(bundle);
            context.startService(intent);
            // The view is closed right after the service is started, without waiting for the
            // upload to finish.
            view.doBack();
        }
    }

    private boolean verify() {
        return true;
    }

    public void doChooseTag() {
        Intent intent = new Intent(context, RecordChooseTagActivity.class);
        // The chosen tag is not returned here. It comes back through doChooseTagBack, which
        // subscribes to events tagged "choose_tag_back".
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.left_in, R.anim.left_out);
    }

    public void doChooseTime() {
        dialog.setVibrate(false);
        // The upper bound is recomputed on each open, so the picker never offers years after the
        // current one.
        dialog.setYearRange(1985, Calendar.getInstance().get(Calendar.YEAR));
        dialog.show(manager, "");
    }

    @Override
    public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {
        //判断选择时间是否在今天之后
        Date setDate;
        try {
            // The picker month is zero-based, so it is incremented before parsing. The parsed Date
            // is local midnight of the chosen day.
            setDate = new SimpleDateFormat("yyyy-MM-dd").parse(year + "-" + (month + 1) + "-" + day);
        } catch (ParseException e) {
            // If parsing fails, the current moment is used for the after-today check and for
            // postDated, while the display strings still come from the picked values.
            setDate = new Date();
        }
        // A date after today is rejected with a toast, and all three date fields keep their
        // previous values.
        if (MyDateUtils.isAfterToday(setDate)) {
            ToastUtils.showShort("记录时间不能迟于今天哦~");
        } else {
            setDate(year + "年" + (month + 1) + "月" + day + "日");
            // Built without zero padding, unlike the yyyy-MM-dd form the constructor uses; picker
            // month 0 with day 5 gives "-1-5" after the year.
            localDated = year + "-" + (month + 1) + "-" + day;
            long timeStamp = setDate.getTime();
            // Milliseconds divided by 1000 truncate to whole seconds, which is the same unit as
            // the constructor's ten-digit value.
            postDated = String.valueOf(timeStamp / 1000);
        }
    }

    @Subscriber(tag = "choose_tag_back")
    public void doChooseTagBack(TagModel model) {
        // Updates the bound tag text and stores the numeric id as a string for the "tag_id" extra.
        setTag(model.desc);
        tagId = String.valueOf(model.id);
    }

    @Subscriber(tag = "choose_multi_back")
    public void doChooseBack(ArrayList<ImageInfoModel> imgInfoLists) {
        // Passes the picked image list on to the view, whose getPics later supplies the "pics"
        // extra in doRight.
        view.doChooseBack(imgInfoLists);
    }
}
