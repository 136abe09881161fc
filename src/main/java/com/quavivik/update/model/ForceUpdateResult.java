/*
 * Holds one hybrid package's load result, filled in through setters. The getters are named for how
 * callers use the values: getCachedEntryUrl and getCachedBaseUrl return path and dirPath,
 * getEntryUrl returns url, and getPackageConfig returns the MmpConfig.
 */
package com.quavivik.update.model;

import android.text.TextUtils;

/**
 * hybrid 资源的加载结果: 本地入口地址、线上入口地址以及强制更新信息
 */
public class ForceUpdateResult extends ConfigBase {

    private MmpConfig config;
    /** 本地入口, asset:// 或 data:/ 开头 */
    private String path;
    /** 本地版本目录, 以 / 结尾 */
    private String dirPath;
    /** 线上入口 */
    private String url;
    private boolean forceUpdate;
    private String forceUpdateUrl;

    public MmpConfig getPackageConfig() {
        return config;
    }

    public void setConfig(MmpConfig config) {
        this.config = config;
    }

    public String getCachedEntryUrl() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getCachedBaseUrl() {
        return dirPath;
    }

    public void setDirPath(String dirPath) {
        this.dirPath = dirPath;
    }

    public String getEntryUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getBaseUrl() {
        // Derived from the MmpConfig rather than stored, so it is null until setConfig receives a
        // non-null config.
        return config == null ? null : config.getBaseUrl();
    }

    /**
     * 有线上入口地址
     */
    public boolean isSuccess() {
        // TextUtils.isEmpty treats null and "" alike, so a result with only local paths set is not
        // a success.
        return !TextUtils.isEmpty(url);
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public void setForceUpdateUrl(String forceUpdateUrl) {
        this.forceUpdateUrl = forceUpdateUrl;
    }
}
