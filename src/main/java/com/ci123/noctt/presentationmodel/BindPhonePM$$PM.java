/*
 * Adapts BindPhonePM to RoboBinding's presentation-model contract so that layouts can bind to it
 * by name. It reports eight property names and five event method names. On request it builds
 * either a getter/setter pair or a Function, and each one forwards straight to the wrapped model.
 * Every property is created readable and writable, and there are no property dependencies and no
 * data-set properties. The names returned by propertyNames and eventMethods must match the strings
 * tested in tryToCreateProperty and tryToCreateFunction; a listed name with no matching branch
 * yields null when created.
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
 * Generated PresentationModel class for {@link BindPhonePM}.
 *
 * WARNING! This class is generated. Do not modify.
 */
public class BindPhonePM$$PM extends AbstractPresentationModelObject {
  /**
   * The wrapped model. Every accessor and Function reads it through BindPhonePM$$PM.this at call
   * time, so each call sees the model's current field values rather than a copy taken at creation.
   */
  final BindPhonePM presentationModel;
  
  public BindPhonePM$$PM(BindPhonePM presentationModel) {
    // The superclass receives the same model instance; the field below keeps a typed reference for
    // the direct calls.
    super(presentationModel);
    this.presentationModel = presentationModel;
    
  }
  
  @Override
  public Set<String> propertyNames() {
    // Names must match the equals tests in tryToCreateProperty exactly, including case, so
    // "VCodeOK" works and "vCodeOK" would not.
    return Sets.newHashSet("VCodeOK", "VCodeText", "backVisibility", "phoneOK", "phoneText", "rightText", "rightVisibility", "title");
  }
  
  @Override
  public Set<String> dataSetPropertyNames() {
    // Empty because this model has no list-backed properties, which matches
    // tryToCreateDataSetProperty returning null for every name.
    return Sets.newHashSet();
  }
  
  @Override
  public Set<MethodDescriptor> eventMethods() {
    // Each descriptor is built from the method name alone, and every mapped model method takes no
    // arguments; tryToCreateFunction rebuilds the same descriptors and compares them with equals,
    // so each entry here needs a matching branch there.
    return Sets.newHashSet(
      createMethodDescriptor("getVCode"),
      createMethodDescriptor("doBack"),
      createMethodDescriptor("doRight"),
      createMethodDescriptor("onGetVCode"),
      createMethodDescriptor("onMakeSure")
    );
  }
  
  @Override
  public Map<String, Set<String>> propertyDependencies() {
    // Returned empty, so changing one property never marks another as changed; for example,
    // setting phoneOK does not refresh views bound to VCodeOK.
    Map<String, Set<String>> dependencies = Maps.newHashMap();
    return dependencies;
  }
  
