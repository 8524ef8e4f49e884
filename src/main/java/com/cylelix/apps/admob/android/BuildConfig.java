package com.cylelix.apps.admob.android;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String APPLICATION_ID = "com.cylelix.apps.admob.android.app1";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "app1";
  public static final int VERSION_CODE = 5;
  public static final String VERSION_NAME = "1.0.4";

  public static final boolean ENABLE_LOGCAT = false;
  public static final boolean ENABLE_CRASHLYTICS = false;
}
