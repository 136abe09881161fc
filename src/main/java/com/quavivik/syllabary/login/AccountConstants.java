/*
 * Shared names for account handling: the preferences file PushRegistry stores login data in, and
 * the broadcast actions AccountHelper sends on login, logout and profile changes.
 */
package com.quavivik.syllabary.login;

public class AccountConstants {

    public static final String PREF_LOGIN = "hj_login_pre";

    public static final String ACTION_REFRESH_USER_DATA = "com.quavivik.action.need_refresh_user_data";
    public static final String ACTION_REFRESH_PERSONAL_CENTER = "com.quavivik.action.need_refresh_personal_center_data";

    public static final String ACTION_LOGIN_OUT = "com.quavivik.action.action_login_out";
    public static final String ACTION_LOGIN = "com.quavivik.action.action_login";
}
