/*
 * WebLauncher's openFull passes it on to the web activity's start method.
 */
package com.quavivik.browser;

public interface LoadCallback {

    /** 加载结束 */
    public void onLoaded();
}
