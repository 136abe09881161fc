/*
 * Stores the user id and login type through a PreferenceHelper built on the context held by
 * AppContextHolder. Both getters return "" when nothing has been stored. EventDataBuilder reads
 * both values for the client info and the common extras.
 */
package com.quavivik.journalbi.journal.payload2;

import com.quavivik.common.preference.PreferenceHelper;
import com.quavivik.journalbi.journal.config.JournalConfig;

/**
 * 登录用户与登录方式，保存在日志服务所在进程的 preference 中
 */
public class LoginPrefs {

    private static final String USER_ID_KEY = "bi_preference_key_user_id";

    public static void setUserId(String userId) {
        prefs().putString(USER_ID_KEY, userId);
    }

    public static String getUserId() {
        return prefs().getString(USER_ID_KEY, "");
    }

    public static void setLoginType(String loginType) {
        // The same JournalConfig key also names the login type entry in the upload extras.
        prefs().putString(JournalConfig.LOGIN_TYPE_KEY, loginType);
    }

    public static String getLoginType() {
        return prefs().getString(JournalConfig.LOGIN_TYPE_KEY, "");
    }

    /**
     * Resolved on every call and relies on AppContextHolder already holding a context.
     */
    private static PreferenceHelper prefs() {
        return PreferenceHelper.getInstance(AppContextHolder.getInstance().getContext());
    }
}
