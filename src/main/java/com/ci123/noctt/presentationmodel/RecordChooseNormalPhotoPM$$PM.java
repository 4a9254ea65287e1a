/*
 * Adapts RecordChooseNormalPhotoPM to RoboBinding's presentation-model contract so a layout can
 * bind to its properties and event methods by name. propertyNames and eventMethods declare what is
 * bindable, and tryToCreateProperty and tryToCreateFunction then turn each name or descriptor into
 * an accessor or invoker. Each accessor and invoker forwards to the single wrapped model, so this
 * class holds no state of its own. No data-set properties and no dependencies between properties
 * are declared.
 */
package com.ci123.noctt.presentationmodel;

import com.ci123.noctt.bean.model.ImageInfoModel;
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

public class RecordChooseNormalPhotoPM$$PM extends AbstractPresentationModelObject {
	/**
	 * The wrapped model that every getter, setter and function below reads, writes or calls.
	 */
	final RecordChooseNormalPhotoPM presentationModel;

	public RecordChooseNormalPhotoPM$$PM(RecordChooseNormalPhotoPM recordChooseNormalPhotoPM) {
		// The same instance goes to the superclass as well as to the field, so both see one model.
		super(recordChooseNormalPhotoPM);
		this.presentationModel = recordChooseNormalPhotoPM;
	}

	public Set<String> propertyNames() {
		// Each name here must match a branch of tryToCreateProperty; a name listed here with no
		// branch there would get null.
		return Sets.newHashSet(new String[] { "confirm", "confirmBg", "confirmColor", "preview", "previewColor", "title" });
	}

	public Set<String> dataSetPropertyNames() {
		return Sets.newHashSet(new String[0]);
	}

	public Set<MethodDescriptor> eventMethods() {
		// Each descriptor pairs a method name with its parameter types, for example doDrop with
		// one ImageInfoModel and doBack with none. tryToCreateFunction matches by equal
		// descriptors, so names and types must agree in both places.
		return Sets.newHashSet(new MethodDescriptor[] { createMethodDescriptor("doDrop", new Class[] { ImageInfoModel.class }), createMethodDescriptor("doConfirm", new Class[] { ClickEvent.class }), createMethodDescriptor("doBack", new Class[0]), createMethodDescriptor("doPreview", new Class[0]), createMethodDescriptor("doChooseBack", new Class[] { ImageInfoModel.class }) });
	}

	public Map<String, Set<String>> propertyDependencies() {
		// The map is left empty, so no property is declared to depend on another.
		Map<String, Set<String>> dependencies = Maps.newHashMap();
		return dependencies;
	}

