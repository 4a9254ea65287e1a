/*
 * Exposes TestNameResultPM to the RoboBinding view as six String properties and one event method
 * without arguments, doBack. title is read-only; name, scoreText, headText, gridText and
 * detailText are readable and writable. propertyNames and eventMethods list what a layout may
 * bind. tryToCreateProperty and tryToCreateFunction build the accessor for one of them and return
 * null for any other name or descriptor. Every value and call is forwarded to the wrapped model,
 * and the adapter holds nothing else.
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
 * Binding adapter for TestNameResultPM: its bindable properties and event methods, each forwarding to the one wrapped model.
 */
public class TestNameResultPM$$PM extends AbstractPresentationModelObject {
    /**
     * The single model that every accessor and the doBack function forward to; it is assigned once
     * in the constructor.
     */
    final TestNameResultPM presentationModel;

    public TestNameResultPM$$PM(TestNameResultPM presentationModel) {
        super(presentationModel);
        this.presentationModel = presentationModel;
    }

    @Override
    public Set<String> propertyNames() {
        // A new set on each call; the six names must match the branches of tryToCreateProperty
        // character for character, because a mismatch makes the binding get null.
        Set<String> propertyNames = Sets.newHashSet();
        propertyNames.add("title");
        propertyNames.add("name");
        propertyNames.add("scoreText");
        propertyNames.add("headText");
        propertyNames.add("gridText");
        propertyNames.add("detailText");
        return propertyNames;
    }

    @Override
    public Set<String> dataSetPropertyNames() {
        // Empty, as the result screen binds no list-valued property; tryToCreateDataSetProperty
        // returns null accordingly.
        Set<String> dataSetPropertyNames = Sets.newHashSet();
        return dataSetPropertyNames;
    }

    @Override
    public Set<MethodDescriptor> eventMethods() {
        // Built from the name alone with no parameter types, like the descriptor
        // tryToCreateFunction compares against, so only the argument-less doBack matches.
        Set<MethodDescriptor> methods = Sets.newHashSet();
        methods.add(createMethodDescriptor("doBack"));
        return methods;
    }

    @Override
    public Map<String, Set<String>> propertyDependencies() {
        // No property is declared as depending on another, although the result fields are all
        // filled by one call on the model.
        Map<String, Set<String>> propertyDependencies = Maps.newHashMap();
        return propertyDependencies;
    }

    @Override
    public SimpleProperty tryToCreateProperty(final String propertyName) {
        // The second flag is false here, so title is read-only: its accessor overrides only
        // getValue, and the model offers getTitle but no setter.
        if (propertyName.equals("title")) {
            @SuppressWarnings("rawtypes")
            PropertyDescriptor propertyDescriptor = createPropertyDescriptor(String.class, propertyName, true, false);
            @SuppressWarnings({ "rawtypes", "unchecked" })
            AbstractGetSet<?> getSet = new AbstractGetSet<String>(propertyDescriptor) {
                @Override
                public String getValue() {
                    return presentationModel.getTitle();
                }
            };
            return new SimpleProperty(this, propertyDescriptor, getSet);
        }
        // The remaining five branches are readable and writable, each forwarding to the model's
        // matching getter and setter.
        if (propertyName.equals("name")) {
            @SuppressWarnings("rawtypes")
            PropertyDescriptor propertyDescriptor = createPropertyDescriptor(String.class, propertyName, true, true);
            @SuppressWarnings({ "rawtypes", "unchecked" })
            AbstractGetSet<?> getSet = new AbstractGetSet<String>(propertyDescriptor) {
                @Override
                public String getValue() {
                    return presentationModel.getName();
                }

                @Override
                public void setValue(String newValue) {
                    presentationModel.setName(newValue);
                }
            };
            return new SimpleProperty(this, propertyDescriptor, getSet);
        }
        if (propertyName.equals("scoreText")) {
            @SuppressWarnings("rawtypes")
            PropertyDescriptor propertyDescriptor = createPropertyDescriptor(String.class, propertyName, true, true);
            @SuppressWarnings({ "rawtypes", "unchecked" })
            AbstractGetSet<?> getSet = new AbstractGetSet<String>(propertyDescriptor) {
                @Override
                public String getValue() {
                    return presentationModel.getScoreText();
                }

                @Override
                public void setValue(String newValue) {
                    presentationModel.setScoreText(newValue);
                }
            };
            return new SimpleProperty(this, propertyDescriptor, getSet);
        }
        if (propertyName.equals("headText")) {
            @SuppressWarnings("rawtypes")
            PropertyDescriptor propertyDescriptor = createPropertyDescriptor(String.class, propertyName, true, true);
            @SuppressWarnings({ "rawtypes", "unchecked" })
            AbstractGetSet<?> getSet = new AbstractGetSet<String>(propertyDescriptor) {
                @Override
                public String getValue() {
                    return presentationModel.getHeadText();
                }

                @Override
                public void setValue(String newValue) {
                    presentationModel.setHeadText(newValue);
                }
            };
            return new SimpleProperty(this, propertyDescriptor, getSet);
        }
        if (propertyName.equals("gridText")) {
            @SuppressWarnings("rawtypes")
            PropertyDescriptor propertyDescriptor = createPropertyDescriptor(String.class, propertyName, true, true);
            @SuppressWarnings({ "rawtypes", "unchecked" })
            AbstractGetSet<?> getSet = new AbstractGetSet<String>(propertyDescriptor) {
                @Override
                public String getValue() {
                    return presentationModel.getGridText();
                }

                @Override
                public void setValue(String newValue) {
                    presentationModel.setGridText(newValue);
                }
            };
            return new SimpleProperty(this, propertyDescriptor, getSet);
        }
        if (propertyName.equals("detailText")) {
            @SuppressWarnings("rawtypes")
            PropertyDescriptor propertyDescriptor = createPropertyDescriptor(String.class, propertyName, true, true);
            @SuppressWarnings({ "rawtypes", "unchecked" })
            AbstractGetSet<?> getSet = new AbstractGetSet<String>(propertyDescriptor) {
                @Override
                public String getValue() {
                    return presentationModel.getDetailText();
                }

                @Override
                public void setValue(String newValue) {
                    presentationModel.setDetailText(newValue);
                }
            };
            return new SimpleProperty(this, propertyDescriptor, getSet);
        }
        // A name outside the six, or a null name, which throws at equals before this point, yields
        // no property.
        return null;
    }

    @Override
    public DataSetProperty tryToCreateDataSetProperty(String propertyName) {
        // Always null, in line with the empty dataSetPropertyNames.
        return null;
    }

    @Override
    public Function tryToCreateFunction(MethodDescriptor methodDescriptor) {
        // Equality with a freshly made descriptor, not identity, decides the match; the call
        // ignores its arguments and returns null because doBack is void.
        if (methodDescriptor.equals(createMethodDescriptor("doBack"))) {
            return new Function() {
                @Override
                public Object call(Object... args) {
                    presentationModel.doBack(); return null;
                }
            };
        }

        // Any other descriptor gets no function.
        return null;
    }
}
