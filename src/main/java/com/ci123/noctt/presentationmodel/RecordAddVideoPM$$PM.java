/*
 * Adapts RecordAddVideoPM to the RoboBinding presentation-model contract. It advertises ten
 * bindable property names and five event methods. On request it builds a SimpleProperty or
 * Function whose get, set or call goes straight to the wrapped model. Read-only properties
 * override only getValue, postPrivilege overrides only setValue, and the rest override both. There
 * are no data-set properties and no property dependencies. Every name listed in propertyNames and
 * eventMethods must have a matching branch in the tryToCreate methods, because an unmatched name
 * falls through to null.
 */
package com.ci123.noctt.presentationmodel;

import com.ci123.noctt.bean.model.TagModel;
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

public class RecordAddVideoPM$$PM extends AbstractPresentationModelObject {
        
    /**
     * The wrapped model that every anonymous getter, setter and Function below closes over, so all
     * bindings read and write this one instance.
     */
    final RecordAddVideoPM presentationModel;
    
    /**
     * The same instance goes both to the superclass and to the local field, so the framework and
     * this adapter see the same object.
     */
    public RecordAddVideoPM$$PM(RecordAddVideoPM presentationModel) {
        super(presentationModel);
        this.presentationModel = presentationModel;
    }
    
    @Override
    public Set<String> dataSetPropertyNames() {
        // The model exposes no list-style properties, so this set is empty, which fits
        // tryToCreateDataSetProperty always returning null.
        return Sets.newHashSet();
    }
    
    @Override
    public Set<String> propertyNames() {
        // The full set of property names the binding layer may request. Adding a name here without
        // a branch in tryToCreateProperty makes that request return null.
        return Sets.newHashSet(
            "content",
            "date",
            "leftText",
            "leftVisibility",
            "postPrivilege",
            "privilege",
            "rightText",
            "rightVisibility",
            "tag",
            "title");
    }
    
    @Override
    public SimpleProperty tryToCreateProperty(String propertyName) {
        // Properties are matched by exact string comparison, one branch per name. The two boolean
        // flags passed to createPropertyDescriptor mirror which accessors the branch overrides:
        // readable and not writable here.
        if(propertyName.equals("leftVisibility")) {
            PropertyDescriptor propertyDescriptor = createPropertyDescriptor(Boolean.class, propertyName,
                true, false);
            // Only getValue is overridden because the property is read-only. The model's primitive
            // boolean is autoboxed to Boolean.
            AbstractGetSet<?> getterSetter = new AbstractGetSet<Boolean>(propertyDescriptor) {
                @Override
                public Boolean getValue() {
                    return presentationModel.getLeftVisibility();
                }
                
            };
            return new SimpleProperty(this, propertyDescriptor, getterSetter);
        } else if(propertyName.equals("rightText")) {
            PropertyDescriptor propertyDescriptor = createPropertyDescriptor(String.class, propertyName,
                true, false);
            AbstractGetSet<?> getterSetter = new AbstractGetSet<String>(propertyDescriptor) {
                @Override
                public String getValue() {
                    return presentationModel.getRightText();
                }
                
            };
            return new SimpleProperty(this, propertyDescriptor, getterSetter);
        } else if(propertyName.equals("content")) {
            // Read-write branch (true, true): the getter and the setter both go straight to the
            // model's plain field accessors, with no conversion or validation.
            PropertyDescriptor propertyDescriptor = createPropertyDescriptor(String.class, propertyName,
                true, true);
            AbstractGetSet<?> getterSetter = new AbstractGetSet<String>(propertyDescriptor) {
                @Override
                public String getValue() {
                    return presentationModel.getContent();
                }
                
                @Override
                public void setValue(String newValue) {
                    presentationModel.setContent(newValue);
                    
                }
            };
            return new SimpleProperty(this, propertyDescriptor, getterSetter);
        } else if(propertyName.equals("privilege")) {
            PropertyDescriptor propertyDescriptor = createPropertyDescriptor(String.class, propertyName,
                true, true);
            AbstractGetSet<?> getterSetter = new AbstractGetSet<String>(propertyDescriptor) {
                @Override
                public String getValue() {
                    return presentationModel.getPrivilege();
                }
                
                @Override
                public void setValue(String newValue) {
                    presentationModel.setPrivilege(newValue);
                    
                }
            };
            return new SimpleProperty(this, propertyDescriptor, getterSetter);
        } else if(propertyName.equals("postPrivilege")) {
            // Write-only (false, true): the model has only setPostPrivilege and no getter, so only
            // setValue is overridden. A view can push the posted privilege code but cannot read it
            // back.
            PropertyDescriptor propertyDescriptor = createPropertyDescriptor(String.class, propertyName,
                false, true);
            AbstractGetSet<?> getterSetter = new AbstractGetSet<String>(propertyDescriptor) {
                @Override
                public void setValue(String newValue) {
                    presentationModel.setPostPrivilege(newValue);
                    
                }
            };
            return new SimpleProperty(this, propertyDescriptor, getterSetter);
        } else if(propertyName.equals("leftText")) {
            PropertyDescriptor propertyDescriptor = createPropertyDescriptor(String.class, propertyName,
                true, false);
            AbstractGetSet<?> getterSetter = new AbstractGetSet<String>(propertyDescriptor) {
                @Override
                public String getValue() {
                    return presentationModel.getLeftText();
                }
                
            };
            return new SimpleProperty(this, propertyDescriptor, getterSetter);
        } else if(propertyName.equals("tag")) {
            PropertyDescriptor propertyDescriptor = createPropertyDescriptor(String.class, propertyName,
                true, true);
            AbstractGetSet<?> getterSetter = new AbstractGetSet<String>(propertyDescriptor) {
                @Override
                public String getValue() {
                    return presentationModel.getTag();
                }
                
                @Override
                public void setValue(String newValue) {
                    presentationModel.setTag(newValue);
                    
                }
            };
            return new SimpleProperty(this, propertyDescriptor, getterSetter);
        } else if(propertyName.equals("title")) {
            PropertyDescriptor propertyDescriptor = createPropertyDescriptor(String.class, propertyName,
                true, true);
            AbstractGetSet<?> getterSetter = new AbstractGetSet<String>(propertyDescriptor) {
                @Override
                public String getValue() {
                    return presentationModel.getTitle();
                }
                
                @Override
                public void setValue(String newValue) {
                    presentationModel.setTitle(newValue);
                    
                }
            };
            return new SimpleProperty(this, propertyDescriptor, getterSetter);
        } else if(propertyName.equals("rightVisibility")) {
            // Read-only boolean like leftVisibility; the model always returns true for it.
            PropertyDescriptor propertyDescriptor = createPropertyDescriptor(Boolean.class, propertyName,
                true, false);
            AbstractGetSet<?> getterSetter = new AbstractGetSet<Boolean>(propertyDescriptor) {
                @Override
                public Boolean getValue() {
                    return presentationModel.getRightVisibility();
                }
                
            };
            return new SimpleProperty(this, propertyDescriptor, getterSetter);
        } else if(propertyName.equals("date")) {
            PropertyDescriptor propertyDescriptor = createPropertyDescriptor(String.class, propertyName,
                true, true);
            AbstractGetSet<?> getterSetter = new AbstractGetSet<String>(propertyDescriptor) {
                @Override
                public String getValue() {
                    return presentationModel.getDate();
                }
                
                @Override
                public void setValue(String newValue) {
                    presentationModel.setDate(newValue);
                    
                }
            };
            return new SimpleProperty(this, propertyDescriptor, getterSetter);
        } else {
            // Any name outside the ten listed yields null instead of a property.
            return null;
        }
    }
    
