/*
 * Adapts BabyInviteSendPM to the RoboBinding binder by naming the bindable properties and event
 * methods and building accessors for them on demand. The binder reads the name sets, then calls
 * tryToCreateProperty or tryToCreateFunction for each name. Every accessor and function forwards
 * straight to the wrapped model held in presentationModel, so all state lives there. No data-set
 * properties are declared, and no property depends on another.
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

public class BabyInviteSendPM$$PM extends AbstractPresentationModelObject {
	/**
	 * The wrapped model that every getter, setter and Function below reads or calls; it is also
	 * handed to the superclass.
	 */
	final BabyInviteSendPM presentationModel;

	public BabyInviteSendPM$$PM(BabyInviteSendPM presentationModel) {
		super(presentationModel);
		this.presentationModel = presentationModel;
	}

	@Override
	public Set<String> propertyNames() {
		// Each of these six names has a matching branch in tryToCreateProperty.
		return Sets.newHashSet("barVisibility",
				"code",
				"codeVisibility",
				"rightSrc",
				"rightVisibility",
				"title");
	}

	@Override
	public Set<String> dataSetPropertyNames() {
		return Sets.newHashSet();
	}

	@Override
	public Set<MethodDescriptor> eventMethods() {
		// Descriptors are built from the name alone, so they describe no-argument handlers;
		// tryToCreateFunction matches against descriptors built the same way.
		return Sets.newHashSet(createMethodDescriptor("doBack"),
				createMethodDescriptor("inviteByQQ"),
				createMethodDescriptor("doRight"),
				createMethodDescriptor("inviteByWX"),
				createMethodDescriptor("inviteBySMS"));
	}

	@Override
	public Map<String, Set<String>> propertyDependencies() {
		// Left empty, so no property is refreshed because another one changed.
		Map<String, Set<String>> dependencies = Maps.newHashMap();

		return dependencies;
	}

	@Override
	public SimpleProperty tryToCreateProperty(String propertyName) {
		if (propertyName.equals("rightSrc")) {
			// The last two flags are readable and writable. rightSrc, title and rightVisibility
			// pass false and supply only getValue. code, codeVisibility and barVisibility pass
			// true and forward setValue to the model's setter.
			PropertyDescriptor propertyDescriptor = createPropertyDescriptor(Integer.class, propertyName, true, false);
			AbstractGetSet<?> getSet = new AbstractGetSet<Integer>(propertyDescriptor){
				@Override
				public Integer getValue() {
					return presentationModel.getRightSrc();
				}
			};
			return new SimpleProperty(this, propertyDescriptor, getSet);
		}
		if (propertyName.equals("codeVisibility")) {
			PropertyDescriptor propertyDescriptor = createPropertyDescriptor(Boolean.class, propertyName, true, true);
			AbstractGetSet<?> getSet = new AbstractGetSet<Boolean>(propertyDescriptor){
				@Override
				public Boolean getValue() {
					// The model's primitive boolean is autoboxed here, and setValue unboxes the
					// incoming value before passing it on.
					return presentationModel.isCodeVisibility();
				}
				@Override
				public void setValue(Boolean newValue) {
					presentationModel.setCodeVisibility(newValue);
				}
			};
			return new SimpleProperty(this, propertyDescriptor, getSet);
		}
		if (propertyName.equals("code")) {
			PropertyDescriptor propertyDescriptor = createPropertyDescriptor(String.class, propertyName, true, true);
			AbstractGetSet<?> getSet = new AbstractGetSet<String>(propertyDescriptor){
				@Override
				public String getValue() {
					return presentationModel.getCode();
				}
				@Override
				public void setValue(String newValue) {
					presentationModel.setCode(newValue);
				}
			};
			return new SimpleProperty(this, propertyDescriptor, getSet);
		}
		if (propertyName.equals("barVisibility")) {
			PropertyDescriptor propertyDescriptor = createPropertyDescriptor(Boolean.class, propertyName, true, true);
			AbstractGetSet<?> getSet = new AbstractGetSet<Boolean>(propertyDescriptor){
				@Override
				public Boolean getValue() {
					return presentationModel.isBarVisibility();
				}
				@Override
				public void setValue(Boolean newValue) {
					presentationModel.setBarVisibility(newValue);
				}
			};
			return new SimpleProperty(this, propertyDescriptor, getSet);
		}
		if (propertyName.equals("title")) {
			PropertyDescriptor propertyDescriptor = createPropertyDescriptor(String.class, propertyName, true, false);
			AbstractGetSet<?> getSet = new AbstractGetSet<String>(propertyDescriptor){
				@Override
				public String getValue() {
					return presentationModel.getTitle();
				}
			};
			return new SimpleProperty(this, propertyDescriptor, getSet);
		}
		if (propertyName.equals("rightVisibility")) {
			PropertyDescriptor propertyDescriptor = createPropertyDescriptor(Boolean.class, propertyName, true, false);
			AbstractGetSet<?> getSet = new AbstractGetSet<Boolean>(propertyDescriptor){
				@Override
				public Boolean getValue() {
					return presentationModel.getRightVisibility();
				}
			};
			return new SimpleProperty(this, propertyDescriptor, getSet);
		}
		// An unknown name falls through to null, meaning this model has no such property.
		return null;
	}

	@Override
	public DataSetProperty tryToCreateDataSetProperty(String propertyName) {
		// Always null, because dataSetPropertyNames declares none.
		return null;
	}

	@Override
	public Function tryToCreateFunction(MethodDescriptor methodDescriptor) {
		// Each branch rebuilds a descriptor and relies on equals to compare it with the requested
		// one. The returned Function ignores its parameters, calls the matching handler on the
		// model and returns null.
		if (methodDescriptor.equals(createMethodDescriptor("doBack"))) {
			return new Function(){
				@Override
				public Object call(Object... parameters) {
					presentationModel.doBack();
					return null;
				}
			};
		}
		if (methodDescriptor.equals(createMethodDescriptor("inviteByQQ"))) {
			return new Function(){
				@Override
				public Object call(Object... parameters) {
					presentationModel.inviteByQQ();
					return null;
				}
			};
		}
		if (methodDescriptor.equals(createMethodDescriptor("doRight"))) {
			return new Function(){
				@Override
				public Object call(Object... parameters) {
					presentationModel.doRight();
					return null;
				}
			};
		}
		if (methodDescriptor.equals(createMethodDescriptor("inviteByWX"))) {
			return new Function(){
				@Override
				public Object call(Object... parameters) {
					presentationModel.inviteByWX();
					return null;
				}
			};
		}
		if (methodDescriptor.equals(createMethodDescriptor("inviteBySMS"))) {
			return new Function(){
				@Override
				public Object call(Object... parameters) {
					presentationModel.inviteBySMS();
					return null;
				}
			};
		}
		// A descriptor that matches none of the five handlers yields null.
		return null;
	}
}
