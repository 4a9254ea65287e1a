/*
 * Exposes GrowPM to RoboBinding by reporting which property names and event methods a view may
 * bind to. On request it builds a SimpleProperty or a Function that forwards directly to the
 * wrapped GrowPM. The name sets and the factory methods must agree: a name listed in propertyNames
 * or eventMethods that has no branch below resolves to null. Nothing is stored here beyond the
 * wrapped model, so every get, set and call reads or changes GrowPM itself.
 */
package com.ci123.noctt.presentationmodel;

import android.view.View;

import com.ci123.noctt.bean.model.RecordModel;
import com.ci123.noctt.bean.model.ReplyLocalModel;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

import org.robobinding.function.Function;
import org.robobinding.function.MethodDescriptor;
import org.robobinding.presentationmodel.AbstractPresentationModelObject;
import org.robobinding.property.AbstractGetSet;
import org.robobinding.property.DataSetProperty;
import org.robobinding.property.PropertyDescriptor;
import org.robobinding.property.SimpleProperty;

public class GrowPM$$PM extends AbstractPresentationModelObject {

	/**
	 * The model that every property accessor and Function below delegates to; the same instance is
	 * also handed to the superclass.
	 */
	final GrowPM presentationModel;
	public GrowPM$$PM(GrowPM presentationModel) {
		super(presentationModel);
		this.presentationModel = presentationModel;
	}	

	@Override
	public Set<String> propertyNames() {
		// Only these four names can be bound as simple properties, and each must have a matching
		// branch in tryToCreateProperty. A new getter and setter pair on GrowPM is not bindable
		// until its name is added here as well.
		return Sets.newHashSet("backVisibility", "rightText", "rightVisibility", "title");
	}

	@Override
	public Set<String> dataSetPropertyNames() {
		// No list-backed properties are offered, which matches tryToCreateDataSetProperty
		// returning null for every name.
		return Sets.newHashSet();
	}

	@Override
	public Set<MethodDescriptor> eventMethods() {
		// Each descriptor pairs a method name with its exact parameter types, and
		// tryToCreateFunction matches on that same pair by equality. For that reason
		// doRecordAddChoosePhoto is registered with Object.class and doImportPhotoBack with the
		// raw ArrayList.class, the erased form of its declared ArrayList<ImageInfoModel>
		// parameter.
		return Sets.newHashSet(createMethodDescriptor("doRecordDeleteBack", RecordModel.class), createMethodDescriptor("doRecordZanBack", RecordModel.class), createMethodDescriptor("doRight"), createMethodDescriptor("doRecordAddLocal", RecordModel.class), createMethodDescriptor("initRecordsWithoutNetWork"), createMethodDescriptor("doRecordAddChoosePhoto", Object.class), createMethodDescriptor("doRecordDelete", RecordModel.class), createMethodDescriptor("doRecordUpdate", RecordModel.class), createMethodDescriptor("doRecordShowReplyPopup", RecordModel.class), createMethodDescriptor("doServDeleteRecord", String.class), createMethodDescriptor("AllFinish"), createMethodDescriptor("doRecordReply", ReplyLocalModel.class), createMethodDescriptor("doRecordUpdateLocal", RecordModel.class), createMethodDescriptor("doImportPhotoBack", ArrayList.class), createMethodDescriptor("initialGrowView", View.class), createMethodDescriptor("doRecordAddImportPhoto", Object.class), createMethodDescriptor("localRecordAdd", RecordModel.class), createMethodDescriptor("doRecordZan", RecordModel.class), createMethodDescriptor("doRecordReplyBack", ReplyLocalModel.class), createMethodDescriptor("doBack"));
	}

	@Override
	public Map<String, Set<String>> propertyDependencies() {
		// No property is declared to depend on another, so the map is returned empty.
		Map<String, Set<String>> propertyDependencies = Maps.newHashMap();

		return propertyDependencies;
	}

