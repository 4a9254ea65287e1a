/*
 * Adapts a MyDailyLessonPM to RoboBinding's presentation-model contract by answering lookups by
 * name. propertyNames and eventMethods report which names exist, and tryToCreateProperty and
 * tryToCreateFunction then build a SimpleProperty or Function on request that forwards each read,
 * write or call to the wrapped model. The names returned by the two set methods must match the
 * strings tested in the two factory methods. A name listed in one place but not handled in the
 * other gets null from the factory. The model declares no data-set properties and no dependencies
 * between properties.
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

public class MyDailyLessonPM$$PM
  extends AbstractPresentationModelObject
{
  /**
   * The wrapped model: every property accessor and function below delegates to it, and the same
   * instance is handed to the superclass.
   */
  final MyDailyLessonPM presentationModel;
  
  public MyDailyLessonPM$$PM(MyDailyLessonPM presentationModel)
  {
    super(presentationModel);
    this.presentationModel = presentationModel;
  }
  
  /**
   * Empty set, consistent with tryToCreateDataSetProperty returning null for every name: the model
   * exposes no list-valued properties.
   */
  public Set<String> dataSetPropertyNames()
  {
    return Sets.newHashSet(new String[0]);
  }
  
  /**
   * Descriptors are built from a name alone, matching the four no-argument methods on the model;
   * tryToCreateFunction compares against descriptors built the same way, so renaming a model
   * method means changing both places.
   */
  public Set<MethodDescriptor> eventMethods()
  {
    return Sets.newHashSet(new MethodDescriptor[] { createMethodDescriptor("initialMyDailyLessonView"), createMethodDescriptor("doBack"), createMethodDescriptor("doMyDailyExtend"), createMethodDescriptor("doRight") });
  }
  
  /**
   * Empty map: no property is declared to depend on another.
   */
  public Map<String, Set<String>> propertyDependencies()
  {
    return Maps.newHashMap();
  }
  
  public Set<String> propertyNames()
  {
    // Nine names, each with a branch in tryToCreateProperty. The two visibilities, rightText and
    // title are read-only, and the five consume properties are read-write.
    return Sets.newHashSet(new String[] { "backVisibility", "consumeBuy", "consumeCost", "consumeDeadLine", "consumeGive", "consumeLeft", "rightText", "rightVisibility", "title" });
  }
  
  public DataSetProperty tryToCreateDataSetProperty(String name)
  {
    return null;
  }
  
  /**
   * Tests the requested descriptor against each known event in turn and returns a Function that
   * calls the matching model method. Any arguments passed to call are ignored, and call always
   * returns null. A descriptor matching none of the four falls through to null.
   */
  public Function tryToCreateFunction(MethodDescriptor methodDescriptor)
  {
    if (methodDescriptor.equals(createMethodDescriptor("initialMyDailyLessonView"))) {
      return new Function()
      {
        public Object call(Object... args)
        {
          MyDailyLessonPM$$PM.this.presentationModel.initialMyDailyLessonView();
          return null;
        }
      };
    }
    if (methodDescriptor.equals(createMethodDescriptor("doBack"))) {
      return new Function()
      {
        public Object call(Object... args)
        {
          MyDailyLessonPM$$PM.this.presentationModel.doBack();
          return null;
        }
      };
    }
    if (methodDescriptor.equals(createMethodDescriptor("doMyDailyExtend"))) {
      return new Function()
      {
        public Object call(Object... args)
        {
          MyDailyLessonPM$$PM.this.presentationModel.doMyDailyExtend();
          return null;
        }
      };
    }
    if (methodDescriptor.equals(createMethodDescriptor("doRight"))) {
      return new Function()
      {
        public Object call(Object... args)
        {
          MyDailyLessonPM$$PM.this.presentationModel.doRight();
          return null;
        }
      };
    }
    return null;
  }
  
  /**
   * Matches name against each of the nine properties and builds a descriptor from the value type
   * and two flags. The last flag is true exactly where setValue is overridden, so it marks the
   * property writable. For example, "title" gets (String.class, name, true, false) and only
   * getValue, which reads the constant title from the model. "consumeCost" gets (String.class,
   * name, true, true) plus a setter. Unknown names return null.
   */
  public SimpleProperty tryToCreateProperty(String name)
  {
    PropertyDescriptor descriptor;
    if (name.equals("rightVisibility"))
    {
      descriptor = createPropertyDescriptor(Boolean.class, name, true, false);
      return new SimpleProperty(this, descriptor, new AbstractGetSet<Boolean>(descriptor)
      {
        public Boolean getValue()
        {
          // The model returns a primitive boolean, which is boxed here to match the Boolean type
          // in the descriptor.
          return Boolean.valueOf(MyDailyLessonPM$$PM.this.presentationModel.getRightVisibility());
        }
      });
    }
    if (name.equals("backVisibility"))
    {
      descriptor = createPropertyDescriptor(Boolean.class, name, true, false);
      return new SimpleProperty(this, descriptor, new AbstractGetSet<Boolean>(descriptor)
      {
        public Boolean getValue()
        {
          return Boolean.valueOf(MyDailyLessonPM$$PM.this.presentationModel.getBackVisibility());
        }
      });
    }
    if (name.equals("consumeGive"))
    {
      // Read-write: setValue writes straight into the model's field with no conversion or checks.
      descriptor = createPropertyDescriptor(String.class, name, true, true);
      return new SimpleProperty(this, descriptor, new AbstractGetSet<String>(descriptor)
      {
        public String getValue()
        {
          return MyDailyLessonPM$$PM.this.presentationModel.getConsumeGive();
        }
        
        public void setValue(String newValue)
        {
          MyDailyLessonPM$$PM.this.presentationModel.setConsumeGive(newValue);
        }
      });
    }
    if (name.equals("consumeBuy"))
    {
      descriptor = createPropertyDescriptor(String.class, name, true, true);
      return new SimpleProperty(this, descriptor, new AbstractGetSet<String>(descriptor)
      {
        public String getValue()
        {
          return MyDailyLessonPM$$PM.this.presentationModel.getConsumeBuy();
        }
        
        public void setValue(String newValue)
        {
          MyDailyLessonPM$$PM.this.presentationModel.setConsumeBuy(newValue);
        }
      });
    }
    if (name.equals("rightText"))
    {
      descriptor = createPropertyDescriptor(String.class, name, true, false);
      return new SimpleProperty(this, descriptor, new AbstractGetSet<String>(descriptor)
      {
        public String getValue()
        {
          return MyDailyLessonPM$$PM.this.presentationModel.getRightText();
        }
      });
    }
    if (name.equals("consumeDeadLine"))
    {
      descriptor = createPropertyDescriptor(String.class, name, true, true);
      return new SimpleProperty(this, descriptor, new AbstractGetSet<String>(descriptor)
      {
        public String getValue()
        {
          return MyDailyLessonPM$$PM.this.presentationModel.getConsumeDeadLine();
        }
        
        public void setValue(String newValue)
        {
          MyDailyLessonPM$$PM.this.presentationModel.setConsumeDeadLine(newValue);
        }
      });
    }
    if (name.equals("title"))
    {
      descriptor = createPropertyDescriptor(String.class, name, true, false);
      return new SimpleProperty(this, descriptor, new AbstractGetSet<String>(descriptor)
      {
        public String getValue()
        {
          return MyDailyLessonPM$$PM.this.presentationModel.getTitle();
        }
      });
    }
    if (name.equals("consumeLeft"))
    {
      descriptor = createPropertyDescriptor(String.class, name, true, true);
      return new SimpleProperty(this, descriptor, new AbstractGetSet<String>(descriptor)
      {
        public String getValue()
        {
          return MyDailyLessonPM$$PM.this.presentationModel.getConsumeLeft();
        }
        
        public void setValue(String newValue)
        {
          MyDailyLessonPM$$PM.this.presentationModel.setConsumeLeft(newValue);
        }
      });
    }
    if (name.equals("consumeCost"))
    {
      descriptor = createPropertyDescriptor(String.class, name, true, true);
      return new SimpleProperty(this, descriptor, new AbstractGetSet<String>(descriptor)
      {
        public String getValue()
        {
          return MyDailyLessonPM$$PM.this.presentationModel.getConsumeCost();
        }
        
        public void setValue(String newValue)
        {
          MyDailyLessonPM$$PM.this.presentationModel.setConsumeCost(newValue);
        }
      });
    }
    return null;
  }
}
