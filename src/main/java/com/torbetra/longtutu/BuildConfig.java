package com.torbetra.longtutu;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.torbetra.longtutu";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "P360";
  public static final int VERSION_CODE = 11;
  public static final String VERSION_NAME = "1.0.10";
}
