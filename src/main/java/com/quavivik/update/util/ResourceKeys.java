/*
 * Builds the preference keys for one resource from its type name and name. For type name "config"
 * and name "app", versionKey gives "doraemon_config_app_version" and pathKey gives
 * "doraemon_config_app_path".
 */
package com.quavivik.update.util;

import com.quavivik.update.model.ConfigRequest;

/**
 * 资源在偏好设置中的键
 */
public class ResourceKeys {

    private static String key(ConfigRequest request, String suffix) {
        // Type name and name are joined as they are, with no escaping; the suffix decides which of
        // the four keys is built.
        return "doraemon_" + request.getType().getTypeName() + "_" + request.getName() + "_" + suffix;
    }

    /** 当前使用的版本来源: "asset" 或 "data" */
    public static String typeKey(ConfigRequest request) {
        return key(request, "type");
    }

    /** 当前使用的版本 */
    public static String pathKey(ConfigRequest request) {
        return key(request, "path");
    }

    /** 最近一次从下载目录加载的版本 */
    public static String versionKey(ConfigRequest request) {
        return key(request, "version");
    }

    /** 记录的内置版本 */
    public static String assetVersionKey(ConfigRequest request) {
        return key(request, "asset_version");
    }
}
