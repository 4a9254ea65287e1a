/*
 * Exposes MyShowSquarePM to RoboBinding as eighteen properties and the three no-argument events
 * doBack, doRight and onAlphaClick. The framework learns the names from propertyNames and
 * eventMethods, then asks tryToCreateProperty or tryToCreateFunction for each one. Both methods
 * check the names in the same order as the lists. Each builds a new wrapper whose getter, setter
 * or call reaches the model at the moment it is used. A name added to a list needs a matching
 * branch, and the reverse, or the lookup returns null.
 */
package com.ci123.noctt.presentationmodel;

import android.graphics.drawable.Drawable;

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
 * Binding adapter for MyShowSquarePM: its bindable properties and event methods, each forwarding to the one wrapped model.
 */
public class MyShowSquarePM$$PM extends AbstractPresentationModelObject {
    /**
     * The anonymous classes below read the model through this field of the enclosing instance;
     * being final, it stays fixed after construction.
     */
    final MyShowSquarePM presentationModel;

    /**
     * The model goes to the superclass as well as being kept here.
     */
    public MyShowSquarePM$$PM(MyShowSquarePM presentationModel) {
        super(presentationModel);
        this.presentationModel = presentationModel;
    }

    @Override
    public Set<String> propertyNames() {
        // Eighteen names in a HashSet, so their order carries no meaning. Each matches one branch
        // below, compared with equals and therefore case-sensitive.
        Set<String> propertyNames = Sets.newHashSet();
        propertyNames.add("backVisibility");
        propertyNames.add("rightVisibility");
        propertyNames.add("title");
        propertyNames.add("rightText");
        propertyNames.add("zanNumText");
        propertyNames.add("flowerNumText");
        propertyNames.add("rateText");
        propertyNames.add("beatText");
        propertyNames.add("singleZanText");
        propertyNames.add("singleFlowerText");
        propertyNames.add("endTimeText");
        propertyNames.add("ratePre");
        propertyNames.add("rateSuffText");
        propertyNames.add("inviteVisibility");
        propertyNames.add("beatVisibility");
        propertyNames.add("stateBtnText");
        propertyNames.add("stateBtnBg");
        propertyNames.add("stateBtnColor");
        return propertyNames;
    }

    @Override
    public Set<String> dataSetPropertyNames() {
        // Left empty because none of the properties is a list; tryToCreateDataSetProperty returns
        // null for every name.
        Set<String> dataSetPropertyNames = Sets.newHashSet();
        return dataSetPropertyNames;
    }

    @Override
    public Set<MethodDescriptor> eventMethods() {
        // Only no-argument descriptors are registered, so each bound handler is invoked with no
        // arguments.
        Set<MethodDescriptor> methods = Sets.newHashSet();
        methods.add(createMethodDescriptor("doBack"));
        methods.add(createMethodDescriptor("doRight"));
        methods.add(createMethodDescriptor("onAlphaClick"));
        return methods;
    }

    @Override
    public Map<String, Set<String>> propertyDependencies() {
        // No dependencies are declared; a change to zanNumText, for example, is not tied to
        // singleZanText or to any other property.
        Map<String, Set<String>> propertyDependencies = Maps.newHashMap();
        return propertyDependencies;
    }

