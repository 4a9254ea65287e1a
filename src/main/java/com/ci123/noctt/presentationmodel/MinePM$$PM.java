/*
 * Exposes a MinePM to RoboBinding by name. It reports which properties and event methods exist,
 * then builds a property or function object when asked for one of those names. Each property
 * object reads and writes through the wrapped model's getters and setters, and each function calls
 * the matching model method. The class keeps no header state of its own beyond the model reference
 * it also hands to the superclass. The names reported by propertyNames and eventMethods match the
 * branches in the two factory methods one for one, and any name without a branch gets null.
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
 * PresentationModel class to handle a presentation model object.
 */
public class MinePM$$PM extends AbstractPresentationModelObject
{
    /**
     * Every getter, setter and event call below goes to this model; the same object is also passed
     * to the superclass constructor.
     */
    final MinePM presentationModel;

    public MinePM$$PM(MinePM presentationModel)
    {
        super(presentationModel);
        this.presentationModel = presentationModel;
    }

    @Override
    public Set<String> propertyNames()
    {
        // Six names, each matched by one branch in tryToCreateProperty; adding a property needs an
        // entry here and a branch there.
        return Sets.newHashSet(
                "backVisibility",
                "rightText",
                "rightTextColor",
                "rightVisibility",
                "title",
                "titleTextColor");
    }

    @Override
    public Set<String> dataSetPropertyNames()
    {
        // Empty because the model has no list-valued properties, which is also why
        // tryToCreateDataSetProperty always returns null.
        return Sets.newHashSet();
    }

    @Override
    public Set<MethodDescriptor> eventMethods()
    {
        // Descriptors are built from the method name alone, the same way tryToCreateFunction
        // builds the ones it compares against, so each name here finds its branch there.
        return Sets.newHashSet(
                createMethodDescriptor("doRight"),
                createMethodDescriptor("onReloadClick"),
                createMethodDescriptor("doBack"));
    }

    @Override
    public Map<String, Set<String>> propertyDependencies()
    {
        // No property is declared to depend on another, so the map stays empty.
        Map<String, Set<String>> dependencies = Maps.newHashMap();
        return dependencies;
    }

    @Override
    public SimpleProperty tryToCreateProperty(String propertyName)
    {
        // Each branch builds a descriptor for the property's type and name, wraps it in an
        // anonymous getter/setter that forwards to the model, and returns a new SimpleProperty, so
        // every call makes a fresh object. For example, "title" yields a String property whose
        // getValue returns presentationModel.getTitle().
        if (propertyName.equals("rightText"))
        {
            PropertyDescriptor descriptor = createPropertyDescriptor(String.class, propertyName, true, true);
            @SuppressWarnings("unchecked")
            AbstractGetSet<?> getSet = new AbstractGetSet<String>(descriptor)
            {
                @Override
                public String getValue() { return presentationModel.getRightText(); }
                @Override
                public void setValue(String newValue) { presentationModel.setRightText(newValue); }
            };
            return new SimpleProperty(this, descriptor, getSet);
        }

        if (propertyName.equals("titleTextColor"))
        {
            // The last flag is false here and only getValue is overridden, so the title colour can
            // be read but not written; rightTextColor below follows the same pattern.
            PropertyDescriptor descriptor = createPropertyDescriptor(Integer.class, propertyName, true, false);
            @SuppressWarnings("unchecked")
            AbstractGetSet<?> getSet = new AbstractGetSet<Integer>(descriptor)
            {
                @Override
                public Integer getValue() { return presentationModel.getTitleTextColor(); }
            };
            return new SimpleProperty(this, descriptor, getSet);
        }

        if (propertyName.equals("rightVisibility"))
        {
            // Visibility is an Integer in both the descriptor and the model, so View constants
            // such as View.GONE pass through unchanged.
            PropertyDescriptor descriptor = createPropertyDescriptor(Integer.class, propertyName, true, true);
            @SuppressWarnings("unchecked")
            AbstractGetSet<?> getSet = new AbstractGetSet<Integer>(descriptor)
            {
                @Override
                public Integer getValue() { return presentationModel.getRightVisibility(); }
                @Override
                public void setValue(Integer newValue) { presentationModel.setRightVisibility(newValue); }
            };
            return new SimpleProperty(this, descriptor, getSet);
        }

        if (propertyName.equals("title"))
        {
            PropertyDescriptor descriptor = createPropertyDescriptor(String.class, propertyName, true, true);
            @SuppressWarnings("unchecked")
            AbstractGetSet<?> getSet = new AbstractGetSet<String>(descriptor)
            {
                @Override
                public String getValue() { return presentationModel.getTitle(); }
                @Override
                public void setValue(String newValue) { presentationModel.setTitle(newValue); }
            };
            return new SimpleProperty(this, descriptor, getSet);
        }

        if (propertyName.equals("backVisibility"))
        {
            PropertyDescriptor descriptor = createPropertyDescriptor(Integer.class, propertyName, true, true);
            @SuppressWarnings("unchecked")
            AbstractGetSet<?> getSet = new AbstractGetSet<Integer>(descriptor)
            {
                @Override
                public Integer getValue() { return presentationModel.getBackVisibility(); }
                @Override
                public void setValue(Integer newValue) { presentationModel.setBackVisibility(newValue); }
            };
            return new SimpleProperty(this, descriptor, getSet);
        }

        if (propertyName.equals("rightTextColor"))
        {
            PropertyDescriptor descriptor = createPropertyDescriptor(Integer.class, propertyName, true, false);
            @SuppressWarnings("unchecked")
            AbstractGetSet<?> getSet = new AbstractGetSet<Integer>(descriptor)
            {
                @Override
                public Integer getValue() { return presentationModel.getRightTextColor(); }
            };
            return new SimpleProperty(this, descriptor, getSet);
        }

        // Reached for any name not listed in propertyNames, for example "subtitle".
        return null;
    }

    @Override
    public DataSetProperty tryToCreateDataSetProperty(String propertyName)
    {
        // The model has no data-set properties, so every name falls through to null.
        return null;
    }

    @Override
    public Function tryToCreateFunction(MethodDescriptor methodDescriptor)
    {
        // Matches by comparing against a descriptor freshly built from the method name, so this
        // depends on MethodDescriptor equality. Each Function ignores its arguments and returns
        // null because the model's event methods take no parameters and return void.
        if (methodDescriptor.equals(createMethodDescriptor("doRight")))
        {
            return new Function()
            {
                @Override
                public Object call(Object... args)
                {
                    presentationModel.doRight();
                    return null;
                }
            };
        }

        if (methodDescriptor.equals(createMethodDescriptor("onReloadClick")))
        {
            return new Function()
            {
                @Override
                public Object call(Object... args)
                {
                    presentationModel.onReloadClick();
                    return null;
                }
            };
        }

        if (methodDescriptor.equals(createMethodDescriptor("doBack")))
        {
            return new Function()
            {
                @Override
                public Object call(Object... args)
                {
                    presentationModel.doBack();
                    return null;
                }
            };
        }

        // Any other method descriptor gets null.
        return null;
    }
}
