/*
 * Receives a PermissionDispatcher result: granted when every requested permission is held, denied
 * otherwise.
 */
package com.quavivik.permissiondispatcher;

public interface PermissionListener {
    void permissionGranted();

    void permissionDenied();
}
