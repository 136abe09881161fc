/*
 * Identifies one resource by name and type, with a version the caller fills in later; version
 * stays null until setVersion. ResourceKeys builds preference keys from this type's name and the
 * name.
 */
package com.quavivik.update.model;

import com.quavivik.update.loader.ResourceType;

/**
 * 资源请求: 资源名称、类型和当前使用的版本
 */
public class ConfigRequest {

    private String name;
    private ResourceType type;
    private String version;

    public ConfigRequest(String name, ResourceType type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public ResourceType getType() {
        return type;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * 资源在 doraemon/&lt;类型&gt;/ 下的目录名, 与名称相同
     */
    public String getResourceName() {
        return name;
    }
}
