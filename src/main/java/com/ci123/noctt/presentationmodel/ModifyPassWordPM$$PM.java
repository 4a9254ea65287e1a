/*
 * Exposes ModifyPassWordPM to RoboBinding as nine properties and the two events doBack and
 * doRight. Each wrapper calls into the one wrapped model at the moment it is used. The three
 * password properties are writable, so text typed into bound inputs reaches the model's setters,
 * and doRight later reads it from there. The public fields isNewRight and isConfirmRight have no
 * getter and setter pair and are not exposed here.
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
 * Binding class for {@link ModifyPassWordPM}, written by hand in the shape of the generated ones: its properties
 * and events, each forwarding to the one model instance.
 */
public class ModifyPassWordPM$$PM extends AbstractPresentationModelObject {
  /**
   * The model all wrappers forward to; being final, every wrapper created later sees the same
   * instance.
   */
  final ModifyPassWordPM presentationModel;

  public ModifyPassWordPM$$PM(ModifyPassWordPM presentationModel) {
    super(presentationModel);
    this.presentationModel = presentationModel;
  }

  @Override
  public Set<String> propertyNames() {
    // Nine names, each matched by exactly one branch of tryToCreateProperty; a name added here
    // without a branch would get null back.
    return Sets.newHashSet("backVisibility", "confirmPassword", "confirmPasswordErrorVisibility", "newPassword", "newPasswordErrorVisibility", "oldPassword", "rightText", "rightVisibility", "title");
  }

  @Override
  public Set<String> dataSetPropertyNames() {
    // No property is a list; tryToCreateDataSetProperty returns null to match.
    return Sets.newHashSet();
  }

  @Override
  public Set<MethodDescriptor> eventMethods() {
    // Only no-argument event methods are listed, and tryToCreateFunction matches exactly these
    // two.
    return Sets.newHashSet(
      createMethodDescriptor("doBack"),
      createMethodDescriptor("doRight")
    );
  }

  @Override
  public Map<String, Set<String>> propertyDependencies() {
    // No dependency is declared, for example between newPassword and newPasswordErrorVisibility;
    // each property stands on its own.
    Map<String, Set<String>> dependencies = Maps.newHashMap();
    return dependencies;
  }

