package com.htc.vr.unity.resindicator;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    @Deprecated
    public static final String APPLICATION_ID = "com.htc.vr.unity.resindicator";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final String LIBRARY_PACKAGE_NAME = "com.htc.vr.unity.resindicator";
    public static final String AAR_BUILDTIME = "[Wed Oct 21 17:23:01 CST 2020]";
    public static final String LIBRARY_NAME = "wvr_resindicator";
    public static final String VERSION_NAME = "3.99.006-14-12b089a";
    public static final int VERSION_CODE = 3099006;
    public static final String VR_VERSION = "3.99.006-14-12b089a [Wed Oct 21 17:23:01 CST 2020]";
}
