/*
 * Adapts a ModifyDataPM object to RoboBinding's presentation-model contract. It publishes the
 * names of seventeen bindable properties and eleven event methods. On request it builds property
 * objects and function objects that forward every read, write and call to the wrapped model. The
 * binding layer first reads propertyNames and eventMethods, then asks tryToCreateProperty or
 * tryToCreateFunction for a given name or descriptor; both return null for anything they don't
 * recognise. The wrapped model is the only state this class uses, so every value lives there and
 * none is cached here.
 */
package com.ci123.noctt.presentationmodel;

import com.ci123.noctt.bean.ModifyDataBean;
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
 * Declares no data-set properties and no property dependencies, so only the simple-property and
 * function paths carry any logic.
 */
public class ModifyDataPM$$PM extends AbstractPresentationModelObject {
    /**
     * Target of every getter, setter and function below; final and assigned once in the
     * constructor, so each property and function built later talks to the same instance.
     */
    final ModifyDataPM presentationModel;

    public ModifyDataPM$$PM(ModifyDataPM presentationModel) {
        // The same instance goes to the superclass and to the field; the anonymous accessors and
        // functions below read the field.
        super(presentationModel);
        this.presentationModel = presentationModel;
    }

    public Set<String> propertyNames() {
        // Must stay in step with the branches of tryToCreateProperty: a name listed here but with
        // no branch there yields null at bind time. For example, "title" appears here and is
        // matched by the second branch. A new set is built on each call.
        return Sets.newHashSet("accountNum", "backVisibility", "bindPhoneArrowVisibility", "bodyVisibility", "date", "dateText", "dateVisibility", "goBindPhone", "loadingText", "loadingVisibility", "modifyPasswordVisibility", "nickname", "rightText", "rightVisibility", "sex", "title", "type");
    }

    public Set<String> dataSetPropertyNames() {
        // Empty, which agrees with tryToCreateDataSetProperty always returning null.
        return Sets.newHashSet();
    }

    public Set<MethodDescriptor> eventMethods() {
        // initUpdateUI is the only entry built with a parameter type. tryToCreateFunction rebuilds
        // each descriptor the same way and matches with equals, so a change to a name or parameter
        // class here must be repeated there.
        return Sets.newHashSet(createMethodDescriptor("onTypeClick"), createMethodDescriptor("doRight"), createMethodDescriptor("onSexClick"), createMethodDescriptor("initUpdateUI", ModifyDataBean.class), createMethodDescriptor("onModifyPasswordClick"), createMethodDescriptor("doBack"), createMethodDescriptor("onBindClick"), createMethodDescriptor("onNicknameClick"), createMethodDescriptor("onAvatarClick"), createMethodDescriptor("onDateClick"), createMethodDescriptor("onLogOut"));
    }

    public Map<String,Set<String>> propertyDependencies() {
        // No entries are added, so this map records no property as depending on another.
        Map<String,Set<String>> dependencies = Maps.newHashMap();
        return dependencies;
    }

