/*
 * Holds the update check's message and its UpdateInfo list; both have getters only, and
 * getUpdateInfos returns the list itself.
 */
package com.quavivik.update.model;

import java.io.Serializable;
import java.util.List;

/**
 * check_updates 的返回结果
 */
public class UpdateResult implements Serializable {

    private String message;
    private List<UpdateInfo> updateInfos;

    public String getMessage() {
        return message;
    }

    public List<UpdateInfo> getUpdateInfos() {
        return updateInfos;
    }
}
