/*
 * Adapts RecordChooseTagPM to RoboBinding so a layout can bind to three read-only properties and
 * two no-argument event methods. The binder reads the declared names and descriptors, then asks
 * tryToCreateProperty and tryToCreateFunction for accessors and invokers. Each of these forwards
 * to the one wrapped model. No data-set properties or dependencies between properties exist.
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

public class RecordChooseTagPM$$PM extends AbstractPresentationModelObject {
	/**
	 * The single model that every accessor and function below forwards to.
	 */
	final RecordChooseTagPM presentationModel;

	public RecordChooseTagPM$$PM(RecordChooseTagPM recordChooseTagPM) {
		super(recordChooseTagPM);
		this.presentationModel = recordChooseTagPM;
	}

	public Set<String> propertyNames() {
		// Must stay in step with the branches in tryToCreateProperty.
		return Sets.newHashSet(new String[] { "rightSrc", "rightVisibility", "title" });
	}

	public Set<String> dataSetPropertyNames() {
		return Sets.newHashSet(new String[0]);
	}

	public Set<MethodDescriptor> eventMethods() {
		// Both methods take no parameters, so they are matched by descriptors with an empty type
		// array.
		return Sets.newHashSet(new MethodDescriptor[] { createMethodDescriptor("doBack", new Class[0]), createMethodDescriptor("doRight", new Class[0]) });
	}

	public Map<String, Set<String>> propertyDependencies() {
		// Empty, so no property refreshes as a result of another.
		Map<String, Set<String>> dependencies = Maps.newHashMap();
		return dependencies;
	}

	public SimpleProperty tryToCreateProperty(String name) {
		SimpleProperty simpleProperty;
		if (name.equals("title")) {
			// Every property in this class is created with the flags true, false, and only
			// getValue is overridden, so none can be written.
			PropertyDescriptor descriptor = createPropertyDescriptor(String.class, name, true, false);
			AbstractGetSet<?> getSet = new AbstractGetSet<String>(descriptor) {
				public String getValue() {
					return RecordChooseTagPM$$PM.this.presentationModel.getTitle();
				}
			};
			simpleProperty = new SimpleProperty(this, descriptor, getSet);
		} else if (name.equals("rightVisibility")) {
			// The model returns a primitive boolean, which is boxed into the Boolean this accessor
			// returns.
			PropertyDescriptor descriptor = createPropertyDescriptor(Boolean.class, name, true, false);
			AbstractGetSet<?> getSet = new AbstractGetSet<Boolean>(descriptor) {
				public Boolean getValue() {
					return RecordChooseTagPM$$PM.this.presentationModel.getRightVisibility();
				}
			};
			simpleProperty = new SimpleProperty(this, descriptor, getSet);
		} else if (name.equals("rightSrc")) {
			// Carries a resource id for the right-hand image.
			PropertyDescriptor descriptor = createPropertyDescriptor(Integer.class, name, true, false);
			AbstractGetSet<?> getSet = new AbstractGetSet<Integer>(descriptor) {
				public Integer getValue() {
					return RecordChooseTagPM$$PM.this.presentationModel.getRightSrc();
				}
			};
			simpleProperty = new SimpleProperty(this, descriptor, getSet);
		} else {
			// Null for any name not listed in propertyNames.
			simpleProperty = null;
		}
		return simpleProperty;
	}

	public DataSetProperty tryToCreateDataSetProperty(String name) {
		// This always returns null, because no data-set property is declared.
		DataSetProperty dataSetProperty = null;

		return dataSetProperty;
	}

	public Function tryToCreateFunction(MethodDescriptor methodDescriptor) {
		Function function = null;

		// A descriptor that matches neither name keeps function null.
		if (methodDescriptor.equals(createMethodDescriptor("doBack", new Class[0]))) {
			function = new Function() {
				public Object call(Object... args) {
					RecordChooseTagPM$$PM.this.presentationModel.doBack();
					return null;
				}
			};
		} else if (methodDescriptor.equals(createMethodDescriptor("doRight", new Class[0]))) {
			function = new Function() {
				public Object call(Object... args) {
					// No arguments are passed on, and the call returns null because doRight is
					// void.
					RecordChooseTagPM$$PM.this.presentationModel.doRight();
					return null;
				}
			};
		}
		return function;
	}

}
