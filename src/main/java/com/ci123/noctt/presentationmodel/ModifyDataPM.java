/*
 * Holds the bindable state of the profile screen and turns a ModifyDataBean answer into display
 * texts and visibilities. Until initUpdateUI runs, every text is empty and both the loading view
 * and the body are GONE. Click handlers cast the Context to an Activity and open the photo picker,
 * phone binding, password change or class binding screens. The bind-phone row reads
 * bindPhoneArrowVisibility to decide whether it still leads anywhere. Log out rewrites the web
 * cookies before it starts a new task.
 */
package com.ci123.noctt.presentationmodel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.ci123.noctt.R;
import com.ci123.noctt.activity.education.BindEduClassActivity;
import com.ci123.noctt.activity.user.BindPhoneActivity;
import com.ci123.noctt.activity.user.ModifyPassWordActivity;
import com.ci123.noctt.bean.ModifyDataBean;
import com.ci123.noctt.bean.model.UserModel;
import com.ci123.noctt.presentationmodel.view.ModifyDataView;
import com.ci123.noctt.util.PhotoUtils;

import org.robobinding.annotation.PresentationModel;
import org.robobinding.aspects.PresentationModelMixin;

/**
 * 个人资料: the user's account, nickname, sex, baby state and date, bound phone and the way to the
 * avatar picker, phone binding, password change and log out.
 */
@PresentationModel
public class ModifyDataPM implements PresentationModelMixin {
    /**
     * Request codes handed to startActivityForResult and to the photo picker; they differ so that
     * the two results can be told apart when they come back.
     */
    public static final int BINDPHONE = 1;
    public static final int CHOOSEPHOTOREQUEST = 2;

    private Context context;
    private ModifyDataView view;

    private String title;
    private String rightText;
    /**
     * Each visibility field holds a View constant (VISIBLE or GONE) boxed as an Integer.
     */
    private Integer backVisibility;
    private Integer rightVisibility;
    private String loadingText;
    private Integer loadingVisibility;
    private Integer bodyVisibility;

    private String accountNum;
    private String nickname;
    private String sex;
    private String type;
    private String dateText;
    private String date;
    private Integer dateVisibility;
    private String goBindPhone;
    private Integer bindPhoneArrowVisibility;
    private Integer modifyPasswordVisibility;

    /**
     * Every field gets a non-null start value, so no getter returns null before initUpdateUI.
     */
    public ModifyDataPM(Context context, ModifyDataView view) {
        this.context = context;
        this.view = view;
        title = "个人资料";
        rightText = "";
        backVisibility = View.VISIBLE;
        rightVisibility = View.GONE;
        loadingText = "";
        loadingVisibility = View.GONE;
        bodyVisibility = View.GONE;
        accountNum = "";
        nickname = "";
        sex = "";
        type = "";
        dateText = "";
        date = "";
        dateVisibility = View.GONE;
        goBindPhone = "";
        bindPhoneArrowVisibility = View.GONE;
        modifyPasswordVisibility = View.GONE;
    }

    /**
     * Fills the form from the first user of the answer; an error answer stays on the loading view
     * with its message.
     */
    public void initUpdateUI(ModifyDataBean modifyDataBean) {
        // Each part is tested before the next one is dereferenced, and "1".equals accepts a null
        // ret. A missing data, a missing list or an empty list therefore all take the error path
        // instead of throwing.
        if (!"1".equals(modifyDataBean.ret) || modifyDataBean.data == null
                || modifyDataBean.data.userinfos == null || modifyDataBean.data.userinfos.isEmpty()) {
            setLoadingText(modifyDataBean.err_msg);
            return;
        }
        // Only the first user in the list is shown; any further entries are ignored.
        UserModel user = modifyDataBean.data.userinfos.get(0);
        setAccountNum(user.username);
        setNickname(user.nickname);
        // Any sex value other than "1", null included, shows 女.
        setSex("1".equals(user.sex) ? "男" : "女");
        // A baby_st of "1" or "2" shows the date row with baby_birth, and only the label differs
        // between them. Any other value, null included, hides the row and leaves dateText and date
        // as they were.
        if ("1".equals(user.baby_st)) {
            setType("怀孕中");
            setDateText("预产期");
            setDate(user.baby_birth);
            setDateVisibility(View.VISIBLE);
        } else if ("2".equals(user.baby_st)) {
            setType("宝宝已出生");
            setDateText("宝宝生日");
            setDate(user.baby_birth);
            setDateVisibility(View.VISIBLE);
        } else {
            setType("还没有宝宝");
            setDateVisibility(View.GONE);
        }
        // A bound phone shows its number; without one the row leads to the binding screen.
        boolean bound = user.mobile != null && user.mobile.length() > 0;
        setGoBindPhone(bound ? user.mobile : "去绑定");
        // This visibility also serves as the bound flag that onBindClick reads, so once a number
        // is shown the row does nothing on click.
        setBindPhoneArrowVisibility(bound ? View.GONE : View.VISIBLE);
        // Only an account with its own password (mod_pwd "1") can change it.
        setModifyPasswordVisibility("1".equals(user.mod_pwd) ? View.VISIBLE : View.GONE);
        // The body replaces the loading view only on this success path.
        setLoadingVisibility(View.GONE);
        setBodyVisibility(View.VISIBLE);
    }

