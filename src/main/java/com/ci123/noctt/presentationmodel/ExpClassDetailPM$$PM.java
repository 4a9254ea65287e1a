/*
 * Adapts an ExpClassDetailPM to the RoboBinding presentation-model contract for its title bar. The
 * binder learns the three property names and two event methods from propertyNames and
 * eventMethods. It then asks tryToCreateProperty and tryToCreateFunction for each. Every getter or
 * Function returned reads from or calls the one wrapped presentationModel when used. Properties
 * are read-only and independent, and no list data is bound.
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

public class ExpClassDetailPM$$PM extends AbstractPresentationModelObject
{
    /**
     * Shared by every getter and Function below through the outer-instance reference.
     */
    final ExpClassDetailPM presentationModel;

    public ExpClassDetailPM$$PM(ExpClassDetailPM presentationModel)
    {
        super(presentationModel);
        this.presentationModel = presentationModel;
    }

    public Set<String> propertyNames()
    {
        // Each of these three names has a case in tryToCreateProperty. Unlike ClassDetailPM$$PM,
        // no course or cover fields are exposed.
        return Sets.newHashSet(new String[] { "rightSrc", "rightVisibility", "title" });
    }

    public Set<String> dataSetPropertyNames()
    {
        return Sets.newHashSet();
    }

    public Set<MethodDescriptor> eventMethods()
    {
        // Only doRight and doBack can be bound to events, and tryToCreateFunction answers for
        // exactly these two descriptors.
        return Sets.newHashSet(new MethodDescriptor[] { createMethodDescriptor("doRight"), createMethodDescriptor("doBack") });
    }

    public Map<String, Set<String>> propertyDependencies()
    {
        Map propertyDependencies = Maps.newHashMap();
        return propertyDependencies;
    }

    public SimpleProperty tryToCreateProperty(String propertyName)
    {
        PropertyDescriptor propertyDescriptor;
        AbstractGetSet getter;
        SimpleProperty property;
        if (propertyName.equals("rightSrc")) {
            // Integer type because the value is a resource id. getRightSrc already returns a boxed
            // Integer, so unlike the boolean case below no boxing call is needed.
            propertyDescriptor = createPropertyDescriptor(Integer.class, propertyName, true, false);
            getter = new AbstractGetSet(propertyDescriptor)
            {
                public Integer getValue() {
                    return ExpClassDetailPM$$PM.this.presentationModel.getRightSrc();
                } } ;
            property = new SimpleProperty(this, propertyDescriptor, getter);
        }
        else {
            if (propertyName.equals("title")) {
                propertyDescriptor = createPropertyDescriptor(String.class, propertyName, true, false);
                getter = new AbstractGetSet(propertyDescriptor)
                {
                    public String getValue() {
                        return ExpClassDetailPM$$PM.this.presentationModel.getTitle();
                    } } ;
                property = new SimpleProperty(this, propertyDescriptor, getter);
            }
            else {
                if (propertyName.equals("rightVisibility")) {
                    propertyDescriptor = createPropertyDescriptor(Boolean.class, propertyName, true, false);
                    getter = new AbstractGetSet(propertyDescriptor)
                    {
                        public Boolean getValue() {
                            // Boxed with Boolean.valueOf to fit the Boolean descriptor.
                            return Boolean.valueOf(ExpClassDetailPM$$PM.this.presentationModel.getRightVisibility());
                        } } ;
                    property = new SimpleProperty(this, propertyDescriptor, getter);
                }
                else
                    property = null;
            }
        }
        // Null when the name is none of the three, which the caller reads as no such property.
        return property;
    }

    public DataSetProperty tryToCreateDataSetProperty(String propertyName) {
        // There are no data-set properties, so any name gives null.
        return null;
    }

    public Function tryToCreateFunction(MethodDescriptor methodDescriptor)
    {
        Function method;
        // Each Function ignores its arguments and returns null, as both model methods are void.
        if (methodDescriptor.equals(createMethodDescriptor("doRight")))
            method = new Function()
            {
                public Object call(Object[] args) {
                    ExpClassDetailPM$$PM.this.presentationModel.doRight();
                    return null;
                } } ;
        else if (methodDescriptor.equals(createMethodDescriptor("doBack")))
            method = new Function()
            {
                public Object call(Object[] args) {
                    ExpClassDetailPM$$PM.this.presentationModel.doBack();
                    return null;
                } } ;
        else {
            // Any other descriptor gives null, meaning no such function.
            method = null;
        }
        return method;
    }
}
