/*
 * Adapts BabyChangeCoverPM to RoboBinding. It lists the bindable property names and event methods,
 * and on request builds a SimpleProperty or Function that forwards to the wrapped model at call
 * time. Each name in propertyNames and eventMethods needs a matching branch in the try methods,
 * because an unmatched name falls through to null. It keeps no state besides the wrapped model.
 */
package com.ci123.noctt.presentationmodel;

import android.net.Uri;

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

public class BabyChangeCoverPM$$PM extends AbstractPresentationModelObject
{
  /**
   * Single target of every getter, setter and event call built below.
   */
  final BabyChangeCoverPM presentationModel;
  
  public BabyChangeCoverPM$$PM(BabyChangeCoverPM presentationModel)
  {
    super(presentationModel);
    this.presentationModel = presentationModel;
  }
  
  public Set<String> propertyNames()
  {
    return Sets.newHashSet(new String[] { "cover", "rightSrc", "rightVisibility", "title" });
  }
  
  public Set<String> dataSetPropertyNames()
  {
    // No list-valued bindings, so tryToCreateDataSetProperty returns null for any name.
    return Sets.newHashSet(new String[0]);
  }
  
  public SimpleProperty tryToCreateProperty(String propertyName)
  {
    if (propertyName.equals("title"))
    {
      // The flags pair with the overridden accessor: (true, false) here, with only getValue
      // overridden, so title flows from model to view.
      PropertyDescriptor propertyDescriptor = createPropertyDescriptor(String.class, propertyName, true, false);
      
      AbstractGetSet<?> getSet = new AbstractGetSet<String>(propertyDescriptor)
      {
        public String getValue()
        {
          return presentationModel.getTitle();
        }
      };
      return new SimpleProperty(this, propertyDescriptor, getSet);
    }
    if (propertyName.equals("rightSrc"))
    {
      PropertyDescriptor propertyDescriptor = createPropertyDescriptor(Integer.class, propertyName, true, false);
      
      AbstractGetSet<?> getSet = new AbstractGetSet<Integer>(propertyDescriptor)
      {
        public Integer getValue()
        {
          return presentationModel.getRightSrc();
        }
      };
      return new SimpleProperty(this, propertyDescriptor, getSet);
    }
    if (propertyName.equals("rightVisibility"))
    {
      // Declared as Boolean while getRightVisibility returns a primitive boolean, which autoboxing
      // converts on return.
      PropertyDescriptor propertyDescriptor = createPropertyDescriptor(Boolean.class, propertyName, true, false);
      
      AbstractGetSet<?> getSet = new AbstractGetSet<Boolean>(propertyDescriptor)
      {
        public Boolean getValue()
        {
          return presentationModel.getRightVisibility();
        }
      };
      return new SimpleProperty(this, propertyDescriptor, getSet);
    }
    if (propertyName.equals("cover"))
    {
      // The flags are reversed here. Cover can only be written, and each value from the view goes
      // through setCover, replacing the model's cover string.
      PropertyDescriptor propertyDescriptor = createPropertyDescriptor(String.class, propertyName, false, true);
      
      AbstractGetSet<?> getSet = new AbstractGetSet<String>(propertyDescriptor)
      {
        public void setValue(String newValue)
        {
          presentationModel.setCover(newValue);
        }
      };
      return new SimpleProperty(this, propertyDescriptor, getSet);
    }
    // Any other name, including one spelt differently from propertyNames, yields null.
    return null;
  }
  
  public DataSetProperty tryToCreateDataSetProperty(String propertyName)
  {
    return null;
  }
  
  public Set<MethodDescriptor> eventMethods()
  {
    // Each descriptor pairs a name with parameter types, and tryToCreateFunction matches by
    // equality, so both must agree with the branches below; doCrop alone takes an argument.
    return Sets.newHashSet(new MethodDescriptor[] { 
      createMethodDescriptor("doBack", new Class[0]), 
      createMethodDescriptor("doChoose", new Class[0]), 
      createMethodDescriptor("doCrop", new Class[] { Uri.class }), 
      createMethodDescriptor("doConfirm", new Class[0]), 
      createMethodDescriptor("doTake", new Class[0]), 
      createMethodDescriptor("doRight", new Class[0]), 
      createMethodDescriptor("doPictureUpload", new Class[0]) });
  }
  
  /**
   * Compares the descriptor with each known event in turn and returns a Function that calls the
   * matching model method and returns null; an unknown descriptor gives null.
   */
  public Function tryToCreateFunction(MethodDescriptor methodDescriptor)
  {
    if (methodDescriptor.equals(createMethodDescriptor("doBack", new Class[0]))) {
      return new Function()
      {
        public Object call(Object... args)
        {
          presentationModel.doBack();
          return null;
        }
      };
    }
    if (methodDescriptor.equals(createMethodDescriptor("doChoose", new Class[0]))) {
      return new Function()
      {
        public Object call(Object... args)
        {
          presentationModel.doChoose();
          return null;
        }
      };
    }
    if (methodDescriptor.equals(createMethodDescriptor("doCrop", new Class[] { Uri.class }))) {
      return new Function()
      {
        public Object call(Object... args)
        {
          // The caller must pass a Uri, or null, as args[0]; doCrop treats null as the temporary
          // file.
          presentationModel.doCrop((Uri)args[0]);
          return null;
        }
      };
    }
    if (methodDescriptor.equals(createMethodDescriptor("doConfirm", new Class[0]))) {
      return new Function()
      {
        public Object call(Object... args)
        {
          presentationModel.doConfirm();
          return null;
        }
      };
    }
    if (methodDescriptor.equals(createMethodDescriptor("doTake", new Class[0]))) {
      return new Function()
      {
        public Object call(Object... args)
        {
          presentationModel.doTake();
          return null;
        }
      };
    }
    if (methodDescriptor.equals(createMethodDescriptor("doRight", new Class[0]))) {
      return new Function()
      {
        public Object call(Object... args)
        {
          presentationModel.doRight();
          return null;
        }
      };
    }
    if (methodDescriptor.equals(createMethodDescriptor("doPictureUpload", new Class[0]))) {
      return new Function()
      {
        public Object call(Object... args)
        {
          presentationModel.doPictureUpload();
          return null;
        }
      };
    }
    return null;
  }
  
  public Map<String, Set<String>> propertyDependencies()
  {
    // Empty, so no property is declared to depend on another, and a change to one refreshes no
    // other through this table.
    Map<String, Set<String>> dependencies = Maps.newHashMap();
    return dependencies;
  }
}
