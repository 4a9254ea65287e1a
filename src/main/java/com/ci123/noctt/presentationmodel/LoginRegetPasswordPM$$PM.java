/*
 * Gives the password recovery model three readable and writable String properties, title, phone
 * and code, and three parameterless events, doBack, onGetCode and doNext. Properties are built by
 * an if-else chain on the name that leaves _property null for unknown names, and events by one
 * equals test per descriptor. Every getter, setter and call goes to the single model passed in, so
 * the phone and code a layout edits are the same fields the model's requests read.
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
 * Binding class for {@link LoginRegetPasswordPM}, written by hand in the shape of the generated ones: its properties
 * and events, each forwarding to the one model instance.
 */
public class LoginRegetPasswordPM$$PM extends AbstractPresentationModelObject {
  final LoginRegetPasswordPM presentationModel;

  public LoginRegetPasswordPM$$PM(LoginRegetPasswordPM presentationModel) {
    super(presentationModel);
    this.presentationModel = presentationModel;
  }

  @Override
  public Set<String> propertyNames() {
    // These names must match the branches in tryToCreateProperty; a listed name with no branch
    // would come back as null.
    return Sets.newHashSet("code", "phone", "title");
  }

  @Override
  public Set<String> dataSetPropertyNames() {
    return Sets.newHashSet();
  }

  @Override
  public Set<MethodDescriptor> eventMethods() {
    return Sets.newHashSet(
      createMethodDescriptor("doBack"),
      createMethodDescriptor("onGetCode"),
      createMethodDescriptor("doNext")
    );
  }

  @Override
  public Map<String, Set<String>> propertyDependencies() {
    // No dependencies are declared, so changing phone or code does not mark title, or each other,
    // as changed.
    Map<String, Set<String>> dependencies = Maps.newHashMap();
    return dependencies;
  }

  @Override
  public SimpleProperty tryToCreateProperty(String propertyName) {
    // Stays null unless one of the three branches below assigns it.
    SimpleProperty _property;
    if (propertyName.equals("title")) {
      PropertyDescriptor descriptor = createPropertyDescriptor(String.class, propertyName, true, true);
      AbstractGetSet<?> getSet = new AbstractGetSet<String>(descriptor) {
        @Override
        public String getValue() {
          return LoginRegetPasswordPM$$PM.this.presentationModel.getTitle();
        }

        @Override
        public void setValue(String newValue) {
          LoginRegetPasswordPM$$PM.this.presentationModel.setTitle(newValue);
        }
      };

      _property = new SimpleProperty(this, descriptor, getSet);
    } else if (propertyName.equals("phone")) {
      // Writable so that text typed into the phone field lands in the model, where onGetCode and
      // doNext read and trim it.
      PropertyDescriptor descriptor = createPropertyDescriptor(String.class, propertyName, true, true);
      AbstractGetSet<?> getSet = new AbstractGetSet<String>(descriptor) {
        @Override
        public String getValue() {
          return LoginRegetPasswordPM$$PM.this.presentationModel.getPhone();
        }

        @Override
        public void setValue(String newValue) {
          LoginRegetPasswordPM$$PM.this.presentationModel.setPhone(newValue);
        }
      };

      _property = new SimpleProperty(this, descriptor, getSet);
    } else if (propertyName.equals("code")) {
      // Holds the code the user typed; doNext sends it as the auth value.
      PropertyDescriptor descriptor = createPropertyDescriptor(String.class, propertyName, true, true);
      AbstractGetSet<?> getSet = new AbstractGetSet<String>(descriptor) {
        @Override
        public String getValue() {
          return LoginRegetPasswordPM$$PM.this.presentationModel.getCode();
        }

        @Override
        public void setValue(String newValue) {
          LoginRegetPasswordPM$$PM.this.presentationModel.setCode(newValue);
        }
      };

      _property = new SimpleProperty(this, descriptor, getSet);
    } else {
      _property = null;
    }
    return _property;
  }

  @Override
  public DataSetProperty tryToCreateDataSetProperty(String propertyName) {
    return null;
  }

  @Override
  public Function tryToCreateFunction(MethodDescriptor methodDescriptor) {
    // The order of these tests does not matter, since the three names differ. Each function
    // ignores its arguments and returns null.
    if (methodDescriptor.equals(createMethodDescriptor("doBack"))) {
      return new Function() {
        @Override
        public Object call(Object... args) {
          LoginRegetPasswordPM$$PM.this.presentationModel.doBack();
          return null;
        }
      };
    }
    if (methodDescriptor.equals(createMethodDescriptor("onGetCode"))) {
      return new Function() {
        @Override
        public Object call(Object... args) {
          // Starts the code request; the model itself checks for a blank phone before sending
          // anything.
          LoginRegetPasswordPM$$PM.this.presentationModel.onGetCode();
          return null;
        }
      };
    }
    if (methodDescriptor.equals(createMethodDescriptor("doNext"))) {
      return new Function() {
        @Override
        public Object call(Object... args) {
          LoginRegetPasswordPM$$PM.this.presentationModel.doNext();
          return null;
        }
      };
    }
    return null;
  }
}
