/*
 * Adapts a ClassDetailPM to the RoboBinding presentation-model contract, so layout bindings can
 * read its values and call its actions by name. The binder learns what exists from propertyNames
 * and eventMethods. It then calls tryToCreateProperty or tryToCreateFunction for each name. Each
 * object returned reads from or calls into the one wrapped presentationModel at the moment it is
 * used, and caches nothing. All eleven properties are read-only, and there are no data-set
 * properties or dependencies, so a model-side change shows only when a binding reads again.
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

public class ClassDetailPM$$PM extends AbstractPresentationModelObject
{
    /**
     * The wrapped model, reached by every getter and Function below through the outer-instance
     * reference, so they all share this one object.
     */
    final ClassDetailPM presentationModel;

    public ClassDetailPM$$PM(ClassDetailPM presentationModel)
    {
        // Passes the model to the superclass as well as keeping a typed reference for the
        // accessors below.
        super(presentationModel);
        this.presentationModel = presentationModel;
    }

    public Set<String> propertyNames()
    {
        // These eleven names must match the cases in tryToCreateProperty, since a name listed here
        // with no case there would yield a null property; each of the eleven has a case.
        return Sets.newHashSet(new String[] { "backVisibility", "rightText", "rightVisibility", "title",
                "className", "classAge", "classDesc", "classPicsCount", "parentName", "parentDesc", "lessonPicVisibility" });
    }

    public Set<String> dataSetPropertyNames()
    {
        // Empty because nothing here is bound as a list, which agrees with
        // tryToCreateDataSetProperty returning null.
        return Sets.newHashSet();
    }

    public Set<MethodDescriptor> eventMethods()
    {
        // Each descriptor is built from a bare method name, and tryToCreateFunction tests equality
        // against descriptors built the same way for these three names.
        return Sets.newHashSet(new MethodDescriptor[] { createMethodDescriptor("doRight"), createMethodDescriptor("doBack"), createMethodDescriptor("initialClassDetailView") });
    }

    public Map<String, Set<String>> propertyDependencies()
    {
        // No property depends on another, so no extra change notifications are chained.
        Map propertyDependencies = Maps.newHashMap();
        return propertyDependencies;
    }

    public SimpleProperty tryToCreateProperty(String propertyName)
    {
        PropertyDescriptor propertyDescriptor;
        AbstractGetSet getter;
        SimpleProperty property;
        // The course fields of the shared layout, read-only like the title bar's.
        if (propertyName.equals("lessonPicVisibility")) {
            // The true, false flags mark the property readable but not writable; the getter
            // overrides only getValue, so each read calls isLessonPicVisibility afresh.
            propertyDescriptor = createPropertyDescriptor(Boolean.class, propertyName, true, false);
            getter = new AbstractGetSet(propertyDescriptor)
            {
                public Boolean getValue() {
                    return Boolean.valueOf(ClassDetailPM$$PM.this.presentationModel.isLessonPicVisibility());
                } } ;
            return new SimpleProperty(this, propertyDescriptor, getter);
        }
        // The six string fields share one descriptor type and one getter class. This set, built
        // anew on each call, decides membership, and any other name falls through to the title-bar
        // cases below.
        if (Sets.newHashSet("className", "classAge", "classDesc", "classPicsCount", "parentName", "parentDesc").contains(propertyName)) {
            // Copied into a final local so the anonymous getter can capture it.
            final String name = propertyName;
            propertyDescriptor = createPropertyDescriptor(String.class, propertyName, true, false);
            getter = new AbstractGetSet(propertyDescriptor)
            {
                public String getValue() {
                    ClassDetailPM pm = ClassDetailPM$$PM.this.presentationModel;
                    // Picks the model getter by the captured name. Only the six names admitted
                    // above reach here, so the final branch serves parentDesc. For example,
                    // classPicsCount fails the first three tests and calls getClassPicsCount.
                    return name.equals("className") ? pm.getClassName() : name.equals("classAge") ? pm.getClassAge()
                            : name.equals("classDesc") ? pm.getClassDesc() : name.equals("classPicsCount") ? pm.getClassPicsCount()
                            : name.equals("parentName") ? pm.getParentName() : pm.getParentDesc();
                } } ;
            return new SimpleProperty(this, propertyDescriptor, getter);
        }
        if (propertyName.equals("rightVisibility")) {
            propertyDescriptor = createPropertyDescriptor(Boolean.class, propertyName, true, false);
            getter = new AbstractGetSet(propertyDescriptor)
            {
                public Boolean getValue() {
                    // The primitive boolean is boxed to match the Boolean descriptor type.
                    return Boolean.valueOf(ClassDetailPM$$PM.this.presentationModel.getRightVisibility());
                } } ;
            property = new SimpleProperty(this, propertyDescriptor, getter);
        }
        else {
            if (propertyName.equals("title")) {
                propertyDescriptor = createPropertyDescriptor(String.class, propertyName, true, false);
                getter = new AbstractGetSet(propertyDescriptor)
                {
                    public String getValue() {
                        return ClassDetailPM$$PM.this.presentationModel.getTitle();
                    } } ;
                property = new SimpleProperty(this, propertyDescriptor, getter);
            }
            else {
                if (propertyName.equals("backVisibility")) {
                    propertyDescriptor = createPropertyDescriptor(Boolean.class, propertyName, true, false);
                    getter = new AbstractGetSet(propertyDescriptor)
                    {
                        public Boolean getValue() {
                            return Boolean.valueOf(ClassDetailPM$$PM.this.presentationModel.getBackVisibility());
                        } } ;
                    property = new SimpleProperty(this, propertyDescriptor, getter);
                }
                else {
                    if (propertyName.equals("rightText")) {
                        propertyDescriptor = createPropertyDescriptor(String.class, propertyName, true, false);
                        getter = new AbstractGetSet(propertyDescriptor)
                        {
                            public String getValue() {
                                return ClassDetailPM$$PM.this.presentationModel.getRightText();
                            } } ;
                        property = new SimpleProperty(this, propertyDescriptor, getter);
                    }
                    else
                        property = null;
                }
            }
        }
        // Null tells the caller that no property of that name exists; it is reached only by a name
        // outside all eleven handled above.
        return property;
    }

    public DataSetProperty tryToCreateDataSetProperty(String propertyName) {
        // No data-set properties exist, so every name yields null.
        return null;
    }

    public Function tryToCreateFunction(MethodDescriptor methodDescriptor)
    {
        Function method;
        // Matches when the requested descriptor equals one built for this name. Each Function
        // ignores its args array and returns null, since the model methods are void.
        if (methodDescriptor.equals(createMethodDescriptor("doRight")))
            method = new Function()
            {
                public Object call(Object[] args) {
                    ClassDetailPM$$PM.this.presentationModel.doRight();
                    return null;
                } } ;
        else if (methodDescriptor.equals(createMethodDescriptor("doBack")))
            method = new Function()
            {
                public Object call(Object[] args) {
                    ClassDetailPM$$PM.this.presentationModel.doBack();
                    return null;
                } } ;
        else if (methodDescriptor.equals(createMethodDescriptor("initialClassDetailView")))
            method = new Function()
            {
                public Object call(Object[] args) {
                    // Lets the layout trigger cover sizing in ClassDetailPM, which looks views up
                    // in the activity, so it must run after the layout is in place.
                    ClassDetailPM$$PM.this.presentationModel.initialClassDetailView();
                    return null;
                } } ;
        else {
            // An unknown descriptor yields null, the same not-found signal as in
            // tryToCreateProperty.
            method = null;
        }
        return method;
    }
}
