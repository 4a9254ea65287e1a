/*
 * Adapts LessonRecordPM to RoboBinding's presentation-model contract by declaring five property
 * names and three event names, then building the matching property wrapper or function on request.
 * Property lookups go through tryToCreateProperty and event lookups through tryToCreateFunction,
 * and each forwards to the wrapped model. Both return null for a name they do not match. No
 * data-set properties or property dependencies are declared.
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

public class LessonRecordPM$$PM extends AbstractPresentationModelObject {
	/**
	 * The wrapped model that every getter, setter and function below forwards to; the same
	 * instance is also handed to the superclass.
	 */
	final LessonRecordPM presentationModel;

	public LessonRecordPM$$PM(LessonRecordPM presentationModel) {
		super(presentationModel);
		this.presentationModel = presentationModel;
	}

	@Override
	public Set<String> propertyNames() {
		// Each name here must match a branch in tryToCreateProperty exactly, since an unmatched
		// name falls through to null there.
		return Sets.newHashSet("backVisibility", "noneVisibility", "rightText",
				"rightVisibility", "title");
	}

	@Override
	public Set<String> dataSetPropertyNames() {
		return Sets.newHashSet();
	}

	@Override
	public Set<MethodDescriptor> eventMethods() {
		// Descriptors are built from the method name alone, so tryToCreateFunction can find them
		// again by building an equal descriptor.
		return Sets.newHashSet(createMethodDescriptor("initialLessonRecordView"),
				createMethodDescriptor("doBack"), createMethodDescriptor("doRight"));
	}

	@Override
	public Map<String, Set<String>> propertyDependencies() {
		// An empty map means no property is declared as changing when another one changes.
		Map<String, Set<String>> dependencies = Maps.newHashMap();
		return dependencies;
	}

	@Override
	public SimpleProperty tryToCreateProperty(String propertyName) {
		if (propertyName.equals("title")) {
			// Only getValue is overridden in this branch, so title can be read but not written.
			PropertyDescriptor propertyDescriptor = createPropertyDescriptor(
					String.class, propertyName, true, false);

			AbstractGetSet<?> getSet = new AbstractGetSet<String>(propertyDescriptor) {
				@Override
				public String getValue() {
					return presentationModel.getTitle();
				}
			};

			return new SimpleProperty(this, propertyDescriptor, getSet);
		} else if (propertyName.equals("backVisibility")) {
			PropertyDescriptor propertyDescriptor = createPropertyDescriptor(
					Boolean.class, propertyName, true, false);

			AbstractGetSet<?> getSet = new AbstractGetSet<Boolean>(propertyDescriptor) {
				@Override
				public Boolean getValue() {
					return presentationModel.getBackVisibility();
				}
			};

			return new SimpleProperty(this, propertyDescriptor, getSet);
		} else if (propertyName.equals("rightText")) {
			PropertyDescriptor propertyDescriptor = createPropertyDescriptor(
					String.class, propertyName, true, false);

			AbstractGetSet<?> getSet = new AbstractGetSet<String>(propertyDescriptor) {
				@Override
				public String getValue() {
					return presentationModel.getRightText();
				}
			};

			return new SimpleProperty(this, propertyDescriptor, getSet);
		} else if (propertyName.equals("noneVisibility")) {
			// This is the one property whose final flag is true and whose wrapper overrides
			// setValue, so a binding can write it back into the model.
			PropertyDescriptor propertyDescriptor = createPropertyDescriptor(
					Boolean.class, propertyName, true, true);

			AbstractGetSet<?> getSet = new AbstractGetSet<Boolean>(propertyDescriptor) {
				@Override
				public Boolean getValue() {
					return presentationModel.isNoneVisibility();
				}

				@Override
				public void setValue(Boolean newValue) {
					// The setter takes a primitive boolean, so a null newValue would throw when it
					// is unboxed.
					presentationModel.setNoneVisibility(newValue);
				}
			};

			return new SimpleProperty(this, propertyDescriptor, getSet);
		} else if (propertyName.equals("rightVisibility")) {
			PropertyDescriptor propertyDescriptor = createPropertyDescriptor(
					Boolean.class, propertyName, true, false);

			AbstractGetSet<?> getSet = new AbstractGetSet<Boolean>(propertyDescriptor) {
				@Override
				public Boolean getValue() {
					return presentationModel.getRightVisibility();
				}
			};

			return new SimpleProperty(this, propertyDescriptor, getSet);
		} else {
			// Null tells the caller that this model has no property by that name.
			return null;
		}
	}

	@Override
	public DataSetProperty tryToCreateDataSetProperty(String propertyName) {
		// Matches the empty set from dataSetPropertyNames, so no list binding is served by this
		// model.
		return null;
	}

	@Override
	public Function tryToCreateFunction(MethodDescriptor methodDescriptor) {
		// A fresh descriptor is built for each comparison, so matching depends on MethodDescriptor
		// equality, not identity.
		if (methodDescriptor.equals(createMethodDescriptor("initialLessonRecordView"))) {
			return new Function() {
				public Object call(Object... args) {
					presentationModel.initialLessonRecordView();
					// The model methods are void, so each function returns null to the binding
					// layer.
					return null;
				}
			};
		} else if (methodDescriptor.equals(createMethodDescriptor("doBack"))) {
			return new Function() {
				public Object call(Object... args) {
					presentationModel.doBack();
					return null;
				}
			};
		} else if (methodDescriptor.equals(createMethodDescriptor("doRight"))) {
			return new Function() {
				public Object call(Object... args) {
					presentationModel.doRight();
					return null;
				}
			};
		} else {
			// An unrecognised descriptor yields null, the same convention as the property lookup.
			return null;
		}
	}
}
