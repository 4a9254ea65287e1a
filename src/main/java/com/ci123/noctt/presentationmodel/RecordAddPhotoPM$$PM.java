/*
 * Exposes RecordAddPhotoPM to RoboBinding as bindable properties and event functions, with every
 * read, write and call delegated to the wrapped model. The name sets returned by propertyNames and
 * eventMethods list what a layout may bind. tryToCreateProperty and tryToCreateFunction then turn
 * one of those names or descriptors into an accessor object. Each property descriptor records the
 * value type and two flags, and the flags match which of getValue and setValue its accessor
 * overrides. There are no data-set properties and no dependencies between properties.
 */
package com.ci123.noctt.presentationmodel;

import com.ci123.noctt.bean.model.TagModel;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

import org.robobinding.function.Function;
import org.robobinding.function.MethodDescriptor;
import org.robobinding.presentationmodel.AbstractPresentationModelObject;
import org.robobinding.property.AbstractGetSet;
import org.robobinding.property.DataSetProperty;
import org.robobinding.property.PropertyDescriptor;
import org.robobinding.property.SimpleProperty;

public class RecordAddPhotoPM$$PM extends AbstractPresentationModelObject
{
    
    /**
     * The wrapped model. The anonymous accessors below hold this reference and call it on every
     * get, set or invoke, so they always see its current state rather than a snapshot.
     */
    final RecordAddPhotoPM presentationModel;
    
    public RecordAddPhotoPM$$PM(RecordAddPhotoPM presentationModel)
    {
        super(presentationModel);
        this.presentationModel = presentationModel;
        
    }
    
    /**
     * Thirteen names, and each one has a matching branch in tryToCreateProperty with the same
     * spelling. A name added here without a branch there would get null back from that method.
     */
    public Set<String> propertyNames()
    {
        return Sets.newHashSet("content", "date", "leftText", "leftVisibility", "postPrivilege", "privilege", "recordInfoVisibility", "rightText", "rightVisibility", "tag", "tagVisibility", "timeVisibility", "title");
    }
    
    /**
     * Empty because the model exposes no list-backed properties, which is why
     * tryToCreateDataSetProperty returns null.
     */
    public Set<String> dataSetPropertyNames()
    {
        return Sets.newHashSet();
    }
    
    /**
     * Each descriptor pairs a method name with its parameter types, and tryToCreateFunction
     * matches on both. So doChooseBack is found only as the ArrayList overload and doChooseTagBack
     * only with a TagModel, while the other four take no arguments.
     */
    public Set<MethodDescriptor> eventMethods()
    {
        return Sets.newHashSet(
                createMethodDescriptor("doChooseTag"), 
                createMethodDescriptor("doRight"), 
                createMethodDescriptor("doChooseBack", ArrayList.class), 
                createMethodDescriptor("doChooseTime"), 
                createMethodDescriptor("doLeft"), 
                createMethodDescriptor("doChooseTagBack", TagModel.class));
    }
    
    /**
     * No property is declared as depending on another, so this map links no two properties for
     * change notification.
     */
    public Map<String, Set<String>> propertyDependencies()
    {
        Map<String, java.util.Set<String>> dependencies = Maps.newHashMap();
        return dependencies;
    }
    
