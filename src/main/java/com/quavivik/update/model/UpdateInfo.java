/*
 * Holds one resource's update entry: name, version, download URL, md5, and the force-update flag
 * and URL. It has getters only, and is Serializable so it can travel in a Bundle or Intent.
 */
package com.quavivik.update.model;

import java.io.Serializable;

/**
 * check_updates 返回的单个资源的更新信息
 */
public class UpdateInfo implements Serializable {

    private String name;
    private String version;
    private String downloadUrl;
    private String md5;
    private boolean forceUpdate;
    private String forceUpdateUrl;

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getMd5() {
        return md5;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public String getForceUpdateUrl() {
        return forceUpdateUrl;
    }
}