	@Override
	public SimpleProperty tryToCreateProperty(String propertyName) {
		if (propertyName.equals("backVisibility")) {
			// The two true flags mark the property as both readable and writable, so the view can
			// show the value and also push changes back through setValue.
			PropertyDescriptor propertyDescriptor = createPropertyDescriptor(Boolean.class, propertyName, true, true);
			// The boxed Boolean bridges to the model's primitive boolean setter, so a null passed
			// to setValue would throw while unboxing.
			AbstractGetSet<?> getSet = new AbstractGetSet<Boolean>(propertyDescriptor) {

				@Override
				public Boolean getValue() {
					return presentationModel.isBackVisibility();
				}

				@Override
				public void setValue(Boolean newValue) {
					presentationModel.setBackVisibility(newValue);
				}
			};
			return new SimpleProperty(this, propertyDescriptor, getSet);
		}
		if (propertyName.equals("title")) {
			PropertyDescriptor propertyDescriptor = createPropertyDescriptor(String.class, propertyName, true, true);
			AbstractGetSet<?> getSet = new AbstractGetSet<String>(propertyDescriptor) {

				@Override
				public String getValue() {
					return presentationModel.getTitle();
				}

				@Override
				public void setValue(String newValue) {
					presentationModel.setTitle(newValue);
				}
			};
			return new SimpleProperty(this, propertyDescriptor, getSet);
		}
		if (propertyName.equals("rightVisibility")) {
			PropertyDescriptor propertyDescriptor = createPropertyDescriptor(Boolean.class, propertyName, true, true);
			AbstractGetSet<?> getSet = new AbstractGetSet<Boolean>(propertyDescriptor) {

				@Override
				public Boolean getValue() {
					return presentationModel.isRightVisibility();
				}

				@Override
				public void setValue(Boolean newValue) {
					presentationModel.setRightVisibility(newValue);
				}
			};
			return new SimpleProperty(this, propertyDescriptor, getSet);
		}
		if (propertyName.equals("rightText")) {
			PropertyDescriptor propertyDescriptor = createPropertyDescriptor(String.class, propertyName, true, true);
			AbstractGetSet<?> getSet = new AbstractGetSet<String>(propertyDescriptor) {

				@Override
				public String getValue() {
					return presentationModel.getRightText();
				}

				@Override
				public void setValue(String newValue) {
					presentationModel.setRightText(newValue);
				}
			};
			return new SimpleProperty(this, propertyDescriptor, getSet);
		}
		// A name this class does not provide yields null rather than an exception, and the caller
		// decides what to do with that.
		return null;
	}

	@Override
	public DataSetProperty tryToCreateDataSetProperty(String propertyName) {
		// Always null, which is consistent with the empty set from dataSetPropertyNames.
		return null;
	}

