/*
 * Maps GiftDetailPM's binding names onto its accessors. It has two readable and writable
 * properties, title as a String and reloadingVisibility as an Integer, and one parameterless
 * event, doBack. The binder reads the names from propertyNames and eventMethods, then calls
 * tryToCreateProperty or tryToCreateFunction for each. Every get, set or call goes straight
 * through to the one model passed to the constructor.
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
 * Binding descriptor for GiftDetailPM: its properties and events by name.
 */
public class GiftDetailPM$$PM extends AbstractPresentationModelObject {
    final GiftDetailPM presentationModel;

    public GiftDetailPM$$PM(GiftDetailPM presentationModel) {
        super(presentationModel);
        this.presentationModel = presentationModel;
    }

    @Override
    public Set<String> propertyNames() {
        return Sets.newHashSet("reloadingVisibility", "title");
    }

    @Override
    public Set<String> dataSetPropertyNames() {
        return Sets.newHashSet();
    }

    @Override
    public Set<MethodDescriptor> eventMethods() {
        return Sets.newHashSet(createMethodDescriptor("doBack"));
    }

    @Override
    public Map<String, Set<String>> propertyDependencies() {
        // No property is declared to depend on another, so the map stays empty.
        Map<String, Set<String>> dependencies = Maps.newHashMap();
        return dependencies;
    }

    @Override
    public SimpleProperty tryToCreateProperty(String propertyName) {
        if (propertyName.equals("title")) {
            // The two true flags mark the property as readable and writable, matching the getter
            // and setter pair below.
            PropertyDescriptor descriptor = createPropertyDescriptor(String.class, propertyName, true, true);
            AbstractGetSet<?> getSet = new AbstractGetSet<String>(descriptor) {
                @Override
                public String getValue() { return presentationModel.getTitle(); }
                @Override
                public void setValue(String newValue) { presentationModel.setTitle(newValue); }
            };
            return new SimpleProperty(this, descriptor, getSet);
        }
        if (propertyName.equals("reloadingVisibility")) {
            // Typed Integer to match the model's boxed field, which holds a View visibility
            // constant and is View.VISIBLE when the model is built.
            PropertyDescriptor descriptor = createPropertyDescriptor(Integer.class, propertyName, true, true);
            AbstractGetSet<?> getSet = new AbstractGetSet<Integer>(descriptor) {
                @Override
                public Integer getValue() { return presentationModel.getReloadingVisibility(); }
                @Override
                public void setValue(Integer newValue) { presentationModel.setReloadingVisibility(newValue); }
            };
            return new SimpleProperty(this, descriptor, getSet);
        }
        // Any name other than these two yields null, which is also the answer for any name not in
        // propertyNames.
        return null;
    }

    @Override
    public DataSetProperty tryToCreateDataSetProperty(String propertyName) {
        return null;
    }

    @Override
    public Function tryToCreateFunction(MethodDescriptor methodDescriptor) {
        // doBack takes no parameters, so its descriptor is the name alone. The function ignores
        // any arguments and returns null.
        if (methodDescriptor.equals(createMethodDescriptor("doBack"))) {
            return new Function() {
                @Override
                public Object call(Object... args) {
                    presentationModel.doBack();
                    return null;
                }
            };
        }
        return null;
    }
}
