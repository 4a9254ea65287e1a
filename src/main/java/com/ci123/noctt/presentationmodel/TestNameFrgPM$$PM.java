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
 * Binding adapter for TestNameFrgPM: its bindable properties and event methods, each forwarding to the one wrapped model.
 */
public class TestNameFrgPM$$PM extends AbstractPresentationModelObject {
    final TestNameFrgPM presentationModel;

    public TestNameFrgPM$$PM(TestNameFrgPM presentationModel) {
        super(presentationModel);
        this.presentationModel = presentationModel;
    }

    @Override
    public Set<String> propertyNames() {
        Set<String> propertyNames = Sets.newHashSet();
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
        return methods;
    }

    @Override
    public Map<String, Set<String>> propertyDependencies() {
        Map<String, Set<String>> propertyDependencies = Maps.newHashMap();
        return propertyDependencies;
    }

    @Override
    public SimpleProperty tryToCreateProperty(final String propertyName) {
        return null;
    }

    @Override
    public DataSetProperty tryToCreateDataSetProperty(String propertyName) {
        return null;
    }

    @Override
    public Function tryToCreateFunction(MethodDescriptor methodDescriptor) {
        return null;
    }
}
