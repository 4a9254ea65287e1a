/*
 * Exposes one presentation-model object to RoboBinding's view binding by hand-listing its bindable
 * properties and event handlers and routing each one to a plain call on the wrapped model. The
 * binder first reads the name sets from propertyNames and eventMethods. It then asks
 * tryToCreateProperty or tryToCreateFunction for each name it needs. Every property comes back as
 * a SimpleProperty whose anonymous AbstractGetSet forwards reads and writes to a getter or setter
 * on the model. Every event comes back as a Function that runs a no-argument model method. No
 * data-set properties and no property dependencies are declared. The model instance held in the
 * final field is the only state, shared by all the accessors created here.
 */
package com.ci123.noctt.presentationmodel;

import android.widget.ListView;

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

/**
 * Lookup class that adapts one model for the binder; the superclass receives the same model in the
 * constructor, while the methods below supply the per-name wiring.
 */
public class BranchIndexPM$$PM extends AbstractPresentationModelObject {
    /**
     * Model that every generated accessor and function reads, writes or calls; each anonymous
     * class below captures it through this field, so it must be set before any property or
     * function is created.
     */
    final BranchIndexPM presentationModel;

    public BranchIndexPM$$PM(BranchIndexPM presentationModel) {
        // The superclass gets the same instance, so the framework's own handling and the accessors
        // here work on one object.
        super(presentationModel);

        this.presentationModel = presentationModel;
    }

    @Override
    public Set<String> propertyNames() {
        // A new set is built on each call, so callers cannot change a shared copy. Each of these
        // 22 names has a matching branch in tryToCreateProperty. A name added here without a
        // branch would make that method return null for it, and a branch without a name here would
        // not be listed to the binder.
        Set<String> propertyNames = Sets.newHashSet();
        propertyNames.add("rightText");
        propertyNames.add("commentTag");
        propertyNames.add("branchDesc");
        propertyNames.add("courseVisibility");
        propertyNames.add("lessonNoneVisibility");
        propertyNames.add("branchContent");
        propertyNames.add("teacherNoneVisibility");
        propertyNames.add("listViewHeightBasedOnChildren");
        propertyNames.add("teacherVisibility");
        propertyNames.add("backVisibility");
        propertyNames.add("branchName");
        propertyNames.add("branchAddr");
        propertyNames.add("branchOtherVisibility");
        propertyNames.add("commentTotalScore");
        propertyNames.add("branchOtherCount");
        propertyNames.add("branchPicCount");
        propertyNames.add("title");
        propertyNames.add("switchSrc");
        propertyNames.add("branchPicVisibility");
        propertyNames.add("branchStage");
        propertyNames.add("rightVisibility");
        propertyNames.add("branchPrice");
        return propertyNames;
    }

    @Override
    public Set<String> dataSetPropertyNames() {
        // Left empty because no list-style (data set) property is bound; this agrees with
        // tryToCreateDataSetProperty, which returns null for every name.
        Set<String> dataSetPropertyNames = Sets.newHashSet();
        return dataSetPropertyNames;
    }

    @Override
    public Set<MethodDescriptor> eventMethods() {
        // Each descriptor is built from the method name alone with createMethodDescriptor, the
        // same way tryToCreateFunction builds the descriptors it compares against. The matching
        // relies on descriptor equality, so both sides must keep using the same factory call.
        Set<MethodDescriptor> methods = Sets.newHashSet();
        methods.add(createMethodDescriptor("doBack"));
        methods.add(createMethodDescriptor("initialBranchView"));
        methods.add(createMethodDescriptor("doSwitch"));
        methods.add(createMethodDescriptor("doReserve"));
        methods.add(createMethodDescriptor("doGoBranchAlbum"));
        methods.add(createMethodDescriptor("doViewMoreLesson"));
        methods.add(createMethodDescriptor("doViewMoreTeacher"));
        methods.add(createMethodDescriptor("doContact"));
        methods.add(createMethodDescriptor("doRight"));
        methods.add(createMethodDescriptor("doGoAllBranch"));
        return methods;
    }

