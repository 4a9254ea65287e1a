/*
 * Exposes LessonDetailPM to the RoboBinding runtime by listing the names it can bind and building
 * accessor objects for them on request. The binder reads propertyNames and eventMethods, then asks
 * tryToCreateProperty or tryToCreateFunction for each name. Every accessor reads or writes the
 * wrapped model on each call, so the model holds all state and this class holds none of its own. A
 * name listed in a set but with no matching string check below gets null back from the lookup.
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

public class LessonDetailPM$$PM extends AbstractPresentationModelObject {
	
	/**
	 * Set once in the constructor; each anonymous getter, setter and function below calls its
	 * typed methods directly.
	 */
	final LessonDetailPM presentationModel;

	public LessonDetailPM$$PM(LessonDetailPM presentationModel) {
		super(presentationModel);
		this.presentationModel = presentationModel;
	}

	public Set<String> propertyNames() {
		// Eleven names, each matched by one branch in tryToCreateProperty. Four of them
		// (backVisibility, title, rightVisibility and rightText) get no setter there.
		return Sets.newHashSet("backVisibility", "classAge", "classDesc", "className", "classPicsCount", "lessonPicVisibility", "parentDesc", "parentName", "rightText", "rightVisibility", "title");
	}

	public Set<String> dataSetPropertyNames() {
		// Empty, so tryToCreateDataSetProperty is never expected to find anything, and it returns
		// null for every name.
		return Sets.newHashSet();
	}

	public Set<MethodDescriptor> eventMethods() {
		// Four actions, none with parameters; each must match an equals check in
		// tryToCreateFunction to be callable.
		return Sets.newHashSet(createMethodDescriptor("doBack"), createMethodDescriptor("doRight"), createMethodDescriptor("initialClassDetailView"), createMethodDescriptor("doViewPics"));
	}

	public Map<String, Set<String>> propertyDependencies() {
		// An empty map, so no property is declared as depending on another.
		Map<String, Set<String>> dependencies = Maps.newHashMap();
		return dependencies;
	}

	@SuppressWarnings("unchecked")
	public SimpleProperty tryToCreateProperty(String propertyName) {
		// Stays null when no branch matches, and that null is what the caller receives for an
		// unknown name. The names are distinct, so at most one branch assigns it.
		SimpleProperty property = null;
		
		if (propertyName.equals("lessonPicVisibility")) {
			// Every branch follows one pattern: the last flag is true exactly where the anonymous
			// accessor also overrides setValue.
			PropertyDescriptor desc = createPropertyDescriptor(Boolean.class, propertyName, true, true);
			AbstractGetSet getSet = new AbstractGetSet<Boolean>(desc) {
				public Boolean getValue() {
					return presentationModel.isLessonPicVisibility();
				}

				public void setValue(Boolean newValue) {
					// Unboxes into the model's primitive boolean setter, so a null value here
					// throws NullPointerException.
					presentationModel.setLessonPicVisibility(newValue);
				}
			};
			property = new SimpleProperty(this, desc, getSet);
		}
		
		if (propertyName.equals("className")) {
			PropertyDescriptor desc = createPropertyDescriptor(String.class, propertyName, true, true);
			AbstractGetSet getSet = new AbstractGetSet<String>(desc) {
				public String getValue() {
					return presentationModel.getClassName();
				}

				public void setValue(String newValue) {
					presentationModel.setClassName(newValue);
				}
			};
			property = new SimpleProperty(this, desc, getSet);
		}
		
		if (propertyName.equals("backVisibility")) {
			// Last flag false and no setValue override, because the model has only a getter for
			// this value, and that getter always returns true.
			PropertyDescriptor desc = createPropertyDescriptor(Boolean.class, propertyName, true, false);
			AbstractGetSet getSet = new AbstractGetSet<Boolean>(desc) {
				public Boolean getValue() {
					return presentationModel.getBackVisibility();
				}
			};
			property = new SimpleProperty(this, desc, getSet);
		}
		
		if (propertyName.equals("classPicsCount")) {
			PropertyDescriptor desc = createPropertyDescriptor(String.class, propertyName, true, true);
			AbstractGetSet getSet = new AbstractGetSet<String>(desc) {
				public String getValue() {
					return presentationModel.getClassPicsCount();
				}

				public void setValue(String newValue) {
					presentationModel.setClassPicsCount(newValue);
				}
			};
			property = new SimpleProperty(this, desc, getSet);
		}
		
		if (propertyName.equals("title")) {
			// Read-only; the model returns a fixed string for it.
			PropertyDescriptor desc = createPropertyDescriptor(String.class, propertyName, true, false);
			AbstractGetSet getSet = new AbstractGetSet<String>(desc) {
				public String getValue() {
					return presentationModel.getTitle();
				}
			};
			property = new SimpleProperty(this, desc, getSet);
		}
		
		if (propertyName.equals("rightVisibility")) {
			PropertyDescriptor desc = createPropertyDescriptor(Boolean.class, propertyName, true, false);
			AbstractGetSet getSet = new AbstractGetSet<Boolean>(desc) {
				public Boolean getValue() {
					return presentationModel.getRightVisibility();
				}
			};
			property = new SimpleProperty(this, desc, getSet);
		}
		
		if (propertyName.equals("rightText")) {
			PropertyDescriptor desc = createPropertyDescriptor(String.class, propertyName, true, false);
			AbstractGetSet getSet = new AbstractGetSet<String>(desc) {
				public String getValue() {
					return presentationModel.getRightText();
				}
			};
			property = new SimpleProperty(this, desc, getSet);
		}
		
		if (propertyName.equals("classDesc")) {
			PropertyDescriptor desc = createPropertyDescriptor(String.class, propertyName, true, true);
			AbstractGetSet getSet = new AbstractGetSet<String>(desc) {
				public String getValue() {
					return presentationModel.getClassDesc();
				}

				public void setValue(String newValue) {
					presentationModel.setClassDesc(newValue);
				}
			};
			property = new SimpleProperty(this, desc, getSet);
		}
		
		if (propertyName.equals("parentName")) {
			PropertyDescriptor desc = createPropertyDescriptor(String.class, propertyName, true, true);
			AbstractGetSet getSet = new AbstractGetSet<String>(desc) {
				public String getValue() {
					return presentationModel.getParentName();
				}

				public void setValue(String newValue) {
					presentationModel.setParentName(newValue);
				}
			};
			property = new SimpleProperty(this, desc, getSet);
		}
		
		if (propertyName.equals("classAge")) {
			PropertyDescriptor desc = createPropertyDescriptor(String.class, propertyName, true, true);
			AbstractGetSet getSet = new AbstractGetSet<String>(desc) {
				public String getValue() {
					return presentationModel.getClassAge();
				}

				public void setValue(String newValue) {
					presentationModel.setClassAge(newValue);
				}
			};
			property = new SimpleProperty(this, desc, getSet);
		}
		
		if (propertyName.equals("parentDesc")) {
			PropertyDescriptor desc = createPropertyDescriptor(String.class, propertyName, true, true);
			AbstractGetSet getSet = new AbstractGetSet<String>(desc) {
				public String getValue() {
					return presentationModel.getParentDesc();
				}

				public void setValue(String newValue) {
					presentationModel.setParentDesc(newValue);
				}
			};
			property = new SimpleProperty(this, desc, getSet);
		}
		
		return property;
	}

	public DataSetProperty tryToCreateDataSetProperty(String dataSetPropertyName) {
		DataSetProperty dataSetProperty = null;
		
		return dataSetProperty;
	}

	public Function tryToCreateFunction(MethodDescriptor methodDescriptor) {
		Function function = null;
		
		// Each check builds a fresh descriptor, compares it with equals and returns at once on a
		// match. An unmatched descriptor falls through to the final return of null.
		if (methodDescriptor.equals(createMethodDescriptor("doBack"))) {
			function = new Function() {
				// Ignores any arguments the binder passes and returns null, since the model method
				// takes none and returns nothing.
				public Object call(Object... args) {
					presentationModel.doBack();
					return null;
				}
			};
			return function;
		}
		
		if (methodDescriptor.equals(createMethodDescriptor("doRight"))) {
			function = new Function() {
				public Object call(Object... args) {
					presentationModel.doRight();
					return null;
				}
			};
			return function;
		}
		
		if (methodDescriptor.equals(createMethodDescriptor("initialClassDetailView"))) {
			function = new Function() {
				public Object call(Object... args) {
					// Binding this action also looks up the screen's views and starts the network
					// fetch in the model.
					presentationModel.initialClassDetailView();
					return null;
				}
			};
			return function;
		}
		
		if (methodDescriptor.equals(createMethodDescriptor("doViewPics"))) {
			function = new Function() {
				public Object call(Object... args) {
					presentationModel.doViewPics();
					return null;
				}
			};
			return function;
		}
		
		return function;
	}
}
