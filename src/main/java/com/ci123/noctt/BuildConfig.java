package com.ci123.noctt;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.ci123.noctt";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "wdj";
    public static final int VERSION_CODE = 18;
    public static final String VERSION_NAME = "2.2.2";
}
