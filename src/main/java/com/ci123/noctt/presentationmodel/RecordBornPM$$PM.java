/*
 * Exposes RecordBornPM to RoboBinding as three read-only properties (title, rightSrc,
 * rightVisibility) and three no-argument event methods (doBack, initialBornView, doRight). The
 * binder first asks for names through the listing methods and then asks the tryToCreate methods to
 * build each one. Those methods match by name and return null for anything unlisted. Every
 * property getter and every function delegates straight to the wrapped model instance.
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

public class RecordBornPM$$PM extends AbstractPresentationModelObject {
	/**
	 * Single model instance that every property getter and every function below reads from or
	 * calls into.
	 */
	final RecordBornPM presentationModel;

	public RecordBornPM$$PM(RecordBornPM presentationModel) {
		super(presentationModel);
		this.presentationModel = presentationModel;
	}

	@Override
	public Set<String> propertyNames() {
		// These names must match the branches of tryToCreateProperty. A name listed here but not
		// handled there would get a null property.
		return Sets.newHashSet("rightSrc", "rightVisibility", "title");
	}

	@Override
	public Set<String> dataSetPropertyNames() {
		return Sets.newHashSet();
	}

	@Override
	public Set<MethodDescriptor> eventMethods() {
		// Each descriptor is built from the name alone, so the binder can only pass it to a method
		// that takes no arguments. tryToCreateFunction later rebuilds the same descriptors and
		// matches them with equals.
		return Sets.newHashSet(createMethodDescriptor("doBack"), createMethodDescriptor("initialBornView"),
				createMethodDescriptor("doRight"));
	}

	@Override
	public Map<String, Set<String>> propertyDependencies() {
		// An empty dependency map means a change to one property never triggers a refresh of
		// another.
		return Maps.newHashMap();
	}

	@Override
	public SimpleProperty tryToCreateProperty(String propertyName) {
		if (propertyName.equals("rightSrc")) {
			// Only getValue is overridden, so the value is read from the model on every get and is
			// never cached here.
			PropertyDescriptor propertyDescriptor = createPropertyDescriptor(Integer.class, propertyName, true, false);

			AbstractGetSet<?> getset = new AbstractGetSet<Integer>(propertyDescriptor) {
				@Override
				public Integer getValue() {
					return presentationModel.getRightSrc();
				}
			};
			return new SimpleProperty(this, propertyDescriptor, getset);
		}
		if (propertyName.equals("rightVisibility")) {
			PropertyDescriptor propertyDescriptor = createPropertyDescriptor(Boolean.class, propertyName, true, false);

			AbstractGetSet<?> getset = new AbstractGetSet<Boolean>(propertyDescriptor) {
				@Override
				public Boolean getValue() {
					// The model returns a primitive boolean, which is autoboxed to Boolean here.
					return presentationModel.getRightVisibility();
				}
			};
			return new SimpleProperty(this, propertyDescriptor, getset);
		}
		if (propertyName.equals("title")) {
			PropertyDescriptor propertyDescriptor = createPropertyDescriptor(String.class, propertyName, true, false);

			AbstractGetSet<?> getset = new AbstractGetSet<String>(propertyDescriptor) {
				@Override
				public String getValue() {
					return presentationModel.getTitle();
				}
			};
			return new SimpleProperty(this, propertyDescriptor, getset);
		}
		// Any name not listed in propertyNames ends up here and returns null.
		return null;
	}

	@Override
	public DataSetProperty tryToCreateDataSetProperty(String propertyName) {
		return null;
	}

	@Override
	public Function tryToCreateFunction(MethodDescriptor methodDescriptor) {
		if (methodDescriptor.equals(createMethodDescriptor("doBack"))) {
			return new Function() {
				@Override
				public Object call(Object... args) {
					 presentationModel.doBack();
					return null;
				}
			};
		}
		if (methodDescriptor.equals(createMethodDescriptor("initialBornView"))) {
			return new Function() {
				@Override
				public Object call(Object... args) {
					 presentationModel.initialBornView();
					return null;
				}
			};
		}
		if (methodDescriptor.equals(createMethodDescriptor("doRight"))) {
			return new Function() {
				@Override
				public Object call(Object... args) {
					 presentationModel.doRight();
					return null;
				}
			};
		}
		return null;
	}
}
