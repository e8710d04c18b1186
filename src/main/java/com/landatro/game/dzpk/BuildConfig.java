package com.landatro.game.dzpk;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.landatro.game.dzpk";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "makeapp";
  public static final int VERSION_CODE = 56;
  public static final String VERSION_NAME = "1.1";
}
