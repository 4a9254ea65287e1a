/*
 * Supplies the class-detail screen's bound values and actions: a fixed title, a visible back
 * button, a hidden right button, empty course fields and a visible cover row. Navigation goes out
 * through ClassDetailView. The four cover images are sized through the activity context by
 * initialClassDetailView, once their views exist.
 */
package com.ci123.noctt.presentationmodel;

import android.content.Context;
import android.widget.LinearLayout;

import com.ci123.noctt.R;
import com.ci123.noctt.activity.education.ClassDetailActivity;
import com.ci123.noctt.constant.MConstant;
import com.ci123.noctt.presentationmodel.view.ClassDetailView;
import com.ci123.noctt.util.DensityUtils;
import com.makeramen.roundedimageview.RoundedImageView;

import org.robobinding.annotation.PresentationModel;

@PresentationModel
public class ClassDetailPM {

    /**
     * Must be the ClassDetailActivity whose layout holds the cover views, since
     * initialClassDetailView casts it and looks them up there.
     */
    private Context context;
    private ClassDetailView view;

    private RoundedImageView cover1_img, cover2_img, cover3_img, cover4_img;

    public boolean getBackVisibility(){
        return true;
    }

    public String getTitle(){
        return "课程详情";
    }

    public String getRightText(){
        return "";
    }

    /**
     * The right button is hidden, so the empty text from getRightText has nothing to show in.
     */
    public boolean getRightVisibility(){
        return false;
    }

    /**
     * The course fields of the layout it shares with the lesson detail: a class detail has no
     * course yet, so they are empty and the cover row shows.
     */
    public String getClassName(){
        return "";
    }

    public String getClassAge(){
        return "";
    }

    public String getClassDesc(){
        return "";
    }

    public String getClassPicsCount(){
        return "";
    }

    public String getParentName(){
        return "";
    }

    public String getParentDesc(){
        return "";
    }

    public boolean isLessonPicVisibility(){
        return true;
    }

    public ClassDetailPM(Context context, ClassDetailView view){
        this.context = context;
        this.view = view;
    }

    public void initialClassDetailView(){
        cover1_img = (RoundedImageView)((ClassDetailActivity) context).findViewById(R.id.cover1_img);
        cover2_img = (RoundedImageView)((ClassDetailActivity) context).findViewById(R.id.cover2_img);
        cover3_img = (RoundedImageView)((ClassDetailActivity) context).findViewById(R.id.cover3_img);
        cover4_img = (RoundedImageView)((ClassDetailActivity) context).findViewById(R.id.cover4_img);
        // four square covers share the screen width minus 38dp of spacing
        int w = (MConstant.SCREEN_WIDTH - DensityUtils.dip2px(context,38)) / 4;

        // The cast requires each cover to sit in a LinearLayout. The params object is changed in
        // place and then set back, so the view applies the new square size.
        LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams)cover1_img.getLayoutParams();
        params1.height = w;
        params1.width = w;
        cover1_img.setLayoutParams(params1);

        LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams)cover2_img.getLayoutParams();
        params2.height = w;
        params2.width = w;
        cover2_img.setLayoutParams(params2);

        LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams)cover3_img.getLayoutParams();
        params3.height = w;
        params3.width = w;
        cover3_img.setLayoutParams(params3);

        LinearLayout.LayoutParams params4 = (LinearLayout.LayoutParams)cover4_img.getLayoutParams();
        params4.height = w;
        params4.width = w;
        cover4_img.setLayoutParams(params4);
    }

    public void doBack(){
        // Going back is left to the view implementation.
        view.doBack();
    }

    public void doRight(){

    }
}
