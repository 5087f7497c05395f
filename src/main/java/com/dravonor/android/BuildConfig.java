package com.dravonor.android;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "it.iegexpo.sst";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "sst";
  public static final int VERSION_CODE = 1040700;
  public static final String VERSION_NAME = "1.4.7";
}
