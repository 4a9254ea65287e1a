/*
 * Exposes a DynamicDetailPM to RoboBinding by name. The binder asks propertyNames and eventMethods
 * which names exist, then calls tryToCreateProperty or tryToCreateFunction for each name to get an
 * object whose getValue, setValue or call forwards straight to the wrapped model. No state is kept
 * beyond that model, so every read returns the model's current field or constant. The name lists
 * and the branches in the two factory methods must stay in step: a name that is listed but not
 * handled yields null.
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

public class DynamicDetailPM$$PM extends AbstractPresentationModelObject {
	/**
	 * Target of every getter, setter and function built below; the anonymous classes reach it
	 * through DynamicDetailPM$$PM.this.
	 */
	final DynamicDetailPM presentationModel;

	/**
	 * The same model goes to the superclass and is also kept here for the typed forwarding calls.
	 */
	public DynamicDetailPM$$PM(DynamicDetailPM presentationModel) {
		super(presentationModel);
		this.presentationModel = presentationModel;
	}

	@Override
	public Set<String> propertyNames() {
		// Must name exactly the properties that tryToCreateProperty handles; the eleven names here
		// match its eleven branches. A new set is built on every call.
		return Sets.newHashSet("backVisibility", "comment", "commentMoreVisibility", "dynamicCommentCount", "dynamicContent", "dynamicName", "dynamicTime", "inputVisibility", "rightText", "rightVisibility", "title");
	}

	@Override
	public Set<String> dataSetPropertyNames() {
		// No list-valued properties are bound, which matches tryToCreateDataSetProperty returning
		// null for every name.
		return Sets.newHashSet();
	}

	@Override
	public Set<MethodDescriptor> eventMethods() {
		// The four no-argument commands. Each name has a matching branch in tryToCreateFunction,
		// which builds its descriptors the same way so that equals can match them.
		return Sets.newHashSet(createMethodDescriptor("doRight"), createMethodDescriptor("initialDynamicDetailView"), createMethodDescriptor("doMoreComment"), createMethodDescriptor("doBack"));
	}

	@Override
	public Map<String, Set<String>> propertyDependencies() {
		// An empty map declares that no property depends on any other.
		Map<String, Set<String>> dependencies = Maps.newHashMap();
		return dependencies;
	}

	/**
	 * Builds one property per call by testing the name against each branch in turn, and falls
	 * through to null for an unknown name. In every createPropertyDescriptor call the last two
	 * flags follow the accessor pair. Read-write properties pass true, true and override setValue.
	 * Read-only ones (rightVisibility, rightText, backVisibility, title) pass true, false and
	 * define only getValue.
	 */
	@Override
	public SimpleProperty tryToCreateProperty(String name) {
		SimpleProperty property;
		if (name.equals("dynamicTime")) {
			PropertyDescriptor descriptor = createPropertyDescriptor(java.lang.String.class, name, true, true);
			AbstractGetSet<?> getSet = new AbstractGetSet<String>(descriptor) {
				@Override
				public String getValue() {
					return DynamicDetailPM$$PM.this.presentationModel.getDynamicTime();
				}

				@Override
				public void setValue(String newValue) {
					DynamicDetailPM$$PM.this.presentationModel.setDynamicTime(newValue);
				}
			};
			// The property ties together this object, the descriptor and the accessor that
			// forwards to the model.
			property = new SimpleProperty(this, descriptor, getSet);
		} else if (name.equals("rightVisibility")) {
			// Boolean properties wrap the model's primitive boolean getters, so each read is
			// boxed.
			PropertyDescriptor descriptor = createPropertyDescriptor(java.lang.Boolean.class, name, true, false);
			AbstractGetSet<?> getSet = new AbstractGetSet<Boolean>(descriptor) {
				@Override
				public Boolean getValue() {
					return DynamicDetailPM$$PM.this.presentationModel.getRightVisibility();
				}
			};
			property = new SimpleProperty(this, descriptor, getSet);
		} else if (name.equals("dynamicCommentCount")) {
			PropertyDescriptor descriptor = createPropertyDescriptor(java.lang.String.class, name, true, true);
			AbstractGetSet<?> getSet = new AbstractGetSet<String>(descriptor) {
				@Override
				public String getValue() {
					return DynamicDetailPM$$PM.this.presentationModel.getDynamicCommentCount();
				}

				@Override
				public void setValue(String newValue) {
					DynamicDetailPM$$PM.this.presentationModel.setDynamicCommentCount(newValue);
				}
			};
			property = new SimpleProperty(this, descriptor, getSet);
		} else if (name.equals("rightText")) {
			PropertyDescriptor descriptor = createPropertyDescriptor(java.lang.String.class, name, true, false);
			AbstractGetSet<?> getSet = new AbstractGetSet<String>(descriptor) {
				@Override
				public String getValue() {
					return DynamicDetailPM$$PM.this.presentationModel.getRightText();
				}
			};
			property = new SimpleProperty(this, descriptor, getSet);
		} else if (name.equals("backVisibility")) {
			PropertyDescriptor descriptor = createPropertyDescriptor(java.lang.Boolean.class, name, true, false);
			AbstractGetSet<?> getSet = new AbstractGetSet<Boolean>(descriptor) {
				@Override
				public Boolean getValue() {
					return DynamicDetailPM$$PM.this.presentationModel.getBackVisibility();
				}
			};
			property = new SimpleProperty(this, descriptor, getSet);
		} else if (name.equals("inputVisibility")) {
			// Reads through the model's is-prefixed getter; setValue unboxes the Boolean into the
			// model's primitive setter.
			PropertyDescriptor descriptor = createPropertyDescriptor(java.lang.Boolean.class, name, true, true);
			AbstractGetSet<?> getSet = new AbstractGetSet<Boolean>(descriptor) {
				@Override
				public Boolean getValue() {
					return DynamicDetailPM$$PM.this.presentationModel.isInputVisibility();
				}

				@Override
				public void setValue(Boolean newValue) {
					DynamicDetailPM$$PM.this.presentationModel.setInputVisibility(newValue);
				}
			};
			property = new SimpleProperty(this, descriptor, getSet);
		} else if (name.equals("dynamicContent")) {
			PropertyDescriptor descriptor = createPropertyDescriptor(java.lang.String.class, name, true, true);
			AbstractGetSet<?> getSet = new AbstractGetSet<String>(descriptor) {
				@Override
				public String getValue() {
					return DynamicDetailPM$$PM.this.presentationModel.getDynamicContent();
				}

				@Override
				public void setValue(String newValue) {
					DynamicDetailPM$$PM.this.presentationModel.setDynamicContent(newValue);
				}
			};
			property = new SimpleProperty(this, descriptor, getSet);
		} else if (name.equals("commentMoreVisibility")) {
			PropertyDescriptor descriptor = createPropertyDescriptor(java.lang.Boolean.class, name, true, true);
			AbstractGetSet<?> getSet = new AbstractGetSet<Boolean>(descriptor) {
				@Override
				public Boolean getValue() {
					return DynamicDetailPM$$PM.this.presentationModel.isCommentMoreVisibility();
				}

				@Override
				public void setValue(Boolean newValue) {
					DynamicDetailPM$$PM.this.presentationModel.setCommentMoreVisibility(newValue);
				}
			};
			property = new SimpleProperty(this, descriptor, getSet);
		} else if (name.equals("title")) {
			// Read-only, because the model returns a fixed title.
			PropertyDescriptor descriptor = createPropertyDescriptor(java.lang.String.class, name, true, false);
			AbstractGetSet<?> getSet = new AbstractGetSet<String>(descriptor) {
				@Override
				public String getValue() {
					return DynamicDetailPM$$PM.this.presentationModel.getTitle();
				}
			};
			property = new SimpleProperty(this, descriptor, getSet);
		} else if (name.equals("comment")) {
			PropertyDescriptor descriptor = createPropertyDescriptor(java.lang.String.class, name, true, true);
			AbstractGetSet<?> getSet = new AbstractGetSet<String>(descriptor) {
				@Override
				public String getValue() {
					return DynamicDetailPM$$PM.this.presentationModel.getComment();
				}

				@Override
				public void setValue(String newValue) {
					DynamicDetailPM$$PM.this.presentationModel.setComment(newValue);
				}
			};
			property = new SimpleProperty(this, descriptor, getSet);
		} else if (name.equals("dynamicName")) {
			PropertyDescriptor descriptor = createPropertyDescriptor(java.lang.String.class, name, true, true);
			AbstractGetSet<?> getSet = new AbstractGetSet<String>(descriptor) {
				@Override
				public String getValue() {
					return DynamicDetailPM$$PM.this.presentationModel.getDynamicName();
				}

				@Override
				public void setValue(String newValue) {
					DynamicDetailPM$$PM.this.presentationModel.setDynamicName(newValue);
				}
			};
			property = new SimpleProperty(this, descriptor, getSet);
		} else {
			// An unknown name returns null rather than throwing, so the caller decides what a
			// missing property means.
			property = null;
		}
		return property;
	}

	@Override
	public DataSetProperty tryToCreateDataSetProperty(String name) {
		return null;
	}

	/**
	 * Compares the requested descriptor with a newly built descriptor for each of the four names
	 * in turn. The first match gets a Function that calls the model's no-argument method and
	 * returns null. No match gives null.
	 */
	@Override
	public Function tryToCreateFunction(MethodDescriptor methodDescriptor) {
		return methodDescriptor.equals(createMethodDescriptor("doRight"))
				? new Function() {
					@Override
					public Object call(Object... args) {
						// Any arguments passed by the binder are ignored, because the model method
						// takes none.
						DynamicDetailPM$$PM.this.presentationModel.doRight();
						return null;
					}
				}
				: methodDescriptor.equals(createMethodDescriptor("initialDynamicDetailView"))
				? new Function() {
					@Override
					public Object call(Object... args) {
						DynamicDetailPM$$PM.this.presentationModel.initialDynamicDetailView();
						return null;
					}
				}
				: methodDescriptor.equals(createMethodDescriptor("doMoreComment"))
				? new Function() {
					@Override
					public Object call(Object... args) {
						DynamicDetailPM$$PM.this.presentationModel.doMoreComment();
						return null;
					}
				}
				: methodDescriptor.equals(createMethodDescriptor("doBack"))
				? new Function() {
					@Override
					public Object call(Object... args) {
						DynamicDetailPM$$PM.this.presentationModel.doBack();
						return null;
					}
				}
				: null;
	}
}
