/*
 * Holds the bindable state of a photo-picking screen: the confirm button's label, text color and
 * background, the preview label and color, and a fixed title. Bound clicks and event-bus posts
 * tagged choose_normal_confirm, choose_single and drop_single are passed on to
 * RecordChooseNormalPhotoView. doSetSelectCount rewrites the confirm state from a selection count
 * and the limit given to the constructor.
 */
package com.ci123.noctt.presentationmodel;

import android.content.Context;

import com.ci123.noctt.R;
import com.ci123.noctt.bean.model.ImageInfoModel;
import com.ci123.noctt.presentationmodel.view.RecordChooseNormalPhotoView;

import org.robobinding.annotation.PresentationModel;
import org.robobinding.aspects.PresentationModelMixin;
import org.robobinding.widget.view.ClickEvent;
import org.simple.eventbus.Subscriber;

@PresentationModel
public class RecordChooseNormalPhotoPM implements PresentationModelMixin {
    private Context context;
    private RecordChooseNormalPhotoView view;
    /**
     * The maximum shown in the confirm label. This class only displays it and never enforces it.
     */
    private int limit = 0;


    private String confirm;

    public String getConfirm() {
        return this.confirm;
    }

    public void setConfirm(String newValue) {
        this.confirm = newValue;
    }

    private Integer confirmColor;

    public Integer getConfirmColor() {
        return this.confirmColor;
    }

    public void setConfirmColor(Integer newValue) {
        this.confirmColor = newValue;
    }

    private Integer confirmBg;

    public Integer getConfirmBg() {
        return this.confirmBg;
    }

    public void setConfirmBg(Integer newValue) {
        this.confirmBg = newValue;
    }

    private String preview;

    public String getPreview() {
        return this.preview;
    }

    public void setPreview(String newValue) {
        this.preview = newValue;
    }

    private Integer previewColor;

    public Integer getPreviewColor() {
        return this.previewColor;
    }

    public void setPreviewColor(Integer newValue) {
        this.previewColor = newValue;
    }

    /**
     * The defaults set here are the same ones doSetSelectCount(0) sets, so a new instance looks
     * like an empty selection.
     */
    public RecordChooseNormalPhotoPM(Context context, RecordChooseNormalPhotoView view, int limit) {
        this.confirm = "完成";
        this.confirmColor = Integer.valueOf(R.color.white);
        this.confirmBg = Integer.valueOf(R.drawable.btn_transparent_off);
        this.preview = "预览";
        this.previewColor = Integer.valueOf(R.color.grey);
        this.context = context;
        this.view = view;
        this.limit = limit;
    }

    public String getTitle() {
        return "选择照片";
    }

    public void doBack() {
        this.view.doBack();
    }

    /**
     * Can be called from a bound click or from an event-bus post with this tag. A bus post may
     * carry no real click, so the argument is not used.
     */
    @Subscriber(tag = "choose_normal_confirm")
    public void doConfirm(ClickEvent clickEvent) {
        this.view.doConfirm();
    }

    public void doPreview() {
        this.view.doPreview();
    }

    @Subscriber(tag = "choose_single")
    public void doChooseBack(ImageInfoModel imageInfoModel) {
        this.view.doChooseBack(imageInfoModel);
    }

    @Subscriber(tag = "drop_single")
    public void doDrop(ImageInfoModel imageInfoModel) {
        // Forwards to the view's doDropBack, whose name differs from this method's.
        this.view.doDropBack(imageInfoModel);
    }

    /**
     * Any count other than 0, including a negative one, takes the second branch. For example, a
     * count of 3 with a limit of 9 gives a label of 完成(3/9), the base color and the non-off
     * background. A count of 0 restores the constructor defaults.
     */
    public void doSetSelectCount(int count) {
        if (count == 0) {
            setConfirm("完成");
            setConfirmColor(Integer.valueOf(R.color.white));
            setConfirmBg(Integer.valueOf(R.drawable.btn_transparent_off));
        } else {
            setConfirm("完成(" + count + "/" + this.limit + ")");
            setConfirmColor(Integer.valueOf(R.color.base_color));
            setConfirmBg(Integer.valueOf(R.drawable.btn_transparent));
        }
    }




}
