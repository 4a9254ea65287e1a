/*
 * Adapts a RecordDisplayPM instance to a view-binding framework, so a layout can read and write
 * its properties and call its event methods by name. The framework asks for the name sets first
 * (propertyNames, dataSetPropertyNames, eventMethods) and then calls the tryToCreate methods with
 * a name or descriptor from those sets. Each returned property or function is a thin wrapper that
 * forwards to the one wrapped model. No state is kept here apart from that model reference, so any
 * change of behaviour belongs in RecordDisplayPM itself.
 */
package com.ci123.noctt.presentationmodel;

import com.ci123.noctt.bean.model.RecordModel;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.thin.downloadmanager.ThinDownloadManager;

import java.util.Arrays;
import java.util.Map;
import java.util.Set;

import org.robobinding.function.Function;
import org.robobinding.function.MethodDescriptor;
import org.robobinding.presentationmodel.AbstractPresentationModelObject;
import org.robobinding.property.AbstractGetSet;
import org.robobinding.property.DataSetProperty;
import org.robobinding.property.PropertyDescriptor;
import org.robobinding.property.SimpleProperty;
import org.robobinding.widget.view.ClickEvent;

public class RecordDisplayPM$$PM extends AbstractPresentationModelObject
{
    /**
     * The one model every getter, setter and function below forwards to; the constructor passes
     * the same instance to the superclass as well.
     */
    final RecordDisplayPM presentationModel;

    public RecordDisplayPM$$PM(final RecordDisplayPM presentationModel)
    {
        super(presentationModel);
        this.presentationModel = presentationModel;
    }

    @Override
    public Set<String> propertyNames()
    {
        // Eleven names, and tryToCreateProperty has a branch for each of them; a name added here
        // without a matching branch there gets null back for that property.
        return Sets.newHashSet(Arrays.asList("canZan", "desc", "descVisibility", "manager", "posVisibility", "position", "replyCount", "stage", "surfaceVisibility", "zan", "zanCount"));
    }
    
    @Override
    public Set<String> dataSetPropertyNames()
    { 
        // The model exposes no list-valued properties, which is why tryToCreateDataSetProperty
        // always returns null.
        return Sets.newHashSet(Arrays.<String>asList());
    }
    
    @Override
    public Set<MethodDescriptor> eventMethods()
    {
        // Sixteen descriptors, each a method name plus its parameter types; tryToCreateFunction
        // checks a descriptor against each of these in turn, so the two lists must agree entry for
        // entry, types included (doZan takes a ClickEvent, doRecordUpdate a RecordModel, and the
        // no-argument methods take nothing).
        return Sets.newHashSet(new MethodDescriptor [] {
            createMethodDescriptor("doShare", Object.class),
            createMethodDescriptor("doReply"),
            createMethodDescriptor("doRecordDesc", String.class),
            createMethodDescriptor("doModifyDesc"),
            createMethodDescriptor("doRecordPlay", Object.class),
            createMethodDescriptor("goRecordDetail"),
            createMethodDescriptor("doRecordReply", String.class),
            createMethodDescriptor("doZanError", Object.class),
            createMethodDescriptor("doZan", ClickEvent.class),
            createMethodDescriptor("doBack"),
            createMethodDescriptor("doAll", Object.class),
            createMethodDescriptor("doRecordUpdate", RecordModel.class),
            createMethodDescriptor("doShowSharePopup"),
            createMethodDescriptor("doOperate", ClickEvent.class),
            createMethodDescriptor("doSave", Object.class),
            createMethodDescriptor("initialDisplayView")
        });
    }

    @Override
    public Map<String, Set<String>> propertyDependencies()
    {
        // Left empty, so no property is declared as derived from another; a change to one property
        // does not mark any other property as changed.
        Map<String, Set<String>> dependencies = Maps.newHashMap();
        return dependencies;
    }
    
