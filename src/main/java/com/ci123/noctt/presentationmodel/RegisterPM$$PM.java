/*
 * Adapts a RegisterPM to RoboBinding. It declares five bindable property names and seven event
 * methods, each given by name and parameter types. When the binder asks for one by name or by
 * descriptor, it builds an adapter whose getter, setter or call forwards straight to the wrapped
 * model. The name sets and the if-chains below must list the same members, because a declared name
 * with no matching branch yields null. No data-set properties or property dependencies exist, so
 * those lookups come back empty or null.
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

public class RegisterPM$$PM
extends AbstractPresentationModelObject {
    /**
     * The wrapped model that every getter, setter and function below delegates to; the same object
     * is also handed to the superclass.
     */
    final RegisterPM presentationModel;

    public RegisterPM$$PM(RegisterPM presentationModel) {
        super(presentationModel);
        this.presentationModel = presentationModel;
    }

    @Override
    public Set<String> propertyNames() {
        // Attribute names a layout may bind; each needs a matching branch in tryToCreateProperty,
        // which returns null for any other name.
        return Sets.newHashSet("code", "password", "passwordIcon", "phone", "phoneIcon");
    }

    @Override
    public Set<String> dataSetPropertyNames() {
        // Empty, in line with tryToCreateDataSetProperty returning null for every name.
        return Sets.newHashSet();
    }

    @Override
    public Set<MethodDescriptor> eventMethods() {
        // tryToCreateFunction rebuilds these same descriptors and compares them with equals, so
        // each name and parameter list here must agree with the one there; only the two focus
        // handlers take a parameter, a FocusChangeEvent.
        return Sets.newHashSet(this.createMethodDescriptor("doRegister", new Class[0]), this.createMethodDescriptor("passwordDelete", new Class[0]), this.createMethodDescriptor("getRegisterCode", new Class[0]), this.createMethodDescriptor("phoneFocusChange", FocusChangeEvent.class), this.createMethodDescriptor("inputValidation", new Class[0]), this.createMethodDescriptor("passwordFocusChange", FocusChangeEvent.class), this.createMethodDescriptor("phoneDelete", new Class[0]));
    }

    @Override
    public Map<String, Set<String>> propertyDependencies() {
        // No property is declared to depend on another, so the map goes back empty.
        Map<String, Set<String>> dependencies = Maps.newHashMap();
        return dependencies;
    }

    @Override
    public SimpleProperty tryToCreateProperty(String attributeValue) {
        PropertyDescriptor descriptor;
        // Exact, case-sensitive match on the attribute name; attributeValue must not be null,
        // since equals is called on it.
        if (attributeValue.equals("phoneIcon")) {
            // The icon properties are typed Integer because the model holds drawable resource ids
            // for them.
            descriptor = this.createPropertyDescriptor(Integer.class, attributeValue, true, true);
            AbstractGetSet<Integer> getSet = new AbstractGetSet<Integer>(descriptor){

                @Override
                public Integer getValue() {
                    return RegisterPM$$PM.this.presentationModel.getPhoneIcon();
                }

                @Override
                public void setValue(Integer newValue) {
                    RegisterPM$$PM.this.presentationModel.setPhoneIcon(newValue);
                }
            };
            // getValue reads the model on each call, so no value is cached in this adapter.
            return new SimpleProperty(this, descriptor, getSet);
        }
        if (attributeValue.equals("code")) {
            // setCode only stores the value, while setPhone and setPassword also swap their
            // field's icon.
            descriptor = this.createPropertyDescriptor(String.class, attributeValue, true, true);
            AbstractGetSet<String> getSet = new AbstractGetSet<String>(descriptor){

                @Override
                public String getValue() {
                    return RegisterPM$$PM.this.presentationModel.getCode();
                }

                @Override
                public void setValue(String newValue) {
                    RegisterPM$$PM.this.presentationModel.setCode(newValue);
                }
            };
            return new SimpleProperty(this, descriptor, getSet);
        }
        if (attributeValue.equals("passwordIcon")) {
            descriptor = this.createPropertyDescriptor(Integer.class, attributeValue, true, true);
            AbstractGetSet<Integer> getSet = new AbstractGetSet<Integer>(descriptor){

                @Override
                public Integer getValue() {
                    return RegisterPM$$PM.this.presentationModel.getPasswordIcon();
                }

                @Override
                public void setValue(Integer newValue) {
                    RegisterPM$$PM.this.presentationModel.setPasswordIcon(newValue);
                }
            };
            return new SimpleProperty(this, descriptor, getSet);
        }
        if (attributeValue.equals("password")) {
            descriptor = this.createPropertyDescriptor(String.class, attributeValue, true, true);
            AbstractGetSet<String> getSet = new AbstractGetSet<String>(descriptor){

                @Override
                public String getValue() {
                    return RegisterPM$$PM.this.presentationModel.getPassword();
                }

                @Override
                public void setValue(String newValue) {
                    RegisterPM$$PM.this.presentationModel.setPassword(newValue);
                }
            };
            return new SimpleProperty(this, descriptor, getSet);
        }
        if (attributeValue.equals("phone")) {
            // Writes through this setter run RegisterPM.setPhone, which can also change phoneIcon.
            descriptor = this.createPropertyDescriptor(String.class, attributeValue, true, true);
            AbstractGetSet<String> getSet = new AbstractGetSet<String>(descriptor){

                @Override
                public String getValue() {
                    return RegisterPM$$PM.this.presentationModel.getPhone();
                }

                @Override
                public void setValue(String newValue) {
                    RegisterPM$$PM.this.presentationModel.setPhone(newValue);
                }
            };
            return new SimpleProperty(this, descriptor, getSet);
        }
        // An unknown attribute name gives null rather than an exception.
        return null;
    }

    @Override
    public DataSetProperty tryToCreateDataSetProperty(String attributeValue) {
        return null;
    }

    @Override
    public Function tryToCreateFunction(MethodDescriptor methodDescriptor) {
        // Each branch builds a fresh descriptor and compares it with the requested one; the first
        // match returns a Function that invokes the model method, and an unmatched descriptor
        // falls through to null.
        if (methodDescriptor.equals(this.createMethodDescriptor("doRegister", new Class[0]))) {
            return new Function(){

                @Override
                public Object call(Object ... args) {
                    RegisterPM$$PM.this.presentationModel.doRegister();
                    // The model method returns void, so the call result is null.
                    return null;
                }
            };
        }
        if (methodDescriptor.equals(this.createMethodDescriptor("passwordDelete", new Class[0]))) {
            return new Function(){

                @Override
                public Object call(Object ... args) {
                    RegisterPM$$PM.this.presentationModel.passwordDelete();
                    return null;
                }
            };
        }
        if (methodDescriptor.equals(this.createMethodDescriptor("getRegisterCode", new Class[0]))) {
            return new Function(){

                @Override
                public Object call(Object ... args) {
                    RegisterPM$$PM.this.presentationModel.getRegisterCode();
                    return null;
                }
            };
        }
        if (methodDescriptor.equals(this.createMethodDescriptor("phoneFocusChange", FocusChangeEvent.class))) {
            return new Function(){

                @Override
                public Object call(Object ... args) {
                    // The event must be the first call argument; an empty args array or an
                    // argument of another type makes the index or the cast fail.
                    RegisterPM$$PM.this.presentationModel.phoneFocusChange((FocusChangeEvent)args[0]);
                    return null;
                }
            };
        }
        if (methodDescriptor.equals(this.createMethodDescriptor("inputValidation", new Class[0]))) {
            return new Function(){

                @Override
                public Object call(Object ... args) {
                    // inputValidation is the only bound method whose result is passed back, boxed
                    // as Boolean: true only when phone, password and code are all non-empty.
                    Boolean result = RegisterPM$$PM.this.presentationModel.inputValidation();
                    return result;
                }
            };
        }
        if (methodDescriptor.equals(this.createMethodDescriptor("passwordFocusChange", FocusChangeEvent.class))) {
            return new Function(){

                @Override
                public Object call(Object ... args) {
                    RegisterPM$$PM.this.presentationModel.passwordFocusChange((FocusChangeEvent)args[0]);
                    return null;
                }
            };
        }
        if (methodDescriptor.equals(this.createMethodDescriptor("phoneDelete", new Class[0]))) {
            return new Function(){

                @Override
                public Object call(Object ... args) {
                    RegisterPM$$PM.this.presentationModel.phoneDelete();
                    return null;
                }
            };
        }
        return null;
    }
}
