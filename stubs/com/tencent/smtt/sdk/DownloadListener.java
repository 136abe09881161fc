// Stand-in for Tencent X5 (no registry serves it): DownloadListener, the system listener under the X5 name.
package com.tencent.smtt.sdk;

public interface DownloadListener extends android.webkit.DownloadListener {
}
