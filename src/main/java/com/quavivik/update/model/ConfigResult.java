package com.quavivik.update.model;

import org.json.JSONObject;

/**
 * config 资源: 原始 JSON 和其中的 "config" 对象
 */
public class ConfigResult extends ConfigBase {

    private String rawConfig;
    private JSONObject config;

    public String getRawConfig() {
        return rawConfig;
    }

    public void setRawConfig(String rawConfig) {
        this.rawConfig = rawConfig;
    }

    public void setConfig(JSONObject config) {
        this.config = config;
    }

    /**
     * 读取 config 中的值, 没有时返回 null
     */
    public String getString(String key) {
        return config == null ? null : config.optString(key, null);
    }
}
