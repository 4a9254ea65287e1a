/*
 * Adapts a FoundPM to the binding framework. It publishes the names of ten bindable properties and
 * five event methods. For a matching name it builds either a SimpleProperty, whose accessor
 * forwards to the model's getter or setter, or a Function that calls the model's no-argument
 * method. The base class receives the same model in the constructor, and every accessor and
 * function reads the presentationModel field, so all bindings act on that one instance. It
 * declares no data-set properties and no dependencies between properties.
 */
package com.ci123.noctt.presentationmodel;

import android.view.View;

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

public class FoundPM$$PM extends AbstractPresentationModelObject {

	/**
	 * The wrapped model; the anonymous accessors and functions below reach it through
	 * FoundPM$$PM.this, so it must be set before any of them run.
	 */
	final com.ci123.noctt.presentationmodel.FoundPM presentationModel;

	public FoundPM$$PM(com.ci123.noctt.presentationmodel.FoundPM presentationModel) {
		super(presentationModel);
		this.presentationModel = presentationModel;
	}

	@Override
	public Set<String> propertyNames() {
		// Each name here has a matching branch in tryToCreateProperty; a name listed without a
		// branch would get null back from that method.
		return Sets.newHashSet("backVisibility", "loadingVisibility", "reloadingVisibility", "rightText", "rightTextColor", "rightVisibility", "title", "titleTextColor", "view", "webViewVisibility");
	}

	@Override
	public Set<String> dataSetPropertyNames() {
		// Empty, consistent with tryToCreateDataSetProperty returning null for every name.
		return Sets.newHashSet();
	}

	@Override
	public Set<MethodDescriptor> eventMethods() {
		// Descriptors are built from the name alone, the same way tryToCreateFunction builds the
		// ones it compares against, so the two must stay in step when an event is added or
		// renamed.
		return Sets.newHashSet(createMethodDescriptor("onReloadClick"), createMethodDescriptor("controlInitial"), createMethodDescriptor("doRight"), createMethodDescriptor("doBack"), createMethodDescriptor("viewInitial"));
	}

	@Override
	public Map<String, Set<String>> propertyDependencies() {
		// No entries, so no property is declared as changing when another one changes.
		Map<String, Set<String>> dependencies = Maps.newHashMap();
		return dependencies;
	}