    public void doBack() {
        view.doBackPress();
    }

    public void doRight() {
    }

    /**
     * The Context must be an Activity, or the cast throws ClassCastException; onBindClick,
     * onModifyPasswordClick and onLogOut cast it the same way.
     */
    public void onAvatarClick() {
        Activity activity = (Activity) context;
        PhotoUtils.doChoosePhoto(activity, 1, CHOOSEPHOTOREQUEST, activity.getWindow().getDecorView());
    }

    /**
     * Nickname, sex, baby state and date are shown as the server has them; this screen does not
     * change them.
     */
    public void onNicknameClick() {
    }

    public void onSexClick() {
    }

    public void onTypeClick() {
    }

    public void onDateClick() {
    }

    public void onBindClick() {
        // The getter returns an Integer, and comparing it with the int View.VISIBLE unboxes it, so
        // the test compares values rather than references.
        if (getBindPhoneArrowVisibility() == View.VISIBLE) {
            Activity activity = (Activity) context;
            // Started for a result under BINDPHONE, so the binding screen's answer returns to the
            // activity with that code.
            activity.startActivityForResult(new Intent(activity, BindPhoneActivity.class), BINDPHONE);
            // overridePendingTransition applies to the transition just requested, so it must
            // directly follow startActivity; the other handlers keep the same order.
            activity.overridePendingTransition(R.anim.left_in, R.anim.left_out);
        }
    }

    public void onModifyPasswordClick() {
        Activity activity = (Activity) context;
        // This starts the password screen every time, without a result, and does not check
        // modifyPasswordVisibility itself.
        activity.startActivity(new Intent(activity, ModifyPassWordActivity.class));
        activity.overridePendingTransition(R.anim.left_in, R.anim.left_out);
    }

    /**
     * Clears the login and goes to the class binding screen, as the Grow tab's log-out does; the
     * root below closes too, so no screen of the logged-out user remains.
     */
    public void onLogOut() {
        // createInstance must run before getInstance, which otherwise throws
        // IllegalStateException.
        CookieSyncManager.createInstance(context);
        CookieSyncManager.getInstance().startSync();
        // Every stored cookie is removed and one is set again, and only then does sync write the
        // result to storage.
        CookieManager.getInstance().removeAllCookie();
        CookieManager.getInstance().setCookie("http://m.app.example", "m_platform=2");
        CookieSyncManager.getInstance().sync();
        Activity activity = (Activity) context;
        // FLAG_ACTIVITY_CLEAR_TASK works only together with FLAG_ACTIVITY_NEW_TASK, which is why
        // both flags are set.
        activity.startActivity(new Intent(activity, BindEduClassActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        activity.overridePendingTransition(R.anim.left_in, R.anim.left_out);
        activity.finish();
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

    public Integer getBackVisibility() {
        return backVisibility;
    }

    public void setBackVisibility(Integer backVisibility) {
        this.backVisibility = backVisibility;
    }

    public Integer getRightVisibility() {
        return rightVisibility;
    }

    public void setRightVisibility(Integer rightVisibility) {
        this.rightVisibility = rightVisibility;
    }

    public String getLoadingText() {
        return loadingText;
    }

    public void setLoadingText(String loadingText) {
        this.loadingText = loadingText;
    }

    public Integer getLoadingVisibility() {
        return loadingVisibility;
    }

    public void setLoadingVisibility(Integer loadingVisibility) {
        this.loadingVisibility = loadingVisibility;
    }

    public Integer getBodyVisibility() {
        return bodyVisibility;
    }

    public void setBodyVisibility(Integer bodyVisibility) {
        this.bodyVisibility = bodyVisibility;
    }

    public String getAccountNum() {
        return accountNum;
    }

    public void setAccountNum(String accountNum) {
        this.accountNum = accountNum;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDateText() {
        return dateText;
    }

    public void setDateText(String dateText) {
        this.dateText = dateText;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public Integer getDateVisibility() {
        return dateVisibility;
    }

    public void setDateVisibility(Integer dateVisibility) {
        this.dateVisibility = dateVisibility;
    }

    public String getGoBindPhone() {
        return goBindPhone;
    }

    public void setGoBindPhone(String goBindPhone) {
        this.goBindPhone = goBindPhone;
    }

    /**
     * Read by onBindClick as well as by the binding; a null stored here would make that comparison
     * throw when it unboxes.
     */
    public Integer getBindPhoneArrowVisibility() {
        return bindPhoneArrowVisibility;
    }

    public void setBindPhoneArrowVisibility(Integer bindPhoneArrowVisibility) {
        this.bindPhoneArrowVisibility = bindPhoneArrowVisibility;
    }

    public Integer getModifyPasswordVisibility() {
        return modifyPasswordVisibility;
    }

    public void setModifyPasswordVisibility(Integer modifyPasswordVisibility) {
        this.modifyPasswordVisibility = modifyPasswordVisibility;
    }
}
