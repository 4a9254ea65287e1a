package com.ci123.noctt.presentationmodel;

import android.content.Context;

import com.ci123.noctt.R;
import com.ci123.noctt.presentationmodel.view.RecordChooseTagView;

import org.robobinding.annotation.PresentationModel;
import org.robobinding.aspects.PresentationModelMixin;
import org.robobinding.presentationmodel.PresentationModelChangeSupport;

/**
 * Presentation model for the tag chooser screen. Its bindable values are constants, and only back
 * does anything.
 */
@PresentationModel
public class RecordChooseTagPM implements PresentationModelMixin {

    public PresentationModelChangeSupport __changeSupport;
    private Context context;
    private RecordChooseTagView view;

    public String getTitle() {
        return "宝宝在干嘛";
    }

    public Integer getRightSrc() {
        // Resource id for the right-hand image, which stays hidden because getRightVisibility
        // always returns false.
        return R.mipmap.img_default_avatar;
    }

    public boolean getRightVisibility() {
        return false;
    }

    public RecordChooseTagPM(Context context, RecordChooseTagView view) {
        // Change support is set up, but this class has no setters, so it never raises property
        // changes itself.
        PresentationModelMixin.Impl.aspectOf()
                .ajc$before$org_robobinding_aspects_PresentationModelMixin$Impl$1$57e64514(this);
        PresentationModelMixin.Impl.ajc$interFieldInit$org_robobinding_aspects_PresentationModelMixin$Impl$org_robobinding_aspects_PresentationModelMixin$__changeSupport(this);
        PresentationModelMixin.Impl.aspectOf()
                .ajc$before$org_robobinding_aspects_PresentationModelMixin$Impl$1$57e64514(this);
        this.context = context;
        this.view = view;
    }

    /**
     * This is bound as an event but does nothing.
     */
    public void doRight() {
    }

    public void doBack() {
        view.doBack();
    }

    @Override
    public PresentationModelChangeSupport ajc$interFieldGet$org_robobinding_aspects_PresentationModelMixin$Impl$org_robobinding_aspects_PresentationModelMixin$__changeSupport() {
        return __changeSupport;
    }

    @Override
    public void ajc$interFieldSet$org_robobinding_aspects_PresentationModelMixin$Impl$org_robobinding_aspects_PresentationModelMixin$__changeSupport(PresentationModelChangeSupport support) {
        __changeSupport = support;
    }

    public PresentationModelChangeSupport getPresentationModelChangeSupport() {
        return PresentationModelMixin.Impl.ajc$interMethod$org_robobinding_aspects_PresentationModelMixin$Impl$org_robobinding_aspects_PresentationModelMixin$getPresentationModelChangeSupport(this);
    }
}
