/*
 * Adapts RecordDetailPM to RoboBinding's presentation-model contract. It exposes the model's
 * getters and setters as named properties and its public action methods as callable functions. The
 * binder asks for a property by name through tryToCreateProperty, or for an event handler through
 * tryToCreateFunction. Each match returns a small wrapper whose calls go straight to the single
 * wrapped model held in presentationModel. propertyNames and eventMethods advertise the same
 * fifteen property names and seven method descriptors that the two lookup chains recognise, so the
 * lists and the if-chains must be edited together.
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
 * Holds no state of its own besides the wrapped model. Every wrapper built here reads or writes
 * that model at call time, so no value is cached on this side.
 */
public class RecordDetailPM$$PM extends AbstractPresentationModelObject {

  /**
   * The model given to the constructor, captured by every anonymous getter, setter and function
   * below.
   */
  final RecordDetailPM presentationModel;

  public RecordDetailPM$$PM(RecordDetailPM presentationModel) {
    // The superclass receives the same instance that is stored in the field below.
    super(presentationModel);
    this.presentationModel = presentationModel;
  }

  /**
   * Resolves one bindable property by exact, case-sensitive name comparison, testing names in a
   * fixed order. A name not in the chain returns null, which tells the caller there is no such
   * property. Each hit builds a fresh descriptor and SimpleProperty, so repeated calls for the
   * same name create new wrapper objects.
   */
  @Override
  public SimpleProperty tryToCreateProperty(final String propertyName) {
    if (propertyName.equals("replyVisibility")) {
      // The two flags follow whether the model has a getter and a setter: both are true here
      // because isReplyVisibility and setReplyVisibility exist.
      final PropertyDescriptor propertyDescriptor = 
        createPropertyDescriptor(Boolean.class, propertyName, true, true);
      // The wrapper forwards directly to the model. The model's boolean is boxed to Boolean on the
      // way out and unboxed on the way in, so a null newValue would throw a NullPointerException
      // inside setValue.
      return new SimpleProperty(this, propertyDescriptor,
          new AbstractGetSet<Boolean>(propertyDescriptor) {
          @Override
            public Boolean getValue() {
              return presentationModel.isReplyVisibility();
            }
            @Override
            public void setValue(Boolean newValue) {
              presentationModel.setReplyVisibility(newValue);
            }

        });
    } else {
      if (propertyName.equals("descVisibility")) {
        final PropertyDescriptor propertyDescriptor = 
          createPropertyDescriptor(Boolean.class, propertyName, true, true);
        return new SimpleProperty(this, propertyDescriptor,
            new AbstractGetSet<Boolean>(propertyDescriptor) {
            @Override
              public Boolean getValue() {
                return presentationModel.isDescVisibility();
              }
              @Override
              public void setValue(Boolean newValue) {
                presentationModel.setDescVisibility(newValue);
              }

          });
      } else {
        if (propertyName.equals("separateVisibility")) {
          final PropertyDescriptor propertyDescriptor = 
            createPropertyDescriptor(Boolean.class, propertyName, true, true);
          return new SimpleProperty(this, propertyDescriptor,
              new AbstractGetSet<Boolean>(propertyDescriptor) {
              @Override
                public Boolean getValue() {
                  return presentationModel.isSeparateVisibility();
                }
                @Override
                public void setValue(Boolean newValue) {
                  presentationModel.setSeparateVisibility(newValue);
                }

            });
        } else {
          if (propertyName.equals("leftVisibility")) {
            // The second flag is false because the model offers only getLeftVisibility, which
            // returns a constant. The get/set object below overrides getValue alone, so the binder
            // gets no setter for this property.
            final PropertyDescriptor propertyDescriptor = 
              createPropertyDescriptor(Boolean.class, propertyName, true, false);
            return new SimpleProperty(this, propertyDescriptor,
                new AbstractGetSet<Boolean>(propertyDescriptor) {
                @Override
                  public Boolean getValue() {
                    // getLeftVisibility uses a get prefix rather than is, yet it is still exposed
                    // under the name leftVisibility.
                    return presentationModel.getLeftVisibility();
                  }

              });
          } else {
            if (propertyName.equals("rightVisibility")) {
              final PropertyDescriptor propertyDescriptor = 
                createPropertyDescriptor(Boolean.class, propertyName, true, false);
              return new SimpleProperty(this, propertyDescriptor,
                  new AbstractGetSet<Boolean>(propertyDescriptor) {
                  @Override
                    public Boolean getValue() {
                      return presentationModel.getRightVisibility();
                    }

                });
            } else {
              if (propertyName.equals("date")) {
                // String properties work the same way as the Boolean ones, and the value passes
                // through unchanged in both directions, including empty strings.
                final PropertyDescriptor propertyDescriptor = 
                  createPropertyDescriptor(String.class, propertyName, true, true);
                return new SimpleProperty(this, propertyDescriptor,
                    new AbstractGetSet<String>(propertyDescriptor) {
                    @Override
                      public String getValue() {
                        return presentationModel.getDate();
                      }
                      @Override
                      public void setValue(String newValue) {
                        presentationModel.setDate(newValue);
                      }

                  });
              } else {
                if (propertyName.equals("reply")) {
                  final PropertyDescriptor propertyDescriptor = 
                    createPropertyDescriptor(String.class, propertyName, true, true);
                  return new SimpleProperty(this, propertyDescriptor,
                      new AbstractGetSet<String>(propertyDescriptor) {
                      @Override
                        public String getValue() {
                          return presentationModel.getReply();
                        }
                        @Override
                        public void setValue(String newValue) {
                          presentationModel.setReply(newValue);
                        }

                    });
                } else {
                  if (propertyName.equals("leftText")) {
                    final PropertyDescriptor propertyDescriptor = 
                      createPropertyDescriptor(String.class, propertyName, true, false);
                    return new SimpleProperty(this, propertyDescriptor,
                        new AbstractGetSet<String>(propertyDescriptor) {
                        @Override
                          public String getValue() {
                            return presentationModel.getLeftText();
                          }

                      });
                  } else {
                    if (propertyName.equals("age")) {
                      final PropertyDescriptor propertyDescriptor = 
                        createPropertyDescriptor(String.class, propertyName, true, true);
                      return new SimpleProperty(this, propertyDescriptor,
                          new AbstractGetSet<String>(propertyDescriptor) {
                          @Override
                            public String getValue() {
                              return presentationModel.getAge();
                            }
                            @Override
                            public void setValue(String newValue) {
                              presentationModel.setAge(newValue);
                            }

                        });
                    } else {
                      if (propertyName.equals("rightText")) {
                        final PropertyDescriptor propertyDescriptor = 
                          createPropertyDescriptor(String.class, propertyName, true, false);
                        return new SimpleProperty(this, propertyDescriptor,
                            new AbstractGetSet<String>(propertyDescriptor) {
                            @Override
                              public String getValue() {
                                return presentationModel.getRightText();
                              }

                          });
                      } else {
                        if (propertyName.equals("zanAvatarVisibility")) {
                          final PropertyDescriptor propertyDescriptor = 
                            createPropertyDescriptor(Boolean.class, propertyName, true, true);
                          return new SimpleProperty(this, propertyDescriptor,
                              new AbstractGetSet<Boolean>(propertyDescriptor) {
                              @Override
                                public Boolean getValue() {
                                  return presentationModel.isZanAvatarVisibility();
                                }
                                @Override
                                public void setValue(Boolean newValue) {
                                  presentationModel.setZanAvatarVisibility(newValue);
                                }

                            });
                        } else {
                          if (propertyName.equals("otherVisibility")) {
                            final PropertyDescriptor propertyDescriptor = 
                              createPropertyDescriptor(Boolean.class, propertyName, true, true);
                            return new SimpleProperty(this, propertyDescriptor,
                                new AbstractGetSet<Boolean>(propertyDescriptor) {
                                @Override
                                  public Boolean getValue() {
                                    return presentationModel.isOtherVisibility();
                                  }
                                  @Override
                                  public void setValue(Boolean newValue) {
                                    presentationModel.setOtherVisibility(newValue);
                                  }

                              });
                          } else {
                            if (propertyName.equals("desc")) {
                              final PropertyDescriptor propertyDescriptor = 
                                createPropertyDescriptor(String.class, propertyName, true, true);
                              return new SimpleProperty(this, propertyDescriptor,
                                  new AbstractGetSet<String>(propertyDescriptor) {
                                  @Override
                                    public String getValue() {
                                      return presentationModel.getDesc();
                                    }
                                    @Override
                                    public void setValue(String newValue) {
                                      presentationModel.setDesc(newValue);
                                    }

                                });
                            } else {
                              if (propertyName.equals("typeSrc")) {
                                // Carries a drawable resource id chosen by the model. It stays a
                                // boxed Integer end to end, so unlike the Boolean properties a
                                // null passes to setTypeSrc without unboxing.
                                final PropertyDescriptor propertyDescriptor = 
                                  createPropertyDescriptor(Integer.class, propertyName, true, true);
                                return new SimpleProperty(this, propertyDescriptor,
                                    new AbstractGetSet<Integer>(propertyDescriptor) {
                                    @Override
                                      public Integer getValue() {
                                        return presentationModel.getTypeSrc();
                                      }
                                      @Override
                                      public void setValue(Integer newValue) {
                                        presentationModel.setTypeSrc(newValue);
                                      }

                                  });
                              } else {
                                if (propertyName.equals("title")) {
                                  final PropertyDescriptor propertyDescriptor = 
                                    createPropertyDescriptor(String.class, propertyName, true, false);
                                  return new SimpleProperty(this, propertyDescriptor,
                                      new AbstractGetSet<String>(propertyDescriptor) {
                                      @Override
                                        public String getValue() {
                                          return presentationModel.getTitle();
                                        }

                                    });
                                } else {
                                  // Reached for any name outside the fifteen above, including
                                  // names that differ only in case.
                                  return null;
                                }

                              }

                            }

                          }

                        }

                      }

                    }

                  }

                }

              }

            }

          }

        }

      }

    }

  }

