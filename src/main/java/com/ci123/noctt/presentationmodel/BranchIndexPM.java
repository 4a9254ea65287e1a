/*
 * Backs the page for one branch. The constructor fills every text with an empty string.
 * initialBranchView, which must run once the activity's layout holds the list and image views,
 * copies the branch into the bound properties, loads its two pictures and starts two requests. The
 * lesson and teacher answers each fill their own list, then stretch it to its rows' full height.
 * doSwitch flips which section is visible along with the switch picture, while the remaining
 * events open other screens through start, each given the same branch. The context is used as
 * BranchIndexActivity for views and requests, and as an Activity for transitions.
 */
package com.ci123.noctt.presentationmodel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ci123.noctt.R;
import com.ci123.noctt.activity.education.BranchAndExpActivity;
import com.ci123.noctt.activity.education.BranchContactActivity;
import com.ci123.noctt.activity.education.BranchIndexActivity;
import com.ci123.noctt.activity.education.BranchLessonActivity;
import com.ci123.noctt.activity.education.BranchTeacherActivity;
import com.ci123.noctt.activity.education.ExpClassDetailActivity;
import com.ci123.noctt.activity.universal.UniversalViewerActivity;
import com.ci123.noctt.adapter.BranchClassAdapter;
import com.ci123.noctt.adapter.BranchTeacherAdapter;
import com.ci123.noctt.bean.LessonBean;
import com.ci123.noctt.bean.TeacherBean;
import com.ci123.noctt.bean.model.BranchModel;
import com.ci123.noctt.bean.model.SchoolBranchModel;
import com.ci123.noctt.constant.MAPI;
import com.ci123.noctt.constant.MConstant;
import com.ci123.noctt.presentationmodel.view.BranchIndexView;
import com.ci123.noctt.request.LessonRequest;
import com.ci123.noctt.request.TeacherRequest;
import com.ci123.noctt.util.ToastUtils;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.robobinding.annotation.PresentationModel;
import org.robobinding.aspects.PresentationModelMixin;

/**
 * Branch page: the branch handed over by the school tab, its lessons (MAPI.EDU_LESSON) and its
 * teachers (MAPI.EDU_TEACHER, page 1) in two sections that doSwitch toggles. The context must be
 * the BranchIndexActivity, whose views and SpiceManager are used.
 */
@PresentationModel
public class BranchIndexPM implements PresentationModelMixin {

    private Context context;
    private BranchIndexView view;
    /**
     * The branch that every request, picture, text and started screen is built from; it may be a
     * SchoolBranchModel, which also carries the number of other branches.
     */
    private BranchModel branch;

    private String title;
    private String branchName;
    private String branchDesc;
    private String branchAddr;
    private String branchContent;
    private String branchStage;
    private String branchPrice;
    private String branchPicCount;
    private String branchOtherCount;
    private String commentTag;
    private String commentTotalScore;
    /**
     * branchPicVisibility and branchOtherVisibility stay false until initialBranchView sets them.
     */
    private boolean branchPicVisibility;
    private boolean branchOtherVisibility;
    /**
     * The constructor and doSwitch leave courseVisibility and teacherVisibility opposite, so
     * exactly one section shows.
     */
    private boolean courseVisibility;
    private boolean teacherVisibility;
    /**
     * False until the matching answer comes back, so the empty-list notes stay hidden while
     * loading.
     */
    private boolean lessonNoneVisibility;
    private boolean teacherNoneVisibility;
    /**
     * Drawable resource id of the switch picture, which marks the lesson or the teacher tab.
     */
    private Integer switchSrc;

    /**
     * Found in initialBranchView; the request callbacks set their adapters, so both must be found
     * before the requests start.
     */
    private ListView class_list_view;
    private ListView teacher_list_view;
    /**
     * Urls shown by the album viewer; initialBranchView puts at most the branch picture in it.
     */
    private ArrayList<String> pics;

