/*
 * Adapts CirclePM to RoboBinding's property and event lookup. The framework asks propertyNames,
 * dataSetPropertyNames and eventMethods what the model offers, then calls tryToCreateProperty or
 * tryToCreateFunction for each name or descriptor it needs. Each property or function built here
 * calls straight through to the CirclePM instance held in presentationModel, so values are read
 * and written on that live object. A null result from either factory means the name or descriptor
 * is not supported. There are no data-set properties and no dependencies between properties.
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
import org.robobinding.property.AbstractGetSet;
import org.robobinding.property.DataSetProperty;
import org.robobinding.property.PropertyDescriptor;
import org.robobinding.property.SimpleProperty;

public class CirclePM$$PM extends AbstractPresentationModelObject {
    /**
     * The wrapped model, also handed to the superclass; every getter, setter and event call below
     * goes to this instance.
     */
    final CirclePM presentationModel;

    public CirclePM$$PM(CirclePM presentationModel) {
        super(presentationModel);
        this.presentationModel = presentationModel;
    }

    /**
     * These names must match the branches in tryToCreateProperty exactly; a name listed here
     * without a branch there would produce a null property.
     */
    public Set<String> propertyNames() {
        return Sets.newHashSet(new String[]{"backVisibility", "noneVisibility", "rightText", "rightVisibility", "title"});
    }

    /**
     * Empty, in step with tryToCreateDataSetProperty, which always returns null.
     */
    public Set<String> dataSetPropertyNames() {
        return Sets.newHashSet(new String[0]);
    }

    /**
     * Each descriptor pairs a method name with its parameter types, and tryToCreateFunction
     * matches by equality against descriptors built the same way, so both lists must agree; for
     * example, initialCircleView must be listed with exactly {View.class}.
     */
    public Set<MethodDescriptor> eventMethods() {
        return Sets.newHashSet(new MethodDescriptor[]{this.createMethodDescriptor("onErrorFinish", new Class[0]), this.createMethodDescriptor("doGetCircle", new Class[0]), this.createMethodDescriptor("initialCircleView", new Class[]{View.class}), this.createMethodDescriptor("doCircleRefresh", new Class[]{Object.class}), this.createMethodDescriptor("doRight", new Class[0]), this.createMethodDescriptor("doBack", new Class[0])});
    }

    /**
     * An empty map means a change to one property never marks another property as changed.
     */
    public Map<String, Set<String>> propertyDependencies() {
        Map<String, Set<String>> dependencies = Maps.newHashMap();
        return dependencies;
    }

    /**
     * Picks the branch by exact, case-sensitive name and builds a SimpleProperty whose get and set
     * delegate to CirclePM; any other name, including one differing only in case, yields null.
     */
    public SimpleProperty tryToCreateProperty(String propertyName) {
        SimpleProperty property;
        if(propertyName.equals("title")) {
            // The descriptor's declared type, String here and Boolean for the visibility flags,
            // has to match the type parameter of the AbstractGetSet built next.
            PropertyDescriptor propertyDescriptor = this.createPropertyDescriptor(String.class, propertyName, true, true);
            final PropertyDescriptor finalPropertyDescriptor = propertyDescriptor;
            AbstractGetSet<?> getSet = new AbstractGetSet<String>(finalPropertyDescriptor) {
                public String getValue() {
                    return CirclePM$$PM.this.presentationModel.getTitle();
                }

                public void setValue(String newValue) {
                    CirclePM$$PM.this.presentationModel.setTitle(newValue);
                }
            };
            property = new SimpleProperty(this, propertyDescriptor, getSet);
        } else if(propertyName.equals("noneVisibility")) {
            PropertyDescriptor propertyDescriptor = this.createPropertyDescriptor(Boolean.class, propertyName, true, true);
            final PropertyDescriptor finalPropertyDescriptor1 = propertyDescriptor;
            // The model stores a primitive boolean, so getValue boxes it and setValue unboxes it;
            // passing a null Boolean to setValue throws NullPointerException at booleanValue().
            AbstractGetSet<?> getSet = new AbstractGetSet<Boolean>(finalPropertyDescriptor1) {
                public Boolean getValue() {
                    return Boolean.valueOf(CirclePM$$PM.this.presentationModel.isNoneVisibility());
                }

                public void setValue(Boolean newValue) {
                    CirclePM$$PM.this.presentationModel.setNoneVisibility(newValue.booleanValue());
                }
            };
            property = new SimpleProperty(this, propertyDescriptor, getSet);
        } else if(propertyName.equals("rightVisibility")) {
            PropertyDescriptor propertyDescriptor = this.createPropertyDescriptor(Boolean.class, propertyName, true, true);
            final PropertyDescriptor finalPropertyDescriptor2 = propertyDescriptor;
            AbstractGetSet<?> getSet = new AbstractGetSet<Boolean>(finalPropertyDescriptor2) {
                public Boolean getValue() {
                    return Boolean.valueOf(CirclePM$$PM.this.presentationModel.isRightVisibility());
                }

                public void setValue(Boolean newValue) {
                    CirclePM$$PM.this.presentationModel.setRightVisibility(newValue.booleanValue());
                }
            };
            property = new SimpleProperty(this, propertyDescriptor, getSet);
        } else if(propertyName.equals("rightText")) {
            PropertyDescriptor propertyDescriptor = this.createPropertyDescriptor(String.class, propertyName, true, true);
            final PropertyDescriptor finalPropertyDescriptor3 = propertyDescriptor;
            AbstractGetSet<?> getSet = new AbstractGetSet<String>(finalPropertyDescriptor3) {
                public String getValue() {
                    return CirclePM$$PM.this.presentationModel.getRightText();
                }

                public void setValue(String newValue) {
                    CirclePM$$PM.this.presentationModel.setRightText(newValue);
                }
            };
            property = new SimpleProperty(this, propertyDescriptor, getSet);
        } else if(propertyName.equals("backVisibility")) {
            PropertyDescriptor propertyDescriptor = this.createPropertyDescriptor(Boolean.class, propertyName, true, true);
            final PropertyDescriptor finalPropertyDescriptor4 = propertyDescriptor;
            AbstractGetSet<?> getSet = new AbstractGetSet<Boolean>(finalPropertyDescriptor4) {
                public Boolean getValue() {
                    return Boolean.valueOf(CirclePM$$PM.this.presentationModel.isBackVisibility());
                }

                public void setValue(Boolean newValue) {
                    CirclePM$$PM.this.presentationModel.setBackVisibility(newValue.booleanValue());
                }
            };
            property = new SimpleProperty(this, propertyDescriptor, getSet);
        } else {
            // Unknown names fall through to null rather than throwing.
            property = null;
        }

        return property;
    }

    /**
     * Always null, since dataSetPropertyNames reports none.
     */
    public DataSetProperty tryToCreateDataSetProperty(String propertyName) {
        return null;
    }

    /**
     * Tests the descriptor against each of the six event methods in turn and returns a Function
     * that calls the matching CirclePM method; every Function discards any result and returns
     * null, and a descriptor that matches none yields null.
     */
    public Function tryToCreateFunction(MethodDescriptor methodDescriptor) {
        return methodDescriptor.equals(this.createMethodDescriptor("onErrorFinish", new Class[0]))?new Function() {
            public Object call(Object... params) {
                CirclePM$$PM.this.presentationModel.onErrorFinish();
                return null;
            }
        }: (methodDescriptor.equals(this.createMethodDescriptor("doGetCircle", new Class[0]))?new Function() {
            public Object call(Object... params) {
                CirclePM$$PM.this.presentationModel.doGetCircle();
                return null;
            }
        }: (methodDescriptor.equals(this.createMethodDescriptor("initialCircleView", new Class[]{View.class}))?new Function() {
            public Object call(Object... params) {
                // Only the first argument is used, and it is cast to View, so the binding must
                // supply a View in params[0] or a ClassCastException is thrown.
                CirclePM$$PM.this.presentationModel.initialCircleView((View)params[0]);
                return null;
            }
        }: (methodDescriptor.equals(this.createMethodDescriptor("doCircleRefresh", new Class[]{Object.class}))?new Function() {
            public Object call(Object... params) {
                // The argument is passed on uncast because doCircleRefresh accepts any Object.
                CirclePM$$PM.this.presentationModel.doCircleRefresh(params[0]);
                return null;
            }
        }: (methodDescriptor.equals(this.createMethodDescriptor("doRight", new Class[0]))?new Function() {
            public Object call(Object... params) {
                CirclePM$$PM.this.presentationModel.doRight();
                return null;
            }
        }: (methodDescriptor.equals(this.createMethodDescriptor("doBack", new Class[0]))?new Function() {
            public Object call(Object... params) {
                CirclePM$$PM.this.presentationModel.doBack();
                return null;
            }
        }: null)))));
    }
}
