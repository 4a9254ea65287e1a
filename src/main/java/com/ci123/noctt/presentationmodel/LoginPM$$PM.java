/*
 * Exposes a LoginPM to the binding framework by name: it lists four simple properties, no data-set
 * properties and twelve event methods, then builds the matching objects on request. Each property
 * becomes a SimpleProperty whose accessor forwards reads and writes to LoginPM's getter and
 * setter. Each event method becomes a Function that calls the LoginPM method of the same name and
 * casts its arguments. All of these share the single wrapped model, and the names returned by the
 * listing methods must match the strings and descriptors tested in the two factory methods, or the
 * lookup falls through to null.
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
import org.robobinding.widget.view.FocusChangeEvent;

public class LoginPM$$PM extends AbstractPresentationModelObject {

    /**
     * The one model that every accessor and Function below reads from and calls into.
     */
    final LoginPM presentationModel;

    public LoginPM$$PM(LoginPM presentationModel) {
        // The same model is handed to the base class and kept here for the anonymous accessors and
        // functions.
        super(presentationModel);
        this.presentationModel = presentationModel;
    }

    @Override
    public Set<String> propertyNames() {
        // These strings must equal the branch tests in tryToCreateProperty. A name listed here but
        // not tested there would yield a null property.
        return Sets.newHashSet("password", "passwordIcon", "username", "usernameIcon");
    }

    @Override
    public Set<String> dataSetPropertyNames() {
        // Empty because tryToCreateDataSetProperty never builds anything.
        return Sets.newHashSet();
    }

    @Override
    public Set<MethodDescriptor> eventMethods() {
        // A descriptor is a name plus parameter types, so passwordFocusChange and
        // usernameFocusChange need FocusChangeEvent.class and wxCodeBack needs String.class.
        // tryToCreateFunction compares descriptors with equals, so both lists must agree on name
        // and types.
        return Sets.newHashSet(createMethodDescriptor("inputValidation"), createMethodDescriptor("doCi123Login"), createMethodDescriptor("userNameDelete"), createMethodDescriptor("passwordFocusChange", FocusChangeEvent.class), createMethodDescriptor("doQQLogin"), createMethodDescriptor("wxCodeBack", String.class), createMethodDescriptor("usernameFocusChange", FocusChangeEvent.class), createMethodDescriptor("doFlip"), createMethodDescriptor("regetPassword"), createMethodDescriptor("passwordDelete"), createMethodDescriptor("doWeiboLogin"), createMethodDescriptor("getWXCode"));
    }

    @Override
    public Map<String, Set<String>> propertyDependencies() {
        // No property is declared as depending on another. The icon properties change only because
        // setUsername and setPassword call the icon setters themselves.
        Map<String, Set<String>> dependencies = Maps.newHashMap();

        return dependencies;
    }

    @Override
    public SimpleProperty tryToCreateProperty(String propertyName) {
        // Matching uses equals on the argument, so a null propertyName throws NullPointerException
        // instead of returning null.
        if (propertyName.equals("username")) {
            // The descriptor's type, String here and Integer for the icons, must match the
            // accessor's generic type below.
            final PropertyDescriptor propertyDescriptor = createPropertyDescriptor(String.class, propertyName, true, true);
            // Holds no value of its own. Every get and set goes straight to the model, so the
            // model's setter side effects, such as the icon change, run on each write from the
            // view.
            AbstractGetSet<?> getSet = new AbstractGetSet<String>(propertyDescriptor) {
                @Override
                public String getValue() {
                    return presentationModel.getUsername();
                }

                @Override
                public void setValue(String newValue) {
                    presentationModel.setUsername(newValue);
                }
            };
            return new SimpleProperty(this, propertyDescriptor, getSet);
        } else if (propertyName.equals("usernameIcon")) {
            // The Integer is a drawable resource id that LoginPM picks.
            final PropertyDescriptor propertyDescriptor = createPropertyDescriptor(Integer.class, propertyName, true, true);
            AbstractGetSet<?> getSet = new AbstractGetSet<Integer>(propertyDescriptor) {
                @Override
                public Integer getValue() {
                    return presentationModel.getUsernameIcon();
                }

                @Override
                public void setValue(Integer newValue) {
                    presentationModel.setUsernameIcon(newValue);
                }
            };
            return new SimpleProperty(this, propertyDescriptor, getSet);
        } else if (propertyName.equals("password")) {
            final PropertyDescriptor propertyDescriptor = createPropertyDescriptor(String.class, propertyName, true, true);
            AbstractGetSet<?> getSet = new AbstractGetSet<String>(propertyDescriptor) {
                @Override
                public String getValue() {
                    return presentationModel.getPassword();
                }

                @Override
                public void setValue(String newValue) {
                    presentationModel.setPassword(newValue);
                }
            };
            return new SimpleProperty(this, propertyDescriptor, getSet);
        } else if (propertyName.equals("passwordIcon")) {
            final PropertyDescriptor propertyDescriptor = createPropertyDescriptor(Integer.class, propertyName, true, true);
            AbstractGetSet<?> getSet = new AbstractGetSet<Integer>(propertyDescriptor) {
                @Override
                public Integer getValue() {
                    return presentationModel.getPasswordIcon();
                }

                @Override
                public void setValue(Integer newValue) {
                    presentationModel.setPasswordIcon(newValue);
                }
            };
            return new SimpleProperty(this, propertyDescriptor, getSet);
        }

        // Any other name, for example "email", is not a property of this model.
        return null;
    }

    @Override
    public DataSetProperty tryToCreateDataSetProperty(String propertyName) {
        // Returns null for every name, in line with the empty dataSetPropertyNames.
        return null;
    }

    @Override
    public Function tryToCreateFunction(MethodDescriptor methodDescriptor) {
        // Each test builds a new descriptor and compares it by value. The names are distinct, so
        // the order of the branches does not change which one matches.
        if (methodDescriptor.equals(createMethodDescriptor("inputValidation"))) {
            return new Function() {
                @Override
                public Object call(Object... args) {
                    // This is the only Function that returns something: the Boolean from
                    // inputValidation. All the others return null.
                    final Boolean result = presentationModel.inputValidation();
                    return result;
                }
            };
        } else if (methodDescriptor.equals(createMethodDescriptor("doCi123Login"))) {
            return new Function() {
                @Override
                public Object call(Object... args) {
                    presentationModel.doCi123Login();
                    return null;
                }
            };
        } else if (methodDescriptor.equals(createMethodDescriptor("userNameDelete"))) {
            return new Function() {
                @Override
                public Object call(Object... args) {
                    presentationModel.userNameDelete();
                    return null;
                }
            };
        } else if (methodDescriptor.equals(createMethodDescriptor("passwordFocusChange", FocusChangeEvent.class))) {
            return new Function() {
                @Override
                public Object call(Object... args) {
                    // The caller must pass exactly one FocusChangeEvent as the first argument. A
                    // missing argument throws ArrayIndexOutOfBoundsException and a different type
                    // throws ClassCastException.
                    presentationModel.passwordFocusChange((FocusChangeEvent) args[0]);
                    return null;
                }
            };
        } else if (methodDescriptor.equals(createMethodDescriptor("doQQLogin"))) {
            return new Function() {
                @Override
                public Object call(Object... args) {
                    presentationModel.doQQLogin();
                    return null;
                }
            };
        } else if (methodDescriptor.equals(createMethodDescriptor("wxCodeBack", String.class))) {
            return new Function() {
                @Override
                public Object call(Object... args) {
                    // The first argument must be a String. It is forwarded unchanged as the code
                    // that wxCodeBack puts into its request URL.
                    presentationModel.wxCodeBack((String) args[0]);
                    return null;
                }
            };
        } else if (methodDescriptor.equals(createMethodDescriptor("usernameFocusChange", FocusChangeEvent.class))) {
            return new Function() {
                @Override
                public Object call(Object... args) {
                    presentationModel.usernameFocusChange((FocusChangeEvent) args[0]);
                    return null;
                }
            };
        } else if (methodDescriptor.equals(createMethodDescriptor("doFlip"))) {
            return new Function() {
                @Override
                public Object call(Object... args) {
                    presentationModel.doFlip();
                    return null;
                }
            };
        } else if (methodDescriptor.equals(createMethodDescriptor("regetPassword"))) {
            return new Function() {
                @Override
                public Object call(Object... args) {
                    presentationModel.regetPassword();
                    return null;
                }
            };
        } else if (methodDescriptor.equals(createMethodDescriptor("passwordDelete"))) {
            return new Function() {
                @Override
                public Object call(Object... args) {
                    presentationModel.passwordDelete();
                    return null;
                }
            };
        } else if (methodDescriptor.equals(createMethodDescriptor("doWeiboLogin"))) {
            return new Function() {
                @Override
                public Object call(Object... args) {
                    presentationModel.doWeiboLogin();
                    return null;
                }
            };
        } else if (methodDescriptor.equals(createMethodDescriptor("getWXCode"))) {
            return new Function() {
                @Override
                public Object call(Object... args) {
                    presentationModel.getWXCode();
                    return null;
                }
            };
        }
        // Reached for any descriptor not in eventMethods, including a known name with the wrong
        // parameter types, such as doFlip declared with a String.
        return null;
    }
}