  /**
   * Returns null for every name because the model has no list-valued properties, which matches the
   * empty set from dataSetPropertyNames.
   */
  @Override
  public DataSetProperty tryToCreateDataSetProperty(final String propertyName) {
    return null;
  }

  /**
   * Resolves an event handler by comparing the requested descriptor with descriptors built from a
   * method name plus parameter types. Both the name and the parameter list must match, so a
   * request for doReply with no parameters falls through to null. Each returned Function discards
   * the model's void result and returns null.
   */
  @Override
  public Function tryToCreateFunction(MethodDescriptor methodDescriptor) {
    if (methodDescriptor.equals(createMethodDescriptor("doReply", Object.class))) {
      return new Function() {
        @Override
          public Object call(Object...args) {
            // Only the first argument is used. args must hold at least one element, or an
            // ArrayIndexOutOfBoundsException follows.
            presentationModel.doReply((Object) args[0]);
            return null;
          }

      };
    } else {
      // Parameterless handlers ignore args entirely, so they can be called with no arguments.
      if (methodDescriptor.equals(createMethodDescriptor("initialDetailView"))) {
        return new Function() {
          @Override
            public Object call(Object...args) {
              presentationModel.initialDetailView();
              return null;
            }

        };
      } else {
        if (methodDescriptor.equals(createMethodDescriptor("doRight"))) {
          return new Function() {
            @Override
              public Object call(Object...args) {
                presentationModel.doRight();
                return null;
              }

          };
        } else {
          if (methodDescriptor.equals(createMethodDescriptor("doZan", Object.class))) {
            return new Function() {
              @Override
                public Object call(Object...args) {
                  presentationModel.doZan((Object) args[0]);
                  return null;
                }

            };
          } else {
            // Matches only the ClickEvent-typed descriptor. The argument is cast, so a non-null
            // args[0] of any other type throws ClassCastException.
            if (methodDescriptor.equals(createMethodDescriptor("doShowOperate", ClickEvent.class))) {
              return new Function() {
                @Override
                  public Object call(Object...args) {
                    presentationModel.doShowOperate((ClickEvent) args[0]);
                    return null;
                  }

              };
            } else {
              if (methodDescriptor.equals(createMethodDescriptor("doPostReply"))) {
                return new Function() {
                  @Override
                    public Object call(Object...args) {
                      presentationModel.doPostReply();
                      return null;
                    }

                };
              } else {
                if (methodDescriptor.equals(createMethodDescriptor("doLeft"))) {
                  return new Function() {
                    @Override
                      public Object call(Object...args) {
                        presentationModel.doLeft();
                        return null;
                      }

                  };
                } else {
                  // Any descriptor not matched above yields null.
                  return null;
                }

              }

            }

          }

        }

      }

    }

  }

