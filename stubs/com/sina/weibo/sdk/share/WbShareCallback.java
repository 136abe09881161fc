// Stand-in for the Sina Weibo SDK (no registry serves it): WbShareCallback.
package com.sina.weibo.sdk.share;

public interface WbShareCallback {
    void onWbShareSuccess();

    void onWbShareCancel();

    void onWbShareFail();
}
