/*
 * Plain holder for a plugin resource's load result, filled through setters; of its three fields,
 * only path has a getter.
 */
package com.quavivik.update.model;

/**
 * plugin 资源: 名称、版本和文件路径
 */
public class PluginConfig extends ConfigBase {

    private String name;
    private String version;
    private String path;

    public void setName(String name) {
        this.name = name;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
