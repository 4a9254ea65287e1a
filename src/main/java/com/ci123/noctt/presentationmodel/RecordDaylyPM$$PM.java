/*
 * Exposes RecordDaylyPM to RoboBinding as three readable properties and eight event methods, each
 * forwarding to the wrapped model. Binding code first reads the name and descriptor sets, then
 * asks tryToCreateProperty or tryToCreateFunction for each one it needs. Every property getter
 * reads the model again on each call, so nothing is held here between reads. No data-set
 * properties and no property dependencies are declared.
 */
package com.ci123.noctt.presentationmodel;

import android.net.Uri;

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

public class RecordDaylyPM$$PM
        extends AbstractPresentationModelObject
{
    /**
     * The wrapped model: it is also handed to the superclass, and every getter and function below
     * calls into it.
     */
    final RecordDaylyPM presentationModel;

    public RecordDaylyPM$$PM(RecordDaylyPM presentationModel)
    {
        super(presentationModel);
        this.presentationModel = presentationModel;
    }

    public Set<String> propertyNames()
    {
        // These names must match the branches of tryToCreateProperty; a name listed here but not
        // handled there would get a null property.
        return Sets.newHashSet("rightSrc", "rightVisibility", "title");
    }

    public Set<String> dataSetPropertyNames()
    {
        // Empty, in line with tryToCreateDataSetProperty, which returns null for every name.
        return Sets.newHashSet();
    }

    public Set<MethodDescriptor> eventMethods()
    {
        // Each descriptor pairs a method name with its parameter types: doDaylyViewBig,
        // doUploadBack and doCrop take one argument and the rest take none. tryToCreateFunction
        // rebuilds the same pairs and matches by equality, so both lists have to change together.
        return Sets.newHashSet(createMethodDescriptor("doRight"), createMethodDescriptor("doBack"), createMethodDescriptor("doDaylyViewBig", new Class[] { String.class }), createMethodDescriptor("doUploadBack", new Class[] { Object.class }), createMethodDescriptor("doShow"), createMethodDescriptor("initialDaylyView"), createMethodDescriptor("doCrop", new Class[] { Uri.class }), createMethodDescriptor("doUpload"));
    }

    public Map<String, Set<String>> propertyDependencies()
    {
        // No property is recomputed when another changes, so the map stays empty.
        Map<String, Set<String>> dependencies  = Maps.newHashMap();
        return dependencies;
    }

    public SimpleProperty tryToCreateProperty(String propertyName)
    {
        SimpleProperty property;
        if (propertyName.equals("rightVisibility"))
        {
            PropertyDescriptor descriptor = createPropertyDescriptor(Boolean.class, propertyName, true, false);

            // Only getValue is overridden, so the view can read this value but this code gives it
            // no way to write one.
            AbstractGetSet<?> getSet = new AbstractGetSet<Boolean>(descriptor)
            {
                public Boolean getValue()
                {
                    // The model returns a primitive boolean, which is autoboxed to Boolean here.
                    return presentationModel.getRightVisibility();
                }
            };
            property = new SimpleProperty(this, descriptor, getSet);
        }
        else
        {
            if (propertyName.equals("title"))
            {
                PropertyDescriptor descriptor = createPropertyDescriptor(String.class, propertyName, true, false);

                AbstractGetSet<?> getSet = new AbstractGetSet<String>(descriptor)
                {
                    public String getValue()
                    {
                        return presentationModel.getTitle();
                    }
                };
                property = new SimpleProperty(this, descriptor, getSet);
            }
            else
            {
                if (propertyName.equals("rightSrc"))
                {
                    PropertyDescriptor descriptor = createPropertyDescriptor(Integer.class, propertyName, true, false);

                    AbstractGetSet<?> getSet = new AbstractGetSet<Integer>(descriptor)
                    {
                        public Integer getValue()
                        {
                            return presentationModel.getRightSrc();
                        }
                    };
                    property = new SimpleProperty(this, descriptor, getSet);
                }
                else
                {
                    // Any name other than the three above yields null.
                    property = null;
                }
            }
        }
        return property;
    }

    public DataSetProperty tryToCreateDataSetProperty(String propertyName)
    {
        return null;
    }

    public Function tryToCreateFunction(MethodDescriptor methodDescriptor)
    {
        // The incoming descriptor is compared with fresh descriptors built exactly as in
        // eventMethods; the first equal one picks the Function, and a descriptor matching none
        // falls through to null at the end. Every Function returns null because the model methods
        // are void.
        return methodDescriptor.equals(createMethodDescriptor("doRight"))?new Function(){

            @Override
            public Object call(Object... params)
            {
                presentationModel.doRight();
                return null;
            }


        }

                :methodDescriptor.equals(createMethodDescriptor("doBack"))?new Function(){

            @Override
            public Object call(Object... params)
            {
                presentationModel.doBack();
                return null;
            }

        }
                :methodDescriptor.equals(createMethodDescriptor("doDaylyViewBig", new Class[] {
                        String.class
                }))?new Function(){

            @Override
            public Object call(Object... params)
            {
                // The first parameter must be a String, or this cast throws ClassCastException.
                presentationModel.doDaylyViewBig((String)params[0]);
                return null;
            }

        }
                :methodDescriptor.equals(createMethodDescriptor("doUploadBack", new Class[] {
                        Object.class
                }))?new Function(){

            @Override
            public Object call(Object... params)
            {
                // The argument is passed through uncast, so any object type is accepted.
                presentationModel.doUploadBack(params[0]);
                return null;
            }

        }
                :methodDescriptor.equals(createMethodDescriptor("doShow"))?new Function(){

            @Override
            public Object call(Object... params)
            {
                presentationModel.doShow();
                return null;
            }

        }
                :methodDescriptor.equals(createMethodDescriptor("initialDaylyView"))?new Function(){

            @Override
            public Object call(Object... params)
            {
                presentationModel.initialDaylyView();
                return null;
            }

        }
                :methodDescriptor.equals(createMethodDescriptor("doCrop", new Class[] {
                        Uri.class
                }))?new Function(){

            @Override
            public Object call(Object... params)
            {
                // A null Uri passes through the cast unchanged, and doCrop treats null as a
                // request to crop the file already in tmpFile.
                presentationModel.doCrop((Uri)params[0]);
                return null;
            }

        }
                :methodDescriptor.equals(createMethodDescriptor("doUpload"))?new Function(){

            @Override
            public Object call(Object... params)
            {
                presentationModel.doUpload();
                return null;
            }

        }
                :null;
    }

}
