/*
 * Compile-time build constants: a release build with debugging off, version code 12 and version
 * name 2.5.1.
 */
package com.quavivik.syllabary;

public final class AppConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.quavivik.syllabary";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 12;
  public static final String VERSION_NAME = "2.5.1";
}
