/*
 * Backs the photo-picking screen, forwarding back, confirm, choose and drop actions to the view
 * callback. It also keeps the confirm label showing how many photos are selected out of the limit
 * passed in.
 */
package com.ci123.noctt.presentationmodel;

import android.content.Context;

import com.ci123.noctt.bean.model.ImageInfoModel;
import com.ci123.noctt.presentationmodel.view.RecordChooseImportPhotoView;

import org.robobinding.annotation.PresentationModel;
import org.robobinding.aspects.PresentationModelMixin;
import org.simple.eventbus.Subscriber;

@PresentationModel
public class RecordChooseImportPhotoPM implements PresentationModelMixin  {

    private String confirm = "确定";
    private Context context;
    private RecordChooseImportPhotoView view;
    private int limit;

    public RecordChooseImportPhotoPM(Context context,RecordChooseImportPhotoView view,int limit){
        this.context = context;
        this.view =  view;
        this.limit = limit;
        // Overwrites the field's initial label, so with limit 9 the button starts as the done text
        // followed by (0/9).
        setConfirm("完成"+"(0/" + limit + ")");
    }

    public String getConfirm() {
        return confirm;
    }

    public void setConfirm(String confirm) {
        this.confirm = confirm;
    }

    public String getTitle() {
        return "选择照片";
    }

    public void doBack(){
        view.doBack();
    }

    public void doConfirm(){
        view.doConfirm();
    }

    /**
     * When this object is registered with the event bus, posts tagged choose_single arrive here as
     * well as through the binding.
     */
    @Subscriber(tag = "choose_single")
    public void doChooseBack(ImageInfoModel imageFile) {
        view.doChooseBack(imageFile);
    }

    @Subscriber(tag = "drop_single")
    public void doDrop(ImageInfoModel imageFile){
        view.doDropBack(imageFile);
    }


    /**
     * Not listed among the binding's event methods, so only bus posts tagged set_select_count
     * reach it; a count of 3 with limit 9 gives the done text followed by (3/9).
     */
    @Subscriber(tag = "set_select_count")
    public void doSetSelectCount(int count){
        setConfirm("完成"+"(" + count + "/" + limit + ")");
    }
}
