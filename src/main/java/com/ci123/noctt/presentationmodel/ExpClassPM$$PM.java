/*
 * Exposes ExpClassPM to RoboBinding layouts as a model with no simple or data-set properties and
 * one event method, initialExpClassView, which takes a View. The binder reads what may be bound
 * from eventMethods, then asks tryToCreateFunction for a callable per descriptor. Because the
 * descriptor is rebuilt on each call and matched by equals, the name and the View parameter type
 * must agree in both places.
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
import org.robobinding.property.DataSetProperty;
import org.robobinding.property.SimpleProperty;

/**
 * Binding glue for ExpClassPM: no properties, one event initialExpClassView(View).
 */
public class ExpClassPM$$PM extends AbstractPresentationModelObject {
    final ExpClassPM presentationModel;

    public ExpClassPM$$PM(ExpClassPM presentationModel) {
        super(presentationModel);
        this.presentationModel = presentationModel;
    }

    @Override
    public Set<String> propertyNames() {
        return Sets.newHashSet();
    }

    @Override
    public Set<String> dataSetPropertyNames() {
        return Sets.newHashSet();
    }

    @Override
    public Set<MethodDescriptor> eventMethods() {
        return Sets.newHashSet(createMethodDescriptor("initialExpClassView", View.class));
    }

    @Override
    public Map<String, Set<String>> propertyDependencies() {
        Map<String, Set<String>> dependencies = Maps.newHashMap();
        return dependencies;
    }

    @Override
    public SimpleProperty tryToCreateProperty(String propertyName) {
        return null;
    }

    @Override
    public DataSetProperty tryToCreateDataSetProperty(String propertyName) {
        return null;
    }

    @Override
    public Function tryToCreateFunction(MethodDescriptor methodDescriptor) {
        // Any other name or parameter list falls through to the null below.
        if (methodDescriptor.equals(createMethodDescriptor("initialExpClassView", View.class))) {
            return new Function() {
                @Override
                public Object call(Object... parameters) {
                    // Casts the first argument to View, so a call with no arguments or a non-View
                    // first argument throws before the model is reached. Returns null because the
                    // model method is void.
                    presentationModel.initialExpClassView((View) parameters[0]);
                    return null;
                }
            };
        }
        return null;
    }
}
