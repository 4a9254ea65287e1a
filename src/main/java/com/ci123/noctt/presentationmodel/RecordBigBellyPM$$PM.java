/*
 * Exposes RecordBigBellyPM to RoboBinding by name. The framework first reads the property names
 * and event method descriptors declared here. It then calls tryToCreateProperty and
 * tryToCreateFunction to get an accessor or callable for each one. Properties read and write
 * through the wrapped model's getters and setters, and functions forward to its methods with
 * arguments cast from the Object array. No data-set properties and no dependencies between
 * properties are declared.
 */
package com.ci123.noctt.presentationmodel;

import android.net.Uri;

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

public class RecordBigBellyPM$$PM extends AbstractPresentationModelObject {
	/**
	 * The wrapped model, the same object passed to super; every accessor and function below reads
	 * or calls it directly.
	 */
	final RecordBigBellyPM presentationModel;
	
	public RecordBigBellyPM$$PM(RecordBigBellyPM presentationModel) {
		super(presentationModel);
		this.presentationModel = presentationModel;
	}
	
	@Override
	public Set<String> propertyNames() {
		// These names must match the branches of tryToCreateProperty, because a listed name
		// without a branch there would get null.
		return Sets.newHashSet(
			"emptyVisibility",
			"gridVisibility",
			"moreVisibility",
			"rightSrc",
			"rightVisibility",
			"title"
		);
	}
	
	@Override
	public Set<String> dataSetPropertyNames() {
		// Empty, matching tryToCreateDataSetProperty, which returns null for every name.
		return Sets.newHashSet();
	}
	
	@Override
	public Set<MethodDescriptor> eventMethods() {
		// Each descriptor pairs a method name with its parameter types, and tryToCreateFunction
		// matches on those same pairs, so doCrop is found only as doCrop(Uri).
		return Sets.newHashSet(
			createMethodDescriptor("doBigBellyView", String.class),
			createMethodDescriptor("doMore"),
			createMethodDescriptor("doTakeBelly"),
			createMethodDescriptor("doCrop", Uri.class),
			createMethodDescriptor("doUploadBack", Object.class),
			createMethodDescriptor("doRight"),
			createMethodDescriptor("initialBigBellyView"),
			createMethodDescriptor("doBack"),
			createMethodDescriptor("doUpload")
		);
	}
	
	@Override
	public Map<String, Set<String>> propertyDependencies() {
		// Left empty, so no property is declared to change when another one does.
		Map<String, Set<String>> dependencies = Maps.newHashMap();
		
		return dependencies;
	}
	
	@Override
	public SimpleProperty tryToCreateProperty(String propertyName) {
		if (propertyName.equals("rightSrc")) {
			// Read-only: only getValue is overridden, which matches writable=false.
			PropertyDescriptor propertyDescriptor = createPropertyDescriptor(Integer.class, propertyName, /*readable=*/true, /*writable=*/false);
			AbstractGetSet<?> getSet = new AbstractGetSet<Integer>(propertyDescriptor) {

				@Override
				public Integer getValue() {
					return presentationModel.getRightSrc();
				}

			};
			// The SimpleProperty ties the descriptor and accessor to this object so the framework
			// can read the value on demand.
			return new SimpleProperty(this, propertyDescriptor, getSet);
		} else if (propertyName.equals("rightVisibility")) {
			PropertyDescriptor propertyDescriptor = createPropertyDescriptor(Boolean.class, propertyName, /*readable=*/true, /*writable=*/false);
			AbstractGetSet<?> getSet = new AbstractGetSet<Boolean>(propertyDescriptor) {

				@Override
				public Boolean getValue() {
					return presentationModel.getRightVisibility();
				}

			};
			return new SimpleProperty(this, propertyDescriptor, getSet);
		} else if (propertyName.equals("gridVisibility")) {
			// Writable, so setValue passes the bound Boolean into setGridVisibility, which takes a
			// primitive boolean.
			PropertyDescriptor propertyDescriptor = createPropertyDescriptor(Boolean.class, propertyName, /*readable=*/true, /*writable=*/true);
			AbstractGetSet<?> getSet = new AbstractGetSet<Boolean>(propertyDescriptor) {

				@Override
				public Boolean getValue() {
					return presentationModel.isGridVisibility();
				}

				@Override
				public void setValue(Boolean gridVisibility) {
					presentationModel.setGridVisibility(gridVisibility);
				}

			};
			return new SimpleProperty(this, propertyDescriptor, getSet);
		} else if (propertyName.equals("emptyVisibility")) {
			PropertyDescriptor propertyDescriptor = createPropertyDescriptor(Boolean.class, propertyName, /*readable=*/true, /*writable=*/true);
			AbstractGetSet<?> getSet = new AbstractGetSet<Boolean>(propertyDescriptor) {

				@Override
				public Boolean getValue() {
					return presentationModel.isEmptyVisibility();
				}

				@Override
				public void setValue(Boolean emptyVisibility) {
					presentationModel.setEmptyVisibility(emptyVisibility);
				}

			};
			return new SimpleProperty(this, propertyDescriptor, getSet);
		} else if (propertyName.equals("title")) {
			PropertyDescriptor propertyDescriptor = createPropertyDescriptor(String.class, propertyName, /*readable=*/true, /*writable=*/false);
			AbstractGetSet<?> getSet = new AbstractGetSet<String>(propertyDescriptor) {

				@Override
				public String getValue() {
					return presentationModel.getTitle();
				}

			};
			return new SimpleProperty(this, propertyDescriptor, getSet);
		} else if (propertyName.equals("moreVisibility")) {
			PropertyDescriptor propertyDescriptor = createPropertyDescriptor(Boolean.class, propertyName, /*readable=*/true, /*writable=*/true);
			AbstractGetSet<?> getSet = new AbstractGetSet<Boolean>(propertyDescriptor) {

				@Override
				public Boolean getValue() {
					return presentationModel.isMoreVisibility();
				}

				@Override
				public void setValue(Boolean moreVisibility) {
					presentationModel.setMoreVisibility(moreVisibility);
				}

			};
			return new SimpleProperty(this, propertyDescriptor, getSet);
		} else {
			// An unknown property name falls through to null rather than throwing.
			return null;
		}
	}
	
