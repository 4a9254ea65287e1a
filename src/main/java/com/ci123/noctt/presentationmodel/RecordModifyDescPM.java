/*
 * Holds the state and button handlers for the screen that adds or edits a record's description.
 * The view binds title, desc and the two button labels. The right button publishes the text,
 * starts an update service and leaves the screen, while the left button hides the keyboard and
 * leaves. The constructor picks the title by whether the record already has a description.
 */
package com.ci123.noctt.presentationmodel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.ci123.noctt.R;
import com.ci123.noctt.activity.record.RecordModifyDescActivity;
import com.ci123.noctt.bean.model.RecordModel;
import com.ci123.noctt.presentationmodel.view.RecordModifyDescView;
import com.ci123.noctt.service.RecordUpdateService;
import com.ci123.noctt.util.KeyboardUtils;
import com.ci123.noctt.util.ToastUtils;

import org.robobinding.annotation.PresentationModel;
import org.robobinding.aspects.PresentationModelMixin;
import org.simple.eventbus.EventBus;

@PresentationModel
public class RecordModifyDescPM implements PresentationModelMixin {

    private Context context;

    private RecordModifyDescView view;

    private RecordModel record;

    private String title;

    private String desc;

    private EditText desc_edt;

    public RecordModifyDescPM(Context context, RecordModifyDescView view, RecordModel record) {
        this.title = "";
        this.desc = "";
        this.context = context;
        this.view = view;
        this.record = record;
        // An empty record.desc means adding, so desc stays "" and the add title shows. Otherwise
        // the current text prefills desc for editing.
        if (record.desc.equals("")) {
            setTitle("添加描述");
        } else {
            setTitle("修改描述");
            setDesc(record.desc);
        }
    } //初始化PM对象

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
    } //修改title的值，通知绑定title的view更新

    public String getRightText() {
        return "发送";
    }

    public boolean getRightVisibility() {
        return true;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    } //修改desc的值，通知绑定desc的view更新

    public void doLeft() {
        // The input is looked up on each click by casting the context, so the context must be a
        // RecordModifyDescActivity.
        desc_edt = (EditText) ((RecordModifyDescActivity) context).findViewById(R.id.desc_edt);
        KeyboardUtils.hideKeyboard(desc_edt);
        view.doBack();
    }//当点击左键的时候,跳返回

    public void doRight() {

        desc_edt = (EditText) ((RecordModifyDescActivity) context).findViewById(R.id.desc_edt);
        // Empty text only shows a toast, and the screen stays open with nothing sent.
        if (desc.length() > 0) {

            // Posted under this tag before the service starts, so subscribers to that tag get the
            // new text right away.
            EventBus.getDefault().post(desc,"record_view_all_desc_back");

            Intent intent = new Intent(context, RecordUpdateService.class);
            Bundle bundle = new Bundle();
            // The service receives the whole record plus the new text under "content".
            bundle.putSerializable("record", record);
            bundle.putString("content", getDesc());
            intent.putExtras(bundle);
            context.startService(intent);

            KeyboardUtils.hideKeyboard(desc_edt);

            view.doBack();

        } else {

            ToastUtils.showShort("请输入描述");

        }


    }//当点击右键的时候,提交描述
}
