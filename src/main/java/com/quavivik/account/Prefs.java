/*
 * Tracks whether this process is the first use of the app after install, with a flag in a private
 * preferences file.
 */
package com.quavivik.account;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 账号 SDK 的本地记录
 */
public class Prefs {

    private static final String NAME = "hj_account_prefs";
    private static final String KEY_FIRST_SESSION_DONE = "first_session_done";

    private static Boolean firstUseAppSession;

    /**
     * 本进程是否是应用安装后的第一次使用：首次调用时读出并记下，整个进程内结果不变
     */
    public static synchronized boolean isFirstUseAppSession() {
        if (firstUseAppSession == null) {
            SharedPreferences sp = AccountRunTime.instance().getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
            firstUseAppSession = !sp.getBoolean(KEY_FIRST_SESSION_DONE, false);
            // The flag is written as soon as it is read, so the next process reads true and
            // returns false, while this process keeps its cached answer; on a fresh install the
            // default false gives true here. apply writes asynchronously.
            sp.edit().putBoolean(KEY_FIRST_SESSION_DONE, true).apply();
        }
        return firstUseAppSession;
    }
}