    @Override
    public Set<MethodDescriptor> eventMethods() {
        // Five event methods, and only doChooseTagBack takes a parameter (TagModel). Its
        // descriptor must carry that type so it compares equal in tryToCreateFunction.
        return Sets.newHashSet(
            createMethodDescriptor("doChooseTag"),
            createMethodDescriptor("doLeft"),
            createMethodDescriptor("doChooseTagBack", TagModel.class),
            createMethodDescriptor("doChooseTime"),
            createMethodDescriptor("doRight"));
    }
    
    @Override
    public Map<String, Set<String>> propertyDependencies() {
        // No property declares that it depends on another, so this map stays empty.
        Map<String, Set<String>> dependencies = Maps.newHashMap();
        return dependencies;
    }
    
    @Override
    public DataSetProperty tryToCreateDataSetProperty(String propertyName) {
        // There are no data-set properties to build, so this always returns null.
        return null;
    }
    
    @Override
    public Function tryToCreateFunction(MethodDescriptor methodDescriptor) {
        // Each branch builds a fresh descriptor and matches it by equals, so the method name and
        // the parameter types must both agree with eventMethods. Every target method returns void,
        // so each Function returns null.
        if(methodDescriptor.equals(createMethodDescriptor("doChooseTag"))) {
            return new Function() {
                @Override
                public Object call(Object... parameters) {
                    presentationModel.doChooseTag();
                    return null;
                }
            };
        } else if (methodDescriptor.equals(createMethodDescriptor("doLeft"))) {
            return new Function() {
                @Override
                public Object call(Object... parameters) {
                    presentationModel.doLeft();
                    return null;
                }
            };
        } else if (methodDescriptor.equals(createMethodDescriptor("doChooseTagBack", TagModel.class))) {
            // The first argument is cast to TagModel and passed on. A call with no arguments
            // throws ArrayIndexOutOfBoundsException, and one whose first argument is not a
            // TagModel throws ClassCastException.
            return new Function() {
                @Override
                public Object call(Object... parameters) {
                    (presentationModel).doChooseTagBack(((TagModel)parameters[0]));
                    return null;
                }
            };
        } else if (methodDescriptor.equals(createMethodDescriptor("doChooseTime"))) {
            return new Function() {
                @Override
                public Object call(Object... parameters) {
                    presentationModel.doChooseTime();
                    return null;
                }
            };
        } else if (methodDescriptor.equals(createMethodDescriptor("doRight"))) {
            return new Function() {
                @Override
                public Object call(Object... parameters) {
                    presentationModel.doRight();
                    return null;
                }
            };
        } else {
            // A descriptor that matches none of the five methods yields null.
            return null;
        }
    }
}
