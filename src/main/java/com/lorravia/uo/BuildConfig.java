package com.lorravia.uo;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.lorravia.uo";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "yingyongbao";
  public static final int VERSION_CODE = 121;
  public static final String VERSION_NAME = "2.8.3";
  public static final boolean IS_TEST = false;
  public static final int MIN_BUILD = 0;
  public static final int BUILD_SEQUENCE = 0;
}
