/*
 * Adapts NameFrgPM to RoboBinding so that views can bind to its getters, setters and action
 * methods by name. propertyNames and eventMethods advertise eleven bindable property names and six
 * no-argument actions. tryToCreateProperty and tryToCreateFunction turn each advertised name into
 * a small anonymous adapter that forwards straight to the wrapped model. The only state is the
 * model passed to the constructor, which all adapters share, so values are read and written live
 * rather than cached. No data-set properties and no dependencies between properties are declared.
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
 * Passes the model to the RoboBinding base class and also keeps its own typed reference, so the
 * adapters below can call NameFrgPM's methods without casting.
 */
public class NameFrgPM$$PM extends AbstractPresentationModelObject {

    /**
     * Every getter, setter and function built below reads and writes through this one instance;
     * being final, it is never replaced after construction.
     */
    final NameFrgPM presentationModel;

    public NameFrgPM$$PM(NameFrgPM presentationModel) {
        super(presentationModel);
        this.presentationModel = presentationModel;
    }

    @Override
    public Set<String> propertyNames() {
        // Each string here must match a branch in tryToCreateProperty, because a name listed here
        // but missing there would get null from that method.
        return Sets.newHashSet(new String[] {
                    "bornTime",
                    "color_double_name_num",
                    "color_single_name_num",
                    "color_text_boy",
                    "color_text_girl",
                    "img_boy",
                    "img_double_name_num",
                    "img_girl",
                    "img_single_name_num",
                    "mustWord",
                    "surnameContent"
        });
    }

    @Override
    public Set<String> dataSetPropertyNames() {
        // Empty because the model exposes no list-valued properties; tryToCreateDataSetProperty
        // accordingly returns null for every name.
        return Sets.newHashSet();
    }

    @Override
    public Set<MethodDescriptor> eventMethods() {
        // Each descriptor is built from the method name alone, matching the model's no-argument
        // action methods; tryToCreateFunction compares incoming descriptors against these same
        // constructions.
        return Sets.newHashSet(
                createMethodDescriptor("boyOnClick"),
                createMethodDescriptor("startMakeName"),
                createMethodDescriptor("girlOnClick"),
                createMethodDescriptor("doubleOnClick"),
                createMethodDescriptor("singleOnClick"),
                createMethodDescriptor("chooseBornDate")
        );
    }

    @Override
    public Map<String, Set<String>> propertyDependencies() {
        // No property is declared to depend on another, so this map never reports a change to one
        // property as a change to any other, even where the model's click handlers set several of
        // them together.
        Map<String, Set<String>> dependencies = Maps.newHashMap();

        return dependencies;
    }

