/*
 * Adapts RecordModifyDescPM to RoboBinding. It announces six bindable property names and two event
 * names, then builds on request a property or function object that forwards each read, write or
 * call to the one wrapped model. Binding takes a name from propertyNames or eventMethods and
 * passes it to tryToCreateProperty or tryToCreateFunction, so the names in those sets and the
 * branches below must stay in step. No data-set properties or property dependencies are declared.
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

public class RecordModifyDescPM$$PM extends AbstractPresentationModelObject {
	/**
	 * The wrapped model: every getter, setter and function below reads or calls this one instance,
	 * so all state lives there and not in this adapter.
	 */
	final RecordModifyDescPM presentationModel;
	
	public RecordModifyDescPM$$PM(RecordModifyDescPM presentationModel) {
		super(presentationModel);
		
		this.presentationModel = presentationModel;
	}
	
	@Override
	public Set<String> propertyNames() {
		// Each name here needs a matching branch in tryToCreateProperty; a listed name without one
		// would get null back from that lookup.
		return Sets.newHashSet("desc", "leftText", "leftVisibility", "rightText", "rightVisibility", "title");
		
	}
	
	@Override
	public Set<String> dataSetPropertyNames() {
		return Sets.newHashSet();
		
	}
	
	@Override
	public Set<MethodDescriptor> eventMethods() {
		// Both descriptors are built from a name alone, so the handlers take no arguments;
		// tryToCreateFunction matches incoming descriptors against ones built the same way.
		return Sets.newHashSet(createMethodDescriptor("doLeft"), createMethodDescriptor("doRight"));
		
	}
	
	@Override
	public Map<String, Set<String>> propertyDependencies() {
		// Empty map, so no property is declared to change when another does, and a change to one
		// never triggers a refresh of another through this adapter.
		Map<String, Set<String>> dependencies = Maps.newHashMap();
		return dependencies;
	}
	
	@Override
	public SimpleProperty tryToCreateProperty(String propertyName) {
		// Stays null when the name matches no branch. For example, an unlisted name such as
		// "content" passes every equals check and returns null.
		SimpleProperty simpleProperty = null;
		if (propertyName.equals("title")) {
			Class<?> valueType = String.class;
			// The two flags match the accessors supplied. Title and desc get both getValue and
			// setValue, so the bound view can write its text back into the model.
			PropertyDescriptor propertyDescriptor = createPropertyDescriptor(valueType, propertyName, true, true);
			AbstractGetSet<String> getSetObject = new AbstractGetSet<String>(propertyDescriptor) {
				@Override
				public String getValue() {
					return presentationModel.getTitle();
					
				}
				
				@Override
				public void setValue(String newValue) {
					presentationModel.setTitle(newValue);
				}
			};
			simpleProperty = new SimpleProperty(this, propertyDescriptor, getSetObject);
		} else if (propertyName.equals("desc")) {
			Class<?> valueType = String.class;
			PropertyDescriptor propertyDescriptor = createPropertyDescriptor(valueType, propertyName, true, true);
			AbstractGetSet<String> getSetObject = new AbstractGetSet<String>(propertyDescriptor) {
				@Override
				public String getValue() {
					return presentationModel.getDesc();
					
				}
				
				@Override
				public void setValue(String newValue) {
					presentationModel.setDesc(newValue);
				}
			};
			simpleProperty = new SimpleProperty(this, propertyDescriptor, getSetObject);
		} else if (propertyName.equals("rightVisibility")) {
			Class<?> valueType = Boolean.class;
			// Read-only: only getValue is supplied, and the model's primitive boolean is boxed to
			// Boolean to fit valueType.
			PropertyDescriptor propertyDescriptor = createPropertyDescriptor(valueType, propertyName, true, false);
			AbstractGetSet<?> getSetObject = new AbstractGetSet<Boolean>(propertyDescriptor) {
				@Override
				public Boolean getValue() {
					return presentationModel.getRightVisibility();
					
				}
				
			};
			simpleProperty = new SimpleProperty(this, propertyDescriptor, getSetObject);
		} else if (propertyName.equals("leftVisibility")) {
			Class<?> valueType = Boolean.class;
			PropertyDescriptor propertyDescriptor = createPropertyDescriptor(valueType, propertyName, true, false);
			AbstractGetSet<?> getSetObject = new AbstractGetSet<Boolean>(propertyDescriptor) {
				@Override
				public Boolean getValue() {
					return presentationModel.getLeftVisibility();
					
				}
				
			};
			simpleProperty = new SimpleProperty(this, propertyDescriptor, getSetObject);
		} else if (propertyName.equals("leftText")) {
			Class<?> valueType = String.class;
			// A fixed label read from the model. With no setter the view cannot change it,
			// matching the false writable flag.
			PropertyDescriptor propertyDescriptor = createPropertyDescriptor(valueType, propertyName, true, false);
			AbstractGetSet<?> getSetObject = new AbstractGetSet<String>(propertyDescriptor) {
				@Override
				public String getValue() {
					return presentationModel.getLeftText();
					
				}
				
			};
			simpleProperty = new SimpleProperty(this, propertyDescriptor, getSetObject);
		} else if (propertyName.equals("rightText")) {
			Class<?> valueType = String.class;
			PropertyDescriptor propertyDescriptor = createPropertyDescriptor(valueType, propertyName, true, false);
			AbstractGetSet<?> getSetObject = new AbstractGetSet<String>(propertyDescriptor) {
				@Override
				public String getValue() {
					return presentationModel.getRightText();
					
				}
				
			};
			simpleProperty = new SimpleProperty(this, propertyDescriptor, getSetObject);
		}
		return simpleProperty;
		
	}
	
	@Override
	public DataSetProperty tryToCreateDataSetProperty(String propertyName) {
		return null;
	}
	
	@Override
	public Function tryToCreateFunction(MethodDescriptor methodDescriptor) {
		// The handler is chosen by equality with a freshly built descriptor, and any other
		// descriptor falls through to null.
		if (methodDescriptor.equals(createMethodDescriptor("doLeft"))) {
			return new Function() {
				@Override
				public Object call(Object... params) {
					// Any params are ignored and null is returned, since doLeft takes nothing and
					// returns void.
					presentationModel.doLeft();
					return null;
				}
			};
		} else if (methodDescriptor.equals(createMethodDescriptor("doRight"))) {
			return new Function() {
				@Override
				public Object call(Object... params) {
					presentationModel.doRight();
					return null;
				}
			};
		}
		return null;
	}
	
}
