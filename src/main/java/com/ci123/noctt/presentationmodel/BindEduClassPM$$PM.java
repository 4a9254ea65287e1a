/*
 * Connects BindEduClassPM to RoboBinding. It reports the property names and event methods the
 * model exposes. On request it builds either a property whose getter and setter forward to the
 * wrapped model, or a Function that calls the matching model method. The names returned by
 * propertyNames and eventMethods must match the branches in tryToCreateProperty and
 * tryToCreateFunction, because a name with no branch yields null. No data-set properties and no
 * property dependencies are declared.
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
import org.robobinding.widget.view.ClickEvent;

/**
 * NOTE: Please, don't modify this generated class.<br/><br/>
 */

public class BindEduClassPM$$PM extends AbstractPresentationModelObject {
	/**
	 * The wrapped model. Every GetSet and Function built below reads or calls this object
	 * directly, so bindings see its current field values rather than a snapshot.
	 */
	final BindEduClassPM presentationModel;

	public BindEduClassPM$$PM(BindEduClassPM presentationModel) {
		// The same model object goes to the base class and to the field above.
		super(presentationModel);
		this.presentationModel = presentationModel;
	}

	@Override
	public Set<String> propertyNames() {
		// Nine names, each matched by exactly one branch of tryToCreateProperty. A new property
		// needs an entry here and a branch there.
		return Sets.newHashSet("backVisibility", "bindBtn", "branchName", "classCode", "phoneNumber", "rightText", "rightVisibility", "title", "verifyCode");
	}

	@Override
	public Set<String> dataSetPropertyNames() {
		// No list-style properties, which is why tryToCreateDataSetProperty returns null for every
		// name.
		return Sets.newHashSet();
	}

	@Override
	public Set<MethodDescriptor> eventMethods() {
		// Ten descriptors. Only doGetVerifyCode is described with a parameter type (ClickEvent);
		// the others have none. tryToCreateFunction rebuilds descriptors with the same signatures,
		// so a mismatch in parameter types would make its equals checks fail.
		return Sets.newHashSet(createMethodDescriptor("doGetVerifyCode", ClickEvent.class), createMethodDescriptor("doGetBranchName"), createMethodDescriptor("doGetCode"), createMethodDescriptor("generateBindParams"), createMethodDescriptor("doBind"), createMethodDescriptor("initialBindView"), createMethodDescriptor("doBack"), createMethodDescriptor("doRight"), createMethodDescriptor("generateVCodeParams"), createMethodDescriptor("generateBranchParams"));
	}

	@Override
	public Map<String, Set<String>> propertyDependencies() {
		// Empty map, so no property is declared as depending on another.
		Map<String, Set<String>> propertyDependencies = Maps.newHashMap();
		return propertyDependencies;
	}

	@Override
	public SimpleProperty tryToCreateProperty(String propertyName) {
		final SimpleProperty property;
		// Names are distinct, so the order of these equals checks does not change the result. A
		// name that matches no branch ends in the null at the bottom.
		if (propertyName.equals("bindBtn")) {
			// The last flag of createPropertyDescriptor is true for exactly the properties whose
			// GetSet overrides setValue. Here bindBtn has both; rightVisibility, backVisibility,
			// rightText and title have false and only a getter.
			PropertyDescriptor propertyDescriptor = createPropertyDescriptor(String.class, propertyName, true, true);
			AbstractGetSet<?> getSet = 
					new AbstractGetSet<String>(propertyDescriptor) {
						@Override
						public String getValue() {
							return presentationModel.getBindBtn();
						}

						@Override
						public void setValue(String value) {
							presentationModel.setBindBtn(value);
						}
			};
			property = new SimpleProperty(this, propertyDescriptor, getSet);
		} else 			if (propertyName.equals("rightVisibility")) {
			// Declared as Boolean while the model getter returns a primitive boolean, so getValue
			// autoboxes the result.
			PropertyDescriptor propertyDescriptor = createPropertyDescriptor(Boolean.class, propertyName, true, false);
			AbstractGetSet<?> getSet = 
					new AbstractGetSet<Boolean>(propertyDescriptor) {
						@Override
						public Boolean getValue() {
							// The model hard-codes this to false, so the value never changes while
							// bound.
							return presentationModel.getRightVisibility();
						}
			};
			property = new SimpleProperty(this, propertyDescriptor, getSet);
		} else 			if (propertyName.equals("verifyCode")) {
			PropertyDescriptor propertyDescriptor = createPropertyDescriptor(String.class, propertyName, true, true);
			AbstractGetSet<?> getSet = 
					new AbstractGetSet<String>(propertyDescriptor) {
						@Override
						public String getValue() {
							return presentationModel.getVerifyCode();
						}

						@Override
						public void setValue(String value) {
							// Writes go straight to the model field that doVerify and
							// generateBindParams later read.
							presentationModel.setVerifyCode(value);
						}
			};
			property = new SimpleProperty(this, propertyDescriptor, getSet);
		} else 			if (propertyName.equals("backVisibility")) {
			PropertyDescriptor propertyDescriptor = createPropertyDescriptor(Boolean.class, propertyName, true, false);
			AbstractGetSet<?> getSet = 
					new AbstractGetSet<Boolean>(propertyDescriptor) {
						@Override
						public Boolean getValue() {
							return presentationModel.getBackVisibility();
						}
			};
			property = new SimpleProperty(this, propertyDescriptor, getSet);
		} else 			if (propertyName.equals("branchName")) {
			PropertyDescriptor propertyDescriptor = createPropertyDescriptor(String.class, propertyName, true, true);
			AbstractGetSet<?> getSet = 
					new AbstractGetSet<String>(propertyDescriptor) {
						@Override
						public String getValue() {
							return presentationModel.getBranchName();
						}

						@Override
						public void setValue(String value) {
							presentationModel.setBranchName(value);
						}
			};
			property = new SimpleProperty(this, propertyDescriptor, getSet);
		} else 			if (propertyName.equals("phoneNumber")) {
			PropertyDescriptor propertyDescriptor = createPropertyDescriptor(String.class, propertyName, true, true);
			AbstractGetSet<?> getSet = 
					new AbstractGetSet<String>(propertyDescriptor) {
						@Override
						public String getValue() {
							return presentationModel.getPhoneNumber();
						}

						@Override
						public void setValue(String value) {
							// The model's setter does no checking, so whatever text the view
							// pushes is stored as-is and validated only later.
							presentationModel.setPhoneNumber(value);
						}
			};
			property = new SimpleProperty(this, propertyDescriptor, getSet);
		} else 			if (propertyName.equals("rightText")) {
			PropertyDescriptor propertyDescriptor = createPropertyDescriptor(String.class, propertyName, true, false);
			AbstractGetSet<?> getSet = 
					new AbstractGetSet<String>(propertyDescriptor) {
						@Override
						public String getValue() {
							return presentationModel.getRightText();
						}
			};
			property = new SimpleProperty(this, propertyDescriptor, getSet);
		} else 			if (propertyName.equals("classCode")) {
			PropertyDescriptor propertyDescriptor = createPropertyDescriptor(String.class, propertyName, true, true);
			AbstractGetSet<?> getSet = 
					new AbstractGetSet<String>(propertyDescriptor) {
						@Override
						public String getValue() {
							return presentationModel.getClassCode();
						}

						@Override
						public void setValue(String value) {
							// The class code stored here is what the focus listener in the model
							// checks before it looks up the branch name.
							presentationModel.setClassCode(value);
						}
			};
			property = new SimpleProperty(this, propertyDescriptor, getSet);
		} else 			if (propertyName.equals("title")) {
			PropertyDescriptor propertyDescriptor = createPropertyDescriptor(String.class, propertyName, true, false);
			AbstractGetSet<?> getSet = 
					new AbstractGetSet<String>(propertyDescriptor) {
						@Override
						public String getValue() {
							return presentationModel.getTitle();
						}
			};
			property = new SimpleProperty(this, propertyDescriptor, getSet);
		} else {
			// Null tells the caller that this object has no simple property by that name.
			property = null;
		}
		return property;
	}