    @Override
    public SimpleProperty tryToCreateProperty(String propertyName) {
        final AbstractGetSet<?> getSet;

        // Names are matched with equals, so spelling and case must be exact; because every name is
        // distinct, the order of the branches does not change the result.
        if (propertyName.equals("img_girl")) {
            // Typed as the boxed Integer to match the model's field type, and flagged as both
            // readable and writable so a bound view can read the value and also write it back.
            PropertyDescriptor property = createPropertyDescriptor(Integer.class, propertyName, true, true);

            // The anonymous getter and setter hold no value of their own; each call goes to the
            // model, so the binding always sees the current field value.
            getSet = new AbstractGetSet<Integer>(property) {

                @Override
                public Integer getValue() {
                    return presentationModel.getImg_girl();
                }


                @Override
                public void setValue(Integer value) {
                    presentationModel.setImg_girl(value);
                }


            };
            // Returning here skips all the remaining name comparisons.
            return new SimpleProperty(this, property, getSet);
        }
        if (propertyName.equals("img_double_name_num")) {
            PropertyDescriptor property = createPropertyDescriptor(Integer.class, propertyName, true, true);

            getSet = new AbstractGetSet<Integer>(property) {

                @Override
                public Integer getValue() {
                    return presentationModel.getImg_double_name_num();
                }


                @Override
                public void setValue(Integer value) {
                    presentationModel.setImg_double_name_num(value);
                }


            };
            return new SimpleProperty(this, property, getSet);
        }
        if (propertyName.equals("color_double_name_num")) {
            PropertyDescriptor property = createPropertyDescriptor(Integer.class, propertyName, true, true);

            getSet = new AbstractGetSet<Integer>(property) {

                @Override
                public Integer getValue() {
                    return presentationModel.getColor_double_name_num();
                }


                @Override
                public void setValue(Integer value) {
                    presentationModel.setColor_double_name_num(value);
                }


            };
            return new SimpleProperty(this, property, getSet);
        }
        if (propertyName.equals("color_text_boy")) {
            PropertyDescriptor property = createPropertyDescriptor(Integer.class, propertyName, true, true);

            getSet = new AbstractGetSet<Integer>(property) {

                @Override
                public Integer getValue() {
                    return presentationModel.getColor_text_boy();
                }


                @Override
                public void setValue(Integer value) {
                    presentationModel.setColor_text_boy(value);
                }


            };
            return new SimpleProperty(this, property, getSet);
        }
        if (propertyName.equals("img_boy")) {
            PropertyDescriptor property = createPropertyDescriptor(Integer.class, propertyName, true, true);

            getSet = new AbstractGetSet<Integer>(property) {

                @Override
                public Integer getValue() {
                    return presentationModel.getImg_boy();
                }


                @Override
                public void setValue(Integer value) {
                    presentationModel.setImg_boy(value);
                }


            };
            return new SimpleProperty(this, property, getSet);
        }
        if (propertyName.equals("color_text_girl")) {
            PropertyDescriptor property = createPropertyDescriptor(Integer.class, propertyName, true, true);

            getSet = new AbstractGetSet<Integer>(property) {

                @Override
                public Integer getValue() {
                    return presentationModel.getColor_text_girl();
                }


                @Override
                public void setValue(Integer value) {
                    presentationModel.setColor_text_girl(value);
                }


            };
            return new SimpleProperty(this, property, getSet);
        }
        // This is the display form of the date, year年month月day日, not the hyphenated value that is
        // posted to the server.
        if (propertyName.equals("bornTime")) {
            PropertyDescriptor property = createPropertyDescriptor(String.class, propertyName, true, true);

            getSet = new AbstractGetSet<String>(property) {

                @Override
                public String getValue() {
                    return presentationModel.getBornTime();
                }


                @Override
                public void setValue(String value) {
                    presentationModel.setBornTime(value);
                }


            };
            return new SimpleProperty(this, property, getSet);
        }
        // mustWord is later posted as in_name; unlike the surname and the date, it is not required
        // by the model's input check.
        if (propertyName.equals("mustWord")) {
            PropertyDescriptor property = createPropertyDescriptor(String.class, propertyName, true, true);

            getSet = new AbstractGetSet<String>(property) {

                @Override
                public String getValue() {
                    return presentationModel.getMustWord();
                }


                @Override
                public void setValue(String value) {
                    presentationModel.setMustWord(value);
                }


            };
            return new SimpleProperty(this, property, getSet);
        }
        if (propertyName.equals("color_single_name_num")) {
            PropertyDescriptor property = createPropertyDescriptor(Integer.class, propertyName, true, true);

            getSet = new AbstractGetSet<Integer>(property) {

                @Override
                public Integer getValue() {
                    return presentationModel.getColor_single_name_num();
                }


                @Override
                public void setValue(Integer value) {
                    presentationModel.setColor_single_name_num(value);
                }


            };
            return new SimpleProperty(this, property, getSet);
        }
        // Being writable, this property lets a bound input push the typed surname into the model,
        // where checkInput and the request read it.
        if (propertyName.equals("surnameContent")) {
            PropertyDescriptor property = createPropertyDescriptor(String.class, propertyName, true, true);

            getSet = new AbstractGetSet<String>(property) {

                @Override
                public String getValue() {
                    return presentationModel.getSurnameContent();
                }


                @Override
                public void setValue(String value) {
                    presentationModel.setSurnameContent(value);
                }


            };
            return new SimpleProperty(this, property, getSet);
        }
        if (propertyName.equals("img_single_name_num")) {
            PropertyDescriptor property = createPropertyDescriptor(Integer.class, propertyName, true, true);

            getSet = new AbstractGetSet<Integer>(property) {

                @Override
                public Integer getValue() {
                    return presentationModel.getImg_single_name_num();
                }


                @Override
                public void setValue(Integer value) {
                    presentationModel.setImg_single_name_num(value);
                }


            };
            return new SimpleProperty(this, property, getSet);
        }

        // Null tells the caller that this model has no property with that name.
        return null;
    }

    @Override
    public DataSetProperty tryToCreateDataSetProperty(String dataSetPropertyName) {
        // Always null, which is consistent with the empty set returned by dataSetPropertyNames.
        return null;
    }

    @Override
    public Function tryToCreateFunction(MethodDescriptor methodDescriptor) {
        // A fresh descriptor is built for each comparison, so matching relies on MethodDescriptor
        // equality by value rather than by identity.
        if (methodDescriptor.equals(createMethodDescriptor("boyOnClick"))) {
            // The call arguments are ignored and null is returned, because each model action takes
            // no arguments and returns void.
            return new Function() {

                @Override
                public Object call(Object... args) {
                    presentationModel.boyOnClick();
                    return null;
                }

            };
        }
        // startMakeName starts an asynchronous network request and returns before it completes, so
        // this function's null result says nothing about success.
        if (methodDescriptor.equals(createMethodDescriptor("startMakeName"))) {
            return new Function() {

                @Override
                public Object call(Object... args) {
                    presentationModel.startMakeName();
                    return null;
                }

            };
        }
        if (methodDescriptor.equals(createMethodDescriptor("girlOnClick"))) {
            return new Function() {

                @Override
                public Object call(Object... args) {
                    presentationModel.girlOnClick();
                    return null;
                }

            };
        }
        if (methodDescriptor.equals(createMethodDescriptor("doubleOnClick"))) {
            return new Function() {

                @Override
                public Object call(Object... args) {
                    presentationModel.doubleOnClick();
                    return null;
                }

            };
        }
        if (methodDescriptor.equals(createMethodDescriptor("singleOnClick"))) {
            return new Function() {

                @Override
                public Object call(Object... args) {
                    presentationModel.singleOnClick();
                    return null;
                }

            };
        }
        // chooseBornDate only opens a picker; the chosen date arrives later through the model's
        // onDateSet, not through this call.
        if (methodDescriptor.equals(createMethodDescriptor("chooseBornDate"))) {
            return new Function() {

                @Override
                public Object call(Object... args) {
                    presentationModel.chooseBornDate();
                    return null;
                }

            };
        }

        // Null for any descriptor other than the six listed in eventMethods.
        return null;
    }
}