    /**
     * The names are checked one after another and the method returns at the first match, so at
     * most one wrapper is built per call, and a new one on every call.
     */
    @Override
    public SimpleProperty tryToCreateProperty(final String propertyName) {
        if (propertyName.equals("backVisibility")) {
            @SuppressWarnings("rawtypes")
            PropertyDescriptor propertyDescriptor = createPropertyDescriptor(Integer.class, propertyName, true, true);
            @SuppressWarnings({ "rawtypes", "unchecked" })
            AbstractGetSet<?> getSet = new AbstractGetSet<Integer>(propertyDescriptor) {
                @Override
                public Integer getValue() {
                    // Reads the model on each call, with no cached copy, so the view gets the
                    // current value.
                    return presentationModel.getBackVisibility();
                }

                @Override
                public void setValue(Integer newValue) {
                    // A two-way binding writes straight through to the model's setter.
                    presentationModel.setBackVisibility(newValue);
                }
            };
            // The SimpleProperty ties the descriptor and the accessor pair to this object.
            return new SimpleProperty(this, propertyDescriptor, getSet);
        }
        if (propertyName.equals("rightVisibility")) {
            @SuppressWarnings("rawtypes")
            PropertyDescriptor propertyDescriptor = createPropertyDescriptor(Integer.class, propertyName, true, true);
            @SuppressWarnings({ "rawtypes", "unchecked" })
            AbstractGetSet<?> getSet = new AbstractGetSet<Integer>(propertyDescriptor) {
                @Override
                public Integer getValue() {
                    return presentationModel.getRightVisibility();
                }

                @Override
                public void setValue(Integer newValue) {
                    presentationModel.setRightVisibility(newValue);
                }
            };
            return new SimpleProperty(this, propertyDescriptor, getSet);
        }
        // From here on, the branches differ only in name, accessor pair and value type: twelve
        // String, five Integer and one Drawable property.
        if (propertyName.equals("title")) {
            @SuppressWarnings("rawtypes")
            PropertyDescriptor propertyDescriptor = createPropertyDescriptor(String.class, propertyName, true, true);
            @SuppressWarnings({ "rawtypes", "unchecked" })
            AbstractGetSet<?> getSet = new AbstractGetSet<String>(propertyDescriptor) {
                @Override
                public String getValue() {
                    return presentationModel.getTitle();
                }

                @Override
                public void setValue(String newValue) {
                    presentationModel.setTitle(newValue);
                }
            };
            return new SimpleProperty(this, propertyDescriptor, getSet);
        }
        if (propertyName.equals("rightText")) {
            @SuppressWarnings("rawtypes")
            PropertyDescriptor propertyDescriptor = createPropertyDescriptor(String.class, propertyName, true, true);
            @SuppressWarnings({ "rawtypes", "unchecked" })
            AbstractGetSet<?> getSet = new AbstractGetSet<String>(propertyDescriptor) {
                @Override
                public String getValue() {
                    return presentationModel.getRightText();
                }

                @Override
                public void setValue(String newValue) {
                    presentationModel.setRightText(newValue);
                }
            };
            return new SimpleProperty(this, propertyDescriptor, getSet);
        }
        // zanNumText, flowerNumText, singleZanText and singleFlowerText are four separate String
        // properties; with no dependency declared, setting one leaves the others unchanged in the
        // view.
        if (propertyName.equals("zanNumText")) {
            @SuppressWarnings("rawtypes")
            PropertyDescriptor propertyDescriptor = createPropertyDescriptor(String.class, propertyName, true, true);
            @SuppressWarnings({ "rawtypes", "unchecked" })
            AbstractGetSet<?> getSet = new AbstractGetSet<String>(propertyDescriptor) {
                @Override
                public String getValue() {
                    return presentationModel.getZanNumText();
                }

                @Override
                public void setValue(String newValue) {
                    presentationModel.setZanNumText(newValue);
                }
            };
            return new SimpleProperty(this, propertyDescriptor, getSet);
        }
        if (propertyName.equals("flowerNumText")) {
            @SuppressWarnings("rawtypes")
            PropertyDescriptor propertyDescriptor = createPropertyDescriptor(String.class, propertyName, true, true);
            @SuppressWarnings({ "rawtypes", "unchecked" })
            AbstractGetSet<?> getSet = new AbstractGetSet<String>(propertyDescriptor) {
                @Override
                public String getValue() {
                    return presentationModel.getFlowerNumText();
                }

                @Override
                public void setValue(String newValue) {
                    presentationModel.setFlowerNumText(newValue);
                }
            };
            return new SimpleProperty(this, propertyDescriptor, getSet);
        }
        // rateText, ratePre and rateSuffText are separate properties, each with its own accessor
        // pair on the model.
        if (propertyName.equals("rateText")) {
            @SuppressWarnings("rawtypes")
            PropertyDescriptor propertyDescriptor = createPropertyDescriptor(String.class, propertyName, true, true);
            @SuppressWarnings({ "rawtypes", "unchecked" })
            AbstractGetSet<?> getSet = new AbstractGetSet<String>(propertyDescriptor) {
                @Override
                public String getValue() {
                    return presentationModel.getRateText();
                }

                @Override
                public void setValue(String newValue) {
                    presentationModel.setRateText(newValue);
                }
            };
            return new SimpleProperty(this, propertyDescriptor, getSet);
        }
        // beatText is a String property, while beatVisibility further down is a separate Integer;
        // nothing here links the text to its visibility.
        if (propertyName.equals("beatText")) {
            @SuppressWarnings("rawtypes")
            PropertyDescriptor propertyDescriptor = createPropertyDescriptor(String.class, propertyName, true, true);
            @SuppressWarnings({ "rawtypes", "unchecked" })
            AbstractGetSet<?> getSet = new AbstractGetSet<String>(propertyDescriptor) {
                @Override
                public String getValue() {
                    return presentationModel.getBeatText();
                }

                @Override
                public void setValue(String newValue) {
                    presentationModel.setBeatText(newValue);
                }
            };
            return new SimpleProperty(this, propertyDescriptor, getSet);
        }
        if (propertyName.equals("singleZanText")) {
            @SuppressWarnings("rawtypes")
            PropertyDescriptor propertyDescriptor = createPropertyDescriptor(String.class, propertyName, true, true);
            @SuppressWarnings({ "rawtypes", "unchecked" })
            AbstractGetSet<?> getSet = new AbstractGetSet<String>(propertyDescriptor) {
                @Override
                public String getValue() {
                    return presentationModel.getSingleZanText();
                }

                @Override
                public void setValue(String newValue) {
                    presentationModel.setSingleZanText(newValue);
                }
            };
            return new SimpleProperty(this, propertyDescriptor, getSet);
        }
        if (propertyName.equals("singleFlowerText")) {
            @SuppressWarnings("rawtypes")
            PropertyDescriptor propertyDescriptor = createPropertyDescriptor(String.class, propertyName, true, true);
            @SuppressWarnings({ "rawtypes", "unchecked" })
            AbstractGetSet<?> getSet = new AbstractGetSet<String>(propertyDescriptor) {
                @Override
                public String getValue() {
                    return presentationModel.getSingleFlowerText();
                }

                @Override
                public void setValue(String newValue) {
                    presentationModel.setSingleFlowerText(newValue);
                }
            };
            return new SimpleProperty(this, propertyDescriptor, getSet);
        }
        // endTimeText is a String like the texts above; the getter hands on the model's value
        // unchanged.
        if (propertyName.equals("endTimeText")) {
            @SuppressWarnings("rawtypes")
            PropertyDescriptor propertyDescriptor = createPropertyDescriptor(String.class, propertyName, true, true);
            @SuppressWarnings({ "rawtypes", "unchecked" })
            AbstractGetSet<?> getSet = new AbstractGetSet<String>(propertyDescriptor) {
                @Override
                public String getValue() {
                    return presentationModel.getEndTimeText();
                }

                @Override
                public void setValue(String newValue) {
                    presentationModel.setEndTimeText(newValue);
                }
            };
            return new SimpleProperty(this, propertyDescriptor, getSet);
        }
        if (propertyName.equals("ratePre")) {
            @SuppressWarnings("rawtypes")
            PropertyDescriptor propertyDescriptor = createPropertyDescriptor(String.class, propertyName, true, true);
            @SuppressWarnings({ "rawtypes", "unchecked" })
            AbstractGetSet<?> getSet = new AbstractGetSet<String>(propertyDescriptor) {
                @Override
                public String getValue() {
                    return presentationModel.getRatePre();
                }

                @Override
                public void setValue(String newValue) {
                    presentationModel.setRatePre(newValue);
                }
            };
            return new SimpleProperty(this, propertyDescriptor, getSet);
        }
        if (propertyName.equals("rateSuffText")) {
            @SuppressWarnings("rawtypes")
            PropertyDescriptor propertyDescriptor = createPropertyDescriptor(String.class, propertyName, true, true);
            @SuppressWarnings({ "rawtypes", "unchecked" })
            AbstractGetSet<?> getSet = new AbstractGetSet<String>(propertyDescriptor) {
                @Override
                public String getValue() {
                    return presentationModel.getRateSuffText();
                }

                @Override
                public void setValue(String newValue) {
                    presentationModel.setRateSuffText(newValue);
                }
            };
            return new SimpleProperty(this, propertyDescriptor, getSet);
        }
        // inviteVisibility joins backVisibility, rightVisibility, beatVisibility and stateBtnColor
        // as one of the five Integer properties.
        if (propertyName.equals("inviteVisibility")) {
            @SuppressWarnings("rawtypes")
            PropertyDescriptor propertyDescriptor = createPropertyDescriptor(Integer.class, propertyName, true, true);
            @SuppressWarnings({ "rawtypes", "unchecked" })
            AbstractGetSet<?> getSet = new AbstractGetSet<Integer>(propertyDescriptor) {
                @Override
                public Integer getValue() {
                    return presentationModel.getInviteVisibility();
                }

                @Override
                public void setValue(Integer newValue) {
                    presentationModel.setInviteVisibility(newValue);
                }
            };
            return new SimpleProperty(this, propertyDescriptor, getSet);
        }
        if (propertyName.equals("beatVisibility")) {
            @SuppressWarnings("rawtypes")
            PropertyDescriptor propertyDescriptor = createPropertyDescriptor(Integer.class, propertyName, true, true);
            @SuppressWarnings({ "rawtypes", "unchecked" })
            AbstractGetSet<?> getSet = new AbstractGetSet<Integer>(propertyDescriptor) {
                @Override
                public Integer getValue() {
                    return presentationModel.getBeatVisibility();
                }

                @Override
                public void setValue(Integer newValue) {
                    presentationModel.setBeatVisibility(newValue);
                }
            };
            return new SimpleProperty(this, propertyDescriptor, getSet);
        }
        // stateBtnText, stateBtnBg and stateBtnColor are three separate properties, each read
        // through its own getter, so changing the button fully means setting all three on the
        // model.
        if (propertyName.equals("stateBtnText")) {
            @SuppressWarnings("rawtypes")
            PropertyDescriptor propertyDescriptor = createPropertyDescriptor(String.class, propertyName, true, true);
            @SuppressWarnings({ "rawtypes", "unchecked" })
            AbstractGetSet<?> getSet = new AbstractGetSet<String>(propertyDescriptor) {
                @Override
                public String getValue() {
                    return presentationModel.getStateBtnText();
                }

                @Override
                public void setValue(String newValue) {
                    presentationModel.setStateBtnText(newValue);
                }
            };
            return new SimpleProperty(this, propertyDescriptor, getSet);
        }
        if (propertyName.equals("stateBtnBg")) {
            // stateBtnBg is the only Drawable property, so the view attribute bound to it must
            // take a Drawable.
            @SuppressWarnings("rawtypes")
            PropertyDescriptor propertyDescriptor = createPropertyDescriptor(Drawable.class, propertyName, true, true);
            @SuppressWarnings({ "rawtypes", "unchecked" })
            AbstractGetSet<?> getSet = new AbstractGetSet<Drawable>(propertyDescriptor) {
                @Override
                public Drawable getValue() {
                    return presentationModel.getStateBtnBg();
                }

                @Override
                public void setValue(Drawable newValue) {
                    presentationModel.setStateBtnBg(newValue);
                }
            };
            return new SimpleProperty(this, propertyDescriptor, getSet);
        }
        if (propertyName.equals("stateBtnColor")) {
            // Typed Integer, like the visibility properties.
            @SuppressWarnings("rawtypes")
            PropertyDescriptor propertyDescriptor = createPropertyDescriptor(Integer.class, propertyName, true, true);
            @SuppressWarnings({ "rawtypes", "unchecked" })
            AbstractGetSet<?> getSet = new AbstractGetSet<Integer>(propertyDescriptor) {
                @Override
                public Integer getValue() {
                    return presentationModel.getStateBtnColor();
                }

                @Override
                public void setValue(Integer newValue) {
                    presentationModel.setStateBtnColor(newValue);
                }
            };
            return new SimpleProperty(this, propertyDescriptor, getSet);
        }
        // Any name not matched above, a misspelling or a change of case included, gives null.
        return null;
    }

    @Override
    public DataSetProperty tryToCreateDataSetProperty(String propertyName) {
        // Always null, matching the empty dataSetPropertyNames.
        return null;
    }

    @Override
    public Function tryToCreateFunction(MethodDescriptor methodDescriptor) {
        // Each test builds a new no-argument descriptor and relies on equals, so a descriptor with
        // parameter types never matches.
        if (methodDescriptor.equals(createMethodDescriptor("doBack"))) {
            return new Function() {
                @Override
                public Object call(Object... args) {
                    // The call's args are ignored, and null is returned whatever the model method
                    // does.
                    presentationModel.doBack(); return null;
                }
            };
        }

        if (methodDescriptor.equals(createMethodDescriptor("doRight"))) {
            return new Function() {
                @Override
                public Object call(Object... args) {
                    // doRight is forwarded the same way; this class adds no checks of its own.
                    presentationModel.doRight(); return null;
                }
            };
        }

        if (methodDescriptor.equals(createMethodDescriptor("onAlphaClick"))) {
            return new Function() {
                @Override
                public Object call(Object... args) {
                    // onAlphaClick is the third and last event matched.
                    presentationModel.onAlphaClick(); return null;
                }
            };
        }

        // Any other descriptor gives null.
        return null;
    }
}
