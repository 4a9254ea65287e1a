/*
 * Exposes LogAndRegPM to bindings with no properties and two parameterless events, toLogin and
 * toRegister. eventMethods lists both. For a matching descriptor, tryToCreateFunction returns a
 * function that calls that method on the model given to the constructor, and it returns null for
 * anything else.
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
 * Binding class for {@link LogAndRegPM}, written by hand in the shape of the generated ones: its properties
 * and events, each forwarding to the one model instance.
 */
public class LogAndRegPM$$PM extends AbstractPresentationModelObject {
  final LogAndRegPM presentationModel;

  public LogAndRegPM$$PM(LogAndRegPM presentationModel) {
    super(presentationModel);
    this.presentationModel = presentationModel;
  }

  @Override
  public Set<String> propertyNames() {
    // Both property sets are empty, so tryToCreateProperty and tryToCreateDataSetProperty can only
    // return null.
    return Sets.newHashSet();
  }

  @Override
  public Set<String> dataSetPropertyNames() {
    return Sets.newHashSet();
  }

  @Override
  public Set<MethodDescriptor> eventMethods() {
    return Sets.newHashSet(
      createMethodDescriptor("toLogin"),
      createMethodDescriptor("toRegister")
    );
  }

  @Override
  public Map<String, Set<String>> propertyDependencies() {
    Map<String, Set<String>> dependencies = Maps.newHashMap();
    return dependencies;
  }

  @Override
  public SimpleProperty tryToCreateProperty(String propertyName) {
    return null;
  }

  @Override
  public DataSetProperty tryToCreateDataSetProperty(String propertyName) {
    return null;
  }

  @Override
  public Function tryToCreateFunction(MethodDescriptor methodDescriptor) {
    // Descriptors are compared by equals against fresh ones built from the same names, so renaming
    // a model method means renaming it both in eventMethods and here.
    if (methodDescriptor.equals(createMethodDescriptor("toLogin"))) {
      return new Function() {
        @Override
        public Object call(Object... args) {
          // The arguments are ignored. The model turns the pager through its view, and the
          // function returns null.
          LogAndRegPM$$PM.this.presentationModel.toLogin();
          return null;
        }
      };
    }
    if (methodDescriptor.equals(createMethodDescriptor("toRegister"))) {
      return new Function() {
        @Override
        public Object call(Object... args) {
          LogAndRegPM$$PM.this.presentationModel.toRegister();
          return null;
        }
      };
    }
    return null;
  }
}