	@Override
	public DataSetProperty tryToCreateDataSetProperty(String propertyName) {
		// Null for every name, consistent with the empty set from dataSetPropertyNames.
		return null;
	}

	@Override
	public Function tryToCreateFunction(MethodDescriptor methodDescriptor) {
		// Each branch builds a fresh descriptor and compares it by equals. The name and parameter
		// types must be exactly those used in eventMethods.
		if (methodDescriptor.equals(createMethodDescriptor("doGetVerifyCode", ClickEvent.class))) {
			return new Function() {
				
				@Override
				public Object call(Object... params) {
					// The first argument is cast to ClickEvent, so the caller must pass the click
					// event as params[0]. No argument, or an argument of another type, throws at
					// this point.
					presentationModel.doGetVerifyCode((ClickEvent) params[0]);
					// The model methods are void, so every Function here returns null.
					return null;
				}
				
			};
		}else if (methodDescriptor.equals(createMethodDescriptor("doGetBranchName"))) {
			return new Function() {
				
				@Override
				public Object call(Object... params) {
					// From here on the Functions ignore params entirely.
					presentationModel.doGetBranchName();
					return null;
				}
				
			};
		}else if (methodDescriptor.equals(createMethodDescriptor("doGetCode"))) {
			return new Function() {
				
				@Override
				public Object call(Object... params) {
					presentationModel.doGetCode();
					return null;
				}
				
			};
		}else if (methodDescriptor.equals(createMethodDescriptor("generateBindParams"))) {
			return new Function() {
				
				@Override
				public Object call(Object... params) {
					presentationModel.generateBindParams();
					return null;
				}
				
			};
		}else if (methodDescriptor.equals(createMethodDescriptor("doBind"))) {
			return new Function() {
				
				@Override
				public Object call(Object... params) {
					presentationModel.doBind();
					return null;
				}
				
			};
		}else if (methodDescriptor.equals(createMethodDescriptor("initialBindView"))) {
			return new Function() {
				
				@Override
				public Object call(Object... params) {
					presentationModel.initialBindView();
					return null;
				}
				
			};
		}else if (methodDescriptor.equals(createMethodDescriptor("doBack"))) {
			return new Function() {
				
				@Override
				public Object call(Object... params) {
					presentationModel.doBack();
					return null;
				}
				
			};
		}else if (methodDescriptor.equals(createMethodDescriptor("doRight"))) {
			return new Function() {
				
				@Override
				public Object call(Object... params) {
					presentationModel.doRight();
					return null;
				}
				
			};
		}else if (methodDescriptor.equals(createMethodDescriptor("generateVCodeParams"))) {
			return new Function() {
				
				@Override
				public Object call(Object... params) {
					presentationModel.generateVCodeParams();
					return null;
				}
				
			};
		}else if (methodDescriptor.equals(createMethodDescriptor("generateBranchParams"))) {
			return new Function() {
				
				@Override
				public Object call(Object... params) {
					presentationModel.generateBranchParams();
					return null;
				}
				
			};
		}else {
			// An unknown descriptor gives null, meaning this object has no such event method.
			return null;
		}
	}
}