    public BranchIndexPM(Context context, BranchIndexView view, BranchModel branch) {
        // Texts start empty rather than null, so bound text views show nothing before
        // initialBranchView runs.
        title = "";
        branchName = "";
        branchDesc = "";
        branchAddr = "";
        branchContent = "";
        branchStage = "";
        branchPrice = "";
        branchPicCount = "";
        branchOtherCount = "";
        commentTag = "";
        commentTotalScore = "";
        // The lessons section shows first; the switch picture marks the left tab.
        courseVisibility = true;
        teacherVisibility = false;
        switchSrc = R.drawable.bg_edu_switch_course;
        pics = new ArrayList<>();
        this.context = context;
        this.view = view;
        this.branch = branch;
    }

    public boolean getBackVisibility() {
        return true;
    }

    /**
     * The right button reads "顶部" and is shown; doRight scrolls the page to its top.
     */
    public String getRightText() {
        return "顶部";
    }

    public boolean getRightVisibility() {
        return true;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBranchName() {
        return branchName;
    }

    public void setBranchName(String branchName) {
        this.branchName = branchName;
    }

    public String getBranchDesc() {
        return branchDesc;
    }

    public void setBranchDesc(String branchDesc) {
        this.branchDesc = branchDesc;
    }

    public String getBranchAddr() {
        return branchAddr;
    }

    public void setBranchAddr(String branchAddr) {
        this.branchAddr = branchAddr;
    }

    public String getBranchContent() {
        return branchContent;
    }

    public void setBranchContent(String branchContent) {
        this.branchContent = branchContent;
    }

    public String getBranchStage() {
        return branchStage;
    }

    public void setBranchStage(String branchStage) {
        this.branchStage = branchStage;
    }

    public String getBranchPrice() {
        return branchPrice;
    }

    public void setBranchPrice(String branchPrice) {
        this.branchPrice = branchPrice;
    }

    public String getBranchPicCount() {
        return branchPicCount;
    }

    public void setBranchPicCount(String branchPicCount) {
        this.branchPicCount = branchPicCount;
    }

    public String getBranchOtherCount() {
        return branchOtherCount;
    }

    public void setBranchOtherCount(String branchOtherCount) {
        this.branchOtherCount = branchOtherCount;
    }

    public String getCommentTag() {
        return commentTag;
    }

    public void setCommentTag(String commentTag) {
        this.commentTag = commentTag;
    }

    public String getCommentTotalScore() {
        return commentTotalScore;
    }

    public void setCommentTotalScore(String commentTotalScore) {
        this.commentTotalScore = commentTotalScore;
    }

    public boolean isBranchPicVisibility() {
        return branchPicVisibility;
    }

    public void setBranchPicVisibility(boolean branchPicVisibility) {
        this.branchPicVisibility = branchPicVisibility;
    }

    public boolean isBranchOtherVisibility() {
        return branchOtherVisibility;
    }

    public void setBranchOtherVisibility(boolean branchOtherVisibility) {
        this.branchOtherVisibility = branchOtherVisibility;
    }

    public boolean isCourseVisibility() {
        return courseVisibility;
    }

    public void setCourseVisibility(boolean courseVisibility) {
        this.courseVisibility = courseVisibility;
    }

    public boolean isTeacherVisibility() {
        return teacherVisibility;
    }

    public void setTeacherVisibility(boolean teacherVisibility) {
        this.teacherVisibility = teacherVisibility;
    }

    public boolean isLessonNoneVisibility() {
        return lessonNoneVisibility;
    }

    public void setLessonNoneVisibility(boolean lessonNoneVisibility) {
        this.lessonNoneVisibility = lessonNoneVisibility;
    }

    public boolean isTeacherNoneVisibility() {
        return teacherNoneVisibility;
    }

    public void setTeacherNoneVisibility(boolean teacherNoneVisibility) {
        this.teacherNoneVisibility = teacherNoneVisibility;
    }

    public Integer getSwitchSrc() {
        return switchSrc;
    }

    public void setSwitchSrc(Integer switchSrc) {
        this.switchSrc = switchSrc;
    }

    /**
     * A list inside the scroll view shows all its rows only when its height is the sum of the
     * rows' heights and the dividers between them.
     */
    public void setListViewHeightBasedOnChildren(ListView listView) {
        // Without an adapter there are no rows to measure, so the height is left as it is.
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each row is built afresh, with no recycled view, only to be measured.
            android.view.View item = adapter.getView(i, null, listView);
            // A measure spec of 0 is an unspecified size, so each row measures at the height its
            // content wants.
            item.measure(0, 0);
            totalHeight += item.getMeasuredHeight();
        }
        android.view.ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows: three rows 100 px high with 2 px dividers give 300 + 2 ×
        // 2 = 304 px.
        params.height = totalHeight + listView.getDividerHeight() * (adapter.getCount() - 1);
        listView.setLayoutParams(params);
    }

