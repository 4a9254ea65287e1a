/*
 * Exposes BranchLessonPM to RoboBinding. The binder reads the name sets, then calls
 * tryToCreateProperty for each of the four property names and tryToCreateFunction for each of the
 * three event methods. Each property reads the matching model getter whenever the binding asks,
 * and each function calls the matching model method and returns null. There are no data-set
 * properties and no declared dependencies.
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

public class BranchLessonPM$$PM extends AbstractPresentationModelObject {

final BranchLessonPM presentationModel;

public BranchLessonPM$$PM(final BranchLessonPM presentationModel) {
super(presentationModel);
this.presentationModel = presentationModel;
}

/**
 * Every name here has a branch in tryToCreateProperty; a name listed here without one would come
 * back null.
 */
public Set<String> propertyNames() {
	return Sets.newHashSet("backVisibility", "rightText", "rightVisibility", "title");
}

public Set<String> dataSetPropertyNames() {
	return Sets.newHashSet();
}

/**
 * initialBranchLessonView is exposed as an event, so the list setup and first lesson request run
 * when the binding invokes it.
 */
public Set<MethodDescriptor> eventMethods() {
	return Sets.newHashSet(createMethodDescriptor("doRight"), createMethodDescriptor("doBack"), createMethodDescriptor("initialBranchLessonView"));
}

/**
 * Empty map: no property is declared as depending on another.
 */
public Map<String, Set<String>> propertyDependencies() {
	Map<String, Set<String>> dependencies = Maps.newHashMap();
	return dependencies;
}

/**
 * Exact, case-sensitive name match; unknown names return null, and a null name throws
 * NullPointerException at the first equals.
 */
public SimpleProperty tryToCreateProperty(String propertyName) {
	SimpleProperty property;
	if (propertyName.equals("rightText")) {
		// Only getValue is overridden, so these properties are read-only. rightText always reads
		// as the empty string from the model.
		final PropertyDescriptor propertyDescriptor = createPropertyDescriptor(String.class, propertyName, true,  false);
		AbstractGetSet<?> getSet = new AbstractGetSet<String>(propertyDescriptor) {
			@Override
			public String getValue() {
				return presentationModel.getRightText();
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
	} else if (propertyName.equals("backVisibility")) {
		final PropertyDescriptor propertyDescriptor = createPropertyDescriptor(Boolean.class, propertyName, true,  false);
		AbstractGetSet<?> getSet = new AbstractGetSet<Boolean>(propertyDescriptor) {
			@Override
			public Boolean getValue() {
				return presentationModel.getBackVisibility();
			}
		};
		property = new SimpleProperty(this, propertyDescriptor, getSet);
	} else if (propertyName.equals("title")) {
		final PropertyDescriptor propertyDescriptor = createPropertyDescriptor(String.class, propertyName, true,  false);
		AbstractGetSet<?> getSet = new AbstractGetSet<String>(propertyDescriptor) {
			@Override
			public String getValue() {
				return presentationModel.getTitle();
			}
		};
		property = new SimpleProperty(this, propertyDescriptor, getSet);
	} else {
		property = null;
	}
	return property;
}

/**
 * Always null, consistent with the empty dataSetPropertyNames.
 */
public DataSetProperty tryToCreateDataSetProperty(String propertyName) {
	return null;
}

/**
 * Compares against fresh descriptors made from the same names as eventMethods. Arguments are
 * ignored, and an unmatched descriptor yields null.
 */
public Function tryToCreateFunction(MethodDescriptor methodDescriptor) {
	if (methodDescriptor.equals(createMethodDescriptor("doRight"))) {
		return new Function() {
			public Object call(Object... args) {
				presentationModel.doRight();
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
	} else if (methodDescriptor.equals(createMethodDescriptor("initialBranchLessonView"))) {
		return new Function() {
			public Object call(Object... args) {
				presentationModel.initialBranchLessonView();
				return null;
			}
		};
	} else {
		return null;
	}
}

}
