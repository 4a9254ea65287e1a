/*
 * Exposes BabyFamilyPM to the RoboBinding framework. It reports three read-only properties and two
 * event methods by name, then builds a property or function object when the binder asks for one of
 * those names. Each property getter reads from the matching getter on the wrapped model, and each
 * function calls doBack or doRight on it. No data-set properties or property dependencies are
 * declared, so a change to one property never triggers a refresh of another.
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

public class BabyFamilyPM$$PM extends AbstractPresentationModelObject {

    /**
     * The wrapped model that every getter and function reads from or calls; it is set once in the
     * constructor.
     */
    final BabyFamilyPM presentationModel;

    public BabyFamilyPM$$PM(BabyFamilyPM presentationModel) {
        super(presentationModel);
        this.presentationModel = presentationModel;
    }

    @Override
    public Set<String> propertyNames() {
        // These names must match the strings tested in tryToCreateProperty, because a listed name
        // with no branch there would yield null.
        return Sets.newHashSet("rightSrc", "rightVisibility", "title");
    }

    @Override
    public Set<String> dataSetPropertyNames() {
        return Sets.newHashSet();
    }

    @Override
    public Set<MethodDescriptor> eventMethods() {
        // Descriptors built here are matched with equals in tryToCreateFunction, so both sides
        // create them the same way from the bare method name.
        return Sets.newHashSet(createMethodDescriptor("doBack"), createMethodDescriptor("doRight"));
    }

    @SuppressWarnings("serial")
    @Override
    public Map<String, Set<String>> propertyDependencies() {
        // Left empty, so no property is re-read because another one changed.
        Map<String, Set<String>> dependencies = Maps.newHashMap();

        return dependencies;
    }

    @SuppressWarnings("unchecked")
    @Override
    public SimpleProperty tryToCreateProperty(String propertyName) {
        if (propertyName.equals("rightVisibility")) {
            // The true/false flags mark the property readable but not writable, which is why only
            // getValue is overridden.
            PropertyDescriptor pd = createPropertyDescriptor(Boolean.class, propertyName, true, false);
            AbstractGetSet<?> gs = new AbstractGetSet<Boolean>(pd) {

                @Override
                public Boolean getValue() {
                    // The model returns a primitive boolean, which is autoboxed to Boolean here.
                    return presentationModel.getRightVisibility();
                }
            };
            return new SimpleProperty(this, pd, gs);
        }
        if (propertyName.equals("rightSrc")) {
            PropertyDescriptor pd = createPropertyDescriptor(Integer.class, propertyName, true, false);
            AbstractGetSet<?> gs = new AbstractGetSet<Integer>(pd) {

                @Override
                public Integer getValue() {
                    return presentationModel.getRightSrc();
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
        // Returning null for an unrecognised name tells the caller that this object has no such
        // property.
        return null;
    }

    @Override
    public DataSetProperty tryToCreateDataSetProperty(String propertyName) {

        // Always null, which matches the empty set from dataSetPropertyNames.
        return null;
    }

    @Override
    public Function tryToCreateFunction(MethodDescriptor methodDescriptor) {
        if(methodDescriptor.equals(createMethodDescriptor("doBack"))) {
            return new Function() {
                @Override
                public Object call(Object... args) {
                    presentationModel.doBack();
                    // Both model methods are void, so the binder always gets null back.
                    return null;
                }
            };
        }
        if(methodDescriptor.equals(createMethodDescriptor("doRight"))) {
            return new Function() {
                @Override
                public Object call(Object... args) {
                    presentationModel.doRight();
                    return null;
                }
            };
        }
        // Any other descriptor has no handler, so null is returned.
        return null;
    }
}
