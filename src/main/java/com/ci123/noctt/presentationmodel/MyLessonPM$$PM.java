/*
 * Adapts a MyLessonPM to the RoboBinding presentation-model interface so layouts can bind to it by
 * name. The name sets returned by propertyNames and eventMethods tell the binder what exists. The
 * binder then asks tryToCreateProperty or tryToCreateFunction for each name or method descriptor,
 * and every accessor and function built here forwards straight to the wrapped model. No data-set
 * properties or property dependencies are declared, so nothing here links a change in one property
 * to another.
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

public class MyLessonPM$$PM extends AbstractPresentationModelObject {

	/**
	 * The wrapped model, passed to the superclass and also kept here so the anonymous getters,
	 * setters and functions can call it directly.
	 */
	final MyLessonPM presentationModel;

	public MyLessonPM$$PM(MyLessonPM presentationModel) {
		super(presentationModel);
		this.presentationModel = presentationModel;
	}

	@Override
	public Set<String> propertyNames() {
		// These six names must match the branches in tryToCreateProperty; a name listed here
		// without a branch there would yield null when the binder asks for it.
		return Sets.newHashSet("backVisibility", "noneVisibility", "notifyTxt", "rightText", "rightVisibility", "title");
	}

	@Override
	public Set<String> dataSetPropertyNames() {
		return Sets.newHashSet();
	}

	@Override
	public Set<MethodDescriptor> eventMethods() {
		// Each descriptor here must equal one tested in tryToCreateFunction, parameter types
		// included; ask4Leave is the only one taking an argument, a single String.
		return Sets.newHashSet(createMethodDescriptor("doBack"), createMethodDescriptor("doRight"), createMethodDescriptor("ask4Leave", String.class), createMethodDescriptor("initialMyLessonView"));
	}
	
	@Override
	public Map<String, Set<String>> propertyDependencies() {
		// A fresh empty map on each call, so no property is reported as changing when another one
		// does.
		Map<String, Set<String>> dependencies = Maps.newHashMap();
		// no dependencies
		return dependencies;
	}

	@Override
	public SimpleProperty tryToCreateProperty(String propertyName) {
		// Matching is by exact, case-sensitive string equality; unknown names fall through to the
		// null return at the end.
		if (propertyName.equals("notifyTxt")) {
			{
				PropertyDescriptor propertyDescriptor = createPropertyDescriptor(String.class, propertyName, true, true);
				AbstractGetSet<?> getSet = new AbstractGetSet<String>(propertyDescriptor) {

					@Override
					public String getValue() {
						return presentationModel.getNotifyTxt();
					}

					@Override
					public void setValue(String value) {
						presentationModel.setNotifyTxt(value);
					}
				};
				return new SimpleProperty(this, propertyDescriptor, getSet);
			}
		} else if (propertyName.equals("backVisibility")) {
			{
				PropertyDescriptor propertyDescriptor = createPropertyDescriptor(Boolean.class, propertyName, true, true);
				// The model's Boolean getters and setters use primitive boolean, so setValue
				// unboxes its argument and a null value would throw NullPointerException.
				AbstractGetSet<?> getSet = new AbstractGetSet<Boolean>(propertyDescriptor) {

					@Override
					public Boolean getValue() {
						return presentationModel.isBackVisibility();
					}

					@Override
					public void setValue(Boolean value) {
						presentationModel.setBackVisibility(value);
					}
				};
				return new SimpleProperty(this, propertyDescriptor, getSet);
			}
		} else if (propertyName.equals("rightText")) {
			{
				PropertyDescriptor propertyDescriptor = createPropertyDescriptor(String.class, propertyName, true, true);
				AbstractGetSet<?> getSet = new AbstractGetSet<String>(propertyDescriptor) {

					@Override
					public String getValue() {
						return presentationModel.getRightText();
					}

					@Override
					public void setValue(String value) {
						presentationModel.setRightText(value);
					}
				};
				return new SimpleProperty(this, propertyDescriptor, getSet);
			}
		} else if (propertyName.equals("rightVisibility")) {
			{
				PropertyDescriptor propertyDescriptor = createPropertyDescriptor(Boolean.class, propertyName, true, true);
				AbstractGetSet<?> getSet = new AbstractGetSet<Boolean>(propertyDescriptor) {

					@Override
					public Boolean getValue() {
						return presentationModel.isRightVisibility();
					}

					@Override
					public void setValue(Boolean value) {
						presentationModel.setRightVisibility(value);
					}
				};
				return new SimpleProperty(this, propertyDescriptor, getSet);
			}
		} else if (propertyName.equals("noneVisibility")) {
			{
				PropertyDescriptor propertyDescriptor = createPropertyDescriptor(Boolean.class, propertyName, true, true);
				AbstractGetSet<?> getSet = new AbstractGetSet<Boolean>(propertyDescriptor) {

					@Override
					public Boolean getValue() {
						return presentationModel.isNoneVisibility();
					}

					@Override
					public void setValue(Boolean value) {
						presentationModel.setNoneVisibility(value);
					}
				};
				return new SimpleProperty(this, propertyDescriptor, getSet);
			}
		} else if (propertyName.equals("title")) {
			{
				PropertyDescriptor propertyDescriptor = createPropertyDescriptor(String.class, propertyName, true, true);
				AbstractGetSet<?> getSet = new AbstractGetSet<String>(propertyDescriptor) {

					@Override
					public String getValue() {
						return presentationModel.getTitle();
					}

					@Override
					public void setValue(String value) {
						presentationModel.setTitle(value);
					}
				};
				return new SimpleProperty(this, propertyDescriptor, getSet);
			}
		}

		return null;
	}
	
	@Override
	public DataSetProperty tryToCreateDataSetProperty(String propertyName) {
		return null;
	}

	@Override
	public Function tryToCreateFunction(MethodDescriptor methodDescriptor) {
		// A new descriptor is built for each comparison and matched with equals, so both the
		// method name and the parameter types must agree.
		if (methodDescriptor.equals(createMethodDescriptor("doBack"))) {
			return new Function() {

				@Override
				public Object call(Object... args) {
					presentationModel.doBack();
					// The model methods return void, so every function here returns null.
					return null;
				}
			};
		} else if (methodDescriptor.equals(createMethodDescriptor("doRight"))) {
			return new Function() {

				@Override
				public Object call(Object... args) {
					presentationModel.doRight();
					return null;
				}
			};
		} else if (methodDescriptor.equals(createMethodDescriptor("ask4Leave", String.class))) {
			return new Function() {

				@Override
				public Object call(Object... args) {
					// The binder must supply exactly one argument that can be cast to String; it
					// is the lesson id handed to the model's leave flow.
					presentationModel.ask4Leave((String) args[0]);
					return null;
				}
			};
		} else if (methodDescriptor.equals(createMethodDescriptor("initialMyLessonView"))) {
			return new Function() {

				@Override
				public Object call(Object... args) {
					presentationModel.initialMyLessonView();
					return null;
				}
			};
		}

		return null;
	}

}
