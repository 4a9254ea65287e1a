/*
 * Adapts CircleDetailPM to RoboBinding's AbstractPresentationModelObject so layouts can bind to it
 * by name. The name sets say what exists: six no-argument event methods, three simple properties,
 * no data-set properties and no dependencies between properties. The tryToCreate methods then turn
 * one requested name or descriptor into a wrapper that forwards straight to the wrapped model.
 * They return null for anything not advertised, so the name lists and the match chains must be
 * kept in step.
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

public class CircleDetailPM$$PM extends AbstractPresentationModelObject
{
  /**
   * The wrapped model. Every Function and getter/setter below reads or calls it through the
   * outer-instance reference, so the wrappers hold no state of their own.
   */
  final CircleDetailPM presentationModel;
  
  public CircleDetailPM$$PM(CircleDetailPM presentationModel)
  {
    super(presentationModel);
    this.presentationModel = presentationModel;
  }
  
  /**
   * Empty because the model exposes no list-style properties; tryToCreateDataSetProperty matches
   * this by always returning null.
   */
  public Set<String> dataSetPropertyNames()
  {
    return Sets.newHashSet();
  }
  
  /**
   * Each descriptor is built from a name alone, so each matching model method takes no arguments.
   * Adding an event method means adding its name here and a branch in tryToCreateFunction.
   */
  public Set<MethodDescriptor> eventMethods()
  {
    return Sets.newHashSet(new MethodDescriptor[] { createMethodDescriptor("doGetMoreReplies"), createMethodDescriptor("doChangeToEarly"), createMethodDescriptor("doGetDetail"), createMethodDescriptor("doChangeToNew"), createMethodDescriptor("doDelete"), createMethodDescriptor("doLeft") });
  }
  
  /**
   * No property is declared as depending on another, so a change to one is not reported as
   * changing any other.
   */
  public Map<String, Set<String>> propertyDependencies()
  {
    Map<String, Set<String>> dependencies = Maps.newHashMap();
    return dependencies;
  }
  
  public Set<String> propertyNames()
  {
    return Sets.newHashSet(new String[] { "bgEarly", "bgNew", "left" });
  }
  
  /**
   * Compares the requested descriptor with a fresh one for each known name in turn. The returned
   * Function ignores its args and returns null because every target method is void with no
   * parameters. A descriptor that matches none of them yields null.
   */
  public Function tryToCreateFunction(MethodDescriptor methodDescriptor)
  {
    if (methodDescriptor.equals(createMethodDescriptor("doGetMoreReplies"))) {
      return new Function()
      {
        public Object call(Object... args)
        {
          CircleDetailPM$$PM.this.presentationModel.doGetMoreReplies();
          return null;
        }
      };
    }
    if (methodDescriptor.equals(createMethodDescriptor("doChangeToEarly"))) {
      return new Function()
      {
        public Object call(Object... args)
        {
          CircleDetailPM$$PM.this.presentationModel.doChangeToEarly();
          return null;
        }
      };
    }
    if (methodDescriptor.equals(createMethodDescriptor("doGetDetail"))) {
      return new Function()
      {
        public Object call(Object... args)
        {
          CircleDetailPM$$PM.this.presentationModel.doGetDetail();
          return null;
        }
      };
    }
    if (methodDescriptor.equals(createMethodDescriptor("doChangeToNew"))) {
      return new Function()
      {
        public Object call(Object... args)
        {
          CircleDetailPM$$PM.this.presentationModel.doChangeToNew();
          return null;
        }
      };
    }
    if (methodDescriptor.equals(createMethodDescriptor("doDelete"))) {
      return new Function()
      {
        public Object call(Object... args)
        {
          CircleDetailPM$$PM.this.presentationModel.doDelete();
          return null;
        }
      };
    }
    if (methodDescriptor.equals(createMethodDescriptor("doLeft")))
    {
      Function function = new Function()
      {
        public Object call(Object... args)
        {
          CircleDetailPM$$PM.this.presentationModel.doLeft();
          return null;
        }
      };
      return function;
    }
    return null;
  }
  
  public DataSetProperty tryToCreateDataSetProperty(String name)
  {
    return null;
  }
  
  /**
   * Builds a property only for the three names listed in propertyNames; any other name yields
   * null.
   */
  public SimpleProperty tryToCreateProperty(String name)
  {
    if (name.equals("left"))
    {
      // The flags are readable true and writable false, so left gets only a getter; the model
      // offers no setter for it.
      PropertyDescriptor leftDescriptor = createPropertyDescriptor(Integer.class, name, true, false);
      AbstractGetSet<Integer> leftGetSet = new AbstractGetSet<Integer>(leftDescriptor)
      {
        public Integer getValue()
        {
          return CircleDetailPM$$PM.this.presentationModel.getLeft();
        }
      };
      return new SimpleProperty(this, leftDescriptor, leftGetSet);
    }
    if (name.equals("bgEarly"))
    {
      // Readable and writable, so the anonymous getter/setter overrides both. Writes go straight
      // to setBgEarly with no further checks, and bgNew below follows the same pattern.
      PropertyDescriptor bgEarlyDescriptor = createPropertyDescriptor(Integer.class, name, true, true);
      AbstractGetSet<Integer> bgEarlyGetSet = new AbstractGetSet<Integer>(bgEarlyDescriptor)
      {
        public Integer getValue()
        {
          return CircleDetailPM$$PM.this.presentationModel.getBgEarly();
        }
        
        public void setValue(Integer newValue)
        {
          CircleDetailPM$$PM.this.presentationModel.setBgEarly(newValue);
        }
      };
      return new SimpleProperty(this, bgEarlyDescriptor, bgEarlyGetSet);
    }
    if (name.equals("bgNew"))
    {
      PropertyDescriptor bgNewDescriptor = createPropertyDescriptor(Integer.class, name, true, true);
      AbstractGetSet<Integer> bgNewGetSet = new AbstractGetSet<Integer>(bgNewDescriptor)
      {
        public Integer getValue()
        {
          return CircleDetailPM$$PM.this.presentationModel.getBgNew();
        }
        
        public void setValue(Integer newValue)
        {
          CircleDetailPM$$PM.this.presentationModel.setBgNew(newValue);
        }
      };
      return new SimpleProperty(this, bgNewDescriptor, bgNewGetSet);
    }
    return null;
  }
}
