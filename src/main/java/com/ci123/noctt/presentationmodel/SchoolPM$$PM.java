/*
 * Adapts SchoolPM to RoboBinding by exposing four bindable properties, three event methods, no
 * data-set properties and no property dependencies. The binder looks names up through
 * tryToCreateProperty and descriptors through tryToCreateFunction. Each match yields an object
 * that reads, writes or calls straight through to the wrapped model, and an unmatched name or
 * descriptor yields null.
 */
package com.ci123.noctt.presentationmodel;

import android.view.View;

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

public class SchoolPM$$PM extends AbstractPresentationModelObject {
    /**
     * Every getter, setter and function built below delegates to this instance, so bound values
     * always reflect the model's current fields.
     */
    final SchoolPM presentationModel;

    public SchoolPM$$PM(SchoolPM presentationModel) {
        super(presentationModel);
        this.presentationModel = presentationModel;
    }

    @Override
    public Set<String> propertyNames() {
        // These names must match the branches in tryToCreateProperty; a listed name with no branch
        // there would produce null.
        return Sets.newHashSet("backVisibility", "rightText", "rightVisibility", "title");
    }

    @Override
    public Set<String> dataSetPropertyNames() {
        // Empty, which matches tryToCreateDataSetProperty always returning null.
        return Sets.newHashSet();
    }

    @Override
    public Set<MethodDescriptor> eventMethods() {
        // A descriptor pairs a method name with its parameter types, so initialSchoolView is
        // registered as taking one View. Each entry must equal a descriptor tested in
        // tryToCreateFunction.
        return Sets.newHashSet(createMethodDescriptor("initialSchoolView", View.class),
                createMethodDescriptor("doBack"), createMethodDescriptor("doRight"));
    }

    @Override
    public Map<String, Set<String>> propertyDependencies() {
        // An empty map declares that no property is derived from another.
        Map<String, Set<String>> dependencies = Maps.newHashMap(); 
        return dependencies;
    }

    @Override
    public SimpleProperty tryToCreateProperty(String propertyName) {
        if( propertyName.equals("rightVisibility") )
        {
            PropertyDescriptor pd = createPropertyDescriptor(Boolean.class, propertyName, true, true);
            // The model uses primitive boolean, so getValue autoboxes and setValue unboxes;
            // setting a null Boolean would throw NullPointerException.
            AbstractGetSet<?> gs = new AbstractGetSet<Boolean>(pd) {
                @Override 
                public Boolean getValue() {
                    return presentationModel.isRightVisibility();
                }
                @Override
                public void setValue(Boolean value) {
                    presentationModel.setRightVisibility(value);
                }
            };
            return new SimpleProperty(this, pd, gs);
        }
        else if( propertyName.equals("backVisibility") )
        {
            PropertyDescriptor pd = createPropertyDescriptor(Boolean.class, propertyName, true, true);
            AbstractGetSet<?> gs = new AbstractGetSet<Boolean>(pd) {
                @Override 
                public Boolean getValue() {
                    return presentationModel.isBackVisibility();
                }
                @Override
                public void setValue(Boolean value) {
                    presentationModel.setBackVisibility(value);
                }
            };
            return new SimpleProperty(this, pd, gs);
        }
        else if( propertyName.equals("rightText") )
        {
            PropertyDescriptor pd = createPropertyDescriptor(String.class, propertyName, true, true);
            // String values pass through unchanged in both directions, so null is stored as given.
            AbstractGetSet<?> gs = new AbstractGetSet<String>(pd) {
                @Override 
                public String getValue() {
                    return presentationModel.getRightText();
                }
                @Override
                public void setValue(String value) {
                    presentationModel.setRightText(value);
                }
            };
            return new SimpleProperty(this, pd, gs);
        }
        else if( propertyName.equals("title") )
        {
            PropertyDescriptor pd = createPropertyDescriptor(String.class, propertyName, true, true);
            AbstractGetSet<?> gs = new AbstractGetSet<String>(pd) {
                @Override 
                public String getValue() {
                    return presentationModel.getTitle();
                }
                @Override
                public void setValue(String value) {
                    presentationModel.setTitle(value);
                }
            };
            return new SimpleProperty(this, pd, gs);
        }
        else 
        {
            // Any name outside the four handled here returns null.
            return null; 
        } 
    }

    @Override
    public DataSetProperty tryToCreateDataSetProperty(String propertyName) {
        // The model exposes no list-valued properties.
        return null; 
    }

    @Override
    public Function tryToCreateFunction(MethodDescriptor methodDescriptor) {
        // A fresh descriptor is built for each comparison, so matching depends on equals over name
        // and parameter types, not on object identity.
        if( methodDescriptor.equals(createMethodDescriptor("initialSchoolView", View.class)) )
        {
            return new Function() {
                @Override
                public Object call(Object... parameters) {
                    // The first argument is cast to View; a missing or non-View argument throws
                    // ArrayIndexOutOfBoundsException or ClassCastException.
                    presentationModel.initialSchoolView((View) parameters[0]);
                    // All three model methods are void, so each function returns null.
                    return null;
                }
            }; 
        }
        else if( methodDescriptor.equals(createMethodDescriptor("doBack")) )
        {
            return new Function() {
                @Override
                public Object call(Object... parameters) {
                    presentationModel.doBack();
                    return null;
                }
            }; 
        }
        else if( methodDescriptor.equals(createMethodDescriptor("doRight")) )
        {
            return new Function() {
                @Override
                public Object call(Object... parameters) {
                    presentationModel.doRight();
                    return null;
                }
            }; 
        }
        else 
        {
            // Descriptors not listed in eventMethods get no function.
            return null; 
        } 
    }
}