  /**
   * Returns a new empty map on each call, so no property is declared as depending on another.
   */
  @Override
  public Map<String, Set<String>> propertyDependencies() {
    Map<java.lang.String, java.util.Set<java.lang.String>> graph = Maps.newHashMap();
    return graph;
  }

  @Override
  public Set<String> propertyNames() {
    // Must list exactly the names handled in tryToCreateProperty. Order does not matter because a
    // HashSet is returned.
    return Sets.newHashSet("age", "date", "desc", "descVisibility", "leftText", "leftVisibility", "otherVisibility", "reply", "replyVisibility", "rightText", "rightVisibility", "separateVisibility", "title", "typeSrc", "zanAvatarVisibility");
  }

  @Override
  public Set<String> dataSetPropertyNames() {
    // Empty, consistent with tryToCreateDataSetProperty always returning null.
    return Sets.newHashSet();
  }

  @Override
  public Set<MethodDescriptor> eventMethods() {
    // These seven descriptors must equal the ones tested in tryToCreateFunction, parameter types
    // included: doReply and doZan take Object, doShowOperate takes ClickEvent, and the rest take
    // none.
    return Sets.newHashSet(createMethodDescriptor("doReply", Object.class), createMethodDescriptor("initialDetailView"), createMethodDescriptor("doRight"), createMethodDescriptor("doZan", Object.class), createMethodDescriptor("doShowOperate", ClickEvent.class), createMethodDescriptor("doPostReply"), createMethodDescriptor("doLeft"));
  }

}
