/*
 * Holds string keys for shared lookups; the login and back handlers use two of them to find their
 * callback models.
 */
package com.quavivik.syllabary.constants;

public class CallbackKeys {
    public static final String opaqueKey = "and_class_andwsyt-hjryrmxxrj";

    /**
     * 登录后回调
     */
    public static final String loginCallbackKey = "LOGIN_CALLBACK_KEY";

    /**
     * 返回
     */
    public static final String backCallbackKey = "BACK_CALLBACK_KEY";

}