  /**
   * The name is compared with each branch in order, and a new descriptor and getter/setter pair
   * are built for the first match.
   */
  @Override
  public SimpleProperty tryToCreateProperty(String propertyName) {
    SimpleProperty _property;
    if (propertyName.equals("title")) {
      // The two true flags make the property readable and writable.
      PropertyDescriptor descriptor = createPropertyDescriptor(String.class, propertyName, true, true);
      AbstractGetSet<?> getSet = new AbstractGetSet<String>(descriptor) {
        @Override
        public String getValue() {
          return ModifyPassWordPM$$PM.this.presentationModel.getTitle();
        }

        @Override
        public void setValue(String newValue) {
          ModifyPassWordPM$$PM.this.presentationModel.setTitle(newValue);
        }
      };

      _property = new SimpleProperty(this, descriptor, getSet);
    } else if (propertyName.equals("rightText")) {
      PropertyDescriptor descriptor = createPropertyDescriptor(String.class, propertyName, true, true);
      AbstractGetSet<?> getSet = new AbstractGetSet<String>(descriptor) {
        @Override
        public String getValue() {
          return ModifyPassWordPM$$PM.this.presentationModel.getRightText();
        }

        @Override
        public void setValue(String newValue) {
          ModifyPassWordPM$$PM.this.presentationModel.setRightText(newValue);
        }
      };

      _property = new SimpleProperty(this, descriptor, getSet);
    } else if (propertyName.equals("backVisibility")) {
      // The visibility properties are typed Integer, matching the model's boxed View constants.
      PropertyDescriptor descriptor = createPropertyDescriptor(Integer.class, propertyName, true, true);
      AbstractGetSet<?> getSet = new AbstractGetSet<Integer>(descriptor) {
        @Override
        public Integer getValue() {
          return ModifyPassWordPM$$PM.this.presentationModel.getBackVisibility();
        }

        @Override
        public void setValue(Integer newValue) {
          ModifyPassWordPM$$PM.this.presentationModel.setBackVisibility(newValue);
        }
      };

      _property = new SimpleProperty(this, descriptor, getSet);
    } else if (propertyName.equals("rightVisibility")) {
      PropertyDescriptor descriptor = createPropertyDescriptor(Integer.class, propertyName, true, true);
      AbstractGetSet<?> getSet = new AbstractGetSet<Integer>(descriptor) {
        @Override
        public Integer getValue() {
          return ModifyPassWordPM$$PM.this.presentationModel.getRightVisibility();
        }

        @Override
        public void setValue(Integer newValue) {
          ModifyPassWordPM$$PM.this.presentationModel.setRightVisibility(newValue);
        }
      };

      _property = new SimpleProperty(this, descriptor, getSet);
    } else if (propertyName.equals("oldPassword")) {
      // Being writable lets the binding push each edit of the old-password field into the model,
      // where doRight reads it back through getOldPassword.
      PropertyDescriptor descriptor = createPropertyDescriptor(String.class, propertyName, true, true);
      AbstractGetSet<?> getSet = new AbstractGetSet<String>(descriptor) {
        @Override
        public String getValue() {
          return ModifyPassWordPM$$PM.this.presentationModel.getOldPassword();
        }

        @Override
        public void setValue(String newValue) {
          ModifyPassWordPM$$PM.this.presentationModel.setOldPassword(newValue);
        }
      };

      _property = new SimpleProperty(this, descriptor, getSet);
    } else if (propertyName.equals("newPassword")) {
      // A value set here is what doRight compares with confirmPassword and what modifyPassword
      // sends.
      PropertyDescriptor descriptor = createPropertyDescriptor(String.class, propertyName, true, true);
      AbstractGetSet<?> getSet = new AbstractGetSet<String>(descriptor) {
        @Override
        public String getValue() {
          return ModifyPassWordPM$$PM.this.presentationModel.getNewPassword();
        }

        @Override
        public void setValue(String newValue) {
          ModifyPassWordPM$$PM.this.presentationModel.setNewPassword(newValue);
        }
      };

      _property = new SimpleProperty(this, descriptor, getSet);
    } else if (propertyName.equals("confirmPassword")) {
      PropertyDescriptor descriptor = createPropertyDescriptor(String.class, propertyName, true, true);
      AbstractGetSet<?> getSet = new AbstractGetSet<String>(descriptor) {
        @Override
        public String getValue() {
          return ModifyPassWordPM$$PM.this.presentationModel.getConfirmPassword();
        }

        @Override
        public void setValue(String newValue) {
          ModifyPassWordPM$$PM.this.presentationModel.setConfirmPassword(newValue);
        }
      };

      _property = new SimpleProperty(this, descriptor, getSet);
    } else if (propertyName.equals("newPasswordErrorVisibility")) {
      // The error visibilities are plain Integer values; nothing in this class ties them to the
      // password texts.
      PropertyDescriptor descriptor = createPropertyDescriptor(Integer.class, propertyName, true, true);
      AbstractGetSet<?> getSet = new AbstractGetSet<Integer>(descriptor) {
        @Override
        public Integer getValue() {
          return ModifyPassWordPM$$PM.this.presentationModel.getNewPasswordErrorVisibility();
        }

        @Override
        public void setValue(Integer newValue) {
          ModifyPassWordPM$$PM.this.presentationModel.setNewPasswordErrorVisibility(newValue);
        }
      };

      _property = new SimpleProperty(this, descriptor, getSet);
    } else if (propertyName.equals("confirmPasswordErrorVisibility")) {
      PropertyDescriptor descriptor = createPropertyDescriptor(Integer.class, propertyName, true, true);
      AbstractGetSet<?> getSet = new AbstractGetSet<Integer>(descriptor) {
        @Override
        public Integer getValue() {
          return ModifyPassWordPM$$PM.this.presentationModel.getConfirmPasswordErrorVisibility();
        }

        @Override
        public void setValue(Integer newValue) {
          ModifyPassWordPM$$PM.this.presentationModel.setConfirmPasswordErrorVisibility(newValue);
        }
      };

      _property = new SimpleProperty(this, descriptor, getSet);
    } else {
      // Unknown names give null, and that includes isNewRight and isConfirmRight.
      _property = null;
    }
    return _property;
  }

  @Override
  public DataSetProperty tryToCreateDataSetProperty(String propertyName) {
    // Null for every name, consistent with the empty dataSetPropertyNames.
    return null;
  }

  @Override
  public Function tryToCreateFunction(MethodDescriptor methodDescriptor) {
    // A fresh no-argument descriptor is built for each comparison, and equals decides the match.
    if (methodDescriptor.equals(createMethodDescriptor("doBack"))) {
      return new Function() {
        @Override
        public Object call(Object... args) {
          // Any arguments passed to call are ignored.
          ModifyPassWordPM$$PM.this.presentationModel.doBack();
          return null;
        }
      };
    }
    if (methodDescriptor.equals(createMethodDescriptor("doRight"))) {
      return new Function() {
        @Override
        public Object call(Object... args) {
          // doRight validates the form and may start the network request; the function returns
          // null at once, without waiting for the answer.
          ModifyPassWordPM$$PM.this.presentationModel.doRight();
          return null;
        }
      };
    }
    // Any other descriptor gives null.
    return null;
  }
}