    /**
     * Shows the branch at once, then asks for its lessons and teachers.
     */
    public void initialBranchView() {
        BranchIndexActivity activity = (BranchIndexActivity) context;
        // The lists must be found before the requests below start, because the callbacks set these
        // lists' adapters.
        class_list_view = (ListView) activity.findViewById(R.id.class_list_view);
        teacher_list_view = (ListView) activity.findViewById(R.id.teacher_list_view);
        class_list_view.setFocusable(false);
        teacher_list_view.setFocusable(false);

        // The header image is cropped to fill its view and the logo is loaded as is; both show a
        // placeholder until loaded and are cached on disk both as fetched and as resized.
        Glide.with(context).load(branch.pic).placeholder(R.mipmap.cover_bg3)
                .diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop()
                .into((ImageView) activity.findViewById(R.id.branch_head_img));
        Glide.with(context).load(branch.logo).placeholder(R.drawable.grey)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into((ImageView) activity.findViewById(R.id.branch_img));
        setTitle(branch.title);
        setBranchName(branch.title);
        setBranchDesc(branch.desc);
        setBranchAddr(branch.addr);
        setBranchContent(branch.cont);
        setBranchStage(branch.stage);
        setBranchPrice(branch.price);
        setCommentTotalScore(branch.score);
        // The tag is derived from the same score string that is shown beside it.
        setCommentTag(scoreTag(branch.score));
        // The branch's picture is its album.
        if (!TextUtils.isEmpty(branch.pic)) {
            pics.add(branch.pic);
        }
        // With a picture the count reads "1张" and the album entry shows; without one it reads "0张"
        // and the entry stays hidden.
        setBranchPicCount(pics.size() + "张");
        setBranchPicVisibility(pics.size() > 0);
        // Only the school tab's branch knows how many other branches there are.
        String other = branch instanceof SchoolBranchModel ? ((SchoolBranchModel) branch).branch_num : null;
        // For "3" the text is "3个" and the entry shows; "0" still gives "0个" but hides the entry;
        // a missing number gives empty text and hides it.
        setBranchOtherCount(TextUtils.isEmpty(other) ? "" : other + "个");
        setBranchOtherVisibility(!TextUtils.isEmpty(other) && !"0".equals(other));

        // The two requests run independently and may answer in either order; each touches only its
        // own list and empty-note flag.
        doGetLesson();
        doGetTeacher();
    }

    /**
     * The word shown beside the score: 4.5 and up "非常好", 4 and up "很好", 3 and up "一般",
     * lower "较差"; nothing when there is no score yet.
     */
    private String scoreTag(String score) {
        double s;
        try {
            // A null score throws NullPointerException and a non-number throws
            // NumberFormatException; both fall into the catch and give an empty tag.
            s = Double.parseDouble(score);
        } catch (Exception e) {
            return "";
        }
        // For example, "4.2" is below 4.5 but at least 4, so it gives "很好"; "2.9" gives "较差".
        return s >= 4.5 ? "非常好" : s >= 4 ? "很好" : s >= 3 ? "一般" : "较差";
    }

    private void doGetLesson() {
        LessonRequest request = new LessonRequest();
        request.setPostParameters(generateParams(false));
        request.setUrl(MAPI.EDU_LESSON);
        ((BranchIndexActivity) context).getSpiceManager().execute(request, new RequestListener<LessonBean>() {
            // A failed request is dropped silently; the list keeps no adapter and its empty note
            // stays hidden.
            @Override
            public void onRequestFailure(SpiceException spiceException) {
            }

            @Override
            public void onRequestSuccess(LessonBean lessonBean) {
                if ("1".equals(lessonBean.ret)) {
                    // The empty note shows only when the server reports success with no lessons.
                    setLessonNoneVisibility(lessonBean.data.lists.size() <= 0);
                    class_list_view.setAdapter(new BranchClassAdapter(context, lessonBean.data.lists));
                    // Sized after the adapter is set, because the measuring reads the rows from
                    // that adapter.
                    setListViewHeightBasedOnChildren(class_list_view);
                } else {
                    // Any ret other than "1" is an error, and the server supplies the message that
                    // is shown.
                    ToastUtils.showShort(lessonBean.err_msg);
                }
            }
        });
    }

