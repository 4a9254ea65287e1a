/*
 * Exposes BabyInviteVerifyPM to RoboBinding by name. It lists twelve bindable property names and
 * five event methods, and on request builds a SimpleProperty or Function that forwards to the
 * wrapped model's getters, setters and action methods. The names returned by propertyNames and
 * eventMethods must match the branches in tryToCreateProperty and tryToCreateFunction exactly,
 * since a listed name with no matching branch yields null. No data-set properties and no property
 * dependencies are declared, so those methods return empty or null results.
 */
package com.ci123.noctt.presentationmodel;

import com.google.common.collect.Maps;
import com.google.common.collect.Sets;

import java.util.Map;
import java.util.Set;

import org.robobinding.function.Function;
import org.robobinding.function.MethodDescriptor;
import org.robobinding.presentationmodel.AbstractPresentationModelObject;
import org.robobinding.property.AbstractGetSet;
import org.robobinding.property.DataSetProperty;
import org.robobinding.property.PropertyDescriptor;
import org.robobinding.property.SimpleProperty;
import org.robobinding.widget.view.FocusChangeEvent;

public class BabyInviteVerifyPM$$PM extends AbstractPresentationModelObject {

    /**
     * The wrapped model that every property accessor and function below delegates to; the same
     * object is also handed to the superclass constructor.
     */
    final BabyInviteVerifyPM presentationModel;

    public BabyInviteVerifyPM$$PM(BabyInviteVerifyPM presentationModel) {
        super(presentationModel);
        this.presentationModel = presentationModel;
    }

    @Override
    public Set<String> propertyNames() {
        // A new set is built on each call; the names are case-sensitive and must equal the strings
        // tested in tryToCreateProperty.
        return Sets.newHashSet("code", "codeIcon", "codeOkVisibility", "guideVisibility", "relation", "relationHeadVisibility", "relationVisibility", "rightSrc", "rightVisibility", "title", "welcome", "welcomeVisibility");
    }

    @Override
    public Set<String> dataSetPropertyNames() {
        // Empty because the model exposes no list-bound properties, which matches
        // tryToCreateDataSetProperty returning null for every name.
        return Sets.newHashSet();
    }

    @Override
    public Set<MethodDescriptor> eventMethods() {
        // Each descriptor pairs a method name with its parameter types, so codeFocusChange is
        // registered with FocusChangeEvent and the other four with no parameters;
        // tryToCreateFunction rebuilds identical descriptors and compares them with equals.
        return Sets.newHashSet(createMethodDescriptor("doCodeDelete"), createMethodDescriptor("doRight"), createMethodDescriptor("codeFocusChange", FocusChangeEvent.class), createMethodDescriptor("doConfirm"), createMethodDescriptor("doBack"));
    }

    @Override
    public Map<String, Set<String>> propertyDependencies() {
        // Left empty, so no property is declared as depending on another here, even though the
        // model's setCode also changes relation, welcome and the visibility flags.
        Map<String, Set<String>> propertyDependencies = Maps.newHashMap();
        
        return propertyDependencies;
    }