    /**
     * Walks an if-else chain on the property name and builds a SimpleProperty from a descriptor
     * and an accessor. The two flags, taken as readable then writable, follow the overrides:
     * true,false pairs override only getValue, postPrivilege is false,true and overrides only
     * setValue, and true,true pairs override both. Unmatched names fall through to null.
     */
    public SimpleProperty tryToCreateProperty(String property)
    {
        SimpleProperty propertyObj;
        
        if (property.equals("rightVisibility"))
        {
            // Read-only: the model returns a constant primitive true, which is autoboxed to
            // Boolean here.
            PropertyDescriptor propertyDescriptor = createPropertyDescriptor(Boolean.class, property, true, false);
            AbstractGetSet<?> getSet = new AbstractGetSet<Boolean>(propertyDescriptor) {
                @Override
                public Boolean getValue()
                {
                    return presentationModel.getRightVisibility();
                }
            };
            
            propertyObj = new SimpleProperty(this, propertyDescriptor, getSet);
        }
        else if (property.equals("title"))
        {
            // Two-way binding, so text the view writes goes straight into the model's title field.
            PropertyDescriptor propertyDescriptor = createPropertyDescriptor(String.class, property, true, true);
            AbstractGetSet<?> getSet = new AbstractGetSet<String>(propertyDescriptor) {
                @Override
                public String getValue()
                {
                    return presentationModel.getTitle();
                }
                
                @Override
                public void setValue(String value)
                {
                    presentationModel.setTitle(value);
                }
            };
            
            propertyObj = new SimpleProperty(this, propertyDescriptor, getSet);
        }
        else if (property.equals("leftVisibility"))
        {
            PropertyDescriptor propertyDescriptor = createPropertyDescriptor(Boolean.class, property, true, false);
            AbstractGetSet<?> getSet = new AbstractGetSet<Boolean>(propertyDescriptor) {
                @Override
                public Boolean getValue()
                {
                    return presentationModel.getLeftVisibility();
                }
            };
            
            propertyObj = new SimpleProperty(this, propertyDescriptor, getSet);
        }
        else if (property.equals("date"))
        {
            // Two-way, but onDateSet also rewrites this value after the picker, so the displayed
            // date can change without the view writing it.
            PropertyDescriptor propertyDescriptor = createPropertyDescriptor(String.class, property, true, true);
            AbstractGetSet<?> getSet = new AbstractGetSet<String>(propertyDescriptor) {
                @Override
                public String getValue()
                {
                    return presentationModel.getDate();
                }
                
                @Override
                public void setValue(String value)
                {
                    presentationModel.setDate(value);
                }
            };
            
            propertyObj = new SimpleProperty(this, propertyDescriptor, getSet);
        }
        else if (property.equals("tagVisibility"))
        {
            // The getter boxes the model's primitive boolean, and the setter unboxes the incoming
            // Boolean. A null value from the view would therefore throw NullPointerException in
            // setValue.
            PropertyDescriptor propertyDescriptor = createPropertyDescriptor(Boolean.class, property, true, true);
            AbstractGetSet<?> getSet = new AbstractGetSet<Boolean>(propertyDescriptor) {
                @Override
                public Boolean getValue()
                {
                    return presentationModel.isTagVisibility();
                }
                
                @Override
                public void setValue(Boolean value)
                {
                    presentationModel.setTagVisibility(value);
                }
            };
            
            propertyObj = new SimpleProperty(this, propertyDescriptor, getSet);
        }
        else if (property.equals("recordInfoVisibility"))
        {
            // Same boxing rule as tagVisibility. The model's constructor sets this false when a
            // show id is supplied.
            PropertyDescriptor propertyDescriptor = createPropertyDescriptor(Boolean.class, property, true, true);
            AbstractGetSet<?> getSet = new AbstractGetSet<Boolean>(propertyDescriptor) {
                @Override
                public Boolean getValue()
                {
                    return presentationModel.isRecordInfoVisibility();
                }
                
                @Override
                public void setValue(Boolean value)
                {
                    presentationModel.setRecordInfoVisibility(value);
                }
            };
            
            propertyObj = new SimpleProperty(this, propertyDescriptor, getSet);
        }
        else if (property.equals("tag"))
        {
            // Two-way, though the model also sets it from doChooseTagBack; the tag id sent on
            // submit is kept separately in the model.
            PropertyDescriptor propertyDescriptor = createPropertyDescriptor(String.class, property, true, true);
            AbstractGetSet<?> getSet = new AbstractGetSet<String>(propertyDescriptor) {
                @Override
                public String getValue()
                {
                    return presentationModel.getTag();
                }
                
                @Override
                public void setValue(String value)
                {
                    presentationModel.setTag(value);
                }
            };
            
            propertyObj = new SimpleProperty(this, propertyDescriptor, getSet);
        }
        else if (property.equals("leftText"))
        {
            // Read-only label whose text is a fixed string returned by the model.
            PropertyDescriptor propertyDescriptor = createPropertyDescriptor(String.class, property, true, false);
            AbstractGetSet<?> getSet = new AbstractGetSet<String>(propertyDescriptor) {
                @Override
                public String getValue()
                {
                    return presentationModel.getLeftText();
                }
            };
            
            propertyObj = new SimpleProperty(this, propertyDescriptor, getSet);
        }
        else if (property.equals("rightText"))
        {
            PropertyDescriptor propertyDescriptor = createPropertyDescriptor(String.class, property, true, false);
            AbstractGetSet<?> getSet = new AbstractGetSet<String>(propertyDescriptor) {
                @Override
                public String getValue()
                {
                    return presentationModel.getRightText();
                }
            };
            
            propertyObj = new SimpleProperty(this, propertyDescriptor, getSet);
        }
        else if (property.equals("timeVisibility"))
        {
            PropertyDescriptor propertyDescriptor = createPropertyDescriptor(Boolean.class, property, true, true);
            AbstractGetSet<?> getSet = new AbstractGetSet<Boolean>(propertyDescriptor) {
                @Override
                public Boolean getValue()
                {
                    return presentationModel.isTimeVisibility();
                }
                
                @Override
                public void setValue(Boolean value)
                {
                    presentationModel.setTimeVisibility(value);
                }
            };
            
            propertyObj = new SimpleProperty(this, propertyDescriptor, getSet);
        }
        else if (property.equals("privilege"))
        {
            PropertyDescriptor propertyDescriptor = createPropertyDescriptor(String.class, property, true, true);
            AbstractGetSet<?> getSet = new AbstractGetSet<String>(propertyDescriptor) {
                @Override
                public String getValue()
                {
                    return presentationModel.getPrivilege();
                }
                
                @Override
                public void setValue(String value)
                {
                    presentationModel.setPrivilege(value);
                }
            };
            
            propertyObj = new SimpleProperty(this, propertyDescriptor, getSet);
        }
        else if (property.equals("postPrivilege"))
        {
            // Write-only: the model has a setter but no getter, so the view can push a value but
            // never read one back. doRight sends this value under the "privilege" key instead of
            // the displayed privilege text.
            PropertyDescriptor propertyDescriptor = createPropertyDescriptor(String.class, property, false, true);
            AbstractGetSet<?> getSet = new AbstractGetSet<String>(propertyDescriptor) {
                @Override
                public void setValue(String value)
                {
                    presentationModel.setPostPrivilege(value);
                }
            };
            
            propertyObj = new SimpleProperty(this, propertyDescriptor, getSet);
        }
        else if (property.equals("content"))
        {
            // Two-way; the constructor may prefill it with the today description before any view
            // is bound.
            PropertyDescriptor propertyDescriptor = createPropertyDescriptor(String.class, property, true, true);
            AbstractGetSet<?> getSet = new AbstractGetSet<String>(propertyDescriptor) {
                @Override
                public String getValue()
                {
                    return presentationModel.getContent();
                }
                
                @Override
                public void setValue(String value)
                {
                    presentationModel.setContent(value);
                }
            };
            
            propertyObj = new SimpleProperty(this, propertyDescriptor, getSet);
        }
        else
        {
            // Any name outside the thirteen listed in propertyNames ends here.
            propertyObj = null;
        }
        
        return propertyObj;
    }
    
