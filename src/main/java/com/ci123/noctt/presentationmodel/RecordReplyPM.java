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

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.robobinding.annotation.PresentationModel;
import org.robobinding.aspects.PresentationModelAspect;
import org.robobinding.aspects.PresentationModelMixin;
import org.robobinding.presentationmodel.PresentationModelChangeSupport;

/**
 * Model for the reply screen. The title and button texts are fixed, only desc is edited, and
 * doRight sends it as a reply.
 */
@PresentationModel
public class RecordReplyPM implements PresentationModelMixin {

    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    public PresentationModelChangeSupport __changeSupport;

    private Context context;

    private RecordReplyView view;

    private RecordModel record;

    private String desc;

    private EditText desc_edt;

    static {
        ajc$preClinit();
    }

    // join point used to notify property changes after setDesc
    private static void ajc$preClinit() {
        // Only setDesc gets a static part, since desc is the one property this model changes.
        Factory factory = new Factory("RecordReplyPM.java", RecordReplyPM.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "setDesc", "com.ci123.noctt.presentationmodel.RecordReplyPM",
                "java.lang.String", "desc", "", "void"), 59);
    }

    @Override
    public PresentationModelChangeSupport ajc$interFieldGet$org_robobinding_aspects_PresentationModelMixin$Impl$org_robobinding_aspects_PresentationModelMixin$__changeSupport() {
        return __changeSupport;
    }

    @Override
    public void ajc$interFieldSet$org_robobinding_aspects_PresentationModelMixin$Impl$org_robobinding_aspects_PresentationModelMixin$__changeSupport(PresentationModelChangeSupport support) {
        __changeSupport = support;
    }

    @Override
    public PresentationModelChangeSupport getPresentationModelChangeSupport() {
        return PresentationModelMixin.Impl.ajc$interMethod$org_robobinding_aspects_PresentationModelMixin$Impl$org_robobinding_aspects_PresentationModelMixin$getPresentationModelChangeSupport(this);
    }

    public RecordReplyPM(Context context, RecordReplyView view, RecordModel record) {
        PresentationModelMixin.Impl.aspectOf()
                .ajc$before$org_robobinding_aspects_PresentationModelMixin$Impl$1$57e64514(this);
        // Change support is set up here, before any setDesc call can report a change through it.
        PresentationModelMixin.Impl.ajc$interFieldInit$org_robobinding_aspects_PresentationModelMixin$Impl$org_robobinding_aspects_PresentationModelMixin$__changeSupport(this);
        PresentationModelMixin.Impl.aspectOf()
                .ajc$before$org_robobinding_aspects_PresentationModelMixin$Impl$1$57e64514(this);
        // desc starts empty rather than null, so doRight can check its length before the user
        // types anything.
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
        try {
            this.desc = desc;
        } finally {
            PresentationModelAspect.aspectOf()
                    .ajc$after$org_robobinding_aspects_PresentationModelAspect$1$2690c225(this, ajc$tjp_0);
        }
    } //修改desc的值，通知绑定desc的view更新

    /**
     * Unlike doRight, this goes back without hiding the keyboard.
     */
    public void doLeft() {
       view.doBack();
    }//当点击左键的时候,跳返回

    public void doRight() {

        // context must be a RecordReplyActivity whose layout holds R.id.desc_edt, or the cast
        // fails.
        desc_edt = (EditText) ((RecordReplyActivity) context).findViewById(R.id.desc_edt);
        // Empty text shows a toast and stays on the screen. Nothing is sent.
        if (desc.length() > 0) {

            // The service gets the record and the text under "record" and "content". No event is
            // posted on this path.
            Intent intent = new Intent(context, ReplyService.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("record", record);
            bundle.putString("content", getDesc());
            intent.putExtras(bundle);
            context.startService(intent);

            // The keyboard is hidden before going back so it does not stay up over the previous
            // screen.
            KeyboardUtils.hideKeyboard(desc_edt);

            view.doBack();
        } else {

            ToastUtils.showShort("请输入评论");

        }


    }//当点击右键的时候,发表评论
}
