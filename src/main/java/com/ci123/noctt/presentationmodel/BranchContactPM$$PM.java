/*
 * Adapts BranchContactPM to the binding framework by name. The four title bar properties are
 * read-only, and each getter calls the matching BranchContactPM getter whenever the view reads it,
 * so values come straight from the model. The two events, doBack and doRight, take no arguments
 * and are forwarded to the model. Every name in propertyNames has a branch in tryToCreateProperty,
 * and each event in eventMethods has one in tryToCreateFunction, so adding a property or event
 * means adding it in both places.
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

/**
 * Binding glue for BranchContactPM: four read-only title bar properties and the back and right
 * events.
 */
public class BranchContactPM$$PM extends AbstractPresentationModelObject {
    /**
     * Every property getter and function built below delegates to this one model.
     */
    final BranchContactPM presentationModel;

    public BranchContactPM$$PM(BranchContactPM presentationModel) {
        super(presentationModel);
        this.presentationModel = presentationModel;
    }

    @Override
    public Set<String> propertyNames() {
        // Must name the same four properties that tryToCreateProperty can build; a listed name
        // without a branch there would yield null.
        return Sets.newHashSet("backVisibility", "rightText", "rightVisibility", "title");
    }

    @Override
    public Set<String> dataSetPropertyNames() {
        // No list-backed properties are exposed, so tryToCreateDataSetProperty answers null for
        // every name.
        return Sets.newHashSet();
    }

    @Override
    public Set<MethodDescriptor> eventMethods() {
        // Both descriptors are built with no parameter types, and tryToCreateFunction matches by
        // equality against the same parameterless descriptors.
        return Sets.newHashSet(createMethodDescriptor("doBack"), createMethodDescriptor("doRight"));
    }

    @Override
    public Map<String, Set<String>> propertyDependencies() {
        // No property is declared to depend on another, so a change to one marks no other as
        // changed.
        Map<String, Set<String>> dependencies = Maps.newHashMap();
        return dependencies;
    }

    @Override
    public SimpleProperty tryToCreateProperty(String propertyName) {
        if (propertyName.equals("backVisibility")) {
            // The flags make the property readable but not writable, which is why only getValue is
            // overridden.
            PropertyDescriptor pd = createPropertyDescriptor(Boolean.class, propertyName, true, false);
            AbstractGetSet<?> gs = new AbstractGetSet<Boolean>(pd) {
                @Override
                public Boolean getValue() {
                    return presentationModel.getBackVisibility();
                }
            };
            return new SimpleProperty(this, pd, gs);
        }
        if (propertyName.equals("rightVisibility")) {
            PropertyDescriptor pd = createPropertyDescriptor(Boolean.class, propertyName, true, false);
            AbstractGetSet<?> gs = new AbstractGetSet<Boolean>(pd) {
                @Override
                public Boolean getValue() {
                    return presentationModel.getRightVisibility();
                }
            };
            return new SimpleProperty(this, pd, gs);
        }
        if (propertyName.equals("rightText")) {
            PropertyDescriptor pd = createPropertyDescriptor(String.class, propertyName, true, false);
            AbstractGetSet<?> gs = new AbstractGetSet<String>(pd) {
                @Override
                public String getValue() {
                    return presentationModel.getRightText();
                }
            };
            return new SimpleProperty(this, pd, gs);
        }
        if (propertyName.equals("title")) {
            PropertyDescriptor pd = createPropertyDescriptor(String.class, propertyName, true, false);
            AbstractGetSet<?> gs = new AbstractGetSet<String>(pd) {
                @Override
                public String getValue() {
                    return presentationModel.getTitle();
                }
            };
            return new SimpleProperty(this, pd, gs);
        }
        // Any name other than the four gives null.
        return null;
    }

    @Override
    public DataSetProperty tryToCreateDataSetProperty(String propertyName) {
        // Always null, as no data-set properties are listed.
        return null;
    }

    @Override
    public Function tryToCreateFunction(MethodDescriptor methodDescriptor) {
        if (methodDescriptor.equals(createMethodDescriptor("doBack"))) {
            return new Function() {
                @Override
                public Object call(Object... parameters) {
                    presentationModel.doBack();
                    // Both model methods are void, so each function yields null.
                    return null;
                }
            };
        }
        if (methodDescriptor.equals(createMethodDescriptor("doRight"))) {
            return new Function() {
                @Override
                public Object call(Object... parameters) {
                    presentationModel.doRight();
                    return null;
                }
            };
        }
        // Any other descriptor, including doBack or doRight with parameter types, gives null.
        return null;
    }
}