	@Override
	public Function tryToCreateFunction(MethodDescriptor methodDescriptor) {
		// Each branch builds a fresh descriptor and compares it with equals, in order, until one
		// matches. The name and parameter types must be exactly those registered in eventMethods.
		if (methodDescriptor.equals(createMethodDescriptor("doRecordDeleteBack", RecordModel.class))) {
			return new Function() {
				@Override
				public Object call(Object... args) {
					// args[0] is cast to the declared parameter type, so an argument of the wrong
					// type fails with ClassCastException when the Function is called. Every
					// Function returns null because all of the model's event methods are void.
					presentationModel.doRecordDeleteBack((RecordModel)args[0]);
					return null;
				}
			};
		}
		if (methodDescriptor.equals(createMethodDescriptor("doRecordZanBack", RecordModel.class))) {
			return new Function() {
				@Override
				public Object call(Object... args) {
					presentationModel.doRecordZanBack((RecordModel)args[0]);
					return null;
				}
			};
		}
		// A no-argument event ignores args entirely.
		if (methodDescriptor.equals(createMethodDescriptor("doRight"))) {
			return new Function() {
				@Override
				public Object call(Object... args) {
					presentationModel.doRight();
					return null;
				}
			};
		}
		if (methodDescriptor.equals(createMethodDescriptor("doRecordAddLocal", RecordModel.class))) {
			return new Function() {
				@Override
				public Object call(Object... args) {
					presentationModel.doRecordAddLocal((RecordModel)args[0]);
					return null;
				}
			};
		}
		if (methodDescriptor.equals(createMethodDescriptor("initRecordsWithoutNetWork"))) {
			return new Function() {
				@Override
				public Object call(Object... args) {
					presentationModel.initRecordsWithoutNetWork();
					return null;
				}
			};
		}
		if (methodDescriptor.equals(createMethodDescriptor("doRecordAddChoosePhoto", Object.class))) {
			return new Function() {
				@Override
				public Object call(Object... args) {
					// The (Object) cast does nothing; the argument is passed through unchanged.
					presentationModel.doRecordAddChoosePhoto((Object)args[0]);
					return null;
				}
			};
		}
		if (methodDescriptor.equals(createMethodDescriptor("doRecordDelete", RecordModel.class))) {
			return new Function() {
				@Override
				public Object call(Object... args) {
					presentationModel.doRecordDelete((RecordModel)args[0]);
					return null;
				}
			};
		}
		if (methodDescriptor.equals(createMethodDescriptor("doRecordUpdate", RecordModel.class))) {
			return new Function() {
				@Override
				public Object call(Object... args) {
					presentationModel.doRecordUpdate((RecordModel)args[0]);
					return null;
				}
			};
		}
		if (methodDescriptor.equals(createMethodDescriptor("doRecordShowReplyPopup", RecordModel.class))) {
			return new Function() {
				@Override
				public Object call(Object... args) {
					presentationModel.doRecordShowReplyPopup((RecordModel)args[0]);
					return null;
				}
			};
		}
		if (methodDescriptor.equals(createMethodDescriptor("doServDeleteRecord", String.class))) {
			return new Function() {
				@Override
				public Object call(Object... args) {
					presentationModel.doServDeleteRecord((String)args[0]);
					return null;
				}
			};
		}
		if (methodDescriptor.equals(createMethodDescriptor("AllFinish"))) {
			return new Function() {
				@Override
				public Object call(Object... args) {
					presentationModel.AllFinish();
					return null;
				}
			};
		}
		if (methodDescriptor.equals(createMethodDescriptor("doRecordReply", ReplyLocalModel.class))) {
			return new Function() {
				@Override
				public Object call(Object... args) {
					presentationModel.doRecordReply((ReplyLocalModel)args[0]);
					return null;
				}
			};
		}
		if (methodDescriptor.equals(createMethodDescriptor("doRecordUpdateLocal", RecordModel.class))) {
			return new Function() {
				@Override
				public Object call(Object... args) {
					presentationModel.doRecordUpdateLocal((RecordModel)args[0]);
					return null;
				}
			};
		}
		if (methodDescriptor.equals(createMethodDescriptor("doImportPhotoBack", ArrayList.class))) {
			return new Function() {
				@Override
				public Object call(Object... args) {
					// The raw ArrayList cast hands the list to a parameter typed
					// ArrayList<ImageInfoModel> without checking its element types.
					presentationModel.doImportPhotoBack((ArrayList)args[0]);
					return null;
				}
			};
		}
		if (methodDescriptor.equals(createMethodDescriptor("initialGrowView", View.class))) {
			return new Function() {
				@Override
				public Object call(Object... args) {
					// The root view passed here is the layout in which GrowPM looks up all of its
					// widgets, so this call must come before any other event method that touches
					// them.
					presentationModel.initialGrowView((View)args[0]);
					return null;
				}
			};
		}
		if (methodDescriptor.equals(createMethodDescriptor("doRecordAddImportPhoto", Object.class))) {
			return new Function() {
				@Override
				public Object call(Object... args) {
					presentationModel.doRecordAddImportPhoto((Object)args[0]);
					return null;
				}
			};
		}
		if (methodDescriptor.equals(createMethodDescriptor("localRecordAdd", RecordModel.class))) {
			return new Function() {
				@Override
				public Object call(Object... args) {
					presentationModel.localRecordAdd((RecordModel)args[0]);
					return null;
				}
			};
		}
		if (methodDescriptor.equals(createMethodDescriptor("doRecordZan", RecordModel.class))) {
			return new Function() {
				@Override
				public Object call(Object... args) {
					presentationModel.doRecordZan((RecordModel)args[0]);
					return null;
				}
			};
		}
		if (methodDescriptor.equals(createMethodDescriptor("doRecordReplyBack", ReplyLocalModel.class))) {
			return new Function() {
				@Override
				public Object call(Object... args) {
					presentationModel.doRecordReplyBack((ReplyLocalModel)args[0]);
					return null;
				}
			};
		}
		if (methodDescriptor.equals(createMethodDescriptor("doBack"))) {
			return new Function() {
				@Override
				public Object call(Object... args) {
					presentationModel.doBack();
					return null;
				}
			};
		}
		// A descriptor that matches no branch gets null.
		return null;
	}
}
