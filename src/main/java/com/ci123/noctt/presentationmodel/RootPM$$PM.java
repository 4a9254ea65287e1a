/*
 * Exposes RootPM to the binding framework: its four tab marks (schoolMark, circleMark, foundMark,
 * growMark) as readable and writable Integer properties, and its four click handlers as
 * parameterless events. Each get, set and call goes straight to the wrapped model, which owns the
 * values; this class keeps only the reference. The names returned by propertyNames and
 * eventMethods match the branches of tryToCreateProperty and tryToCreateFunction one for one, so a
 * new tab needs an entry in both places.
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
 * Binding class for {@link RootPM}, written by hand in the shape of the generated ones: its properties
 * and events, each forwarding to the one model instance.
 */
public class RootPM$$PM extends AbstractPresentationModelObject {
  /**
   * Set once in the constructor; every getter, setter and function below reaches the model through
   * it.
   */
  final RootPM presentationModel;

  public RootPM$$PM(RootPM presentationModel) {
    super(presentationModel);
    this.presentationModel = presentationModel;
  }

  @Override
  public Set<String> propertyNames() {
    return Sets.newHashSet("circleMark", "foundMark", "growMark", "schoolMark");
  }

  @Override
  public Set<String> dataSetPropertyNames() {
    return Sets.newHashSet();
  }

  @Override
  public Set<MethodDescriptor> eventMethods() {
    // Each handler is described by name alone with no parameter types, the same form
    // tryToCreateFunction compares against.
    return Sets.newHashSet(
      createMethodDescriptor("onSchoolClick"),
      createMethodDescriptor("onCircleClick"),
      createMethodDescriptor("onFoundClick"),
      createMethodDescriptor("onGrowClick")
    );
  }

  @Override
  public Map<String, Set<String>> propertyDependencies() {
    // Empty: changing one mark is not declared to affect any other property.
    Map<String, Set<String>> dependencies = Maps.newHashMap();
    return dependencies;
  }

  @Override
  public SimpleProperty tryToCreateProperty(String propertyName) {
    SimpleProperty _property;
    if (propertyName.equals("schoolMark")) {
      // Integer type with readable and writable both true, so a binding can read the mark and also
      // write a visibility value back through setSchoolMark.
      PropertyDescriptor descriptor = createPropertyDescriptor(Integer.class, propertyName, true, true);
      AbstractGetSet<?> getSet = new AbstractGetSet<Integer>(descriptor) {
        @Override
        public Integer getValue() {
          return RootPM$$PM.this.presentationModel.getSchoolMark();
        }

        @Override
        public void setValue(Integer newValue) {
          RootPM$$PM.this.presentationModel.setSchoolMark(newValue);
        }
      };

      _property = new SimpleProperty(this, descriptor, getSet);
    } else if (propertyName.equals("circleMark")) {
      PropertyDescriptor descriptor = createPropertyDescriptor(Integer.class, propertyName, true, true);
      AbstractGetSet<?> getSet = new AbstractGetSet<Integer>(descriptor) {
        @Override
        public Integer getValue() {
          return RootPM$$PM.this.presentationModel.getCircleMark();
        }

        @Override
        public void setValue(Integer newValue) {
          RootPM$$PM.this.presentationModel.setCircleMark(newValue);
        }
      };

      _property = new SimpleProperty(this, descriptor, getSet);
    } else if (propertyName.equals("foundMark")) {
      PropertyDescriptor descriptor = createPropertyDescriptor(Integer.class, propertyName, true, true);
      AbstractGetSet<?> getSet = new AbstractGetSet<Integer>(descriptor) {
        @Override
        public Integer getValue() {
          return RootPM$$PM.this.presentationModel.getFoundMark();
        }

        @Override
        public void setValue(Integer newValue) {
          RootPM$$PM.this.presentationModel.setFoundMark(newValue);
        }
      };

      _property = new SimpleProperty(this, descriptor, getSet);
    } else if (propertyName.equals("growMark")) {
      PropertyDescriptor descriptor = createPropertyDescriptor(Integer.class, propertyName, true, true);
      AbstractGetSet<?> getSet = new AbstractGetSet<Integer>(descriptor) {
        @Override
        public Integer getValue() {
          return RootPM$$PM.this.presentationModel.getGrowMark();
        }

        @Override
        public void setValue(Integer newValue) {
          RootPM$$PM.this.presentationModel.setGrowMark(newValue);
        }
      };

      _property = new SimpleProperty(this, descriptor, getSet);
    } else {
      // A name other than the four gives null, meaning no such property.
      _property = null;
    }
    return _property;
  }

  @Override
  public DataSetProperty tryToCreateDataSetProperty(String propertyName) {
    // No data-set properties, so this always returns null.
    return null;
  }

  @Override
  public Function tryToCreateFunction(MethodDescriptor methodDescriptor) {
    // Descriptors are compared by equality with freshly built ones, so both the name and the empty
    // parameter list must match.
    if (methodDescriptor.equals(createMethodDescriptor("onSchoolClick"))) {
      return new Function() {
        @Override
        public Object call(Object... args) {
          // Calls the handler and returns null, since the handlers return nothing; args is
          // ignored.
          RootPM$$PM.this.presentationModel.onSchoolClick();
          return null;
        }
      };
    }
    if (methodDescriptor.equals(createMethodDescriptor("onCircleClick"))) {
      return new Function() {
        @Override
        public Object call(Object... args) {
          RootPM$$PM.this.presentationModel.onCircleClick();
          return null;
        }
      };
    }
    if (methodDescriptor.equals(createMethodDescriptor("onFoundClick"))) {
      return new Function() {
        @Override
        public Object call(Object... args) {
          RootPM$$PM.this.presentationModel.onFoundClick();
          return null;
        }
      };
    }
    if (methodDescriptor.equals(createMethodDescriptor("onGrowClick"))) {
      return new Function() {
        @Override
        public Object call(Object... args) {
          RootPM$$PM.this.presentationModel.onGrowClick();
          return null;
        }
      };
    }
    // Any descriptor not among the four click handlers gets null.
    return null;
  }
}
