/*
 * Holds the upload-queue screen's bound values and turns user and event-bus actions into calls on
 * the UploadQueueView and on the instance returned by ImportHelper.getmImportHelper(). The
 * right-hand button toggles between starting and pausing all uploads. rightIsStart records which
 * action the next press will perform, and rightText holds the label shown for it. Two event-bus
 * subscriptions pass image-show and data-changed events on to the view.
 */
package com.ci123.noctt.presentationmodel;

import android.content.Context;

import com.ci123.noctt.presentationmodel.view.UploadQueueView;
import com.ci123.noctt.util.upload.ImportHelper;

import org.robobinding.annotation.PresentationModel;
import org.robobinding.aspects.PresentationModelMixin;
import org.simple.eventbus.Subscriber;

@PresentationModel
public class UploadQueuePM implements PresentationModelMixin{
    private String rightText;
    private boolean rightVisibility;

    private UploadQueueView view;
    private Context context;
    /**
     * True when the next doRight press should start uploads; kept in step with rightText.
     */
    private boolean rightIsStart;

    public String getTitle(){
        return "上传队列";
    }
    public String getRightText() {
        return rightText;
    }

    public void setRightText(String rightText) {
        this.rightText = rightText;
    }

    public boolean isRightVisibility() {
        return rightVisibility;
    }

    public void setRightVisibility(boolean rightVisibility) {
        this.rightVisibility = rightVisibility;
    }


    /**
     * Starts in the start state, with the right button visible and showing its start label.
     */
    public UploadQueuePM(Context context,UploadQueueView view){
        rightText = "全部开始";
        rightVisibility = true;
        rightIsStart = true;
        this.context=context;
        this.view=view;
    }

    public void doBack(){
        view.doBack();
    }

    // Toggles between starting and pausing all uploads
    public void doRight(){
        if(rightIsStart){
            // State and label flip only if startAll returns true; on false the button keeps
            // offering to start.
            if(ImportHelper.getmImportHelper().startAll()){
                rightIsStart = false;
                setRightText("全部暂停");
            }
        }else{
            // Pausing updates state and label before calling stopAll, and does not check any
            // result from it.
            rightIsStart = true;
            setRightText("全部开始");
            ImportHelper.getmImportHelper().stopAll();
        }
    }

    /**
     * Called by the event bus for posts with this tag; the path goes straight to the view.
     */
    @Subscriber(tag = "import_show_big")
    public void doShowBig(String path){
        view.doShowBig(path);
    }

    @Subscriber(tag = "upload_notify_data_changed")
    public void doRefresh(Object obj){
        view.doRefresh();
    }
}
