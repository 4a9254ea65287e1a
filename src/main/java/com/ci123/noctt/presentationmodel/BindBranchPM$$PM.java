/*
 * Adapter that lets the binding framework reach BindBranchPM by name. It publishes ten property
 * names and eleven event descriptors, and when asked it builds a SimpleProperty or Function that
 * forwards every read, write or call to the wrapped model. Properties whose branch overrides only
 * getValue are read-only from the view; the others can also be written back. The name lists and
 * the if-chains must stay in step: any name listed without a matching branch gets null when the
 * framework asks for it.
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

public class BindBranchPM$$PM extends AbstractPresentationModelObject{
    /**
     * Each getter, setter and function built below closes over this reference, so every value read
     * or written goes straight to the model with nothing cached here.
     */
    final BindBranchPM presentationModel;

    public BindBranchPM$$PM(BindBranchPM presentationModel) {
		super(presentationModel);
		this.presentationModel=presentationModel;
	}

	@Override
	public Set<String> propertyNames() {
		// Each of these ten names has its own branch in tryToCreateProperty. Adding a property to
		// the model means adding it both here and there, or lookup yields null.
		return Sets.newHashSet("backVisibility", "bindBtn", "branchName", "classCode", "phoneNumber", "phoneOwner", "rightText", "rightVisibility", "title", "verifyCode");
	}

	@Override
	public Set<String> dataSetPropertyNames() {
		// Empty set, consistent with tryToCreateDataSetProperty, which returns null for every
		// name.
		return Sets.newHashSet();
	}

	@Override
	public Set<MethodDescriptor> eventMethods() {
		// Ten descriptors take no parameters; doGetVerifyCode is described with one ClickEvent
		// parameter, so a binding must call it with a click event for its descriptor to match in
		// tryToCreateFunction.
		return Sets.newHashSet(
				createMethodDescriptor("initialBindView"),
				createMethodDescriptor("doBack"),
				createMethodDescriptor("generateBindParams"),
				createMethodDescriptor("doGetBabyName"),
				createMethodDescriptor("doGetCode"),
				createMethodDescriptor("generateBranchParams"),
				createMethodDescriptor("doBind"),
				createMethodDescriptor("doGetBranchName"),
				createMethodDescriptor("generateVCodeParams"),
				createMethodDescriptor("doRight"),
				createMethodDescriptor("doGetVerifyCode", ClickEvent.class)
				);
	}

	@Override
	public Map<String, Set<String>> propertyDependencies() {
		// Left empty, so this map declares no property as changing when another one changes.
		Map<String, Set<String>> dependencies = Maps.newHashMap();
        return dependencies;
	}

	@Override
	public SimpleProperty tryToCreateProperty(
			String propertyName) {
			// Names are compared case-sensitively with equals, and a null propertyName would throw
			// NullPointerException here. In every branch the third flag to
			// createPropertyDescriptor is true, and the fourth is true exactly in the branches
			// that also override setValue.
			if (propertyName.equals("rightVisibility")) {
				// The model's getter returns a primitive boolean, which is autoboxed into the
				// Boolean this AbstractGetSet declares.
				PropertyDescriptor propertyDescriptor = createPropertyDescriptor(Boolean.class, propertyName, true, false);
				AbstractGetSet<Boolean> getSet = new AbstractGetSet<Boolean>(propertyDescriptor) {
					@Override
					public Boolean getValue() {
						return presentationModel.getRightVisibility();
					}
				};

				return new SimpleProperty(this, propertyDescriptor, getSet);
			} else if (propertyName.equals("backVisibility")) {
				PropertyDescriptor propertyDescriptor = createPropertyDescriptor(Boolean.class, propertyName, true, false);
				AbstractGetSet<Boolean> getSet = new AbstractGetSet<Boolean>(propertyDescriptor) {
					@Override
					public Boolean getValue() {
						return presentationModel.getBackVisibility();
					}
				};

				return new SimpleProperty(this, propertyDescriptor, getSet);
			} else if (propertyName.equals("bindBtn")) {
				// bindBtn is two-way: the view reads it through getBindBtn, and a change from the
				// view goes through setBindBtn into the model field.
				PropertyDescriptor propertyDescriptor = createPropertyDescriptor(String.class, propertyName, true, true);
				AbstractGetSet<String> getSet = new AbstractGetSet<String>(propertyDescriptor) {
					@Override
					public String getValue() {
						return presentationModel.getBindBtn();
					}
				@Override
					public void setValue(String newValue) {
						presentationModel.setBindBtn(newValue);
					}
				};

				return new SimpleProperty(this, propertyDescriptor, getSet);
			} else if (propertyName.equals("title")) {
				// title is read-only: its getter always returns the same fixed text, and no setter
				// exists on the model for it.
				PropertyDescriptor propertyDescriptor = createPropertyDescriptor(String.class, propertyName, true, false);
				AbstractGetSet<String> getSet = new AbstractGetSet<String>(propertyDescriptor) {
					@Override
					public String getValue() {
						return presentationModel.getTitle();
					}
				};

				return new SimpleProperty(this, propertyDescriptor, getSet);
			} else if (propertyName.equals("phoneOwner")) {
				// phoneOwner is written by the model itself after the owner lookup succeeds, and
				// the view can also push a value back through setPhoneOwner.
				PropertyDescriptor propertyDescriptor = createPropertyDescriptor(String.class, propertyName, true, true);
				AbstractGetSet<String> getSet = new AbstractGetSet<String>(propertyDescriptor) {
					@Override
					public String getValue() {
						return presentationModel.getPhoneOwner();
					}
				@Override
					public void setValue(String newValue) {
						presentationModel.setPhoneOwner(newValue);
					}
				};

				return new SimpleProperty(this, propertyDescriptor, getSet);
			} else if (propertyName.equals("phoneNumber")) {
				PropertyDescriptor propertyDescriptor = createPropertyDescriptor(String.class, propertyName, true, true);
				AbstractGetSet<String> getSet = new AbstractGetSet<String>(propertyDescriptor) {
					@Override
					public String getValue() {
						return presentationModel.getPhoneNumber();
					}
				@Override
					public void setValue(String newValue) {
						presentationModel.setPhoneNumber(newValue);
					}
				};

				return new SimpleProperty(this, propertyDescriptor, getSet);
			} else if (propertyName.equals("branchName")) {
				PropertyDescriptor propertyDescriptor = createPropertyDescriptor(String.class, propertyName, true, true);
				AbstractGetSet<String> getSet = new AbstractGetSet<String>(propertyDescriptor) {
					@Override
					public String getValue() {
						return presentationModel.getBranchName();
					}
				@Override
					public void setValue(String newValue) {
						presentationModel.setBranchName(newValue);
					}
				};

				return new SimpleProperty(this, propertyDescriptor, getSet);
			} else if (propertyName.equals("classCode")) {
				PropertyDescriptor propertyDescriptor = createPropertyDescriptor(String.class, propertyName, true, true);
				AbstractGetSet<String> getSet = new AbstractGetSet<String>(propertyDescriptor) {
					@Override
					public String getValue() {
						return presentationModel.getClassCode();
					}
				@Override
					public void setValue(String newValue) {
						presentationModel.setClassCode(newValue);
					}
				};

				return new SimpleProperty(this, propertyDescriptor, getSet);
			} else if (propertyName.equals("verifyCode")) {
				// verifyCode is what generateBindParams sends as "auth", so whatever the view
				// pushes through this setter ends up in the login request.
				PropertyDescriptor propertyDescriptor = createPropertyDescriptor(String.class, propertyName, true, true);
				AbstractGetSet<String> getSet = new AbstractGetSet<String>(propertyDescriptor) {
					@Override
					public String getValue() {
						return presentationModel.getVerifyCode();
					}
				@Override
					public void setValue(String newValue) {
						presentationModel.setVerifyCode(newValue);
					}
				};

				return new SimpleProperty(this, propertyDescriptor, getSet);
			} else if (propertyName.equals("rightText")) {
				PropertyDescriptor propertyDescriptor = createPropertyDescriptor(String.class, propertyName, true, false);
				AbstractGetSet<String> getSet = new AbstractGetSet<String>(propertyDescriptor) {
					@Override
					public String getValue() {
						return presentationModel.getRightText();
					}
				};

				return new SimpleProperty(this, propertyDescriptor, getSet);
			}
		// Reached for any unmatched name, including names absent from propertyNames.
		return null;
	}

	@Override
	public DataSetProperty tryToCreateDataSetProperty(
			String propertyName) {
		// Always null, because the model has no list-valued properties.
		return null;
	}

	@Override
	public Function tryToCreateFunction(
			MethodDescriptor methodDescriptor) {
			// Each check builds a fresh descriptor and compares it by equals, so both the name and
			// the parameter types must match. Every Function returns null because the model
			// methods are void, and the order of branches does not matter since all names differ.
			if (methodDescriptor.equals(createMethodDescriptor("initialBindView"))) {
				return new Function() {
					@Override
					public Object call(Object... args) {
						presentationModel.initialBindView();
						return null;
					}
				};
			} else if (methodDescriptor.equals(createMethodDescriptor("doBack"))) {
				return new Function() {
					@Override
					public Object call(Object... args) {
						presentationModel.doBack();
						return null;
					}
				};
			} else if (methodDescriptor.equals(createMethodDescriptor("generateBindParams"))) {
				return new Function() {
					@Override
					public Object call(Object... args) {
						presentationModel.generateBindParams();
						return null;
					}
				};
			} else if (methodDescriptor.equals(createMethodDescriptor("doGetBabyName"))) {
				return new Function() {
					@Override
					public Object call(Object... args) {
						presentationModel.doGetBabyName();
						return null;
					}
				};
			} else if (methodDescriptor.equals(createMethodDescriptor("doGetCode"))) {
				return new Function() {
					@Override
					public Object call(Object... args) {
						presentationModel.doGetCode();
						return null;
					}
				};
			} else if (methodDescriptor.equals(createMethodDescriptor("generateBranchParams"))) {
				return new Function() {
					@Override
					public Object call(Object... args) {
						presentationModel.generateBranchParams();
						return null;
					}
				};
			} else if (methodDescriptor.equals(createMethodDescriptor("doBind"))) {
				return new Function() {
					@Override
					public Object call(Object... args) {
						presentationModel.doBind();
						return null;
					}
				};
			} else if (methodDescriptor.equals(createMethodDescriptor("doGetBranchName"))) {
				return new Function() {
					@Override
					public Object call(Object... args) {
						presentationModel.doGetBranchName();
						return null;
					}
				};
			} else if (methodDescriptor.equals(createMethodDescriptor("generateVCodeParams"))) {
				return new Function() {
					@Override
					public Object call(Object... args) {
						presentationModel.generateVCodeParams();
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
			} else if (methodDescriptor.equals(createMethodDescriptor("doGetVerifyCode", ClickEvent.class))) {
				return new Function() {
					@Override
					public Object call(Object... args) {
						// Precondition: the caller passes at least one argument and args[0] is a
						// ClickEvent. An empty array throws ArrayIndexOutOfBoundsException, and
						// any other type throws ClassCastException.
						presentationModel.doGetVerifyCode((ClickEvent)args[0]);
						return null;
					}
				};
			}
		// Unmatched descriptors end here. For example, doGetVerifyCode described with no parameter
		// types is not equal to the one-parameter descriptor above, so it returns null.
		return null;
	}

}
