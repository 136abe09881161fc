/*
 * Gets one JSON result per request, on the main thread.
 */
package com.rennorel.sdk.auth;

public interface ResultCallback {
    /*
        返回结果
     */
    void onResult(String resultJson);
}
