/*
 * Exposes a RecordChooseImportPhotoPM to RoboBinding: the binding framework reads the declared
 * property names and event descriptors, then asks tryToCreateProperty or tryToCreateFunction to
 * build an adapter for each one. Property adapters read or write the wrapped model, and functions
 * forward a bound event to the matching model method. Title is read-only and confirm is
 * read-write. Two of the four events carry an ImageInfoModel argument, and the rest take none.
 */
package com.ci123.noctt.presentationmodel;

import com.ci123.noctt.bean.model.ImageInfoModel;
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

public class RecordChooseImportPhotoPM$$PM extends AbstractPresentationModelObject {
    /**
     * The wrapped model that every adapter and function below delegates to.
     */
    final RecordChooseImportPhotoPM presentationModel;

  public RecordChooseImportPhotoPM$$PM(RecordChooseImportPhotoPM presentationModel) {
    super(presentationModel);
    this.presentationModel = presentationModel;
  }

  public Set<String> propertyNames() {
    // Each name must have a branch in tryToCreateProperty or creation returns null.
    return Sets.newHashSet(new String[]{"confirm", "title"});
  }

  public Set<String> dataSetPropertyNames() {
    return Sets.newHashSet(new String[0]);
  }

  public Set<MethodDescriptor> eventMethods() {
    // doChooseBack and doDrop are described with an ImageInfoModel parameter type, so a descriptor
    // only matches when both the name and that parameter type agree.
    return Sets.newHashSet(new MethodDescriptor[]{this.createMethodDescriptor("doChooseBack", ImageInfoModel.class), this.createMethodDescriptor("doConfirm"), this.createMethodDescriptor("doBack"), this.createMethodDescriptor("doDrop", ImageInfoModel.class)});
  }

  public Map<String, Set<String>> propertyDependencies() {
    Map<String, Set<String>> result = Maps.newHashMap();
    return result;
  }

  public SimpleProperty tryToCreateProperty(String propertyName) {
    Object descriptor;
    AbstractGetSet<?> getSet;
    SimpleProperty s;
    if(propertyName.equals("title")) {
      // The writable flag is false because this adapter supplies only getValue.
      descriptor = this.createPropertyDescriptor(String.class, propertyName, true, false);
        getSet = new AbstractGetSet<String>((PropertyDescriptor) descriptor) {
            public String getValue() {
                return RecordChooseImportPhotoPM$$PM.this.presentationModel.getTitle();
            }
        };
      s = new SimpleProperty(this, (PropertyDescriptor)descriptor, getSet);
      return s;
    }else if(propertyName.equals("confirm")){
         // Writable, paired with the setValue override below that forwards to setConfirm.
         descriptor = this.createPropertyDescriptor(String.class, propertyName, true, true);
        getSet =  new AbstractGetSet<String>((PropertyDescriptor) descriptor) {

            public String getValue() {
                return RecordChooseImportPhotoPM$$PM.this.presentationModel.getConfirm();
            }

            public void setValue(String newValue) {
                RecordChooseImportPhotoPM$$PM.this.presentationModel.setConfirm(newValue);
            }
        };
        s = new SimpleProperty(this, (PropertyDescriptor)descriptor, getSet);
        return s;
    }else {
      // Reached for any name not listed in propertyNames.
      return null;
    }
  }

  public DataSetProperty tryToCreateDataSetProperty(String propertyName) {
    return null;
  }

  /**
   * Each branch compares against a freshly created descriptor with the same name and parameter
   * types; an unmatched descriptor yields null.
   */
  public Function tryToCreateFunction(MethodDescriptor methodDescriptor) {
    return methodDescriptor.equals(this.createMethodDescriptor("doChooseBack", ImageInfoModel.class))?new Function() {
      public Object call(Object... args) {
        // Requires the caller to pass at least one argument whose first element is an
        // ImageInfoModel, otherwise indexing or the cast throws.
        RecordChooseImportPhotoPM$$PM.this.presentationModel.doChooseBack((ImageInfoModel)args[0]);
        return null;
      }
    }:(methodDescriptor.equals(this.createMethodDescriptor("doConfirm"))?new Function() {
      public Object call(Object... args) {
        RecordChooseImportPhotoPM$$PM.this.presentationModel.doConfirm();
        return null;
      }
    }:(methodDescriptor.equals(this.createMethodDescriptor("doBack"))?new Function() {
      public Object call(Object... args) {
        RecordChooseImportPhotoPM$$PM.this.presentationModel.doBack();
        return null;
      }
    }:(methodDescriptor.equals(this.createMethodDescriptor("doDrop", ImageInfoModel.class))?new Function() {
      public Object call(Object... args) {
        RecordChooseImportPhotoPM$$PM.this.presentationModel.doDrop((ImageInfoModel)args[0]);
        return null;
      }
    }:null)));
  }
}