    private void doGetTeacher() {
        TeacherRequest request = new TeacherRequest();
        request.setPostParameters(generateParams(true));
        request.setUrl(MAPI.EDU_TEACHER);
        ((BranchIndexActivity) context).getSpiceManager().execute(request, new RequestListener<TeacherBean>() {
            // Handled like the lessons: a failure leaves the teacher list without an adapter.
            @Override
            public void onRequestFailure(SpiceException spiceException) {
            }

            @Override
            public void onRequestSuccess(TeacherBean teacherBean) {
                if ("1".equals(teacherBean.ret)) {
                    // Only page 1 is requested, so the note shows only when that first page is
                    // empty.
                    setTeacherNoneVisibility(teacherBean.data.lists.size() <= 0);
                    teacher_list_view.setAdapter(new BranchTeacherAdapter(context, teacherBean.data.lists));
                    setListViewHeightBasedOnChildren(teacher_list_view);
                } else {
                    ToastUtils.showShort(teacherBean.err_msg);
                }
            }
        });
    }

    /**
     * {"head":{"token","debug"},"data":{"branch_id"}}, with "page" 1 for the teachers.
     */
    private HashMap<String, String> generateParams(boolean withPage) {
        JSONObject param = new JSONObject();
        JSONObject headParam = new JSONObject();
        JSONObject dataParam = new JSONObject();
        try {
            headParam.put("token", MConstant.DEFAULT_TOKEN);
            headParam.put("debug", MConstant.M_DEBUG);
            dataParam.put("branch_id", branch.branch_id);
            if (withPage) {
                dataParam.put("page", 1);
            }
            param.put("head", headParam);
            param.put("data", dataParam);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HashMap<String, String> params = new HashMap<>();
        // The server receives the whole JSON text as one string under the "data" form key.
        params.put("data", param.toString());
        return params;
    }

    public void doBack() {
        view.doBack();
    }

    /**
     * The title bar's right button takes the page back to its top.
     */
    public void doRight() {
        view.scrollToTop();
    }

    /**
     * Switches between the lessons and the teachers section.
     */
    public void doSwitch() {
        // Starting from lessons, course becomes false, so the teachers show and the switch picture
        // turns to the teacher one; a second call restores both.
        boolean course = !isCourseVisibility();
        setCourseVisibility(course);
        setTeacherVisibility(!course);
        setSwitchSrc(course ? R.drawable.bg_edu_switch_course : R.drawable.bg_edu_switch_teacher);
    }

    /**
     * Reserving opens the branch's experience class.
     */
    public void doReserve() {
        start(ExpClassDetailActivity.class);
    }

    public void doGoBranchAlbum() {
        // With no picture the album does not open.
        if (pics.size() > 0) {
            Intent intent = new Intent(context, UniversalViewerActivity.class);
            Bundle bundle = new Bundle();
            bundle.putStringArrayList("urls", pics);
            // The viewer opens at the first url.
            bundle.putInt("position", 0);
            intent.putExtras(bundle);
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(R.anim.left_in, R.anim.left_out);
        }
    }

    public void doViewMoreLesson() {
        start(BranchLessonActivity.class);
    }

    public void doViewMoreTeacher() {
        start(BranchTeacherActivity.class);
    }

    public void doContact() {
        start(BranchContactActivity.class);
    }

    /**
     * All branches and experience classes.
     */
    public void doGoAllBranch() {
        start(BranchAndExpActivity.class);
    }

    private void start(Class<?> cls) {
        Intent intent = new Intent(context, cls);
        Bundle extra = new Bundle();
        // Every screen opened from here gets this branch as a Serializable under the "branch"
        // extra.
        extra.putSerializable("branch", branch);
        intent.putExtras(extra);
        // overridePendingTransition on the next line applies only when called right after
        // startActivity, so the two must stay together.
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.left_in, R.anim.left_out);
    }
}