  @Override
  public SimpleProperty tryToCreateProperty(String propertyName) {
    SimpleProperty _property;
    if (propertyName.equals("rightText")) {
      // The two true arguments pair with the getter and the setter defined just below, and every
      // property in this class has both.
      PropertyDescriptor descriptor = createPropertyDescriptor(String.class, propertyName, true, true);
      AbstractGetSet<?> getSet = new AbstractGetSet<String>(descriptor) {
        @Override
        public String getValue() {
          return BindPhonePM$$PM.this.presentationModel.getRightText();
        }
        
        @Override
        public void setValue(String newValue) {
          BindPhonePM$$PM.this.presentationModel.setRightText(newValue);
        }
      };
      
      // SimpleProperty ties the descriptor and accessors to this object, so the binding layer can
      // read and write the value by its name.
      _property = new SimpleProperty(this, descriptor, getSet);
    } else if (propertyName.equals("backVisibility")) {
      // The Integer holds an android.view.View visibility constant such as VISIBLE or GONE, which
      // is how the model's constructor sets it.
      PropertyDescriptor descriptor = createPropertyDescriptor(Integer.class, propertyName, true, true);
      AbstractGetSet<?> getSet = new AbstractGetSet<Integer>(descriptor) {
        @Override
        public Integer getValue() {
          return BindPhonePM$$PM.this.presentationModel.getBackVisibility();
        }
        
        @Override
        public void setValue(Integer newValue) {
          BindPhonePM$$PM.this.presentationModel.setBackVisibility(newValue);
        }
      };
      
      _property = new SimpleProperty(this, descriptor, getSet);
    } else if (propertyName.equals("phoneText")) {
      PropertyDescriptor descriptor = createPropertyDescriptor(String.class, propertyName, true, true);
      AbstractGetSet<?> getSet = new AbstractGetSet<String>(descriptor) {
        @Override
        public String getValue() {
          return BindPhonePM$$PM.this.presentationModel.getPhoneText();
        }
        
        @Override
        public void setValue(String newValue) {
          BindPhonePM$$PM.this.presentationModel.setPhoneText(newValue);
        }
      };
      
      _property = new SimpleProperty(this, descriptor, getSet);
    } else if (propertyName.equals("phoneOK")) {
      // The model exposes a primitive boolean, so the value is boxed on get and unboxed on set.
      PropertyDescriptor descriptor = createPropertyDescriptor(Boolean.class, propertyName, true, true);
      AbstractGetSet<?> getSet = new AbstractGetSet<Boolean>(descriptor) {
        @Override
        public Boolean getValue() {
          return BindPhonePM$$PM.this.presentationModel.isPhoneOK();
        }
        
        @Override
        public void setValue(Boolean newValue) {
          BindPhonePM$$PM.this.presentationModel.setPhoneOK(newValue);
        }
      };
      
      _property = new SimpleProperty(this, descriptor, getSet);
    } else if (propertyName.equals("VCodeOK")) {
      PropertyDescriptor descriptor = createPropertyDescriptor(Boolean.class, propertyName, true, true);
      AbstractGetSet<?> getSet = new AbstractGetSet<Boolean>(descriptor) {
        @Override
        public Boolean getValue() {
          return BindPhonePM$$PM.this.presentationModel.isVCodeOK();
        }
        
        @Override
        public void setValue(Boolean newValue) {
          BindPhonePM$$PM.this.presentationModel.setVCodeOK(newValue);
        }
      };
      
      _property = new SimpleProperty(this, descriptor, getSet);
    } else if (propertyName.equals("rightVisibility")) {
      PropertyDescriptor descriptor = createPropertyDescriptor(Integer.class, propertyName, true, true);
      AbstractGetSet<?> getSet = new AbstractGetSet<Integer>(descriptor) {
        @Override
        public Integer getValue() {
          return BindPhonePM$$PM.this.presentationModel.getRightVisibility();
        }
        
        @Override
        public void setValue(Integer newValue) {
          BindPhonePM$$PM.this.presentationModel.setRightVisibility(newValue);
        }
      };
      
      _property = new SimpleProperty(this, descriptor, getSet);
    } else if (propertyName.equals("title")) {
      PropertyDescriptor descriptor = createPropertyDescriptor(String.class, propertyName, true, true);
      AbstractGetSet<?> getSet = new AbstractGetSet<String>(descriptor) {
        @Override
        public String getValue() {
          return BindPhonePM$$PM.this.presentationModel.getTitle();
        }
        
        @Override
        public void setValue(String newValue) {
          BindPhonePM$$PM.this.presentationModel.setTitle(newValue);
        }
      };
      
      _property = new SimpleProperty(this, descriptor, getSet);
    } else if (propertyName.equals("VCodeText")) {
      PropertyDescriptor descriptor = createPropertyDescriptor(String.class, propertyName, true, true);
      AbstractGetSet<?> getSet = new AbstractGetSet<String>(descriptor) {
        @Override
        public String getValue() {
          return BindPhonePM$$PM.this.presentationModel.getVCodeText();
        }
        
        @Override
        public void setValue(String newValue) {
          BindPhonePM$$PM.this.presentationModel.setVCodeText(newValue);
        }
      };
      
      _property = new SimpleProperty(this, descriptor, getSet);
    } else {
      // No name matched, so null is returned instead of throwing.
      _property = null;
    }
    return _property;
  }
  
  @Override
  public DataSetProperty tryToCreateDataSetProperty(String propertyName) {
    // The model has no data-set properties, so every name yields null.
    return null;
  }
  
  @Override
  public Function tryToCreateFunction(MethodDescriptor methodDescriptor) {
    // Each check builds a new descriptor and compares it by equals, so matching depends on the
    // name and the parameter list rather than on object identity.
    if (methodDescriptor.equals(createMethodDescriptor("getVCode"))) {
      return new Function() {
      @Override
        public Object call(Object... args) {
          // Any arguments passed to call are ignored because the model method takes none, and its
          // void result is reported as null.
          BindPhonePM$$PM.this.presentationModel.getVCode();
          return null;
        }
      };
    }
    if (methodDescriptor.equals(createMethodDescriptor("doBack"))) {
      return new Function() {
        @Override
        public Object call(Object... args) {
          BindPhonePM$$PM.this.presentationModel.doBack();
          return null;
        }
      };
    }
    if (methodDescriptor.equals(createMethodDescriptor("doRight"))) {
      return new Function() {
        @Override
        public Object call(Object... args) {
          BindPhonePM$$PM.this.presentationModel.doRight();
          return null;
        }
      };
    }
    if (methodDescriptor.equals(createMethodDescriptor("onGetVCode"))) {
      return new Function() {
        @Override
        public Object call(Object... args) {
          BindPhonePM$$PM.this.presentationModel.onGetVCode();
          return null;
        }
      };
    }
    if (methodDescriptor.equals(createMethodDescriptor("onMakeSure"))) {
      return new Function() {
        @Override
        public Object call(Object... args) {
          BindPhonePM$$PM.this.presentationModel.onMakeSure();
          return null;
        }
      };
    }
    // A descriptor that is not among the five listed in eventMethods gets null.
    return null;
  }
}