    @Override
    public SimpleProperty tryToCreateProperty(String name)
    {
        // Assigned exactly once by whichever branch matches, or set to null when none does, which
        // the final local requires.
        final SimpleProperty property;

        if (name.equals("zanCount")) {
            // The two boolean flags make zanCount both readable and writable, so a two-way binding
            // can push text back through setZanCount as well as read it.
            PropertyDescriptor descriptor = createPropertyDescriptor(String.class, name, true, true);
            AbstractGetSet<?> getSet = new AbstractGetSet<String>(descriptor) {
                @Override
                public String getValue() { return presentationModel.getZanCount(); }
                
                @Override
                public void setValue(String newValue) { presentationModel.setZanCount(newValue); }
            };
            property = new SimpleProperty(this, descriptor, getSet);
        } else if (name.equals("replyCount")) {
            PropertyDescriptor descriptor = createPropertyDescriptor(String.class, name, true, true);
            AbstractGetSet<?> getSet = new AbstractGetSet<String>(descriptor) {
                @Override
                public String getValue() { return presentationModel.getReplyCount(); }
                
                @Override
                public void setValue(String newValue) { presentationModel.setReplyCount(newValue); }
            };
            property = new SimpleProperty(this, descriptor, getSet);
        } else if (name.equals("manager")) {
            // The manager is the one property created with the second flag false, and its get/set
            // pair overrides only getValue, so a binding can read the download manager but has no
            // setter here to write it.
            PropertyDescriptor descriptor = createPropertyDescriptor(ThinDownloadManager.class, name, true, false);
            AbstractGetSet<?> getSet = new AbstractGetSet<ThinDownloadManager>(descriptor) {
                @Override
                public ThinDownloadManager getValue() { return presentationModel.getManager(); }
                
            };
            property = new SimpleProperty(this, descriptor, getSet);
        } else if (name.equals("desc")) {
            PropertyDescriptor descriptor = createPropertyDescriptor(String.class, name, true, true);
            AbstractGetSet<?> getSet = new AbstractGetSet<String>(descriptor) {
                @Override
                public String getValue() { return presentationModel.getDesc(); }
                
                @Override
                public void setValue(String newValue) { presentationModel.setDesc(newValue); }
            };
            property = new SimpleProperty(this, descriptor, getSet);
        } else if (name.equals("posVisibility")) {
            // The Boolean properties (posVisibility, descVisibility, surfaceVisibility, canZan)
            // map onto isX getters and setX setters of primitive boolean, so values are boxed on
            // read and unboxed on write.
            PropertyDescriptor descriptor = createPropertyDescriptor(Boolean.class, name, true, true);
            AbstractGetSet<?> getSet = new AbstractGetSet<Boolean>(descriptor) {
                @Override
                public Boolean getValue() { return presentationModel.isPosVisibility(); }
                
                @Override
                public void setValue(Boolean newValue) { presentationModel.setPosVisibility(newValue); }
            };
            property = new SimpleProperty(this, descriptor, getSet);
        } else if (name.equals("descVisibility")) {
            PropertyDescriptor descriptor = createPropertyDescriptor(Boolean.class, name, true, true);
            AbstractGetSet<?> getSet = new AbstractGetSet<Boolean>(descriptor) {
                @Override
                public Boolean getValue() { return presentationModel.isDescVisibility(); }
                
                @Override
                public void setValue(Boolean newValue) { presentationModel.setDescVisibility(newValue); }
            };
            property = new SimpleProperty(this, descriptor, getSet);
        } else if (name.equals("stage")) {
            PropertyDescriptor descriptor = createPropertyDescriptor(String.class, name, true, true);
            AbstractGetSet<?> getSet = new AbstractGetSet<String>(descriptor) {
                @Override
                public String getValue() { return presentationModel.getStage(); }
                
                @Override
                public void setValue(String newValue) { presentationModel.setStage(newValue); }
            };
            property = new SimpleProperty(this, descriptor, getSet);
        } else if (name.equals("surfaceVisibility")) {
            PropertyDescriptor descriptor = createPropertyDescriptor(Boolean.class, name, true, true);
            AbstractGetSet<?> getSet = new AbstractGetSet<Boolean>(descriptor) {
                @Override
                public Boolean getValue() { return presentationModel.isSurfaceVisibility(); }
                
                @Override
                public void setValue(Boolean newValue) { presentationModel.setSurfaceVisibility(newValue); }
            };
            property = new SimpleProperty(this, descriptor, getSet);
        } else if (name.equals("position")) {
            PropertyDescriptor descriptor = createPropertyDescriptor(String.class, name, true, true);
            AbstractGetSet<?> getSet = new AbstractGetSet<String>(descriptor) {
                @Override
                public String getValue() { return presentationModel.getPosition(); }
                
                @Override
                public void setValue(String newValue) { presentationModel.setPosition(newValue); }
            };
            property = new SimpleProperty(this, descriptor, getSet);
        } else if (name.equals("zan")) {
            PropertyDescriptor descriptor = createPropertyDescriptor(String.class, name, true, true);
            AbstractGetSet<?> getSet = new AbstractGetSet<String>(descriptor) {
                @Override
                public String getValue() { return presentationModel.getZan(); }
                
                @Override
                public void setValue(String newValue) { presentationModel.setZan(newValue); }
            };
            property = new SimpleProperty(this, descriptor, getSet);
        } else if (name.equals("canZan")) {
            PropertyDescriptor descriptor = createPropertyDescriptor(Boolean.class, name, true, true);
            AbstractGetSet<?> getSet = new AbstractGetSet<Boolean>(descriptor) {
                @Override
                public Boolean getValue() { return presentationModel.isCanZan(); }
                
                @Override
                public void setValue(Boolean newValue) { presentationModel.setCanZan(newValue); }
            };
            property = new SimpleProperty(this, descriptor, getSet);
        } else {
            // Any name outside the eleven above ends here and returns null.
            property = null;
        }
            
        return property;
    }
    