	/**
	 * Dispatches on the exact, case-sensitive property name and returns null for any name not
	 * handled below.
	 */
	public SimpleProperty tryToCreateProperty(String name) {
		SimpleProperty simpleProperty;
		if (name.equals("confirm")) {
			// The two flags are true, true here and true, false for title. Title is also the only
			// property whose accessor does not override setValue.
			PropertyDescriptor descriptor = createPropertyDescriptor(String.class, name, true, true);
			AbstractGetSet<?> getSet = new AbstractGetSet<String>(descriptor) {
				public String getValue() {
					return RecordChooseNormalPhotoPM$$PM.this.presentationModel.getConfirm();
				}

				public void setValue(String newValue) {
					RecordChooseNormalPhotoPM$$PM.this.presentationModel.setConfirm(newValue);
				}
			};
			simpleProperty = new SimpleProperty(this, descriptor, getSet);
		} else if (name.equals("preview")) {
			PropertyDescriptor descriptor = createPropertyDescriptor(String.class, name, true, true);
			AbstractGetSet<?> getSet = new AbstractGetSet<String>(descriptor) {
				public String getValue() {
					return RecordChooseNormalPhotoPM$$PM.this.presentationModel.getPreview();
				}

				public void setValue(String newValue) {
					RecordChooseNormalPhotoPM$$PM.this.presentationModel.setPreview(newValue);
				}
			};
			simpleProperty = new SimpleProperty(this, descriptor, getSet);
		} else if (name.equals("previewColor")) {
			// Colors and backgrounds travel as Integer resource ids, matching the boxed Integer
			// fields in the model.
			PropertyDescriptor descriptor = createPropertyDescriptor(Integer.class, name, true, true);
			AbstractGetSet<?> getSet = new AbstractGetSet<Integer>(descriptor) {
				public Integer getValue() {
					return RecordChooseNormalPhotoPM$$PM.this.presentationModel.getPreviewColor();
				}

				public void setValue(Integer newValue) {
					RecordChooseNormalPhotoPM$$PM.this.presentationModel.setPreviewColor(newValue);
				}
			};
			simpleProperty = new SimpleProperty(this, descriptor, getSet);
		} else if (name.equals("confirmBg")) {
			PropertyDescriptor descriptor = createPropertyDescriptor(Integer.class, name, true, true);
			AbstractGetSet<?> getSet = new AbstractGetSet<Integer>(descriptor) {
				public Integer getValue() {
					return RecordChooseNormalPhotoPM$$PM.this.presentationModel.getConfirmBg();
				}

				public void setValue(Integer newValue) {
					RecordChooseNormalPhotoPM$$PM.this.presentationModel.setConfirmBg(newValue);
				}
			};
			simpleProperty = new SimpleProperty(this, descriptor, getSet);
		} else if (name.equals("confirmColor")) {
			PropertyDescriptor descriptor = createPropertyDescriptor(Integer.class, name, true, true);
			AbstractGetSet<?> getSet = new AbstractGetSet<Integer>(descriptor) {
				public Integer getValue() {
					return RecordChooseNormalPhotoPM$$PM.this.presentationModel.getConfirmColor();
				}

				public void setValue(Integer newValue) {
					RecordChooseNormalPhotoPM$$PM.this.presentationModel.setConfirmColor(newValue);
				}
			};
			simpleProperty = new SimpleProperty(this, descriptor, getSet);
		} else if (name.equals("title")) {
			// Read-only, because the model has getTitle but no setTitle.
			PropertyDescriptor descriptor = createPropertyDescriptor(String.class, name, true, false);
			AbstractGetSet<?> getSet = new AbstractGetSet<String>(descriptor) {
				public String getValue() {
					return RecordChooseNormalPhotoPM$$PM.this.presentationModel.getTitle();
				}
			};
			simpleProperty = new SimpleProperty(this, descriptor, getSet);
		} else {
			// An unknown name yields null rather than an exception.
			simpleProperty = null;
		}
		return simpleProperty;
	}

	public DataSetProperty tryToCreateDataSetProperty(String name) {
		// This always returns null, which fits the empty dataSetPropertyNames.
		DataSetProperty dataSetProperty = null;

		return dataSetProperty;
	}

	/**
	 * Compares against freshly built descriptors in turn and returns null when none is equal.
	 */
	public Function tryToCreateFunction(MethodDescriptor methodDescriptor) {
		Function function = null;

		if (methodDescriptor.equals(createMethodDescriptor("doDrop", new Class[] { ImageInfoModel.class }))) {
			function = new Function() {
				public Object call(Object... args) {
					// args[0] is cast to ImageInfoModel; an argument of another type would throw
					// ClassCastException here.
					RecordChooseNormalPhotoPM$$PM.this.presentationModel.doDrop((ImageInfoModel) args[0]);
					// The model's event methods are void, so each function returns null.
					return null;
				}
			};
		} else if (methodDescriptor.equals(createMethodDescriptor("doConfirm", new Class[] { ClickEvent.class }))) {
			function = new Function() {
				public Object call(Object... args) {
					RecordChooseNormalPhotoPM$$PM.this.presentationModel.doConfirm((ClickEvent) args[0]);
					return null;
				}
			};
		} else if (methodDescriptor.equals(createMethodDescriptor("doBack", new Class[0]))) {
			function = new Function() {
				public Object call(Object... args) {
					// doBack takes no arguments, so any args passed in are ignored.
					RecordChooseNormalPhotoPM$$PM.this.presentationModel.doBack();
					return null;
				}
			};
		} else if (methodDescriptor.equals(createMethodDescriptor("doPreview", new Class[0]))) {
			function = new Function() {
				public Object call(Object... args) {
					RecordChooseNormalPhotoPM$$PM.this.presentationModel.doPreview();
					return null;
				}
			};
		} else if (methodDescriptor.equals(createMethodDescriptor("doChooseBack", new Class[] { ImageInfoModel.class }))) {
			function = new Function() {
				public Object call(Object... args) {
					RecordChooseNormalPhotoPM$$PM.this.presentationModel.doChooseBack((ImageInfoModel) args[0]);
					return null;
				}
			};
		}
		return function;
	}

}
