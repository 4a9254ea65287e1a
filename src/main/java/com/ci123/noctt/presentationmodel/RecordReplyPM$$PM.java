/*
 * Adapts RecordReplyPM to RoboBinding. It declares six bindable property names and two no-argument
 * events. When the binder asks for a name, it builds a property or function that reads from or
 * calls the wrapped model. Only desc accepts writes from the view; title, the labels and the
 * visibility flags are read-only. The names in propertyNames and eventMethods must match the
 * branches in the two factory methods.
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

public class RecordReplyPM$$PM extends AbstractPresentationModelObject {
	/**
	 * The single model every accessor and function forwards to, so the model holds all the data
	 * this adapter exposes.
	 */
	final RecordReplyPM presentationModel;
	
	public RecordReplyPM$$PM(RecordReplyPM presentationModel) {
		super(presentationModel);
		
		this.presentationModel = presentationModel;
	}
	
	@Override
	public Set<String> propertyNames() {
		// Each listed name is handled by a branch in tryToCreateProperty, and an unlisted name
		// gets null from it.
		return Sets.newHashSet("desc", "leftText", "leftVisibility", "rightText", "rightVisibility", "title");
		
	}
	
	@Override
	public Set<String> dataSetPropertyNames() {
		return Sets.newHashSet();
		
	}
	
	@Override
	public Set<MethodDescriptor> eventMethods() {
		// These are built from names only, so the bound handlers take no parameters, and
		// tryToCreateFunction compares against descriptors built the same way.
		return Sets.newHashSet(createMethodDescriptor("doLeft"), createMethodDescriptor("doRight"));
		
	}
	
	@Override
	public Map<String, Set<String>> propertyDependencies() {
		// No dependencies are declared, so changing desc does not mark any other property for
		// refresh.
		Map<String, Set<String>> dependencies = Maps.newHashMap();
		return dependencies;
	}
	
	@Override
	public SimpleProperty tryToCreateProperty(String propertyName) {
		// Null unless a branch matches; for example, looking up "content" returns null.
		SimpleProperty simpleProperty = null;
		if (propertyName.equals("desc")) {
			Class<?> valueType = String.class;
			// Readable and writable: setValue pushes the typed comment into the model, which
			// doRight later checks and sends.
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
		} else if (propertyName.equals("title")) {
			Class<?> valueType = String.class;
			// Unlike desc, the title is read-only here: the writable flag is false and only
			// getValue is given, because the model has no setTitle.
			PropertyDescriptor propertyDescriptor = createPropertyDescriptor(valueType, propertyName, true, false);
			AbstractGetSet<String> getSetObject = new AbstractGetSet<String>(propertyDescriptor) {
				@Override
				public String getValue() {
					return presentationModel.getTitle();
					
				}
				
			};
			simpleProperty = new SimpleProperty(this, propertyDescriptor, getSetObject);
		} else if (propertyName.equals("leftText")) {
			Class<?> valueType = String.class;
			PropertyDescriptor propertyDescriptor = createPropertyDescriptor(valueType, propertyName, true, false);
			AbstractGetSet<?> getSetObject = new AbstractGetSet<String>(propertyDescriptor) {
				@Override
				public String getValue() {
					return presentationModel.getLeftText();
					
				}
				
			};
			simpleProperty = new SimpleProperty(this, propertyDescriptor, getSetObject);
		} else if (propertyName.equals("rightVisibility")) {
			Class<?> valueType = Boolean.class;
			// The model's primitive boolean is boxed to Boolean to match the declared value type.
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
		// The handler is chosen by equality with a new descriptor for the same name, and unknown
		// descriptors return null.
		if (methodDescriptor.equals(createMethodDescriptor("doLeft"))) {
			return new Function() {
				@Override
				public Object call(Object... params) {
					// Any params are ignored, and null is returned because doLeft is void.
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
