/*
 * Password-change screen with old, new and confirm fields. The new password is checked remotely
 * whenever its field loses focus, and the answer is stored in the PM flag isNewRight. A shared
 * TextWatcher on the new and confirm fields re-compares them after every edit and stores the
 * result in isConfirmRight. It also toggles the confirm error view.
 */
package com.ci123.noctt.activity.user;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.ci123.noctt.R;
import com.ci123.noctt.activity.base.AbstractActivity;
import com.ci123.noctt.bean.ValidateBean;
import com.ci123.noctt.constant.MAPI;
import com.ci123.noctt.constant.MConstant;
import com.ci123.noctt.presentationmodel.ModifyPassWordPM;
import com.ci123.noctt.presentationmodel.view.ModifyPassWordView;
import com.ci123.noctt.request.ValidateRequest;
import com.ci123.noctt.util.ToastUtils;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 修改密码Activity
 *
 */

public class ModifyPassWordActivity extends AbstractActivity implements ModifyPassWordView {
    /**
     * Presentation model that holds the two validity flags and the error-view visibility this
     * activity sets.
     */
    private ModifyPassWordPM modifyPassWordPM;
    @InjectView(R.id.confirm_password_txt)
    EditText confirm_password_txt;
    @InjectView(R.id.old_password_txt)
    EditText old_password_txt;
    @InjectView(R.id.new_password_txt)
    EditText new_password_txt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        modifyPassWordPM = new ModifyPassWordPM(this, this);
        initializeContentView(R.layout.activity_modify_password, modifyPassWordPM);
        // Must follow initializeContentView, because the injected fields are looked up in the
        // layout it installs.
        ButterKnife.inject(this);
        new_password_txt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                //失去焦点
                if (!new_password_txt.hasFocus()) {
                    final String VALIDATE_FIELD = "password";
                    validateInput(VALIDATE_FIELD, new_password_txt, new RequestListener<ValidateBean>() {
                        @Override
                        public void onRequestFailure(SpiceException e) {
                            Log.e("CKY", e.toString());
                        }

                        @Override
                        public void onRequestSuccess(ValidateBean validateBean) {
                            // ret "1" means the server accepted the password; any other value
                            // shows the server's err_msg as a toast and marks it invalid.
                            if ("1".equals(validateBean.ret)) {
                                modifyPassWordPM.isNewRight = true;
                                modifyPassWordPM.setNewPasswordErrorVisibility(View.GONE);
                            } else {
                                modifyPassWordPM.isNewRight = false;
                                ToastUtils.showShort(validateBean.err_msg);
                                modifyPassWordPM.setNewPasswordErrorVisibility(View.GONE);
                            }
                        }
                    });
                } else {
                    // Gaining focus marks the new password valid until the next blur runs the
                    // remote check again.
                    modifyPassWordPM.isNewRight = true;
                }
            }
        });
        // One watcher on both fields, so editing either field re-runs the equality check.
        new_password_txt.addTextChangedListener(textWatcher);
        confirm_password_txt.addTextChangedListener(textWatcher);
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // A match clears the confirm error and sets isConfirmRight; a mismatch shows the error
            // and clears the flag.
            if (validateConsistent()) {
                modifyPassWordPM.setConfirmPasswordErrorVisibility(View.GONE);
                modifyPassWordPM.isConfirmRight = true;
            } else {
                modifyPassWordPM.setConfirmPasswordErrorVisibility(View.VISIBLE);
                modifyPassWordPM.isConfirmRight = false;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Sends the field name and the text's current value with types "1" to the validate endpoint;
     * the caller's listener gets the ValidateBean reply.
     */
    protected void validateInput(String field, EditText editTxt, RequestListener<ValidateBean> responseListener) {
        JSONObject param = new JSONObject();
        JSONObject headParam = new JSONObject();
        JSONObject dataParam = new JSONObject();
        try {
            headParam.put("token", MConstant.DEFAULT_TOKEN);
            headParam.put("debug", MConstant.M_DEBUG);
            dataParam.put("types", "1");
            dataParam.put("field", field);
            dataParam.put("value", editTxt.getText().toString());
            param.put("head", headParam);
            param.put("data", dataParam);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String dataStr = param.toString();
        // Request param
        HashMap<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("data", dataStr);
        ValidateRequest validateRequest = new ValidateRequest();
        validateRequest.setPostParameters(dataMap);
        validateRequest.setUrl(MAPI.VALIDATE);
        getSpiceManager().execute(validateRequest, responseListener);
    }

    private boolean validateConsistent() {
        // Exact, case-sensitive comparison, so two empty fields count as matching.
        return new_password_txt.getText().toString().equals(confirm_password_txt.getText().toString());
    }

    @Override
    public void onBackPress() {
        onBackPressed();
    }
}