    @Override
    public DataSetProperty tryToCreateDataSetProperty(String name)
    {
        // There are no data-set properties, so every name yields null.
        return null;
    }

    @Override
    public Function tryToCreateFunction(MethodDescriptor methodDescriptor)
    {
        // One chained conditional: the descriptor is compared with a fresh descriptor for each
        // event method in the same order as eventMethods, and the first match returns a Function
        // that forwards the call; no match yields null.
        return methodDescriptor.equals(createMethodDescriptor("doShare", Object.class)) ? new Function() {
            public Object call(Object... args) {
                // Handlers declared with an Object parameter receive args[0] uncast; each handler
                // returns void, so every call returns null.
                presentationModel.doShare(args[0]);
                return null;
            }
        } : methodDescriptor.equals(createMethodDescriptor("doReply")) ? new Function() {
            public Object call(Object... args) {
                presentationModel.doReply();
                return null;
            }
        } : methodDescriptor.equals(createMethodDescriptor("doRecordDesc", String.class)) ? new Function() {
            public Object call(Object... args) {
                // The argument is cast to the declared parameter type; an argument of another type
                // would raise ClassCastException here rather than in the model.
                presentationModel.doRecordDesc((String)args[0]);
                return null;
            }
        } : methodDescriptor.equals(createMethodDescriptor("doModifyDesc")) ? new Function() {
            public Object call(Object... args) {
                presentationModel.doModifyDesc();
                return null;
            }
        } : methodDescriptor.equals(createMethodDescriptor("doRecordPlay", Object.class)) ? new Function() {
            public Object call(Object... args) {
                presentationModel.doRecordPlay(args[0]);
                return null;
            }
        } : methodDescriptor.equals(createMethodDescriptor("goRecordDetail")) ? new Function() {
            public Object call(Object... args) {
                presentationModel.goRecordDetail();
                return null;
            }
        } : methodDescriptor.equals(createMethodDescriptor("doRecordReply", String.class)) ? new Function() {
            public Object call(Object... args) {
                presentationModel.doRecordReply((String)args[0]);
                return null;
            }
        } : methodDescriptor.equals(createMethodDescriptor("doZanError", Object.class)) ? new Function() {
            public Object call(Object... args) {
                presentationModel.doZanError(args[0]);
                return null;
            }
        } : methodDescriptor.equals(createMethodDescriptor("doZan", ClickEvent.class)) ? new Function() {
            public Object call(Object... args) {
                // Passes the ClickEvent on to doZan, which the model also uses as an event-bus
                // subscriber.
                presentationModel.doZan((ClickEvent)args[0]);
                return null;
            }
        } : methodDescriptor.equals(createMethodDescriptor("doBack")) ? new Function() {
            public Object call(Object... args) {
                presentationModel.doBack();
                return null;
            }
        } : methodDescriptor.equals(createMethodDescriptor("doAll", Object.class)) ? new Function() {
            public Object call(Object... args) {
                presentationModel.doAll(args[0]);
                return null;
            }
        } : methodDescriptor.equals(createMethodDescriptor("doRecordUpdate", RecordModel.class)) ? new Function() {
            public Object call(Object... args) {
                // The RecordModel argument replaces the model's record inside doRecordUpdate, or
                // closes the screen when the record has no original pictures.
                presentationModel.doRecordUpdate((RecordModel)args[0]);
                return null;
            }
        } : methodDescriptor.equals(createMethodDescriptor("doShowSharePopup")) ? new Function() {
            public Object call(Object... args) {
                presentationModel.doShowSharePopup();
                return null;
            }
        } : methodDescriptor.equals(createMethodDescriptor("doOperate", ClickEvent.class)) ? new Function() {
            public Object call(Object... args) {
                presentationModel.doOperate((ClickEvent)args[0]);
                return null;
            }
        } : methodDescriptor.equals(createMethodDescriptor("doSave", Object.class)) ? new Function() {
            public Object call(Object... args) {
                presentationModel.doSave(args[0]);
                return null;
            }
        } : methodDescriptor.equals(createMethodDescriptor("initialDisplayView")) ? new Function() {
            public Object call(Object... args) {
                // initialDisplayView takes no arguments, so args is ignored.
                presentationModel.initialDisplayView();
                return null;
            }
        } : null;
    }
}
