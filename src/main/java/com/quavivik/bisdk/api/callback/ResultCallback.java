/*
 * Callback receiving a request's outcome as a code, a transaction string and typed response data.
 */
package com.quavivik.bisdk.api.callback;

public interface ResultCallback<T>
{
    void onSuccess(int code, String transaction, T responseData);

    void onFailure(int code, String transaction, T responseData);
}
