/*
 * Exposes a RecordBigBellyDisplayPM to RoboBinding by name: property names map to getter/setter
 * adapters and event names map to callable functions. The binding framework first asks for the
 * declared names and event descriptors, then calls tryToCreateProperty or tryToCreateFunction for
 * each one it binds. Each adapter delegates straight to the wrapped presentation model held in
 * presentationModel. Title can be read and written, rightVisibility and rightSrc are read-only,
 * and there are no data-set properties or property dependencies.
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

public class RecordBigBellyDisplayPM$$PM extends AbstractPresentationModelObject {
  /**
   * The wrapped model; every property adapter and function created below reads from or calls into
   * this same instance.
   */
  final RecordBigBellyDisplayPM presentationModel;

  public RecordBigBellyDisplayPM$$PM(RecordBigBellyDisplayPM presentationModel) {
    super(presentationModel);
    this.presentationModel = presentationModel;
  }

  /**
   * Each name here must have a matching branch in tryToCreateProperty, otherwise that method
   * returns null for it.
   */
  public Set<String> propertyNames() {
    return Sets.newHashSet(new String[]{"rightSrc", "rightVisibility", "title"});
  }

  public Set<String> dataSetPropertyNames() {
    return Sets.newHashSet(new String[0]);
  }

  /**
   * All three events take no arguments, so their descriptors are built from the method name alone
   * and must equal the ones rebuilt in tryToCreateFunction.
   */
  public Set<MethodDescriptor> eventMethods() {
    return Sets.newHashSet(new MethodDescriptor[]{this.createMethodDescriptor("doRight"), this.createMethodDescriptor("initialBellyDisplayView"), this.createMethodDescriptor("doBack")});
  }

  /**
   * An empty map, so no property is declared as derived from another one.
   */
  public Map<String, Set<String>> propertyDependencies() {
    Map<String, Set<String>> result = Maps.newHashMap();
    return result;
  }

  public SimpleProperty tryToCreateProperty(String propertyName) {
    AbstractGetSet<?> getSet;
    Object descriptor;
    SimpleProperty s;
    if(propertyName.equals("title")) {
      // The last flag is true here and false for the other two properties, matching that only this
      // adapter overrides setValue.
      descriptor = this.createPropertyDescriptor(String.class, propertyName, true, true);
        getSet = new AbstractGetSet<String>((PropertyDescriptor) descriptor) {
            public String getValue() {
                return RecordBigBellyDisplayPM$$PM.this.presentationModel.getTitle();
            }

            public void setValue(String newValue) {
                RecordBigBellyDisplayPM$$PM.this.presentationModel.setTitle(newValue);
            }
        };
      s = new SimpleProperty(this, (PropertyDescriptor)descriptor, getSet);
      return s;
    }else if(propertyName.equals("rightVisibility")){
        // Declared as Boolean while getRightVisibility returns a primitive boolean, which is
        // autoboxed on each read.
        descriptor = this.createPropertyDescriptor(Boolean.class, propertyName, true, false);
        getSet =  new  AbstractGetSet<Boolean>((PropertyDescriptor) descriptor) {

            public Boolean getValue() {
                return RecordBigBellyDisplayPM$$PM.this.presentationModel.getRightVisibility();
            }
        };
        s = new SimpleProperty(this, (PropertyDescriptor)descriptor, getSet);
        return s;
    }else if(propertyName.equals("rightSrc")){
          // The value is an Integer drawable resource id taken from getRightSrc.
          descriptor = this.createPropertyDescriptor(Integer.class, propertyName, true, false);
          getSet = new AbstractGetSet<Integer>((PropertyDescriptor) descriptor) {

              public Integer getValue() {
                  return RecordBigBellyDisplayPM$$PM.this.presentationModel.getRightSrc();
              }
          };
          s = new SimpleProperty(this, (PropertyDescriptor)descriptor, getSet);
          return s;
      } else {
      // Any name not declared in propertyNames falls through to here.
      return null;
    }
  }

  public DataSetProperty tryToCreateDataSetProperty(String propertyName) {
    return null;
  }

  /**
   * Matches the requested descriptor against freshly built descriptors by equality, returning null
   * if none match; each function ignores its args and returns null.
   */
  public Function tryToCreateFunction(MethodDescriptor methodDescriptor) {
    return methodDescriptor.equals(this.createMethodDescriptor("doRight"))?new Function() {
      public Object call(Object... args) {
        RecordBigBellyDisplayPM$$PM.this.presentationModel.doRight();
        return null;
      }
    }:(methodDescriptor.equals(this.createMethodDescriptor("initialBellyDisplayView"))?new Function() {
      public Object call(Object... args) {
        RecordBigBellyDisplayPM$$PM.this.presentationModel.initialBellyDisplayView();
        return null;
      }
    }:(methodDescriptor.equals(this.createMethodDescriptor("doBack"))?new Function() {
      public Object call(Object... args) {
        RecordBigBellyDisplayPM$$PM.this.presentationModel.doBack();
        return null;
      }
    }:null));
  }
}