    @Override
    public SimpleProperty tryToCreateProperty(String propertyName) {
        // Remains null when no branch matches, which tells the caller the name is unknown.
        SimpleProperty property = null;
        
        if (propertyName.equals("codeOkVisibility")) {
        
            // The last flag of createPropertyDescriptor is true exactly where a setValue override
            // follows; for rightSrc, rightVisibility and title it is false and only getValue is
            // supplied.
            PropertyDescriptor descriptor = createPropertyDescriptor(Boolean.class, propertyName, true, true);
            AbstractGetSet<?> getSet = new AbstractGetSet<Boolean>(descriptor) {

                @Override
                public Boolean getValue() {
                    // The model returns a primitive boolean, which is boxed into the Boolean the
                    // binding expects.
                    return presentationModel.isCodeOkVisibility();
                }

                @Override
                public void setValue(Boolean newValue) {
                    // The model setter takes a primitive boolean, so a null newValue would throw
                    // NullPointerException on unboxing; the same holds for every Boolean and
                    // Integer setter in this method.
                    presentationModel.setCodeOkVisibility(newValue);
                }
            };
            
            property = new SimpleProperty(this, descriptor, getSet);
        } else if (propertyName.equals("welcomeVisibility")) {
        
            PropertyDescriptor descriptor = createPropertyDescriptor(Boolean.class, propertyName, true, true);
            AbstractGetSet<?> getSet = new AbstractGetSet<Boolean>(descriptor) {

                @Override
                public Boolean getValue() {
                    return presentationModel.isWelcomeVisibility();
                }

                @Override
                public void setValue(Boolean newValue) {
                    presentationModel.setWelcomeVisibility(newValue);
                }
            };
            
            property = new SimpleProperty(this, descriptor, getSet);
        } else if (propertyName.equals("rightSrc")) {
        
            // Read-only: the model returns a fixed image resource id, so the view can only read
            // it.
            PropertyDescriptor descriptor = createPropertyDescriptor(Integer.class, propertyName, true, false);
            AbstractGetSet<?> getSet = new AbstractGetSet<Integer>(descriptor) {

                @Override
                public Integer getValue() {
                    return presentationModel.getRightSrc();
                }
            };
            
            property = new SimpleProperty(this, descriptor, getSet);
        } else if (propertyName.equals("code")) {
        
            PropertyDescriptor descriptor = createPropertyDescriptor(String.class, propertyName, true, true);
            AbstractGetSet<?> getSet = new AbstractGetSet<String>(descriptor) {

                @Override
                public String getValue() {
                    return presentationModel.getCode();
                }

                @Override
                public void setValue(String newValue) {
                    // Writing this property runs the model's setCode, which also recomputes
                    // relation, welcome text and the visibility flags from the new code, so one
                    // write can change several other model fields.
                    presentationModel.setCode(newValue);
                }
            };
            
            property = new SimpleProperty(this, descriptor, getSet);
        } else if (propertyName.equals("relationHeadVisibility")) {
        
            // Declared as Integer while the model getter and setter use int and route the value
            // through an IntegerVisibility helper, so the number read back is that helper's value
            // rather than necessarily the number written.
            PropertyDescriptor descriptor = createPropertyDescriptor(Integer.class, propertyName, true, true);
            AbstractGetSet<?> getSet = new AbstractGetSet<Integer>(descriptor) {

                @Override
                public Integer getValue() {
                    return presentationModel.getRelationHeadVisibility();
                }

                @Override
                public void setValue(Integer newValue) {
                    presentationModel.setRelationHeadVisibility(newValue);
                }
            };
            
            property = new SimpleProperty(this, descriptor, getSet);
        } else if (propertyName.equals("relation")) {
        
            PropertyDescriptor descriptor = createPropertyDescriptor(String.class, propertyName, true, true);
            AbstractGetSet<?> getSet = new AbstractGetSet<String>(descriptor) {

                @Override
                public String getValue() {
                    return presentationModel.getRelation();
                }

                @Override
                public void setValue(String newValue) {
                    presentationModel.setRelation(newValue);
                }
            };
            
            property = new SimpleProperty(this, descriptor, getSet);
        } else if (propertyName.equals("rightVisibility")) {
        
            // Read-only, and the model returns false for every call.
            PropertyDescriptor descriptor = createPropertyDescriptor(Boolean.class, propertyName, true, false);
            AbstractGetSet<?> getSet = new AbstractGetSet<Boolean>(descriptor) {

                @Override
                public Boolean getValue() {
                    return presentationModel.getRightVisibility();
                }
            };
            
            property = new SimpleProperty(this, descriptor, getSet);
        } else if (propertyName.equals("codeIcon")) {
        
            PropertyDescriptor descriptor = createPropertyDescriptor(Integer.class, propertyName, true, true);
            AbstractGetSet<?> getSet = new AbstractGetSet<Integer>(descriptor) {

                @Override
                public Integer getValue() {
                    return presentationModel.getCodeIcon();
                }

                @Override
                public void setValue(Integer newValue) {
                    presentationModel.setCodeIcon(newValue);
                }
            };
            
            property = new SimpleProperty(this, descriptor, getSet);
        } else if (propertyName.equals("welcome")) {
        
            PropertyDescriptor descriptor = createPropertyDescriptor(String.class, propertyName, true, true);
            AbstractGetSet<?> getSet = new AbstractGetSet<String>(descriptor) {

                @Override
                public String getValue() {
                    return presentationModel.getWelcome();
                }

                @Override
                public void setValue(String newValue) {
                    presentationModel.setWelcome(newValue);
                }
            };
            
            property = new SimpleProperty(this, descriptor, getSet);
        } else if (propertyName.equals("title")) {
        
            // Read-only; the model returns a constant title string.
            PropertyDescriptor descriptor = createPropertyDescriptor(String.class, propertyName, true, false);
            AbstractGetSet<?> getSet = new AbstractGetSet<String>(descriptor) {

                @Override
                public String getValue() {
                    return presentationModel.getTitle();
                }
            };
            
            property = new SimpleProperty(this, descriptor, getSet);
        } else if (propertyName.equals("guideVisibility")) {
        
            PropertyDescriptor descriptor = createPropertyDescriptor(Boolean.class, propertyName, true, true);
            AbstractGetSet<?> getSet = new AbstractGetSet<Boolean>(descriptor) {

                @Override
                public Boolean getValue() {
                    return presentationModel.isGuideVisibility();
                }

                @Override
                public void setValue(Boolean newValue) {
                    presentationModel.setGuideVisibility(newValue);
                }
            };
            
            property = new SimpleProperty(this, descriptor, getSet);
        } else if (propertyName.equals("relationVisibility")) {
        
            PropertyDescriptor descriptor = createPropertyDescriptor(Boolean.class, propertyName, true, true);
            AbstractGetSet<?> getSet = new AbstractGetSet<Boolean>(descriptor) {

                @Override
                public Boolean getValue() {
                    return presentationModel.isRelationVisibility();
                }

                @Override
                public void setValue(Boolean newValue) {
                    presentationModel.setRelationVisibility(newValue);
                }
            };
            
            property = new SimpleProperty(this, descriptor, getSet);
        }
        // Returns one new SimpleProperty per call for a known name, with its accessors bound to
        // this object and the wrapped model.
        return property;
    }

