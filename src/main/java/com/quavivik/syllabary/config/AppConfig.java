/*
 * An eagerly created singleton whose getSourceKey returns the fixed offline-package name;
 * MainApplication uses that name as the session token.
 */
package com.quavivik.syllabary.config;

/**
 * 应用配置
 */
public class AppConfig {

    /** 应用自带离线包的名称: assets/doraemon/hybrid/syllabary/ */
    private static final String SOURCE_KEY = "syllabary";

    private static final AppConfig INSTANCE = new AppConfig();

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    public String getSourceKey() {
        return SOURCE_KEY;
    }
}
