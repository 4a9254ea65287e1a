/*
 * Adapts a LoginChooseAccountPM to RoboBinding's presentation-model interface, so views bound by
 * name can read and write its fields and call its actions. The name sets returned here tell the
 * binder what exists, and the binder then asks tryToCreateProperty or tryToCreateFunction for the
 * accessor behind each name. Every property is a SimpleProperty whose getter and setter forward
 * straight to the wrapped model, so no state is held here beyond that reference. Actions are
 * matched by method name plus parameter types and forwarded the same way.
 */
package com.ci123.noctt.presentationmodel;

import com.ci123.noctt.bean.ModifyPasswordBean;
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

public class LoginChooseAccountPM$$PM extends AbstractPresentationModelObject {
    /**
     * The wrapped model that every property accessor and function below reads from or calls into;
     * it is the same object passed to the superclass.
     */
    final LoginChooseAccountPM presentationModel;

    public LoginChooseAccountPM$$PM(final LoginChooseAccountPM presentationModel) {
        super(presentationModel);
        this.presentationModel = presentationModel;
    }

    /**
     * These nine names must match the branches in tryToCreateProperty exactly, because a name
     * listed here but missing there gets a null property from that method.
     */
    @Override public Set<String> propertyNames() {
        return Sets.newHashSet( "accountOne","accountOneVisibility","accountThree","accountThreeVisibility","accountTwo","accountTwoVisibility","cpassword","cpasswordVisibility","password" );
    }

    /**
     * Empty, matching tryToCreateDataSetProperty, which returns null for every name.
     */
    @Override public Set<String> dataSetPropertyNames() {
        return Sets.newHashSet(  );
    }

    /**
     * Each descriptor pairs a method name with its parameter types, and tryToCreateFunction must
     * build an equal descriptor for the call to resolve; only doModifyBack takes an argument, a
     * ModifyPasswordBean.
     */
    @Override public Set<MethodDescriptor> eventMethods() {
        return Sets.newHashSet( createMethodDescriptor("doModify" ),createMethodDescriptor("chooseTwo" ),createMethodDescriptor("chooseThree" ),createMethodDescriptor("doModifyBack",ModifyPasswordBean.class ),createMethodDescriptor("doBack" ),createMethodDescriptor("chooseOne" ) );
    }

    /**
     * Returns an empty map, so no property is declared as depending on another.
     */
    @Override public Map<String, Set<String>> propertyDependencies() {
        Map<String, Set<String>> dependencies = Maps.newHashMap();

        return dependencies;
    }

