// Stand-in for Tencent X5 (no registry serves it): IX5WebChromeClient, only its CustomViewCallback.
package com.tencent.smtt.export.external.interfaces;

public interface IX5WebChromeClient {
    interface CustomViewCallback {
        void onCustomViewHidden();
    }
}
