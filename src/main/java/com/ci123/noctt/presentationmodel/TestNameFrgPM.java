/*
 * Holds the name-test form and sends it. The binding layer reads and writes the surname, the given
 * name and the displayed birth date through the getters and setters. chooseBornDate opens a date
 * picker whose onDateSet fills both the displayed and the posted date. startTestName validates the
 * three fields, shows a progress dialog and posts the request through the hosting NameActivity's
 * SpiceManager. The listener always dismisses the dialog, then either opens the result screen or
 * shows a toast.
 */
package com.ci123.noctt.presentationmodel;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;

import com.ci123.noctt.activity.named.NameActivity;
import com.ci123.noctt.activity.named.TestNameResultActivity;
import com.ci123.noctt.bean.TestNameResultBean;
import com.ci123.noctt.constant.MAPI;
import com.ci123.noctt.constant.MConstant;
import com.ci123.noctt.presentationmodel.view.TestNameFrgView;
import com.ci123.noctt.request.TestNameRequest;
import com.ci123.noctt.util.ToastUtils;
import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import java.util.HashMap;

import org.json.JSONObject;
import org.robobinding.annotation.PresentationModel;
import org.robobinding.aspects.PresentationModelMixin;

/**
 * Presentation model for the naming screen's second page, testing a name: the surname, the given
 * name and the birth date are sent to the test-name URL, and the result opens on
 * TestNameResultActivity.
 */
@PresentationModel
public class TestNameFrgPM implements PresentationModelMixin, DatePickerDialog.OnDateSetListener {

    /**
     * Must be the NameActivity hosting the form, since chooseBornDate and startTestName both cast
     * it to NameActivity.
     */
    private Context context;
    private TestNameFrgView view;

    private String surnameContent = "";
    private String nameContent = "";
    /**
     * Holds the date in the 年月日 form that onDateSet builds for display; checkInput tests this
     * field, while the request sends bornTimePost.
     */
    private String bornTime = "";
    /** The date of bornTime in the "year-month-day" form the request sends. */
    private String bornTimePost = "";

    /**
     * Each startTestName creates a new dialog here, and the request's listener dismisses it.
     */
    private ProgressDialog pDialog;

    public TestNameFrgPM(Context context, TestNameFrgView view) {
        this.context = context;
        this.view = view;
    }

    /** 选择出生日期 */
    public void chooseBornDate() {
        // Passes this model, which implements the picker's date-set listener, and shows the dialog
        // on the fragment manager of the activity's test-name fragment with an empty tag.
        NameFrgPM.bornDatePicker(this).show(((NameActivity) context).getTestNameFragment().getFragmentManager(), "");
    }

    @Override
    public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {
        // The picker's month counts from zero, so 1 is added: year Y, month 0, day 5 gives
        // "Y年1月5日" for display and "Y-1-5" to post; both fields are set here together.
        setBornTime(year + "年" + (month + 1) + "月" + day + "日");
        bornTimePost = year + "-" + (month + 1) + "-" + day;
    }

    /* 开始测名 */
    public void startTestName() {
        // Returns before any dialog or request when a field is blank; checkInput has already shown
        // the toast.
        if (!checkInput()) {
            return;
        }
        pDialog = new ProgressDialog(context);
        pDialog.setMessage("正在测名...");
        pDialog.show();
        // Builds {"head":{"token","debug"},"data":{"surname","name","birthday"}} and sends its
        // JSON text as the single form field "data".
        JSONObject param = new JSONObject();
        JSONObject dataParam = new JSONObject();
        JSONObject headParam = new JSONObject();
        try {
            headParam.put("token", MConstant.DEFAULT_TOKEN);
            headParam.put("debug", MConstant.M_DEBUG);
            dataParam.put("surname", getSurnameContent());
            dataParam.put("name", getNameContent());
            dataParam.put("birthday", bornTimePost);
            param.put("head", headParam);
            param.put("data", dataParam);
        } catch (Exception e) {
            e.printStackTrace();
        }
        HashMap<String, String> dataMap = new HashMap<>();
        dataMap.put("data", param.toString());
        TestNameRequest request = new TestNameRequest();
        request.setUrl(MAPI.TEST_NAME);
        request.setPostParameters(dataMap);
        ((NameActivity) context).getSpiceManager().execute(request, new RequestListener<TestNameResultBean>() {
            @Override
            public void onRequestFailure(SpiceException spiceException) {
                // Both outcomes dismiss the progress dialog first.
                pDialog.dismiss();
                ToastUtils.showShort("测名失败，请检查网络后重试");
            }

            @Override
            public void onRequestSuccess(TestNameResultBean bean) {
                pDialog.dismiss();
                // ret "1" means success: the result's data goes to TestNameResultActivity as the
                // "data" extra; any other ret shows the server's err_msg.
                if ("1".equals(bean.ret)) {
                    Intent intent = new Intent(context, TestNameResultActivity.class);
                    intent.putExtra("data", bean.data);
                    context.startActivity(intent);
                } else {
                    ToastUtils.showShort(bean.err_msg);
                }
            }
        });
    }

    /* 检查输入是否正确: only the first missing field gets a toast */
    private boolean checkInput() {
        // A value counts as missing when it is null or only whitespace, so a surname of "  " fails
        // even though it is not empty.
        if (getSurnameContent() == null || getSurnameContent().trim().equals("")) {
            ToastUtils.showLong("请输入姓");
        } else if (getNameContent() == null || getNameContent().trim().equals("")) {
            ToastUtils.showLong("请输入名");
        } else if (getBornTime() == null || getBornTime().trim().equals("")) {
            ToastUtils.showLong("请选择出生日期");
        } else {
            return true;
        }
        return false;
    }

    public String getSurnameContent() {
        return surnameContent;
    }

    public void setSurnameContent(String surnameContent) {
        this.surnameContent = surnameContent;
    }

    public String getNameContent() {
        return nameContent;
    }

    public void setNameContent(String nameContent) {
        this.nameContent = nameContent;
    }

    public String getBornTime() {
        return bornTime;
    }

    public void setBornTime(String bornTime) {
        this.bornTime = bornTime;
    }
}