    @Override
    public SimpleProperty tryToCreateProperty(String propertyName) {
        // Stays null when the name matches no branch, which is what this method returns for an
        // unknown property.
        SimpleProperty property = null;

        if(propertyName.equals("accountThreeVisibility")) {
            // Each descriptor here is created with both flags true, the readable and writable
            // settings, so the binder may get and set every property in both directions.
            PropertyDescriptor pd = createPropertyDescriptor(Boolean.class, propertyName, true, true);
            AbstractGetSet<?> getSet = new AbstractGetSet<Boolean>(pd) {

                @Override
                public Boolean getValue() {
                    // The model's boolean is autoboxed to Boolean here; in setValue the Boolean is
                    // unboxed, so a null value would throw NullPointerException.
                    return presentationModel.isAccountThreeVisibility();
                }

                @Override
                public void setValue(Boolean value) {
                    presentationModel.setAccountThreeVisibility(value);
                }
            };

            // The property is tied to this object, the descriptor and the forwarding
            // getter/setter; the other eight branches follow the same pattern with their own type
            // and accessors.
            property = new SimpleProperty(this, pd, getSet);
        } else if(propertyName.equals("accountOneVisibility")) {
            PropertyDescriptor pd = createPropertyDescriptor(Boolean.class, propertyName, true, true);
            AbstractGetSet<?> getSet = new AbstractGetSet<Boolean>(pd) {

                @Override
                public Boolean getValue() {
                    return presentationModel.isAccountOneVisibility();
                }

                @Override
                public void setValue(Boolean value) {
                    presentationModel.setAccountOneVisibility(value);
                }
            };

            property = new SimpleProperty(this, pd, getSet);
        } else if(propertyName.equals("accountTwoVisibility")) {
            PropertyDescriptor pd = createPropertyDescriptor(Boolean.class, propertyName, true, true);
            AbstractGetSet<?> getSet = new AbstractGetSet<Boolean>(pd) {

                @Override
                public Boolean getValue() {
                    return presentationModel.isAccountTwoVisibility();
                }

                @Override
                public void setValue(Boolean value) {
                    presentationModel.setAccountTwoVisibility(value);
                }
            };

            property = new SimpleProperty(this, pd, getSet);
        } else if(propertyName.equals("accountThree")) {
            // The String properties pass values through unchanged, so a null from the view reaches
            // the model as null.
            PropertyDescriptor pd = createPropertyDescriptor(String.class, propertyName, true, true);
            AbstractGetSet<?> getSet = new AbstractGetSet<String>(pd) {

                @Override
                public String getValue() {
                    return presentationModel.getAccountThree();
                }

                @Override
                public void setValue(String value) {
                    presentationModel.setAccountThree(value);
                }
            };

            property = new SimpleProperty(this, pd, getSet);
        } else if(propertyName.equals("accountOne")) {
            PropertyDescriptor pd = createPropertyDescriptor(String.class, propertyName, true, true);
            AbstractGetSet<?> getSet = new AbstractGetSet<String>(pd) {

                @Override
                public String getValue() {
                    return presentationModel.getAccountOne();
                }

                @Override
                public void setValue(String value) {
                    presentationModel.setAccountOne(value);
                }
            };

            property = new SimpleProperty(this, pd, getSet);
        } else if(propertyName.equals("password")) {
            // Writing this property goes through the model's setPassword, which also recomputes
            // the mismatch flag behind cpasswordVisibility.
            PropertyDescriptor pd = createPropertyDescriptor(String.class, propertyName, true, true);
            AbstractGetSet<?> getSet = new AbstractGetSet<String>(pd) {

                @Override
                public String getValue() {
                    return presentationModel.getPassword();
                }

                @Override
                public void setValue(String value) {
                    presentationModel.setPassword(value);
                }
            };

            property = new SimpleProperty(this, pd, getSet);
        } else if(propertyName.equals("accountTwo")) {
            PropertyDescriptor pd = createPropertyDescriptor(String.class, propertyName, true, true);
            AbstractGetSet<?> getSet = new AbstractGetSet<String>(pd) {

                @Override
                public String getValue() {
                    return presentationModel.getAccountTwo();
                }

                @Override
                public void setValue(String value) {
                    presentationModel.setAccountTwo(value);
                }
            };

            property = new SimpleProperty(this, pd, getSet);
        } else if(propertyName.equals("cpasswordVisibility")) {
            // This flag is normally changed by the model's password setters, but because the
            // property is writable the view could also set it directly.
            PropertyDescriptor pd = createPropertyDescriptor(Boolean.class, propertyName, true, true);
            AbstractGetSet<?> getSet = new AbstractGetSet<Boolean>(pd) {

                @Override
                public Boolean getValue() {
                    return presentationModel.isCpasswordVisibility();
                }

                @Override
                public void setValue(Boolean value) {
                    presentationModel.setCpasswordVisibility(value);
                }
            };

            property = new SimpleProperty(this, pd, getSet);
        } else if(propertyName.equals("cpassword")) {
            // Setting the confirmation via the view runs the model's setCpassword, which
            // recomputes cpasswordVisibility from both password fields.
            PropertyDescriptor pd = createPropertyDescriptor(String.class, propertyName, true, true);
            AbstractGetSet<?> getSet = new AbstractGetSet<String>(pd) {

                @Override
                public String getValue() {
                    return presentationModel.getCpassword();
                }

                @Override
                public void setValue(String value) {
                    presentationModel.setCpassword(value);
                }
            };

            property = new SimpleProperty(this, pd, getSet);
        }

        return property;
    }

    @Override
    public DataSetProperty tryToCreateDataSetProperty(String propertyName) {
        // No data-set properties exist, consistent with the empty dataSetPropertyNames.
        return null;
    }

    /**
     * Builds a fresh descriptor for each candidate and compares it with equals, so a descriptor
     * matches only if both name and parameter types agree; any other descriptor returns null.
     */
    @Override public Function tryToCreateFunction(MethodDescriptor methodDescriptor) {
        return methodDescriptor.equals(createMethodDescriptor("doModify" )) ? (new Function() {
            @Override public Object call(Object... args) {
                presentationModel.doModify(  );
                // Each function returns null because the model methods it forwards to are void.
                return null;
            }
        }) : methodDescriptor.equals(createMethodDescriptor("chooseTwo" )) ? (new Function() {
            @Override public Object call(Object... args) {
                presentationModel.chooseTwo(  );
                return null;
            }
        }) : methodDescriptor.equals(createMethodDescriptor("chooseThree" )) ? (new Function() {
            @Override public Object call(Object... args) {
                presentationModel.chooseThree(  );
                return null;
            }
        }) : methodDescriptor.equals(createMethodDescriptor("doModifyBack",ModifyPasswordBean.class )) ? (new Function() {
            @Override public Object call(Object... args) {
                // Only the first argument is used and it is cast to ModifyPasswordBean, so a call
                // with no arguments or with another type fails with an exception.
                presentationModel.doModifyBack( (ModifyPasswordBean)args[0] );
                return null;
            }
        }) : methodDescriptor.equals(createMethodDescriptor("doBack" )) ? (new Function() {
            @Override public Object call(Object... args) {
                presentationModel.doBack(  );
                return null;
            }
        }) : methodDescriptor.equals(createMethodDescriptor("chooseOne" )) ? (new Function() {
            @Override public Object call(Object... args) {
                presentationModel.chooseOne(  );
                return null;
            }
        }) : null;
    }

}