    /**
     * Matches the name against one literal per branch in turn and returns a new SimpleProperty for
     * the first hit. A null name throws NullPointerException at the first equals call, because the
     * call is made on the argument.
     */
    public SimpleProperty tryToCreateProperty(String propertyName) {
        if (propertyName.equals("accountNum")) {
            // Every branch passes the same two true flags and varies only the value class and the
            // name. The class must match the AbstractGetSet type argument, here String.
            PropertyDescriptor descriptor = createPropertyDescriptor(String.class, propertyName, true, true);
            // Anonymous accessor that holds no value of its own: getValue reads the model and
            // setValue writes it, so the property always reflects the model's current state.
            AbstractGetSet getSet = new AbstractGetSet<String>(descriptor) {
                public String getValue() {
                    return presentationModel.getAccountNum();
                }

                public void setValue(String newValue) {
                    presentationModel.setAccountNum(newValue);
                }
            };
            // Ties this object, the descriptor and the accessor together. A new instance is
            // returned on every call for the same name.
            return new SimpleProperty(this, descriptor, getSet);
        } else if (propertyName.equals("title")) {
            // Same shape as the accountNum branch, with title read from and written to the model.
            PropertyDescriptor descriptor = createPropertyDescriptor(String.class, propertyName, true, true);
            AbstractGetSet getSet = new AbstractGetSet<String>(descriptor) {
                public String getValue() {
                    return presentationModel.getTitle();
                }

                public void setValue(String newValue) {
                    presentationModel.setTitle(newValue);
                }
            };
            return new SimpleProperty(this, descriptor, getSet);
        } else if (propertyName.equals("modifyPasswordVisibility")) {
            // Visibility properties are declared with Integer, not String, and their accessors use
            // Integer to match.
            PropertyDescriptor descriptor = createPropertyDescriptor(Integer.class, propertyName, true, true);
            AbstractGetSet getSet = new AbstractGetSet<Integer>(descriptor) {
                public Integer getValue() {
                    return presentationModel.getModifyPasswordVisibility();
                }

                public void setValue(Integer newValue) {
                    // Passes the bound value straight to the model with no range or null check
                    // here.
                    presentationModel.setModifyPasswordVisibility(newValue);
                }
            };
            return new SimpleProperty(this, descriptor, getSet);
        } else if (propertyName.equals("loadingText")) {
            // loadingText is paired with the Integer loadingVisibility branch further down; the
            // two are separate properties with separate accessors.
            PropertyDescriptor descriptor = createPropertyDescriptor(String.class, propertyName, true, true);
            AbstractGetSet getSet = new AbstractGetSet<String>(descriptor) {
                public String getValue() {
                    return presentationModel.getLoadingText();
                }

                public void setValue(String newValue) {
                    presentationModel.setLoadingText(newValue);
                }
            };
            return new SimpleProperty(this, descriptor, getSet);
        } else if (propertyName.equals("bodyVisibility")) {
            // bodyVisibility follows the same Integer pattern as modifyPasswordVisibility.
            PropertyDescriptor descriptor = createPropertyDescriptor(Integer.class, propertyName, true, true);
            AbstractGetSet getSet = new AbstractGetSet<Integer>(descriptor) {
                public Integer getValue() {
                    return presentationModel.getBodyVisibility();
                }

                public void setValue(Integer newValue) {
                    presentationModel.setBodyVisibility(newValue);
                }
            };
            return new SimpleProperty(this, descriptor, getSet);
        } else if (propertyName.equals("nickname")) {
            // The nickname property is a String, separate from the onNicknameClick event in
            // tryToCreateFunction.
            PropertyDescriptor descriptor = createPropertyDescriptor(String.class, propertyName, true, true);
            AbstractGetSet getSet = new AbstractGetSet<String>(descriptor) {
                public String getValue() {
                    return presentationModel.getNickname();
                }

                public void setValue(String newValue) {
                    presentationModel.setNickname(newValue);
                }
            };
            return new SimpleProperty(this, descriptor, getSet);
        } else if (propertyName.equals("type")) {
            // The type property is a String, separate from the onTypeClick event, which is a
            // function.
            PropertyDescriptor descriptor = createPropertyDescriptor(String.class, propertyName, true, true);
            AbstractGetSet getSet = new AbstractGetSet<String>(descriptor) {
                public String getValue() {
                    return presentationModel.getType();
                }

                public void setValue(String newValue) {
                    presentationModel.setType(newValue);
                }
            };
            return new SimpleProperty(this, descriptor, getSet);
        } else if (propertyName.equals("rightVisibility")) {
            // rightVisibility is Integer while rightText below is String; they are matched as two
            // separate names.
            PropertyDescriptor descriptor = createPropertyDescriptor(Integer.class, propertyName, true, true);
            AbstractGetSet getSet = new AbstractGetSet<Integer>(descriptor) {
                public Integer getValue() {
                    return presentationModel.getRightVisibility();
                }

                public void setValue(Integer newValue) {
                    presentationModel.setRightVisibility(newValue);
                }
            };
            return new SimpleProperty(this, descriptor, getSet);
        } else if (propertyName.equals("sex")) {
            // The sex property holds a String; the onSexClick event is reached through
            // tryToCreateFunction, not here.
            PropertyDescriptor descriptor = createPropertyDescriptor(String.class, propertyName, true, true);
            AbstractGetSet getSet = new AbstractGetSet<String>(descriptor) {
                public String getValue() {
                    return presentationModel.getSex();
                }

                public void setValue(String newValue) {
                    presentationModel.setSex(newValue);
                }
            };
            return new SimpleProperty(this, descriptor, getSet);
        } else if (propertyName.equals("loadingVisibility")) {
            // loadingVisibility uses Integer, the same as the other visibility names.
            PropertyDescriptor descriptor = createPropertyDescriptor(Integer.class, propertyName, true, true);
            AbstractGetSet getSet = new AbstractGetSet<Integer>(descriptor) {
                public Integer getValue() {
                    return presentationModel.getLoadingVisibility();
                }

                public void setValue(Integer newValue) {
                    presentationModel.setLoadingVisibility(newValue);
                }
            };
            return new SimpleProperty(this, descriptor, getSet);
        } else if (propertyName.equals("bindPhoneArrowVisibility")) {
            // bindPhoneArrowVisibility is an Integer property, distinct from the String
            // goBindPhone and the onBindClick event.
            PropertyDescriptor descriptor = createPropertyDescriptor(Integer.class, propertyName, true, true);
            AbstractGetSet getSet = new AbstractGetSet<Integer>(descriptor) {
                public Integer getValue() {
                    return presentationModel.getBindPhoneArrowVisibility();
                }

                public void setValue(Integer newValue) {
                    presentationModel.setBindPhoneArrowVisibility(newValue);
                }
            };
            return new SimpleProperty(this, descriptor, getSet);
        } else if (propertyName.equals("dateVisibility")) {
            // dateVisibility is an Integer property; date and dateText below are String properties
            // with their own accessors.
            PropertyDescriptor descriptor = createPropertyDescriptor(Integer.class, propertyName, true, true);
            AbstractGetSet getSet = new AbstractGetSet<Integer>(descriptor) {
                public Integer getValue() {
                    return presentationModel.getDateVisibility();
                }

                public void setValue(Integer newValue) {
                    presentationModel.setDateVisibility(newValue);
                }
            };
            return new SimpleProperty(this, descriptor, getSet);
        } else if (propertyName.equals("rightText")) {
            // rightText is a String property, separate from the doRight event.
            PropertyDescriptor descriptor = createPropertyDescriptor(String.class, propertyName, true, true);
            AbstractGetSet getSet = new AbstractGetSet<String>(descriptor) {
                public String getValue() {
                    return presentationModel.getRightText();
                }

                public void setValue(String newValue) {
                    presentationModel.setRightText(newValue);
                }
            };
            return new SimpleProperty(this, descriptor, getSet);
        } else if (propertyName.equals("backVisibility")) {
            // backVisibility is an Integer property, separate from the doBack event.
            PropertyDescriptor descriptor = createPropertyDescriptor(Integer.class, propertyName, true, true);
            AbstractGetSet getSet = new AbstractGetSet<Integer>(descriptor) {
                public Integer getValue() {
                    return presentationModel.getBackVisibility();
                }

                public void setValue(Integer newValue) {
                    presentationModel.setBackVisibility(newValue);
                }
            };
            return new SimpleProperty(this, descriptor, getSet);
        } else if (propertyName.equals("dateText")) {
            // dateText has its own getter and setter on the model; nothing in this class links it
            // to date.
            PropertyDescriptor descriptor = createPropertyDescriptor(String.class, propertyName, true, true);
            AbstractGetSet getSet = new AbstractGetSet<String>(descriptor) {
                public String getValue() {
                    return presentationModel.getDateText();
                }

                public void setValue(String newValue) {
                    presentationModel.setDateText(newValue);
                }
            };
            return new SimpleProperty(this, descriptor, getSet);
        } else if (propertyName.equals("goBindPhone")) {
            // goBindPhone is declared as a String property with a getter and setter, not as an
            // event method.
            PropertyDescriptor descriptor = createPropertyDescriptor(String.class, propertyName, true, true);
            AbstractGetSet getSet = new AbstractGetSet<String>(descriptor) {
                public String getValue() {
                    return presentationModel.getGoBindPhone();
                }

                public void setValue(String newValue) {
                    presentationModel.setGoBindPhone(newValue);
                }
            };
            return new SimpleProperty(this, descriptor, getSet);
        } else if (propertyName.equals("date")) {
            // Last branch checked, so a lookup of "date" runs sixteen failed comparisons before it
            // matches.
            PropertyDescriptor descriptor = createPropertyDescriptor(String.class, propertyName, true, true);
            AbstractGetSet getSet = new AbstractGetSet<String>(descriptor) {
                public String getValue() {
                    return presentationModel.getDate();
                }

                public void setValue(String newValue) {
                    presentationModel.setDate(newValue);
                }
            };
            return new SimpleProperty(this, descriptor, getSet);
        }
        // Reached for any name without a branch, including names absent from propertyNames.
        return null;
    }