	/**
	 * Walks a chain of exact string comparisons and returns a new property on the first match; an
	 * unknown name falls through to null, and a null name throws NullPointerException because
	 * equals is called on it.
	 */
	public SimpleProperty tryToCreateProperty(String propertyName) {
		if (propertyName.equals("rightTextColor")) {
			// The two flags line up with the accessor below, which overrides only getValue, so
			// this property is read-only; the model supplies a fixed colour resource id.
			PropertyDescriptor pd = createPropertyDescriptor(Integer.class, propertyName, true, false);
			AbstractGetSet<?> getSet = new AbstractGetSet<Integer>(pd) {
				public Integer getValue() {
					return FoundPM$$PM.this.presentationModel.getRightTextColor();
				}
			};
			return new SimpleProperty(this, pd, getSet);
		} else if (propertyName.equals("title")) {
			// Both flags are true and both getValue and setValue are overridden, so a binding can
			// read the title and write it back to the model.
			PropertyDescriptor pd = createPropertyDescriptor(String.class, propertyName, true, true);
			AbstractGetSet<?> getSet = new AbstractGetSet<String>(pd) {
				public String getValue() {
					return FoundPM$$PM.this.presentationModel.getTitle();
				}
				public void setValue(String value) {
					FoundPM$$PM.this.presentationModel.setTitle(value);
				}
			};
			return new SimpleProperty(this, pd, getSet);
		} else if (propertyName.equals("rightVisibility")) {
			PropertyDescriptor pd = createPropertyDescriptor(Integer.class, propertyName, true, true);
			AbstractGetSet<?> getSet = new AbstractGetSet<Integer>(pd) {
				public Integer getValue() {
					return FoundPM$$PM.this.presentationModel.getRightVisibility();
				}
				public void setValue(Integer value) {
					FoundPM$$PM.this.presentationModel.setRightVisibility(value);
				}
			};
			return new SimpleProperty(this, pd, getSet);
		} else if (propertyName.equals("backVisibility")) {
			PropertyDescriptor pd = createPropertyDescriptor(Integer.class, propertyName, true, true);
			AbstractGetSet<?> getSet = new AbstractGetSet<Integer>(pd) {
				public Integer getValue() {
					return FoundPM$$PM.this.presentationModel.getBackVisibility();
				}
				public void setValue(Integer value) {
					FoundPM$$PM.this.presentationModel.setBackVisibility(value);
				}
			};
			return new SimpleProperty(this, pd, getSet);
		} else if (propertyName.equals("webViewVisibility")) {
			PropertyDescriptor pd = createPropertyDescriptor(Integer.class, propertyName, true, true);
			AbstractGetSet<?> getSet = new AbstractGetSet<Integer>(pd) {
				public Integer getValue() {
					return FoundPM$$PM.this.presentationModel.getWebViewVisibility();
				}
				public void setValue(Integer value) {
					FoundPM$$PM.this.presentationModel.setWebViewVisibility(value);
				}
			};
			return new SimpleProperty(this, pd, getSet);
		} else if (propertyName.equals("titleTextColor")) {
			PropertyDescriptor pd = createPropertyDescriptor(Integer.class, propertyName, true, false);
			AbstractGetSet<?> getSet = new AbstractGetSet<Integer>(pd) {
				public Integer getValue() {
					return FoundPM$$PM.this.presentationModel.getTitleTextColor();
				}
			};
			return new SimpleProperty(this, pd, getSet);
		} else if (propertyName.equals("loadingVisibility")) {
			PropertyDescriptor pd = createPropertyDescriptor(Integer.class, propertyName, true, true);
			AbstractGetSet<?> getSet = new AbstractGetSet<Integer>(pd) {
				public Integer getValue() {
					return FoundPM$$PM.this.presentationModel.getLoadingVisibility();
				}
				public void setValue(Integer value) {
					FoundPM$$PM.this.presentationModel.setLoadingVisibility(value);
				}
			};
			return new SimpleProperty(this, pd, getSet);
		} else if (propertyName.equals("view")) {
			// Write-only, the reverse of the colour properties: only setValue is overridden.
			// Binding hands the inflated view to FoundPM.setView, which controlInitial later needs
			// for its child lookups.
			PropertyDescriptor pd = createPropertyDescriptor(View.class, propertyName, false, true);
			AbstractGetSet<?> getSet = new AbstractGetSet<View>(pd) {
				public void setValue(View value) {
					FoundPM$$PM.this.presentationModel.setView(value);
				}
			};
			return new SimpleProperty(this, pd, getSet);
		} else if (propertyName.equals("reloadingVisibility")) {
			PropertyDescriptor pd = createPropertyDescriptor(Integer.class, propertyName, true, true);
			AbstractGetSet<?> getSet = new AbstractGetSet<Integer>(pd) {
				public Integer getValue() {
					return FoundPM$$PM.this.presentationModel.getReloadingVisibility();
				}
				public void setValue(Integer value) {
					FoundPM$$PM.this.presentationModel.setReloadingVisibility(value);
				}
			};
			return new SimpleProperty(this, pd, getSet);
		} else if (propertyName.equals("rightText")) {
			PropertyDescriptor pd = createPropertyDescriptor(String.class, propertyName, true, true);
			AbstractGetSet<?> getSet = new AbstractGetSet<String>(pd) {
				public String getValue() {
					return FoundPM$$PM.this.presentationModel.getRightText();
				}
				public void setValue(String value) {
					FoundPM$$PM.this.presentationModel.setRightText(value);
				}
			};
			return new SimpleProperty(this, pd, getSet);
		}
		// Reached only when no branch matched.
		return null;
	}

	/**
	 * Always null, matching the empty dataSetPropertyNames.
	 */
	public DataSetProperty tryToCreateDataSetProperty(String propertyName) {
		return null;
	}

	/**
	 * Compares the requested descriptor against freshly built name-only descriptors. Each returned
	 * Function ignores its arguments and returns null because the model's handlers are void. A
	 * descriptor that matches no branch gets null.
	 */
	public Function tryToCreateFunction(MethodDescriptor methodDescriptor) {
		if (methodDescriptor.equals(createMethodDescriptor("onReloadClick"))) {
			return new Function() {
				public Object call(Object... args) {
					FoundPM$$PM.this.presentationModel.onReloadClick();
					return null;
				}
			};
		} else if (methodDescriptor.equals(createMethodDescriptor("controlInitial"))) {
			return new Function() {
				public Object call(Object... args) {
					FoundPM$$PM.this.presentationModel.controlInitial();
					return null;
				}
			};
		} else if (methodDescriptor.equals(createMethodDescriptor("doRight"))) {
			return new Function() {
				public Object call(Object... args) {
					FoundPM$$PM.this.presentationModel.doRight();
					return null;
				}
			};
		} else if (methodDescriptor.equals(createMethodDescriptor("doBack"))) {
			return new Function() {
				public Object call(Object... args) {
					FoundPM$$PM.this.presentationModel.doBack();
					return null;
				}
			};
		} else if (methodDescriptor.equals(createMethodDescriptor("viewInitial"))) {
			return new Function() {
				public Object call(Object... args) {
					FoundPM$$PM.this.presentationModel.viewInitial();
					return null;
				}
			};
		}
		// No matching event method.
		return null;
	}
}
