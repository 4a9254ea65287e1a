/*
 * Exposes RecordMessagePM to the RoboBinding layer by name: it reports three read-only properties
 * and four no-argument event methods, and builds on request a property or function object that
 * forwards to the wrapped model. The binding side reads the name sets, then asks
 * tryToCreateProperty or tryToCreateFunction for each bound name, and any name without a matching
 * branch yields null. No data-set properties or dependencies are declared, so no property is
 * re-read because another one changed.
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

public class RecordMessagePM$$PM extends AbstractPresentationModelObject {

    /**
     * The wrapped model that every getter and function delegates to. The same instance is also
     * handed to the superclass constructor.
     */
    final RecordMessagePM presentationModel;

    public RecordMessagePM$$PM(RecordMessagePM presentationModel) {
        super(presentationModel);
        this.presentationModel = presentationModel;
    }

    /**
     * Each name here must have a matching branch in tryToCreateProperty, or creating that property
     * returns null.
     */
    public java.util.Set<String> propertyNames() {
        return Sets.newHashSet("rightText", "rightVisibility", "title");
    }

    /**
     * Kept empty to match tryToCreateDataSetProperty, which always returns null.
     */
    public java.util.Set<String> dataSetPropertyNames() {
        return Sets.newHashSet();
    }

    /**
     * Descriptors are built from the name alone, matching the no-argument methods invoked in
     * tryToCreateFunction.
     */
    public Set<MethodDescriptor> eventMethods() {
        return Sets.newHashSet(createMethodDescriptor("doBack"), createMethodDescriptor("doRight"), createMethodDescriptor("initialMessageView"), createMethodDescriptor("doRefresh"));
    }

    /**
     * An empty map means a change to one property never triggers a refresh of another.
     */
    public Map<String, Set<String>> propertyDependencies() {
        Map<String, java.util.Set<String>> dependencies = Maps.newHashMap();
        return dependencies;
    }

    /**
     * Names are matched with exact, case-sensitive equals; an unknown name returns null and a null
     * name throws NullPointerException at the first comparison.
     */
    public SimpleProperty tryToCreateProperty(String propertyName) {
        SimpleProperty property = null;
        if (propertyName.equals("title")) {
            PropertyDescriptor propertyDescriptor = createPropertyDescriptor(String.class, propertyName, true, false);

            // Only getValue is overridden, and it calls the model on every read, so the view
            // always gets the getter's current result rather than a cached value.
            AbstractGetSet<?> getSet = new AbstractGetSet<String>(propertyDescriptor) {
                public String getValue() {
                    return presentationModel.getTitle();
                }
            };

            property = new SimpleProperty(this, propertyDescriptor, getSet);
        } else if (propertyName.equals("rightVisibility")) {
            PropertyDescriptor propertyDescriptor = createPropertyDescriptor(Boolean.class, propertyName, true, false);

            // getRightVisibility returns a primitive boolean, which is autoboxed to Boolean here.
            AbstractGetSet<?> getSet = new AbstractGetSet<Boolean>(propertyDescriptor) {
                public Boolean getValue() {
                    return presentationModel.getRightVisibility();
                }
            };

            property = new SimpleProperty(this, propertyDescriptor, getSet);
        } else if (propertyName.equals("rightText")) {
            PropertyDescriptor propertyDescriptor = createPropertyDescriptor(String.class, propertyName, true, false);

            AbstractGetSet<?> getSet = new AbstractGetSet<String>(propertyDescriptor) {
                public String getValue() {
                    return presentationModel.getRightText();
                }
            };

            property = new SimpleProperty(this, propertyDescriptor, getSet);
        }
        return property;
    }

    public DataSetProperty tryToCreateDataSetProperty(String propertyName) {
        DataSetProperty dataSetProperty = null;
        return dataSetProperty;
    }

    /**
     * Matching works by equality with a freshly created descriptor for each name. The void model
     * methods take no arguments, so any args passed to call are ignored and call always returns
     * null.
     */
    public Function tryToCreateFunction(MethodDescriptor methodDescriptor) {
        if (methodDescriptor.equals(createMethodDescriptor("doBack"))) {
            return new Function() {
                public Object call(Object... args) {
                    RecordMessagePM$$PM.this.presentationModel.doBack();
                    return null;
                }
            };
        } else if (methodDescriptor.equals(createMethodDescriptor("doRight"))) {
            return new Function() {
                public Object call(Object... args) {
                    RecordMessagePM$$PM.this.presentationModel.doRight();
                    return null;
                }
            };
        } else if (methodDescriptor.equals(createMethodDescriptor("initialMessageView"))) {
            return new Function() {
                public Object call(Object... args) {
                    RecordMessagePM$$PM.this.presentationModel.initialMessageView();
                    return null;
                }
            };
        } else if (methodDescriptor.equals(createMethodDescriptor("doRefresh"))) {
            return new Function() {
                public Object call(Object... args) {
                    RecordMessagePM$$PM.this.presentationModel.doRefresh();
                    return null;
                }
            };
        }
        return null;
    }
}