    /**
     * Returns null for every name, consistent with the empty dataSetPropertyNames.
     */
    public DataSetProperty tryToCreateDataSetProperty(String property)
    {
        DataSetProperty propertyObj;
        
        
        propertyObj = null;
        
        
        
        return propertyObj;
    }
    
    /**
     * Builds a fresh descriptor in each branch and compares it with equals, so a match needs both
     * the name and the parameter types. Each Function forwards to the model and returns null
     * because every target method returns void.
     */
    public Function tryToCreateFunction(MethodDescriptor methodDescriptor)
    {
        Function function;
        
        if (methodDescriptor.equals(createMethodDescriptor("doChooseTag")))
        {
            function = new Function(){
                public Object call(Object... args)
                {
                    presentationModel.doChooseTag();
                    return null;
                }
            };
        }
        else if (methodDescriptor.equals(createMethodDescriptor("doRight")))
        {
            function = new Function(){
                public Object call(Object... args)
                {
                    presentationModel.doRight();
                    return null;
                }
            };
        }
        else if (methodDescriptor.equals(createMethodDescriptor("doChooseBack", ArrayList.class)))
        {
            function = new Function(){
                public Object call(Object... args)
                {
                    // Raw cast: args[0] must be an ArrayList or a ClassCastException is thrown.
                    // Its element type is not checked here; the list passes through to the model.
                    presentationModel.doChooseBack((ArrayList) args[0]);
                    return null;
                }
            };
        }
        else if (methodDescriptor.equals(createMethodDescriptor("doChooseTime")))
        {
            function = new Function(){
                public Object call(Object... args)
                {
                    presentationModel.doChooseTime();
                    return null;
                }
            };
        }
        else if (methodDescriptor.equals(createMethodDescriptor("doLeft")))
        {
            function = new Function(){
                public Object call(Object... args)
                {
                    presentationModel.doLeft();
                    return null;
                }
            };
        }
        else if (methodDescriptor.equals(createMethodDescriptor("doChooseTagBack", TagModel.class)))
        {
            function = new Function(){
                public Object call(Object... args)
                {
                    // args[0] must be a TagModel; any other type throws ClassCastException before
                    // the model is reached.
                    presentationModel.doChooseTagBack((TagModel) args[0]);
                    return null;
                }
            };
        }
        else
        {
            // Descriptors not listed in eventMethods, or with different parameter types, yield
            // null.
            function = null;
        }
        
        return function;
    }
}
