/*
 * Exposes BranchAndExpPM to RoboBinding by name. The binder reads the name sets below, then asks
 * tryToCreateProperty or tryToCreateFunction for each name. It gets back either a property that
 * reads the wrapped model's getter or a function that calls the model's event method. All three
 * properties are read-only, and there are no data-set properties and no dependencies between
 * properties.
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

public class BranchAndExpPM$$PM extends AbstractPresentationModelObject {

final BranchAndExpPM presentationModel;

public BranchAndExpPM$$PM(final BranchAndExpPM presentationModel) {
super(presentationModel);
this.presentationModel = presentationModel;
}

/**
 * Each name here has a matching branch in tryToCreateProperty; a name added here without a branch
 * there would make that lookup return null.
 */
public Set<String> propertyNames() {
	return Sets.newHashSet("backVisibility", "rightSrc", "rightVisibility");
}

/**
 * Empty, matching tryToCreateDataSetProperty, which returns null for every name.
 */
public Set<String> dataSetPropertyNames() {
	return Sets.newHashSet();
}

public Set<MethodDescriptor> eventMethods() {
	return Sets.newHashSet(createMethodDescriptor("initialView"), createMethodDescriptor("doBack"), createMethodDescriptor("doRight"));
}

/**
 * Empty map: no property is declared as depending on another.
 */
public Map<String, Set<String>> propertyDependencies() {
	Map<String, Set<String>> dependencies = Maps.newHashMap();
	return dependencies;
}

/**
 * Matches the name exactly with equals, so the match is case-sensitive, and builds a
 * SimpleProperty whose getter forwards to the model on each read. Any other name returns null, and
 * a null name throws NullPointerException at the first equals.
 */
public SimpleProperty tryToCreateProperty(String propertyName) {
	SimpleProperty property;
	if (propertyName.equals("rightSrc")) {
		// Only getValue is overridden, so the value is read from the model each time the binding
		// asks. For example, rightSrc always yields the R.mipmap.ic_operate id.
		final PropertyDescriptor propertyDescriptor = createPropertyDescriptor(Integer.class, propertyName, true,  false);
		AbstractGetSet<?> getSet = new AbstractGetSet<Integer>(propertyDescriptor) {
			@Override
			public Integer getValue() {
				return presentationModel.getRightSrc();
			}
		};
		property = new SimpleProperty(this, propertyDescriptor, getSet);
	} else if (propertyName.equals("backVisibility")) {
		final PropertyDescriptor propertyDescriptor = createPropertyDescriptor(Boolean.class, propertyName, true,  false);
		AbstractGetSet<?> getSet = new AbstractGetSet<Boolean>(propertyDescriptor) {
			@Override
			public Boolean getValue() {
				return presentationModel.getBackVisibility();
			}
		};
		property = new SimpleProperty(this, propertyDescriptor, getSet);
	} else if (propertyName.equals("rightVisibility")) {
		final PropertyDescriptor propertyDescriptor = createPropertyDescriptor(Boolean.class, propertyName, true,  false);
		AbstractGetSet<?> getSet = new AbstractGetSet<Boolean>(propertyDescriptor) {
			@Override
			public Boolean getValue() {
				return presentationModel.getRightVisibility();
			}
		};
		property = new SimpleProperty(this, propertyDescriptor, getSet);
	} else {
		property = null;
	}
	return property;
}

public DataSetProperty tryToCreateDataSetProperty(String propertyName) {
	return null;
}

/**
 * Compares against fresh descriptors built from the same names as eventMethods. The returned
 * functions ignore their arguments and return null, and an unmatched descriptor yields null.
 */
public Function tryToCreateFunction(MethodDescriptor methodDescriptor) {
	if (methodDescriptor.equals(createMethodDescriptor("initialView"))) {
		return new Function() {
			public Object call(Object... args) {
				presentationModel.initialView();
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
		return null;
	}
}

}
