/*
 * Holds the permission names for one request; the varargs array is kept and returned by reference.
 */
package com.quavivik.permissiondispatcher;

/**
 * 一次申请的权限组
 */
public class PermissionItem {
    private final String[] permissions;

    public PermissionItem(String... permissions) {
        this.permissions = permissions;
    }

    public String[] getPermissions() {
        return permissions;
    }
}
