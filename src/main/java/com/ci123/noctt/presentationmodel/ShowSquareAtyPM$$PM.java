/*
 * Exposes ShowSquareAtyPM to the binding framework: one read-only String property, title, and two
 * parameterless events, doBack and doMyShow. The property's getter and both events call straight
 * into the wrapped model; this class holds only that reference and no values. The sets built in
 * propertyNames and eventMethods must list the same names that tryToCreateProperty and
 * tryToCreateFunction recognise.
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
 * Binding adapter for ShowSquareAtyPM: its bindable properties and event methods, each forwarding to the one wrapped model.
 */
public class ShowSquareAtyPM$$PM extends AbstractPresentationModelObject {
    final ShowSquareAtyPM presentationModel;

    public ShowSquareAtyPM$$PM(ShowSquareAtyPM presentationModel) {
        super(presentationModel);
        this.presentationModel = presentationModel;
    }

    @Override
    public Set<String> propertyNames() {
        Set<String> propertyNames = Sets.newHashSet();
        propertyNames.add("title");
        return propertyNames;
    }

    @Override
    public Set<String> dataSetPropertyNames() {
        Set<String> dataSetPropertyNames = Sets.newHashSet();
        return dataSetPropertyNames;
    }

    @Override
    public Set<MethodDescriptor> eventMethods() {
        Set<MethodDescriptor> methods = Sets.newHashSet();
        methods.add(createMethodDescriptor("doBack"));
        // doMyShow forwards to the model, which calls the view's onMyShowClick.
        methods.add(createMethodDescriptor("doMyShow"));
        return methods;
    }

    @Override
    public Map<String, Set<String>> propertyDependencies() {
        // No property dependencies are declared.
        Map<String, Set<String>> propertyDependencies = Maps.newHashMap();
        return propertyDependencies;
    }

    @Override
    public SimpleProperty tryToCreateProperty(final String propertyName) {
        if (propertyName.equals("title")) {
            @SuppressWarnings("rawtypes")
            PropertyDescriptor propertyDescriptor = createPropertyDescriptor(String.class, propertyName, true, false);
            @SuppressWarnings({ "rawtypes", "unchecked" })
            AbstractGetSet<?> getSet = new AbstractGetSet<String>(propertyDescriptor) {
                @Override
                public String getValue() {
                    // The model returns a fixed string, so the bound title never changes.
                    return presentationModel.getTitle();
                }
            };
            return new SimpleProperty(this, propertyDescriptor, getSet);
        }
        // Any name other than title yields null.
        return null;
    }

    @Override
    public DataSetProperty tryToCreateDataSetProperty(String propertyName) {
        return null;
    }

    @Override
    public Function tryToCreateFunction(MethodDescriptor methodDescriptor) {
        // Both events are matched by name with no parameter types; each call ignores args and
        // returns null.
        if (methodDescriptor.equals(createMethodDescriptor("doBack"))) {
            return new Function() {
                @Override
                public Object call(Object... args) {
                    presentationModel.doBack(); return null;
                }
            };
        }

        if (methodDescriptor.equals(createMethodDescriptor("doMyShow"))) {
            return new Function() {
                @Override
                public Object call(Object... args) {
                    presentationModel.doMyShow(); return null;
                }
            };
        }

        // Unmatched descriptors get null.
        return null;
    }
}
