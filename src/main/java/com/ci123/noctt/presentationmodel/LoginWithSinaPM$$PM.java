/*
 * Exposes LoginWithSinaPM to RoboBinding as three properties and the two no-argument events doBack
 * and doReload. The name sets from propertyNames and eventMethods are matched one for one by the
 * branches of tryToCreateProperty and tryToCreateFunction. A name added on one side therefore
 * needs a branch on the other. Each wrapper built below reads or writes the wrapped model at the
 * moment it is used, so a bound view gets whatever the model holds when it asks.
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
 * Binding class for {@link LoginWithSinaPM}, written by hand in the shape of the generated ones: its properties
 * and events, each forwarding to the one model instance.
 */
public class LoginWithSinaPM$$PM extends AbstractPresentationModelObject {
  /**
   * Every getter, setter and function below reaches the model through this field; being final, it
   * cannot be swapped after construction.
   */
  final LoginWithSinaPM presentationModel;

  public LoginWithSinaPM$$PM(LoginWithSinaPM presentationModel) {
    super(presentationModel);
    this.presentationModel = presentationModel;
  }

  @Override
  public Set<String> propertyNames() {
    return Sets.newHashSet("reloadLayoutVisibility", "title", "webViewVisibility");
  }

  @Override
  public Set<String> dataSetPropertyNames() {
    // Empty, as none of the properties is a list; tryToCreateDataSetProperty agrees by returning
    // null for every name.
    return Sets.newHashSet();
  }

  @Override
  public Set<MethodDescriptor> eventMethods() {
    return Sets.newHashSet(
      createMethodDescriptor("doBack"),
      createMethodDescriptor("doReload")
    );
  }

  @Override
  public Map<String, Set<String>> propertyDependencies() {
    // No property is declared as depending on another, so a change to webViewVisibility is not
    // tied to reloadLayoutVisibility or to title.
    Map<String, Set<String>> dependencies = Maps.newHashMap();
    return dependencies;
  }

  @Override
  public SimpleProperty tryToCreateProperty(String propertyName) {
    SimpleProperty _property;
    if (propertyName.equals("title")) {
      // The two true flags make the property readable and writable, so a two-way binding can reach
      // setTitle.
      PropertyDescriptor descriptor = createPropertyDescriptor(String.class, propertyName, true, true);
      AbstractGetSet<?> getSet = new AbstractGetSet<String>(descriptor) {
        @Override
        public String getValue() {
          return LoginWithSinaPM$$PM.this.presentationModel.getTitle();
        }

        @Override
        public void setValue(String newValue) {
          LoginWithSinaPM$$PM.this.presentationModel.setTitle(newValue);
        }
      };

      _property = new SimpleProperty(this, descriptor, getSet);
    } else if (propertyName.equals("webViewVisibility")) {
      PropertyDescriptor descriptor = createPropertyDescriptor(Boolean.class, propertyName, true, true);
      AbstractGetSet<?> getSet = new AbstractGetSet<Boolean>(descriptor) {
        @Override
        public Boolean getValue() {
          // The model's primitive boolean is boxed on the way out, so a read never yields null.
          return LoginWithSinaPM$$PM.this.presentationModel.isWebViewVisibility();
        }

        @Override
        public void setValue(Boolean newValue) {
          // The model stores a primitive boolean, so a null newValue throws a NullPointerException
          // when it is unboxed here; reloadLayoutVisibility below behaves the same way.
          LoginWithSinaPM$$PM.this.presentationModel.setWebViewVisibility(newValue);
        }
      };

      _property = new SimpleProperty(this, descriptor, getSet);
    } else if (propertyName.equals("reloadLayoutVisibility")) {
      PropertyDescriptor descriptor = createPropertyDescriptor(Boolean.class, propertyName, true, true);
      AbstractGetSet<?> getSet = new AbstractGetSet<Boolean>(descriptor) {
        @Override
        public Boolean getValue() {
          return LoginWithSinaPM$$PM.this.presentationModel.isReloadLayoutVisibility();
        }

        @Override
        public void setValue(Boolean newValue) {
          LoginWithSinaPM$$PM.this.presentationModel.setReloadLayoutVisibility(newValue);
        }
      };

      _property = new SimpleProperty(this, descriptor, getSet);
    } else {
      // Any name outside the three above gives null rather than an exception.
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
    // The match is by equals against a freshly built descriptor with no parameter types, so only
    // the no-argument doBack matches. The call ignores its args and returns null.
    if (methodDescriptor.equals(createMethodDescriptor("doBack"))) {
      return new Function() {
        @Override
        public Object call(Object... args) {
          LoginWithSinaPM$$PM.this.presentationModel.doBack();
          return null;
        }
      };
    }
    if (methodDescriptor.equals(createMethodDescriptor("doReload"))) {
      return new Function() {
        @Override
        public Object call(Object... args) {
          LoginWithSinaPM$$PM.this.presentationModel.doReload();
          return null;
        }
      };
    }
    // Any other descriptor gives null.
    return null;
  }
}
