/*
 * Supplies an ExpClassDetailView screen's title bar: a fixed title and a visible right button
 * showing an operate icon. Back navigation is handed to the view.
 */
package com.ci123.noctt.presentationmodel;

import android.content.Context;

import com.ci123.noctt.R;
import com.ci123.noctt.presentationmodel.view.ExpClassDetailView;

import org.robobinding.annotation.PresentationModel;

@PresentationModel
public class ExpClassDetailPM {

    private Context context;
    private ExpClassDetailView view;

    public String getTitle(){
        return "体验课详情";
    }

    /**
     * A mipmap resource id, bound as an Integer image source.
     */
    public Integer getRightSrc(){
        return R.mipmap.ic_operate;
    }

    public boolean getRightVisibility(){
        return true;
    }

    public ExpClassDetailPM(Context context, ExpClassDetailView view){
        this.context = context;
        this.view = view;
    }

    public void doBack(){
        view.doBack();
    }

    public void doRight(){

    }
}
