/*
 * Holds one custom permission name as a constant in a nested class.
 */
package com.ci123.noctt;

public final class Manifest {
  public static final class permission {

  public static final String JPUSH_MESSAGE = "com.ci123.noctt.permission.JPUSH_MESSAGE";
}
}
