/*
 * Backs the comment screen. The view binds desc to the input box. The right button sends the text
 * to a reply service and closes the screen, while the left button only closes it. The title and
 * button labels are fixed strings.
 */
package com.ci123.noctt.presentationmodel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.ci123.noctt.R;
import com.ci123.noctt.activity.record.RecordReplyActivity;
import com.ci123.noctt.bean.model.RecordModel;
import com.ci123.noctt.presentationmodel.view.RecordReplyView;
import com.ci123.noctt.service.ReplyService;
import com.ci123.noctt.util.KeyboardUtils;
import com.ci123.noctt.util.ToastUtils;

import org.robobinding.annotation.PresentationModel;
import org.robobinding.aspects.PresentationModelMixin;

@PresentationModel
public class RecordReplyPM implements PresentationModelMixin {

    private Context context;

    private RecordReplyView view;

    private RecordModel record;

    private String desc;

    private EditText desc_edt;

    /**
     * desc starts as "" so the length check in doRight works before any typing.
     */
    public RecordReplyPM(Context context, RecordReplyView view, RecordModel record) {
        this.desc = "";
        this.context = context;
        this.view = view;
        this.record = record;

    } //初始化PM对象

    public String getLeftText() {

        return "取消";
    }

    public boolean getLeftVisibility() {
        return true;
    }

    public String getTitle() {
        return "评论";

    }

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
       // Only goes back; unlike doRight, it neither looks up the input nor hides the keyboard.
       view.doBack();
    }//当点击左键的时候,跳返回

    public void doRight() {

        // The cast requires the context to be a RecordReplyActivity.
        desc_edt = (EditText) ((RecordReplyActivity) context).findViewById(R.id.desc_edt);
        // Empty text shows a toast and keeps the screen open. Non-empty text starts ReplyService
        // with the record and the text under "content", then hides the keyboard and goes back.
        if (desc.length() > 0) {

            Intent intent = new Intent(context, ReplyService.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("record", record);
            bundle.putString("content", getDesc());
            intent.putExtras(bundle);
            context.startService(intent);

            KeyboardUtils.hideKeyboard(desc_edt);

            view.doBack();
        } else {

            ToastUtils.showShort("请输入评论");

        }


    }//当点击右键的时候,发表评论
}
