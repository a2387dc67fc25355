package com.htc.vr.unity;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.htc.vr.unity";
  public static final String VR_VERSION = "5.1.1-u04 [Wed Jan 18 09:15:28 CST 2023]";
  public static final String AAR_BUILDTIME = "2017 [Wed Jan 18 09:15:28 CST 2023]";
  public static final String BUILD_TYPE = "release";
  public static final String LIBRARY_NAME = "wvr_unity_plugin_2017";
}
