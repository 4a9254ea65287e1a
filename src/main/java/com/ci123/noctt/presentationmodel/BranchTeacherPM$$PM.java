/*
 * Exposes BranchTeacherPM to the binding framework by name. It reports four readable properties
 * and three event methods, then builds property and function objects on request that forward to
 * the wrapped model. Each lookup compares against the same name strings that the listing methods
 * return, so a name added on one side must also be added on the other, or binding finds nothing
 * for it. No data-set properties or property dependencies are declared.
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

public class BranchTeacherPM$$PM extends AbstractPresentationModelObject {

  /**
   * Target of every getter and event call; set once in the constructor and also handed to the
   * superclass.
   */
  final BranchTeacherPM presentationModel;

  public BranchTeacherPM$$PM(BranchTeacherPM presentationModel) {
    super(presentationModel);
    this.presentationModel = presentationModel;
  }

  @Override
  public Set<String> propertyNames() {
    return Sets.newHashSet("backVisibility", "rightText", "rightVisibility", "title");
  }

  @Override
  public Set<String> dataSetPropertyNames() {
    return Sets.newHashSet();
  }

  @Override
  public Set<MethodDescriptor> eventMethods() {
    return Sets.newHashSet(createMethodDescriptor("doRight"), createMethodDescriptor("initialBranchTeacherView"), createMethodDescriptor("doBack"));
  }

  @Override
  public Map<String, Set<String>> propertyDependencies() {
    // Empty map, so no property is declared to depend on another.
    Map<String, Set<String>> dependencies = Maps.newHashMap();
    return dependencies;
  }

  @Override
  public SimpleProperty tryToCreateProperty(String propertyName) {
    // Stays null for any name outside the four listed, which is how an unknown property is
    // reported. For "title", for example, the result calls presentationModel.getTitle() each time
    // its value is read.
    SimpleProperty property = null;
    if( propertyName.equals("title") ) {
      // The true, false flags fit a getter-only property: the anonymous get-set below overrides
      // only getValue, as do the other three branches.
      PropertyDescriptor pd = createPropertyDescriptor(java.lang.String.class, propertyName, true, false);
      AbstractGetSet<?> getSet = new AbstractGetSet<String>(pd) {
    
        public String getValue() {
          return presentationModel.getTitle();
        }
      };
      property = new SimpleProperty(this, pd, getSet);
    }
    else if( propertyName.equals("rightVisibility") ) {
      PropertyDescriptor pd = createPropertyDescriptor(java.lang.Boolean.class, propertyName, true, false);
      AbstractGetSet<?> getSet = new AbstractGetSet<Boolean>(pd) {
    
        public Boolean getValue() {
          return presentationModel.getRightVisibility();
        }
      };
      property = new SimpleProperty(this, pd, getSet);
    }
    else if( propertyName.equals("backVisibility") ) {
      PropertyDescriptor pd = createPropertyDescriptor(java.lang.Boolean.class, propertyName, true, false);
      AbstractGetSet<?> getSet = new AbstractGetSet<Boolean>(pd) {
    
        public Boolean getValue() {
          return presentationModel.getBackVisibility();
        }
      };
      property = new SimpleProperty(this, pd, getSet);
    }
    else if( propertyName.equals("rightText") ) {
      PropertyDescriptor pd = createPropertyDescriptor(java.lang.String.class, propertyName, true, false);
      AbstractGetSet<?> getSet = new AbstractGetSet<String>(pd) {
    
        public String getValue() {
          return presentationModel.getRightText();
        }
      };
      property = new SimpleProperty(this, pd, getSet);
    }
    return property;
  }

  @Override
  public DataSetProperty tryToCreateDataSetProperty(String propertyName) {
    // Always null, in line with the empty set from dataSetPropertyNames.
    DataSetProperty property = null;
    return property;
  }

  @Override
  public Function tryToCreateFunction(MethodDescriptor methodDescriptor) {
    // Descriptors are built from the name alone, so matching is by name with no parameter types,
    // and the model's doRight takes no arguments.
    if (methodDescriptor.equals(createMethodDescriptor("doRight"))) {
      return new Function() {
      
        // Arguments from the view event are ignored, and the call always yields null because the
        // model method is void.
        public Object call(Object... args) {
          presentationModel.doRight();
          return null;
        }
      
      };
    }
    else if (methodDescriptor.equals(createMethodDescriptor("initialBranchTeacherView"))) {
      return new Function() {
      
        public Object call(Object... args) {
          presentationModel.initialBranchTeacherView();
          return null;
        }
      
      };
    }
    else if (methodDescriptor.equals(createMethodDescriptor("doBack"))) {
      return new Function() {
      
        public Object call(Object... args) {
          presentationModel.doBack();
          return null;
        }
      
      };
    }
    // Null signals a descriptor outside the three event methods listed above.
    return null;
  }

}
