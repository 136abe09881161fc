/*
 * Fixed constants for a release build, with DEBUG off, version name 1.0.0 and version code 10.
 */
package com.quavivik.browser;

public final class BrowserBuildConfig {
    public static final boolean DEBUG = false;
    public static final String PACKAGE_NAME = "com.quavivik.browser";
    public static final String BUILD_TYPE = "release";
    public static final String CHANNEL = "";
    public static final int VERSION_CODE = 10;
    public static final String VERSION_NAME = "1.0.0";
}