    @Override
    public Map<String, Set<String>> propertyDependencies() {
        // No dependencies are declared, so nothing here ties a change in one property to a refresh
        // of another; any such link would have to be added to this map.
        Map<String, Set<String>> propertyDependencies = Maps.newHashMap();
        return propertyDependencies;
    }

    @Override
    public SimpleProperty tryToCreateProperty(final String propertyName) {
        // Each branch follows the same pattern. It builds a descriptor from the value type, the
        // name and two flags (readable, then writable), wraps an accessor that forwards to the
        // model, and returns a SimpleProperty. For rightText the flags are true, false, so only
        // getValue is overridden and the property is read-only.
        if (propertyName.equals("rightText")) {
            @SuppressWarnings("rawtypes")
            PropertyDescriptor propertyDescriptor = createPropertyDescriptor(String.class, propertyName, true, false);
            @SuppressWarnings({ "rawtypes", "unchecked" })
            AbstractGetSet<?> getSet = new AbstractGetSet<String>(propertyDescriptor) {
                @Override
                public String getValue() {
                    return presentationModel.getRightText();
                }
            };
            return new SimpleProperty(this, propertyDescriptor, getSet);
        }
        // Read-write example: a lookup of "commentTag" gets flags true, true, so getValue forwards
        // to getCommentTag and setValue hands the bound value to setCommentTag unchanged.
        if (propertyName.equals("commentTag")) {
            @SuppressWarnings("rawtypes")
            PropertyDescriptor propertyDescriptor = createPropertyDescriptor(String.class, propertyName, true, true);
            @SuppressWarnings({ "rawtypes", "unchecked" })
            AbstractGetSet<?> getSet = new AbstractGetSet<String>(propertyDescriptor) {
                @Override
                public String getValue() {
                    return presentationModel.getCommentTag();
                }

                @Override
                public void setValue(String newValue) {
                    presentationModel.setCommentTag(newValue);
                }
            };
            return new SimpleProperty(this, propertyDescriptor, getSet);
        }
        // Same read-write String pattern as commentTag, forwarding to the description getter and
        // setter.
        if (propertyName.equals("branchDesc")) {
            @SuppressWarnings("rawtypes")
            PropertyDescriptor propertyDescriptor = createPropertyDescriptor(String.class, propertyName, true, true);
            @SuppressWarnings({ "rawtypes", "unchecked" })
            AbstractGetSet<?> getSet = new AbstractGetSet<String>(propertyDescriptor) {
                @Override
                public String getValue() {
                    return presentationModel.getBranchDesc();
                }

                @Override
                public void setValue(String newValue) {
                    presentationModel.setBranchDesc(newValue);
                }
            };
            return new SimpleProperty(this, propertyDescriptor, getSet);
        }
        // Visibility flags are declared with the Boolean wrapper type, so the accessor's type
        // matches the descriptor's. The getter follows the "is" prefix here.
        if (propertyName.equals("courseVisibility")) {
            @SuppressWarnings("rawtypes")
            PropertyDescriptor propertyDescriptor = createPropertyDescriptor(Boolean.class, propertyName, true, true);
            @SuppressWarnings({ "rawtypes", "unchecked" })
            AbstractGetSet<?> getSet = new AbstractGetSet<Boolean>(propertyDescriptor) {
                @Override
                public Boolean getValue() {
                    return presentationModel.isCourseVisibility();
                }

                @Override
                public void setValue(Boolean newValue) {
                    presentationModel.setCourseVisibility(newValue);
                }
            };
            return new SimpleProperty(this, propertyDescriptor, getSet);
        }
        // Read-write Boolean, same shape as courseVisibility.
        if (propertyName.equals("lessonNoneVisibility")) {
            @SuppressWarnings("rawtypes")
            PropertyDescriptor propertyDescriptor = createPropertyDescriptor(Boolean.class, propertyName, true, true);
            @SuppressWarnings({ "rawtypes", "unchecked" })
            AbstractGetSet<?> getSet = new AbstractGetSet<Boolean>(propertyDescriptor) {
                @Override
                public Boolean getValue() {
                    return presentationModel.isLessonNoneVisibility();
                }

                @Override
                public void setValue(Boolean newValue) {
                    presentationModel.setLessonNoneVisibility(newValue);
                }
            };
            return new SimpleProperty(this, propertyDescriptor, getSet);
        }
        // Read-write String forwarding to getBranchContent and setBranchContent.
        if (propertyName.equals("branchContent")) {
            @SuppressWarnings("rawtypes")
            PropertyDescriptor propertyDescriptor = createPropertyDescriptor(String.class, propertyName, true, true);
            @SuppressWarnings({ "rawtypes", "unchecked" })
            AbstractGetSet<?> getSet = new AbstractGetSet<String>(propertyDescriptor) {
                @Override
                public String getValue() {
                    return presentationModel.getBranchContent();
                }

                @Override
                public void setValue(String newValue) {
                    presentationModel.setBranchContent(newValue);
                }
            };
            return new SimpleProperty(this, propertyDescriptor, getSet);
        }
        // Read-write Boolean, same shape as the other visibility flags.
        if (propertyName.equals("teacherNoneVisibility")) {
            @SuppressWarnings("rawtypes")
            PropertyDescriptor propertyDescriptor = createPropertyDescriptor(Boolean.class, propertyName, true, true);
            @SuppressWarnings({ "rawtypes", "unchecked" })
            AbstractGetSet<?> getSet = new AbstractGetSet<Boolean>(propertyDescriptor) {
                @Override
                public Boolean getValue() {
                    return presentationModel.isTeacherNoneVisibility();
                }

                @Override
                public void setValue(Boolean newValue) {
                    presentationModel.setTeacherNoneVisibility(newValue);
                }
            };
            return new SimpleProperty(this, propertyDescriptor, getSet);
        }
        // The only write-only property: the flags are false, true and only setValue is overridden.
        // The binding therefore pushes a ListView object into the model through
        // setListViewHeightBasedOnChildren, and there is no getter to read it back.
        if (propertyName.equals("listViewHeightBasedOnChildren")) {
            @SuppressWarnings("rawtypes")
            PropertyDescriptor propertyDescriptor = createPropertyDescriptor(ListView.class, propertyName, false, true);
            @SuppressWarnings({ "rawtypes", "unchecked" })
            AbstractGetSet<?> getSet = new AbstractGetSet<ListView>(propertyDescriptor) {
                @Override
                public void setValue(ListView newValue) {
                    presentationModel.setListViewHeightBasedOnChildren(newValue);
                }
            };
            return new SimpleProperty(this, propertyDescriptor, getSet);
        }
        // Read-write Boolean using isTeacherVisibility and setTeacherVisibility.
        if (propertyName.equals("teacherVisibility")) {
            @SuppressWarnings("rawtypes")
            PropertyDescriptor propertyDescriptor = createPropertyDescriptor(Boolean.class, propertyName, true, true);
            @SuppressWarnings({ "rawtypes", "unchecked" })
            AbstractGetSet<?> getSet = new AbstractGetSet<Boolean>(propertyDescriptor) {
                @Override
                public Boolean getValue() {
                    return presentationModel.isTeacherVisibility();
                }

                @Override
                public void setValue(Boolean newValue) {
                    presentationModel.setTeacherVisibility(newValue);
                }
            };
            return new SimpleProperty(this, propertyDescriptor, getSet);
        }
        // Read-only Boolean with flags true, false. Unlike the other Boolean properties, its
        // getter uses the "get" prefix, and no setter is wired.
        if (propertyName.equals("backVisibility")) {
            @SuppressWarnings("rawtypes")
            PropertyDescriptor propertyDescriptor = createPropertyDescriptor(Boolean.class, propertyName, true, false);
            @SuppressWarnings({ "rawtypes", "unchecked" })
            AbstractGetSet<?> getSet = new AbstractGetSet<Boolean>(propertyDescriptor) {
                @Override
                public Boolean getValue() {
                    return presentationModel.getBackVisibility();
                }
            };
            return new SimpleProperty(this, propertyDescriptor, getSet);
        }
        // Read-write String; the same pattern repeats for branchAddr below.
        if (propertyName.equals("branchName")) {
            @SuppressWarnings("rawtypes")
            PropertyDescriptor propertyDescriptor = createPropertyDescriptor(String.class, propertyName, true, true);
            @SuppressWarnings({ "rawtypes", "unchecked" })
            AbstractGetSet<?> getSet = new AbstractGetSet<String>(propertyDescriptor) {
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
        }
        if (propertyName.equals("branchAddr")) {
            @SuppressWarnings("rawtypes")
            PropertyDescriptor propertyDescriptor = createPropertyDescriptor(String.class, propertyName, true, true);
            @SuppressWarnings({ "rawtypes", "unchecked" })
            AbstractGetSet<?> getSet = new AbstractGetSet<String>(propertyDescriptor) {
                @Override
                public String getValue() {
                    return presentationModel.getBranchAddr();
                }

                @Override
                public void setValue(String newValue) {
                    presentationModel.setBranchAddr(newValue);
                }
            };
            return new SimpleProperty(this, propertyDescriptor, getSet);
        }
        // Read-write Boolean, same shape as the other visibility flags.
        if (propertyName.equals("branchOtherVisibility")) {
            @SuppressWarnings("rawtypes")
            PropertyDescriptor propertyDescriptor = createPropertyDescriptor(Boolean.class, propertyName, true, true);
            @SuppressWarnings({ "rawtypes", "unchecked" })
            AbstractGetSet<?> getSet = new AbstractGetSet<Boolean>(propertyDescriptor) {
                @Override
                public Boolean getValue() {
                    return presentationModel.isBranchOtherVisibility();
                }

                @Override
                public void setValue(Boolean newValue) {
                    presentationModel.setBranchOtherVisibility(newValue);
                }
            };
            return new SimpleProperty(this, propertyDescriptor, getSet);
        }
        // The score is bound as a String, not a number, so any formatting is left to the model's
        // getter and setter.
        if (propertyName.equals("commentTotalScore")) {
            @SuppressWarnings("rawtypes")
            PropertyDescriptor propertyDescriptor = createPropertyDescriptor(String.class, propertyName, true, true);
            @SuppressWarnings({ "rawtypes", "unchecked" })
            AbstractGetSet<?> getSet = new AbstractGetSet<String>(propertyDescriptor) {
                @Override
                public String getValue() {
                    return presentationModel.getCommentTotalScore();
                }

                @Override
                public void setValue(String newValue) {
                    presentationModel.setCommentTotalScore(newValue);
                }
            };
            return new SimpleProperty(this, propertyDescriptor, getSet);
        }
        // Counts are also bound as Strings, like commentTotalScore; branchPicCount below follows
        // the same shape.
        if (propertyName.equals("branchOtherCount")) {
            @SuppressWarnings("rawtypes")
            PropertyDescriptor propertyDescriptor = createPropertyDescriptor(String.class, propertyName, true, true);
            @SuppressWarnings({ "rawtypes", "unchecked" })
            AbstractGetSet<?> getSet = new AbstractGetSet<String>(propertyDescriptor) {
                @Override
                public String getValue() {
                    return presentationModel.getBranchOtherCount();
                }

                @Override
                public void setValue(String newValue) {
                    presentationModel.setBranchOtherCount(newValue);
                }
            };
            return new SimpleProperty(this, propertyDescriptor, getSet);
        }
        if (propertyName.equals("branchPicCount")) {
            @SuppressWarnings("rawtypes")
            PropertyDescriptor propertyDescriptor = createPropertyDescriptor(String.class, propertyName, true, true);
            @SuppressWarnings({ "rawtypes", "unchecked" })
            AbstractGetSet<?> getSet = new AbstractGetSet<String>(propertyDescriptor) {
                @Override
                public String getValue() {
                    return presentationModel.getBranchPicCount();
                }

                @Override
                public void setValue(String newValue) {
                    presentationModel.setBranchPicCount(newValue);
                }
            };
            return new SimpleProperty(this, propertyDescriptor, getSet);
        }
        if (propertyName.equals("title")) {
            @SuppressWarnings("rawtypes")
            PropertyDescriptor propertyDescriptor = createPropertyDescriptor(String.class, propertyName, true, true);
            @SuppressWarnings({ "rawtypes", "unchecked" })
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
        // The only Integer property. It is read-write and its value passes straight between the
        // binding and getSwitchSrc and setSwitchSrc.
        if (propertyName.equals("switchSrc")) {
            @SuppressWarnings("rawtypes")
            PropertyDescriptor propertyDescriptor = createPropertyDescriptor(Integer.class, propertyName, true, true);
            @SuppressWarnings({ "rawtypes", "unchecked" })
            AbstractGetSet<?> getSet = new AbstractGetSet<Integer>(propertyDescriptor) {
                @Override
                public Integer getValue() {
                    return presentationModel.getSwitchSrc();
                }

                @Override
                public void setValue(Integer newValue) {
                    presentationModel.setSwitchSrc(newValue);
                }
            };
            return new SimpleProperty(this, propertyDescriptor, getSet);
        }
        // Read-write Boolean, same shape as the other visibility flags.
        if (propertyName.equals("branchPicVisibility")) {
            @SuppressWarnings("rawtypes")
            PropertyDescriptor propertyDescriptor = createPropertyDescriptor(Boolean.class, propertyName, true, true);
            @SuppressWarnings({ "rawtypes", "unchecked" })
            AbstractGetSet<?> getSet = new AbstractGetSet<Boolean>(propertyDescriptor) {
                @Override
                public Boolean getValue() {
                    return presentationModel.isBranchPicVisibility();
                }

                @Override
                public void setValue(Boolean newValue) {
                    presentationModel.setBranchPicVisibility(newValue);
                }
            };
            return new SimpleProperty(this, propertyDescriptor, getSet);
        }
        // Read-write String forwarding to getBranchStage and setBranchStage.
        if (propertyName.equals("branchStage")) {
            @SuppressWarnings("rawtypes")
            PropertyDescriptor propertyDescriptor = createPropertyDescriptor(String.class, propertyName, true, true);
            @SuppressWarnings({ "rawtypes", "unchecked" })
            AbstractGetSet<?> getSet = new AbstractGetSet<String>(propertyDescriptor) {
                @Override
                public String getValue() {
                    return presentationModel.getBranchStage();
                }

                @Override
                public void setValue(String newValue) {
                    presentationModel.setBranchStage(newValue);
                }
            };
            return new SimpleProperty(this, propertyDescriptor, getSet);
        }
        // Read-only like backVisibility: flags true, false, a "get"-prefixed getter and no setter.
        if (propertyName.equals("rightVisibility")) {
            @SuppressWarnings("rawtypes")
            PropertyDescriptor propertyDescriptor = createPropertyDescriptor(Boolean.class, propertyName, true, false);
            @SuppressWarnings({ "rawtypes", "unchecked" })
            AbstractGetSet<?> getSet = new AbstractGetSet<Boolean>(propertyDescriptor) {
                @Override
                public Boolean getValue() {
                    return presentationModel.getRightVisibility();
                }
            };
            return new SimpleProperty(this, propertyDescriptor, getSet);
        }
        // Last listed property, read-write String, same shape as the other String properties.
        if (propertyName.equals("branchPrice")) {
            @SuppressWarnings("rawtypes")
            PropertyDescriptor propertyDescriptor = createPropertyDescriptor(String.class, propertyName, true, true);
            @SuppressWarnings({ "rawtypes", "unchecked" })
            AbstractGetSet<?> getSet = new AbstractGetSet<String>(propertyDescriptor) {
                @Override
                public String getValue() {
                    return presentationModel.getBranchPrice();
                }

                @Override
                public void setValue(String newValue) {
                    presentationModel.setBranchPrice(newValue);
                }
            };
            return new SimpleProperty(this, propertyDescriptor, getSet);
        }
        // Reached only when the name matches none of the 22 branches, for example "foo". Returning
        // null tells the caller this object has no such property.
        return null;
    }

    @Override
    public DataSetProperty tryToCreateDataSetProperty(String propertyName) {
        // Always null, in line with the empty set from dataSetPropertyNames.
        return null;
    }

    @Override
    public Function tryToCreateFunction(MethodDescriptor methodDescriptor) {
        // Each test builds a new descriptor from the name and compares it by equals, so matching
        // depends on value equality, not identity. The checks run in sequence, and at most one can
        // match because the names are all different.
        if (methodDescriptor.equals(createMethodDescriptor("doBack"))) {
            return new Function() {
                @Override
                public Object call(Object... args) {
                    // Any arguments passed by the binder are ignored because every wired model
                    // method takes none, and null is returned because these handlers produce no
                    // value.
                    presentationModel.doBack(); return null;
                }
            };
        }

        // Same pattern: the Function ignores its arguments, calls initialBranchView on the model
        // and returns null.
        if (methodDescriptor.equals(createMethodDescriptor("initialBranchView"))) {
            return new Function() {
                @Override
                public Object call(Object... args) {
                    presentationModel.initialBranchView(); return null;
                }
            };
        }

        // Wires doSwitch the same way, with no arguments and a null result.
        if (methodDescriptor.equals(createMethodDescriptor("doSwitch"))) {
            return new Function() {
                @Override
                public Object call(Object... args) {
                    presentationModel.doSwitch(); return null;
                }
            };
        }

        // Wires doReserve with no arguments and a null result.
        if (methodDescriptor.equals(createMethodDescriptor("doReserve"))) {
            return new Function() {
                @Override
                public Object call(Object... args) {
                    presentationModel.doReserve(); return null;
                }
            };
        }

        // Wires doGoBranchAlbum with no arguments and a null result.
        if (methodDescriptor.equals(createMethodDescriptor("doGoBranchAlbum"))) {
            return new Function() {
                @Override
                public Object call(Object... args) {
                    presentationModel.doGoBranchAlbum(); return null;
                }
            };
        }

        // Wires doViewMoreLesson with no arguments and a null result.
        if (methodDescriptor.equals(createMethodDescriptor("doViewMoreLesson"))) {
            return new Function() {
                @Override
                public Object call(Object... args) {
                    presentationModel.doViewMoreLesson(); return null;
                }
            };
        }

        // Wires doViewMoreTeacher with no arguments and a null result.
        if (methodDescriptor.equals(createMethodDescriptor("doViewMoreTeacher"))) {
            return new Function() {
                @Override
                public Object call(Object... args) {
                    presentationModel.doViewMoreTeacher(); return null;
                }
            };
        }

        // Wires doContact with no arguments and a null result.
        if (methodDescriptor.equals(createMethodDescriptor("doContact"))) {
            return new Function() {
                @Override
                public Object call(Object... args) {
                    presentationModel.doContact(); return null;
                }
            };
        }

        // Wires doRight with no arguments and a null result.
        if (methodDescriptor.equals(createMethodDescriptor("doRight"))) {
            return new Function() {
                @Override
                public Object call(Object... args) {
                    presentationModel.doRight(); return null;
                }
            };
        }

        // Last of the ten event methods listed in eventMethods; each one has a matching branch
        // here.
        if (methodDescriptor.equals(createMethodDescriptor("doGoAllBranch"))) {
            return new Function() {
                @Override
                public Object call(Object... args) {
                    presentationModel.doGoAllBranch(); return null;
                }
            };
        }

        // Returned when the descriptor matches none of the ten names, or carries parameter types
        // that make it unequal to a name-only descriptor.
        return null;
    }
}
