package com.ci123.noctt.presentationmodel;

import android.content.Context;

import com.ci123.noctt.R;
import com.ci123.noctt.bean.model.ImageInfoModel;
import com.ci123.noctt.presentationmodel.view.RecordChooseNormalPhotoView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.robobinding.annotation.PresentationModel;
import org.robobinding.aspects.PresentationModelAspect;
import org.robobinding.aspects.PresentationModelMixin;
import org.robobinding.presentationmodel.PresentationModelChangeSupport;
import org.robobinding.widget.view.ClickEvent;
import org.simple.eventbus.Subscriber;

/**
 * Presentation model for the normal photo chooser. It exposes confirm and preview text, colours
 * and backgrounds as bindable properties, and it forwards clicks and event-bus messages to the
 * view.
 */
@PresentationModel
public class RecordChooseNormalPhotoPM implements PresentationModelMixin {
    // Join points handed to the property change advice after each setter runs
    private static JoinPoint.StaticPart setConfirmJoinPoint;
    private static JoinPoint.StaticPart setConfirmColorJoinPoint;
    private static JoinPoint.StaticPart setConfirmBgJoinPoint;
    private static JoinPoint.StaticPart setPreviewJoinPoint;
    private static JoinPoint.StaticPart setPreviewColorJoinPoint;

    static {
        // The join points must exist before any setter runs, because each setter's finally block
        // passes one to the change advice.
        initJoinPoints();
    }

    /**
     * This is public because the mixin reads and writes it through the inter-type accessors below.
     * The constructor's field-init call sets it up.
     */
    public PresentationModelChangeSupport __changeSupport;
    private Context context;
    private RecordChooseNormalPhotoView view;
    /**
     * This is only the denominator shown in the confirm label. Nothing in this class enforces it
     * as a selection cap.
     */
    private int limit = 0;


    private String confirm;

    public String getConfirm() {
        return this.confirm;
    }

    public void setConfirm(String newValue) {
        try {
            this.confirm = newValue;
        } finally {
            // The notification runs in finally, after the field is assigned, so bound views always
            // read the new value. It fires once per setter call, even when the value is unchanged.
            PresentationModelAspect.aspectOf().ajc$after$org_robobinding_aspects_PresentationModelAspect$1$2690c225(this, setConfirmJoinPoint);
        }
    }

    private Integer confirmColor;

    public Integer getConfirmColor() {
        return this.confirmColor;
    }

    public void setConfirmColor(Integer newValue) {
        try {
            this.confirmColor = newValue;
        } finally {
            PresentationModelAspect.aspectOf().ajc$after$org_robobinding_aspects_PresentationModelAspect$1$2690c225(this, setConfirmColorJoinPoint);
        }
    }

    private Integer confirmBg;

    public Integer getConfirmBg() {
        return this.confirmBg;
    }

    public void setConfirmBg(Integer newValue) {
        try {
            this.confirmBg = newValue;
        } finally {
            PresentationModelAspect.aspectOf().ajc$after$org_robobinding_aspects_PresentationModelAspect$1$2690c225(this, setConfirmBgJoinPoint);
        }
    }

    private String preview;

    public String getPreview() {
        return this.preview;
    }

    public void setPreview(String newValue) {
        try {
            this.preview = newValue;
        } finally {
            PresentationModelAspect.aspectOf().ajc$after$org_robobinding_aspects_PresentationModelAspect$1$2690c225(this, setPreviewJoinPoint);
        }
    }

    private Integer previewColor;

    public Integer getPreviewColor() {
        return this.previewColor;
    }

    public void setPreviewColor(Integer newValue) {
        try {
            this.previewColor = newValue;
        } finally {
            PresentationModelAspect.aspectOf().ajc$after$org_robobinding_aspects_PresentationModelAspect$1$2690c225(this, setPreviewColorJoinPoint);
        }
    }

    public RecordChooseNormalPhotoPM(Context context, RecordChooseNormalPhotoView view, int limit) {
        // Change support is set up before any field is assigned.
        PresentationModelMixin.Impl.aspectOf()
                .ajc$before$org_robobinding_aspects_PresentationModelMixin$Impl$1$57e64514(this);
        PresentationModelMixin.Impl.ajc$interFieldInit$org_robobinding_aspects_PresentationModelMixin$Impl$org_robobinding_aspects_PresentationModelMixin$__changeSupport(this);
        PresentationModelMixin.Impl.aspectOf()
                .ajc$before$org_robobinding_aspects_PresentationModelMixin$Impl$1$57e64514(this);
        // The constructor assigns fields directly rather than through setters, so construction
        // raises no change notifications. These defaults match the count-zero branch of
        // doSetSelectCount.
        this.confirm = "完成";
        // These Integer values are resource ids, not colour or drawable values.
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
     * This runs both as a bound click handler and as a bus subscriber on "choose_normal_confirm".
     * The ClickEvent argument is ignored.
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
        this.view.doDropBack(imageInfoModel);
    }

    /**
     * Shows the count over the limit. For example, count 3 with limit 9 gives "完成(3/9)". Zero
     * restores the constructor defaults, and any other value, including a negative one, takes the
     * counted style. Each of the three setters notifies separately.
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

    /**
     * Each entry describes one setter by modifier, name, declaring type, parameter type and
     * parameter name, and these must match the setters above.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("RecordChooseNormalPhotoPM.java", RecordChooseNormalPhotoPM.class);
        setConfirmJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "setConfirm", "com.ci123.noctt.presentationmodel.RecordChooseNormalPhotoPM",
                "java.lang.String", "confirm", "", "void"), 31);
        setConfirmColorJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "setConfirmColor",
                "com.ci123.noctt.presentationmodel.RecordChooseNormalPhotoPM", "java.lang.Integer", "confirmColor", "",
                "void"), 39);
        setConfirmBgJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "setConfirmBg",
                "com.ci123.noctt.presentationmodel.RecordChooseNormalPhotoPM", "java.lang.Integer", "confirmBg", "",
                "void"), 47);
        setPreviewJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "setPreview", "com.ci123.noctt.presentationmodel.RecordChooseNormalPhotoPM",
                "java.lang.String", "preview", "", "void"), 55);
        setPreviewColorJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "setPreviewColor",
                "com.ci123.noctt.presentationmodel.RecordChooseNormalPhotoPM", "java.lang.Integer", "previewColor", "",
                "void"), 63);
    }

    /**
     * Through this accessor the mixin reads the change support field.
     */
    @Override
    public PresentationModelChangeSupport ajc$interFieldGet$org_robobinding_aspects_PresentationModelMixin$Impl$org_robobinding_aspects_PresentationModelMixin$__changeSupport() {
        return __changeSupport;
    }

    /**
     * Through this accessor the mixin stores the change support created in the constructor.
     */
    @Override
    public void ajc$interFieldSet$org_robobinding_aspects_PresentationModelMixin$Impl$org_robobinding_aspects_PresentationModelMixin$__changeSupport(PresentationModelChangeSupport support) {
        __changeSupport = support;
    }

    /**
     * Delegates to the mixin, which hands back the change support held in __changeSupport.
     */
    public PresentationModelChangeSupport getPresentationModelChangeSupport() {
        return PresentationModelMixin.Impl.ajc$interMethod$org_robobinding_aspects_PresentationModelMixin$Impl$org_robobinding_aspects_PresentationModelMixin$getPresentationModelChangeSupport(this);
    }
}