    @Override
    public DataSetProperty tryToCreateDataSetProperty(String propertyName) {
        // No data-set properties exist, so this always returns null.
        DataSetProperty property = null;
        
        return property;
    }

    @Override
    public Function tryToCreateFunction(MethodDescriptor methodDescriptor) {
        // Each branch builds a fresh descriptor and relies on equals comparing name and parameter
        // types, so a call with the right name but different parameters falls through to null.
        if (methodDescriptor.equals(createMethodDescriptor("doCodeDelete"))) {
             return new Function() {
                public Object call(Object... params) {
                    presentationModel.doCodeDelete();
                    // The model's action methods return void, so each function reports null as its
                    // result.
                    return null;
                }
            };
        } else if (methodDescriptor.equals(createMethodDescriptor("doRight"))) {
             return new Function() {
                public Object call(Object... params) {
                    presentationModel.doRight();
                    return null;
                }
            };
        } else if (methodDescriptor.equals(createMethodDescriptor("codeFocusChange", FocusChangeEvent.class))) {
             return new Function() {
                public Object call(Object... params) {
                    // The first argument must be the FocusChangeEvent; an empty params array or
                    // another type would throw instead of reaching the model.
                    presentationModel.codeFocusChange((FocusChangeEvent) params[0]);
                    return null;
                }
            };
        } else if (methodDescriptor.equals(createMethodDescriptor("doConfirm"))) {
             return new Function() {
                public Object call(Object... params) {
                    presentationModel.doConfirm();
                    return null;
                }
            };
        } else if (methodDescriptor.equals(createMethodDescriptor("doBack"))) {
             return new Function() {
                public Object call(Object... params) {
                    presentationModel.doBack();
                    return null;
                }
            };
        } else {
            // An unrecognised descriptor gets no function, leaving the caller to handle the null.
            return null;
        }
    }

}
