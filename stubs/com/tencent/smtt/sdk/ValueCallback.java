// Stand-in for Tencent X5 (no registry serves it): ValueCallback, the system callback under the X5 name.
package com.tencent.smtt.sdk;

public interface ValueCallback<T> extends android.webkit.ValueCallback<T> {
}
