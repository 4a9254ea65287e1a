package com.ci123.noctt.presentationmodel;

import android.content.Context;
import android.view.View;

import com.ci123.noctt.R;
import com.ci123.noctt.presentationmodel.view.MineView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.robobinding.annotation.PresentationModel;
import org.robobinding.aspects.PresentationModelAspect;
import org.robobinding.aspects.PresentationModelMixin;
import org.robobinding.presentationmodel.PresentationModelChangeSupport;

/**
 * Header state for the screen driven by MineView. Each setter ends by calling
 * PresentationModelAspect's after-advice with its own join point.
 */
@PresentationModel
public class MinePM implements PresentationModelMixin{

    // Join points of the woven setters, passed to the change-notification advice
    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    private static JoinPoint.StaticPart ajc$tjp_1 = null;

    private static JoinPoint.StaticPart ajc$tjp_2 = null;

    private static JoinPoint.StaticPart ajc$tjp_3 = null;

    static {
        ajc$preClinit();
    }

    /**
     * Builds one static join point per setter, and each setter passes its own one to the
     * after-advice. Keep the pairs matched: tjp_0 with setTitle, tjp_1 with setRightText, tjp_2
     * with setBackVisibility, tjp_3 with setRightVisibility.
     */
    private static void ajc$preClinit() {
        Factory factory = new Factory("MinePM.java", MinePM.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "setTitle", "com.ci123.noctt.presentationmodel.MinePM", "java.lang.String",
                "title", "", "void"), 48);
        ajc$tjp_1 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "setRightText", "com.ci123.noctt.presentationmodel.MinePM",
                "java.lang.String", "rightText", "", "void"), 60);
        ajc$tjp_2 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "setBackVisibility", "com.ci123.noctt.presentationmodel.MinePM",
                "java.lang.Integer", "backVisibility", "", "void"), 73);
        ajc$tjp_3 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "setRightVisibility", "com.ci123.noctt.presentationmodel.MinePM",
                "java.lang.Integer", "rightVisibility", "", "void"), 81);
    }

    private Context context;

    private MineView mineView;

    private String title;

    private String rightText;

    private Integer backVisibility;

    private Integer rightVisibility;

    /**
     * Returns a colour resource id, not a resolved colour value. It is read-only because there is
     * no setter.
     */
    public Integer getTitleTextColor() {
        return R.color.default_txt;
    }

    public Integer getRightTextColor() {
        return R.color.default_txt;
    }

    public MinePM(Context context, MineView mineView) {
        PresentationModelMixin.Impl.aspectOf()
                .ajc$before$org_robobinding_aspects_PresentationModelMixin$Impl$1$57e64514(this);
        // Initialises __changeSupport before any property field is assigned.
        // getPresentationModelChangeSupport and the setters' after-advice rely on it.
        PresentationModelMixin.Impl.ajc$interFieldInit$org_robobinding_aspects_PresentationModelMixin$Impl$org_robobinding_aspects_PresentationModelMixin$__changeSupport(this);
        PresentationModelMixin.Impl.aspectOf()
                .ajc$before$org_robobinding_aspects_PresentationModelMixin$Impl$1$57e64514(this);
        // Defaults: empty right text, and both the back and right slots start hidden (View.GONE).
        title = "我的";
        rightText = "";
        backVisibility = View.GONE;
        rightVisibility = View.GONE;
        this.context = context;
        this.mineView = mineView;
    }

    public void doBack() {
    }

    public void doRight() {
    }

    /**
     * Forwards to the view, so mineView must be non-null when a reload click is bound.
     */
    public void onReloadClick() {
        mineView.onReloadClick();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        // The finally block runs the after-advice on every call, including when the new value
        // equals the old one.
        try {
            this.title = title;
        } finally {
            PresentationModelAspect.aspectOf()
                    .ajc$after$org_robobinding_aspects_PresentationModelAspect$1$2690c225(this, ajc$tjp_0);
        }
    }

    public String getRightText() {
        return rightText;
    }

    public void setRightText(String rightText) {
        try {
            this.rightText = rightText;
        } finally {
            PresentationModelAspect.aspectOf()
                    .ajc$after$org_robobinding_aspects_PresentationModelAspect$1$2690c225(this, ajc$tjp_1);
        }
    }

    public Integer getBackVisibility() {
        return backVisibility;
    }

    /**
     * Accepts null as well as View visibility constants, since the field is an Integer.
     */
    public void setBackVisibility(Integer backVisibility) {
        try {
            this.backVisibility = backVisibility;
        } finally {
            PresentationModelAspect.aspectOf()
                    .ajc$after$org_robobinding_aspects_PresentationModelAspect$1$2690c225(this, ajc$tjp_2);
        }
    }

    public Integer getRightVisibility() {
        return rightVisibility;
    }

    public void setRightVisibility(Integer rightVisibility) {
        try {
            this.rightVisibility = rightVisibility;
        } finally {
            PresentationModelAspect.aspectOf()
                    .ajc$after$org_robobinding_aspects_PresentationModelAspect$1$2690c225(this, ajc$tjp_3);
        }
    }

    /**
     * Change-support field for the mixin, accessed through the interField getter and setter below.
     */
    public PresentationModelChangeSupport __changeSupport;

    @Override
    public PresentationModelChangeSupport getPresentationModelChangeSupport() {
        return PresentationModelMixin.Impl.ajc$interMethod$org_robobinding_aspects_PresentationModelMixin$Impl$org_robobinding_aspects_PresentationModelMixin$getPresentationModelChangeSupport(this);
    }

    @Override
    public PresentationModelChangeSupport ajc$interFieldGet$org_robobinding_aspects_PresentationModelMixin$Impl$org_robobinding_aspects_PresentationModelMixin$__changeSupport() {
        return this.__changeSupport;
    }

    @Override
    public void ajc$interFieldSet$org_robobinding_aspects_PresentationModelMixin$Impl$org_robobinding_aspects_PresentationModelMixin$__changeSupport(PresentationModelChangeSupport __changeSupport) {
        this.__changeSupport = __changeSupport;
    }
}
