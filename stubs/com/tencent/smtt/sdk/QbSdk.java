// Stand-in for Tencent X5 (no registry serves it): QbSdk, on a device without the X5 core.
package com.tencent.smtt.sdk;

public class QbSdk {
    /** Without the X5 core every WebView already runs on the system web view; nothing to switch. */
    public static void forceSysWebView() {
    }
}