    public DataSetProperty tryToCreateDataSetProperty(String propertyName) {
        // Always null, which agrees with the empty dataSetPropertyNames.
        return null;
    }

    public Function tryToCreateFunction(MethodDescriptor methodDescriptor) {
        // Each test builds a new descriptor and compares it with equals, so the order of tests
        // affects only cost. A lookup of "onLogOut", the last branch, builds eleven descriptors.
        if (methodDescriptor.equals(createMethodDescriptor("onTypeClick"))) {
            return new Function() {
                // The args array is ignored for no-argument events, and call always returns null
                // whatever the model method does.
                public Object call(Object... args) {
                    presentationModel.onTypeClick();
                    return null;
                }
            };
        } else if (methodDescriptor.equals(createMethodDescriptor("doRight"))) {
            return new Function() {
                public Object call(Object... args) {
                    presentationModel.doRight();
                    return null;
                }
            };
        } else if (methodDescriptor.equals(createMethodDescriptor("onSexClick"))) {
            return new Function() {
                public Object call(Object... args) {
                    presentationModel.onSexClick();
                    return null;
                }
            };
        } else if (methodDescriptor.equals(createMethodDescriptor("initUpdateUI", ModifyDataBean.class))) {
            return new Function() {
                public Object call(Object... args) {
                    // Requires at least one argument, of type ModifyDataBean. An empty array
                    // throws ArrayIndexOutOfBoundsException, a value of another type throws
                    // ClassCastException, and a null passes through the cast unchanged.
                    presentationModel.initUpdateUI((ModifyDataBean) args[0]);
                    return null;
                }
            };
        } else if (methodDescriptor.equals(createMethodDescriptor("onModifyPasswordClick"))) {
            return new Function() {
                public Object call(Object... args) {
                    // Like the other no-argument branches, this only forwards the call; any guard
                    // or state change happens in the model.
                    presentationModel.onModifyPasswordClick();
                    return null;
                }
            };
        } else if (methodDescriptor.equals(createMethodDescriptor("doBack"))) {
            return new Function() {
                public Object call(Object... args) {
                    presentationModel.doBack();
                    return null;
                }
            };
        } else if (methodDescriptor.equals(createMethodDescriptor("onBindClick"))) {
            return new Function() {
                public Object call(Object... args) {
                    // onBindClick is forwarded as is; this class does not read or change the
                    // goBindPhone or bindPhoneArrowVisibility properties around the call.
                    presentationModel.onBindClick();
                    return null;
                }
            };
        } else if (methodDescriptor.equals(createMethodDescriptor("onNicknameClick"))) {
            return new Function() {
                public Object call(Object... args) {
                    presentationModel.onNicknameClick();
                    return null;
                }
            };
        } else if (methodDescriptor.equals(createMethodDescriptor("onAvatarClick"))) {
            return new Function() {
                public Object call(Object... args) {
                    presentationModel.onAvatarClick();
                    return null;
                }
            };
        } else if (methodDescriptor.equals(createMethodDescriptor("onDateClick"))) {
            return new Function() {
                public Object call(Object... args) {
                    presentationModel.onDateClick();
                    return null;
                }
            };
        } else if (methodDescriptor.equals(createMethodDescriptor("onLogOut"))) {
            return new Function() {
                public Object call(Object... args) {
                    presentationModel.onLogOut();
                    return null;
                }
            };
        }
        // Returned for any descriptor that matches none of the eleven branches, including a known
        // name built with the wrong parameter types.
        return null;
    }
}
