/*
 * Backs the big-belly photo display screen, holding the title and the list of photo models shown
 * in a gallery. The constructor stores the screen context, the view callback, the starting index
 * and the photo list. initialBellyDisplayView wires the gallery to an adapter over that list,
 * selects the starting index, and from then on updates position and title whenever the user
 * selects another item.
 */
package com.ci123.noctt.presentationmodel;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.ci123.noctt.R;
import com.ci123.noctt.activity.record.RecordBigBellyDisplayActivity;
import com.ci123.noctt.adapter.BellyGalleryAdapter;
import com.ci123.noctt.bean.model.BigBellyViewModel;
import com.ci123.noctt.presentationmodel.view.RecordBigBellyDisplayView;
import com.ci123.noctt.view.GalleryView;

import java.util.ArrayList;

import org.robobinding.annotation.PresentationModel;
import org.robobinding.aspects.PresentationModelMixin;

@PresentationModel
public class RecordBigBellyDisplayPM implements PresentationModelMixin {

    private Context context;
    private RecordBigBellyDisplayView view;
    /**
     * Index into bigBellyViewModels of the currently selected gallery item; starts at the
     * constructor argument.
     */
    private int position = 0;
    private ArrayList<BigBellyViewModel> bigBellyViewModels;
    private GalleryView gallery;
    private BellyGalleryAdapter bellyGalleryAdapter;
    /**
     * Default title, which is replaced by the selected photo's bstate once a gallery item is
     * selected.
     */
    private String title = "大肚孕照";

    public RecordBigBellyDisplayPM(Context context,RecordBigBellyDisplayView view,int position,ArrayList<BigBellyViewModel> bigBellyViewModels){
        this.context = context;
        this.view = view;
        this.position = position;
        this.bigBellyViewModels =  bigBellyViewModels;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Integer getRightSrc(){
        return R.mipmap.ic_operate;
    }

    public boolean getRightVisibility(){
        return false;
    }
    
    public void doBack(){
        view.doBack();
    }

    public void doRight(){
    }

    /**
     * Needs context to be a RecordBigBellyDisplayActivity whose layout already contains
     * R.id.gallery; otherwise the cast fails or gallery is null and setAdapter throws.
     */
    public void initialBellyDisplayView(){
        gallery= (GalleryView)((RecordBigBellyDisplayActivity)context).findViewById(R.id.gallery);
        bellyGalleryAdapter = new BellyGalleryAdapter(context,bigBellyViewModels);
        gallery.setAdapter(bellyGalleryAdapter);
        // Moves the gallery to the photo chosen before this screen opened.
        gallery.setSelection(position);
        gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // pos indexes the adapter built from the same bigBellyViewModels list, so for
                // example selecting item 2 sets the title to bigBellyViewModels.get(2).bstate.
                position = pos;
                setTitle(bigBellyViewModels.get(position).bstate);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }
}
