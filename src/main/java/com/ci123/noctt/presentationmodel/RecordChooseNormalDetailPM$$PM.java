/*
 * Exposes RecordChooseNormalDetailPM to the binding framework: five readable and writable
 * properties (confirm and position as strings; confirmBg, confirmColor and selectSrc as integers)
 * plus the events doBack, doSelect and doConfirm(ClickEvent). Each property's getter and setter
 * and each event call forward straight to the one wrapped model, so this class keeps no state of
 * its own. Every name in propertyNames and eventMethods has a matching branch in
 * tryToCreateProperty or tryToCreateFunction, and adding one to the model means adding it in both
 * places.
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
 * Binding descriptor that maps property names and event methods onto RecordChooseNormalDetailPM.
 */
public class RecordChooseNormalDetailPM$$PM extends AbstractPresentationModelObject {
	/**
	 * The one model instance that every getter, setter and function here forwards to.
	 */
	final RecordChooseNormalDetailPM presentationModel;

	public RecordChooseNormalDetailPM$$PM(RecordChooseNormalDetailPM presentationModel) {
		super(presentationModel);
		this.presentationModel = presentationModel;
	}

	public Set<String> propertyNames() {
		return Sets.newHashSet(new String[] { "confirm", "confirmBg", "confirmColor", "position", "selectSrc" });
	}

	public Set<String> dataSetPropertyNames() {
		return Sets.newHashSet(new String[0]);
	}

	public Set<MethodDescriptor> eventMethods() {
		// doBack and doSelect are described with no parameter types and doConfirm with one
		// ClickEvent; these same descriptors are rebuilt and compared in tryToCreateFunction.
		return Sets.newHashSet(new MethodDescriptor[] { createMethodDescriptor("doBack", new Class[0]), createMethodDescriptor("doSelect", new Class[0]), createMethodDescriptor("doConfirm", new Class[] { ClickEvent.class }) });
	}

	/**
	 * No property is declared to depend on another, so the map is empty.
	 */
	public Map<String, Set<String>> propertyDependencies() {
		Map<String, Set<String>> dependencies = Maps.newHashMap();
		return dependencies;
	}

	public SimpleProperty tryToCreateProperty(String name) {
		SimpleProperty simpleProperty;
		if (name.equals("confirm")) {
			// The two flags make the property readable and writable; the descriptor's type, String
			// here, must match the AbstractGetSet type argument.
			PropertyDescriptor descriptor = createPropertyDescriptor(String.class, name, true, true);
			AbstractGetSet<?> getSet = new AbstractGetSet<String>(descriptor) {
				public String getValue() {
					return RecordChooseNormalDetailPM$$PM.this.presentationModel.getConfirm();
				}

				public void setValue(String newValue) {
					RecordChooseNormalDetailPM$$PM.this.presentationModel.setConfirm(newValue);
				}
			};
			simpleProperty = new SimpleProperty(this, descriptor, getSet);
		} else if (name.equals("position")) {
			PropertyDescriptor descriptor = createPropertyDescriptor(String.class, name, true, true);
			AbstractGetSet<?> getSet = new AbstractGetSet<String>(descriptor) {
				public String getValue() {
					return RecordChooseNormalDetailPM$$PM.this.presentationModel.getPosition();
				}

				public void setValue(String newValue) {
					RecordChooseNormalDetailPM$$PM.this.presentationModel.setPosition(newValue);
				}
			};
			simpleProperty = new SimpleProperty(this, descriptor, getSet);
		} else if (name.equals("selectSrc")) {
			// selectSrc and the two confirm properties below are declared as Integer, matching the
			// model's Integer fields that hold resource ids.
			PropertyDescriptor descriptor = createPropertyDescriptor(Integer.class, name, true, true);
			AbstractGetSet<?> getSet = new AbstractGetSet<Integer>(descriptor) {
				public Integer getValue() {
					return RecordChooseNormalDetailPM$$PM.this.presentationModel.getSelectSrc();
				}

				public void setValue(Integer newValue) {
					RecordChooseNormalDetailPM$$PM.this.presentationModel.setSelectSrc(newValue);
				}
			};
			simpleProperty = new SimpleProperty(this, descriptor, getSet);
		} else if (name.equals("confirmBg")) {
			PropertyDescriptor descriptor = createPropertyDescriptor(Integer.class, name, true, true);
			AbstractGetSet<?> getSet = new AbstractGetSet<Integer>(descriptor) {
				public Integer getValue() {
					return RecordChooseNormalDetailPM$$PM.this.presentationModel.getConfirmBg();
				}

				public void setValue(Integer newValue) {
					RecordChooseNormalDetailPM$$PM.this.presentationModel.setConfirmBg(newValue);
				}
			};
			simpleProperty = new SimpleProperty(this, descriptor, getSet);
		} else if (name.equals("confirmColor")) {
			PropertyDescriptor descriptor = createPropertyDescriptor(Integer.class, name, true, true);
			AbstractGetSet<?> getSet = new AbstractGetSet<Integer>(descriptor) {
				public Integer getValue() {
					return RecordChooseNormalDetailPM$$PM.this.presentationModel.getConfirmColor();
				}

				public void setValue(Integer newValue) {
					RecordChooseNormalDetailPM$$PM.this.presentationModel.setConfirmColor(newValue);
				}
			};
			simpleProperty = new SimpleProperty(this, descriptor, getSet);
		} else {
			// Names outside the five give null, telling the caller this object has no such
			// property.
			simpleProperty = null;
		}
		return simpleProperty;
	}

	/**
	 * There are no data-set properties, matching the empty set from dataSetPropertyNames.
	 */
	public DataSetProperty tryToCreateDataSetProperty(String name) {
		return null;
	}

	public Function tryToCreateFunction(MethodDescriptor methodDescriptor) {
		Function function = null;
		if (methodDescriptor.equals(createMethodDescriptor("doBack", new Class[0]))) {
			function = new Function() {
				public Object call(Object... args) {
					RecordChooseNormalDetailPM$$PM.this.presentationModel.doBack();
					return null;
				}
			};
		} else if (methodDescriptor.equals(createMethodDescriptor("doSelect", new Class[0]))) {
			function = new Function() {
				public Object call(Object... args) {
					RecordChooseNormalDetailPM$$PM.this.presentationModel.doSelect();
					return null;
				}
			};
		} else if (methodDescriptor.equals(createMethodDescriptor("doConfirm", new Class[] { ClickEvent.class }))) {
			function = new Function() {
				public Object call(Object... args) {
					// The ClickEvent passed as args[0] is handed on unchanged; the model posts it
					// on the event bus.
					RecordChooseNormalDetailPM$$PM.this.presentationModel.doConfirm((ClickEvent) args[0]);
					return null;
				}
			};
		}
		// Stays null when no descriptor matches.
		return function;
	}
}