	@Override
	public DataSetProperty tryToCreateDataSetProperty(String propertyName) {
		return null;
	}
	
	@Override
	public Function tryToCreateFunction(MethodDescriptor methodDescriptor) {
		// Each branch builds a fresh descriptor and compares it with equals, so the match depends
		// on name and parameter types, not on object identity.
		if (methodDescriptor.equals(createMethodDescriptor("doBigBellyView", String.class))) {
			return new Function() {
				
				@Override
				public Object call(Object... arguments) {
					// The first argument is cast to String, because the matched descriptor
					// declares exactly one String parameter.
					presentationModel.doBigBellyView((String)arguments[0]);
					// Every forwarded model method is void, so each function returns null.
					return null;
				}
				
			};
		} else if (methodDescriptor.equals(createMethodDescriptor("doMore"))) {
			return new Function() {
				
				@Override
				public Object call(Object... arguments) {
					presentationModel.doMore();
					return null;
				}
				
			};
		} else if (methodDescriptor.equals(createMethodDescriptor("doTakeBelly"))) {
			return new Function() {
				
				@Override
				public Object call(Object... arguments) {
					presentationModel.doTakeBelly();
					return null;
				}
				
			};
		} else if (methodDescriptor.equals(createMethodDescriptor("doCrop", Uri.class))) {
			return new Function() {
				
				@Override
				public Object call(Object... arguments) {
					presentationModel.doCrop((Uri)arguments[0]);
					return null;
				}
				
			};
		} else if (methodDescriptor.equals(createMethodDescriptor("doUploadBack", Object.class))) {
			return new Function() {
				
				@Override
				public Object call(Object... arguments) {
					// Passed through uncast, since the model's parameter type is Object.
					presentationModel.doUploadBack(arguments[0]);
					return null;
				}
				
			};
		} else if (methodDescriptor.equals(createMethodDescriptor("doRight"))) {
			return new Function() {
				
				@Override
				public Object call(Object... arguments) {
					presentationModel.doRight();
					return null;
				}
				
			};
		} else if (methodDescriptor.equals(createMethodDescriptor("initialBigBellyView"))) {
			return new Function() {
				
				@Override
				public Object call(Object... arguments) {
					presentationModel.initialBigBellyView();
					return null;
				}
				
			};
		} else if (methodDescriptor.equals(createMethodDescriptor("doBack"))) {
			return new Function() {
				
				@Override
				public Object call(Object... arguments) {
					presentationModel.doBack();
					return null;
				}
				
			};
		} else if (methodDescriptor.equals(createMethodDescriptor("doUpload"))) {
			return new Function() {
				
				@Override
				public Object call(Object... arguments) {
					presentationModel.doUpload();
					return null;
				}
				
			};
		} else {
			// An unknown descriptor yields null, in the same way as an unknown property name.
			return null;
		}
	}

}
