/*
 * Exposes TestNameFrgPM to the RoboBinding view as three String properties, surnameContent,
 * nameContent and bornTime, each readable and writable, and as two event methods without
 * arguments, chooseBornDate and startTestName. propertyNames and eventMethods list what a layout
 * may bind. tryToCreateProperty and tryToCreateFunction build the accessor for one such name or
 * descriptor and return null for anything else. Every getter, setter and call goes straight
 * through to the wrapped model, so this adapter keeps no binding state of its own.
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
 * Binding adapter for TestNameFrgPM: its bindable properties and event methods, each forwarding to the one wrapped model.
 */
public class TestNameFrgPM$$PM extends AbstractPresentationModelObject {
    /**
     * The one model that every accessor and function reads from or writes to; it is set once in
     * the constructor and never replaced.
     */
    final TestNameFrgPM presentationModel;

    public TestNameFrgPM$$PM(TestNameFrgPM presentationModel) {
        super(presentationModel);
        this.presentationModel = presentationModel;
    }

    @Override
    public Set<String> propertyNames() {
        // A new set is built on each call, so a caller changing it cannot affect later calls; the
        // names here must match the branches of tryToCreateProperty exactly, or a bound name would
        // produce null.
        Set<String> propertyNames = Sets.newHashSet();
        propertyNames.add("surnameContent");
        propertyNames.add("nameContent");
        propertyNames.add("bornTime");
        return propertyNames;
    }

    @Override
    public Set<String> dataSetPropertyNames() {
        // Empty, because the model has no list-valued property; this agrees with
        // tryToCreateDataSetProperty, which returns null for every name.
        Set<String> dataSetPropertyNames = Sets.newHashSet();
        return dataSetPropertyNames;
    }

    @Override
    public Set<MethodDescriptor> eventMethods() {
        // Descriptors are made from the name alone with no parameter types, the same way
        // tryToCreateFunction makes the ones it compares against, so only the argument-less form
        // of each method matches.
        Set<MethodDescriptor> methods = Sets.newHashSet();
        methods.add(createMethodDescriptor("chooseBornDate"));
        methods.add(createMethodDescriptor("startTestName"));
        return methods;
    }

    @Override
    public Map<String, Set<String>> propertyDependencies() {
        // Empty map: no property is declared as depending on another, so none is tied to a change
        // in another.
        Map<String, Set<String>> propertyDependencies = Maps.newHashMap();
        return propertyDependencies;
    }

    @Override
    public SimpleProperty tryToCreateProperty(final String propertyName) {
        // Each branch matches the exact, case-sensitive name, builds a String descriptor whose two
        // flags make the property readable and writable, and pairs it with an accessor that
        // forwards to the model's getter and setter; a null name throws NullPointerException at
        // equals, and an unknown name falls through to null.
        if (propertyName.equals("surnameContent")) {
            @SuppressWarnings("rawtypes")
            PropertyDescriptor propertyDescriptor = createPropertyDescriptor(String.class, propertyName, true, true);
            @SuppressWarnings({ "rawtypes", "unchecked" })
            AbstractGetSet<?> getSet = new AbstractGetSet<String>(propertyDescriptor) {
                @Override
                public String getValue() {
                    return presentationModel.getSurnameContent();
                }

                @Override
                public void setValue(String newValue) {
                    presentationModel.setSurnameContent(newValue);
                }
            };
            return new SimpleProperty(this, propertyDescriptor, getSet);
        }
        if (propertyName.equals("nameContent")) {
            @SuppressWarnings("rawtypes")
            PropertyDescriptor propertyDescriptor = createPropertyDescriptor(String.class, propertyName, true, true);
            @SuppressWarnings({ "rawtypes", "unchecked" })
            AbstractGetSet<?> getSet = new AbstractGetSet<String>(propertyDescriptor) {
                @Override
                public String getValue() {
                    return presentationModel.getNameContent();
                }

                @Override
                public void setValue(String newValue) {
                    presentationModel.setNameContent(newValue);
                }
            };
            return new SimpleProperty(this, propertyDescriptor, getSet);
        }
        if (propertyName.equals("bornTime")) {
            @SuppressWarnings("rawtypes")
            PropertyDescriptor propertyDescriptor = createPropertyDescriptor(String.class, propertyName, true, true);
            @SuppressWarnings({ "rawtypes", "unchecked" })
            AbstractGetSet<?> getSet = new AbstractGetSet<String>(propertyDescriptor) {
                @Override
                public String getValue() {
                    return presentationModel.getBornTime();
                }

                @Override
                public void setValue(String newValue) {
                    presentationModel.setBornTime(newValue);
                }
            };
            return new SimpleProperty(this, propertyDescriptor, getSet);
        }
        return null;
    }

    @Override
    public DataSetProperty tryToCreateDataSetProperty(String propertyName) {
        return null;
    }

    @Override
    public Function tryToCreateFunction(MethodDescriptor methodDescriptor) {
        // Matching relies on equals between a freshly built descriptor and the one eventMethods
        // handed out, not on identity; each call ignores its arguments and returns null because
        // both model methods are void.
        if (methodDescriptor.equals(createMethodDescriptor("chooseBornDate"))) {
            return new Function() {
                @Override
                public Object call(Object... args) {
                    presentationModel.chooseBornDate(); return null;
                }
            };
        }

        if (methodDescriptor.equals(createMethodDescriptor("startTestName"))) {
            return new Function() {
                @Override
                public Object call(Object... args) {
                    presentationModel.startTestName(); return null;
                }
            };
        }

        // Any descriptor not listed in eventMethods gets no function.
        return null;
    }
}
