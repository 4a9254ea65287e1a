/*
 * Adapts CirclePublishPM to the binding framework by name. Its four string properties, title,
 * rightText, titleText and contentText, are readable and writable. A read from the view calls the
 * model's getter, and a write, such as text typed into a bound field, calls its setter. The two
 * events, doBack and doRight, take no arguments and are forwarded to the model. propertyNames and
 * tryToCreateProperty must list the same names, and eventMethods and tryToCreateFunction must list
 * the same events.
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
 * Binding descriptor for CirclePublishPM: its properties and events by name.
 */
public class CirclePublishPM$$PM extends AbstractPresentationModelObject {
    /**
     * Every getter, setter and function built below delegates to this one model.
     */
    final CirclePublishPM presentationModel;

    public CirclePublishPM$$PM(CirclePublishPM presentationModel) {
        super(presentationModel);
        this.presentationModel = presentationModel;
    }

    @Override
    public Set<String> propertyNames() {
        // Each of these names needs a branch in tryToCreateProperty; a listed name without one
        // would give null.
        return Sets.newHashSet("contentText", "rightText", "title", "titleText");
    }

    @Override
    public Set<String> dataSetPropertyNames() {
        // No list-backed properties are exposed.
        return Sets.newHashSet();
    }

    @Override
    public Set<MethodDescriptor> eventMethods() {
        // The descriptors carry no parameter types, matching the parameterless doBack and doRight,
        // and tryToCreateFunction compares against equal descriptors.
        return Sets.newHashSet(createMethodDescriptor("doBack"), createMethodDescriptor("doRight"));
    }

    @Override
    public Map<String, Set<String>> propertyDependencies() {
        // No property is declared to depend on another, so changing one marks no other as changed.
        Map<String, Set<String>> dependencies = Maps.newHashMap();
        return dependencies;
    }

    @Override
    public SimpleProperty tryToCreateProperty(String propertyName) {
        if (propertyName.equals("title")) {
            // Readable and writable, unlike a read-only property, which is why setValue is also
            // overridden to pass edits to the model.
            PropertyDescriptor descriptor = createPropertyDescriptor(String.class, propertyName, true, true);
            AbstractGetSet<?> getSet = new AbstractGetSet<String>(descriptor) {
                @Override
                public String getValue() { return presentationModel.getTitle(); }
                @Override
                public void setValue(String newValue) { presentationModel.setTitle(newValue); }
            };
            return new SimpleProperty(this, descriptor, getSet);
        }
        if (propertyName.equals("rightText")) {
            PropertyDescriptor descriptor = createPropertyDescriptor(String.class, propertyName, true, true);
            AbstractGetSet<?> getSet = new AbstractGetSet<String>(descriptor) {
                @Override
                public String getValue() { return presentationModel.getRightText(); }
                @Override
                public void setValue(String newValue) { presentationModel.setRightText(newValue); }
            };
            return new SimpleProperty(this, descriptor, getSet);
        }
        if (propertyName.equals("titleText")) {
            PropertyDescriptor descriptor = createPropertyDescriptor(String.class, propertyName, true, true);
            AbstractGetSet<?> getSet = new AbstractGetSet<String>(descriptor) {
                @Override
                public String getValue() { return presentationModel.getTitleText(); }
                @Override
                public void setValue(String newValue) { presentationModel.setTitleText(newValue); }
            };
            return new SimpleProperty(this, descriptor, getSet);
        }
        if (propertyName.equals("contentText")) {
            PropertyDescriptor descriptor = createPropertyDescriptor(String.class, propertyName, true, true);
            AbstractGetSet<?> getSet = new AbstractGetSet<String>(descriptor) {
                @Override
                public String getValue() { return presentationModel.getContentText(); }
                @Override
                public void setValue(String newValue) { presentationModel.setContentText(newValue); }
            };
            return new SimpleProperty(this, descriptor, getSet);
        }
        // Names outside the four give null.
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
                public Object call(Object... args) {
                    presentationModel.doBack();
                    // The model's event methods return nothing, so each function yields null.
                    return null;
                }
            };
        }
        if (methodDescriptor.equals(createMethodDescriptor("doRight"))) {
            return new Function() {
                @Override
                public Object call(Object... args) {
                    presentationModel.doRight();
                    return null;
                }
            };
        }
        // Any other descriptor, including doBack or doRight with parameter types, gives null.
        return null;
    }
}
