package com.quavivik.syllabary;

public final class Permissions {
  /**
   * Custom permission names, each built from the application id com.quavivik.syllabary.
   */
  public static final class Permission {
    public static final String JPUSH_MESSAGE_PERMISSION = "com.quavivik.syllabary.permission.JPUSH_MESSAGE";
    public static final String C2D_MESSAGE_PERMISSION = "com.quavivik.syllabary.permission.C2D_MESSAGE";
    public static final String MIPUSH_RECEIVE_PERMISSION = "com.quavivik.syllabary.permission.MIPUSH_RECEIVE";
  }
}
