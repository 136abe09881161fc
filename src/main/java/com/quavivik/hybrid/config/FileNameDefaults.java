/*
 * Supplies a fixed upload address that is the same on every call.
 */
package com.quavivik.hybrid.config;

/**
 * 页面未指定上传地址时使用的默认上传地址
 */
public class FileNameDefaults {
    public static String defaultHost() {
        return "http://files.example/upload";
    }
}
