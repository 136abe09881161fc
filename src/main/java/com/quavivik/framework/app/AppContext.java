/*
 * A single, eagerly created holder that init fills; until init runs, environment and mode keep
 * their release and non-dev defaults, and the context getters return null.
 */
package com.quavivik.framework.app;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.quavivik.framework.mode.Environment2;
import com.quavivik.syllabary.login.AccountConstants;

/**
 * 应用运行信息：Application、环境、模式、渠道、UA、当前用户。由 Application.onCreate 调用 init。
 */
public class AppContext {

    private static final AppContext instance = new AppContext();

    private Application application;
    private Environment2 environment = Environment2.ENV_RELEASE;
    private Environment2.Mode mode = Environment2.Mode.MODE_NON_DEV;
    private String channel;
    private String userAgent;
    private boolean debug;

    public static AppContext getInstance() {
        return instance;
    }

    public void init(Application application, Environment2 environment, Environment2.Mode mode, String channel, boolean debug) {
        this.application = application;
        this.environment = environment;
        this.mode = mode;
        this.channel = channel;
        this.debug = debug;
        // 与 WebView UA 相同的后缀：系统 UA + "/HJApp 1.0/包名"
        String agent = System.getProperty("http.agent");
        // Uses the JVM "http.agent" property when it is set, otherwise "Android " plus the
        // release, e.g. "Android 14"; the suffix then appends the package name.
        this.userAgent = (agent == null ? "Android " + Build.VERSION.RELEASE : agent) + "/HJApp 1.0/" + application.getPackageName();
    }

    /**
     * getContext, getApplicationContext and getApplication all return the same Application.
     */
    public Context getContext() {
        return application;
    }

    public Context getApplicationContext() {
        return application;
    }

    public Application getApplication() {
        return application;
    }

    public String getUserAgent() {
        return userAgent;
    }

    /**
     * 登录时保存的用户 id，未登录为 -1
     */
    public long getUserId() {
        // Read from the login preferences on every call, not cached, so it reflects the stored
        // value at call time.
        String userId = application.getSharedPreferences(AccountConstants.PREF_LOGIN, Context.MODE_PRIVATE).getString("userid", "-1");
        try {
            return Long.parseLong(userId);
        } catch (NumberFormatException e) {
            // Any stored text that is not a long, such as "abc", also gives -1.
            return -1;
        }
    }

    public Environment2 getEnvironment() {
        return environment;
    }

    public Environment2.Mode getMode() {
        return mode;
    }

    public String getChannel() {
        return channel;
    }

    public boolean isDebug() {
        return debug;
    }
}
