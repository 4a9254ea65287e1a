package com.ci123.noctt.presentationmodel;

import android.content.Context;

import com.ci123.noctt.R;
import com.ci123.noctt.presentationmodel.view.RecordChooseNormalDetailView;

import org.robobinding.annotation.PresentationModel;
import org.robobinding.aspects.PresentationModelMixin;
import org.robobinding.widget.view.ClickEvent;
import org.simple.eventbus.EventBus;

/**
 * Presentation model of the photo preview: the position ("3/12") and the check icon of the photo
 * shown, and the confirm label with its colour and background (resource ids), which the screen
 * sets as the selection changes.
 */
@PresentationModel
public class RecordChooseNormalDetailPM implements PresentationModelMixin {
    private Context context;
    private RecordChooseNormalDetailView view;
    private int limit = 0;

    private String position = "";
    private Integer selectSrc = R.mipmap.ic_uncheck;
    private String confirm = "完成";
    private Integer confirmColor = R.color.white;
    private Integer confirmBg = R.drawable.btn_transparent_off;

    public RecordChooseNormalDetailPM(Context context, RecordChooseNormalDetailView view, int limit) {
        this.context = context;
        this.view = view;
        this.limit = limit;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public Integer getSelectSrc() {
        return selectSrc;
    }

    public void setSelectSrc(Integer selectSrc) {
        this.selectSrc = selectSrc;
    }

    public String getConfirm() {
        return confirm;
    }

    public void setConfirm(String confirm) {
        this.confirm = confirm;
    }

    public Integer getConfirmColor() {
        return confirmColor;
    }

    public void setConfirmColor(Integer confirmColor) {
        this.confirmColor = confirmColor;
    }

    public Integer getConfirmBg() {
        return confirmBg;
    }

    public void setConfirmBg(Integer confirmBg) {
        this.confirmBg = confirmBg;
    }

    public void doBack() {
        view.doBack();
    }

    /**
     * Hands the screen the current state of the photo shown: checked means it is selected now.
     */
    public void doSelect() {
        view.doSelect(selectSrc == R.mipmap.ic_checked);
    }

    /**
     * The picker below confirms what has been chosen (it listens on "choose_normal_confirm"); the
     * preview closes.
     */
    public void doConfirm(ClickEvent event) {
        EventBus.getDefault().post(event, "choose_normal_confirm");
        view.doBack();
    }
}
