/*
 * Adapts an UploadQueuePM to RoboBinding's presentation-model interface so that layouts can bind
 * to its values and events by name. propertyNames and eventMethods advertise what exists.
 * tryToCreateProperty and tryToCreateFunction then build the matching accessor or callable on
 * demand by comparing names or descriptors, and return null for anything unmatched. Every property
 * and function reads or calls straight through to the single wrapped presentationModel, so no
 * other state is kept here.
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

public class UploadQueuePM$$PM extends AbstractPresentationModelObject {

  /**
   * Wrapped model that every getter, setter and event function delegates to; the same object is
   * also handed to the superclass.
   */
  final UploadQueuePM presentationModel;

  public UploadQueuePM$$PM(UploadQueuePM presentationModel) {
    super(presentationModel);
    this.presentationModel = presentationModel;
  }

  @Override
  public Set<String> propertyNames() {
      // These names must match the branches in tryToCreateProperty; a name listed here but not
      // handled there yields a null property.
      return Sets.newHashSet("rightText","rightVisibility","title");
  }

  @Override
  public Set<String> dataSetPropertyNames() {
      return Sets.newHashSet();
  }

  @Override
  public Set<MethodDescriptor> eventMethods() {
      // Parameter types are part of each descriptor, so tryToCreateFunction must rebuild the same
      // name and type list for a match to succeed.
      return Sets.newHashSet(createMethodDescriptor("doBack")
        ,createMethodDescriptor("doRight")
        ,createMethodDescriptor("doRefresh", Object.class)
        ,createMethodDescriptor("doShowBig", String.class));
  }

  @Override
  public Map<String, Set<String>> propertyDependencies() {
    // Left empty, so no property is declared as depending on another.
    Map<String, Set<String>> dependencies = Maps.newHashMap();
    return dependencies;
  }

  @Override
  public SimpleProperty tryToCreateProperty(String propertyName) {
    SimpleProperty property = null;
    if (propertyName.equals("rightVisibility")) {
      // The two flags mark it readable and writable; a null Boolean passed to setValue fails when
      // unboxed for setRightVisibility(boolean).
      final PropertyDescriptor propertyDescriptor = createPropertyDescriptor(Boolean.class, propertyName, true, true);
      AbstractGetSet<?> getSet = new AbstractGetSet<Boolean>(propertyDescriptor){
        @Override
        public Boolean getValue() {
            return presentationModel.isRightVisibility();
        }
        @Override
        public void setValue(Boolean rightVisibility) {
            presentationModel.setRightVisibility(rightVisibility);
        }
      };
      property = new SimpleProperty(this, propertyDescriptor, getSet);
    } else if (propertyName.equals("title")) {
      // title passes false as its last flag and overrides only getValue, so bindings can read the
      // fixed title string but not set it.
      final PropertyDescriptor propertyDescriptor = createPropertyDescriptor(String.class, propertyName, true, false);
      AbstractGetSet<?> getSet = new AbstractGetSet<String>(propertyDescriptor){
        @Override
        public String getValue() {
            return presentationModel.getTitle();
        }
      };
      property = new SimpleProperty(this, propertyDescriptor, getSet);
    } else if (propertyName.equals("rightText")) {
      final PropertyDescriptor propertyDescriptor = createPropertyDescriptor(String.class, propertyName, true, true);
      AbstractGetSet<?> getSet = new AbstractGetSet<String>(propertyDescriptor){
        @Override
        public String getValue() {
            return presentationModel.getRightText();
        }
        @Override
        public void setValue(String rightText) {
            presentationModel.setRightText(rightText);
        }
      };
      property = new SimpleProperty(this, propertyDescriptor, getSet);
    }

    // Null for any name other than the three handled above.
    return property;
  }

  @Override
  public DataSetProperty tryToCreateDataSetProperty(String propertyName) {
      // No data-set properties exist, which matches the empty set from dataSetPropertyNames.
      return null;
  }

  @Override
  public Function tryToCreateFunction(MethodDescriptor methodDescriptor) {
    Function function = null;

    // Each branch compares against a freshly built descriptor, so matching depends on
    // MethodDescriptor equality over name and parameter types.
    if (methodDescriptor.equals(createMethodDescriptor("doBack"))) {
      function = new Function() {

        @Override
        public Object call(Object... args) {
          presentationModel.doBack();
          return null;
        }
      };
    } else if (methodDescriptor.equals(createMethodDescriptor("doRight"))) {
      function = new Function() {

        @Override
        public Object call(Object... args) {
          presentationModel.doRight();
          return null;
        }
      };
    } else if (methodDescriptor.equals(createMethodDescriptor("doRefresh", Object.class))) {
      function = new Function() {

        @Override
        public Object call(Object... args) {
          // Only the first argument is forwarded; a call with no arguments throws
          // ArrayIndexOutOfBoundsException.
          presentationModel.doRefresh(args[0]);
          return null;
        }
      };
    } else if (methodDescriptor.equals(createMethodDescriptor("doShowBig", String.class))) {
      function = new Function() {

        @Override
        public Object call(Object... args) {
          // The first argument is cast to String, so a value of any other type throws
          // ClassCastException.
          presentationModel.doShowBig((String)args[0]);
          return null;
        }
      };
    }

    // Null when the descriptor matches none of the four events.
    return function;
  }}
