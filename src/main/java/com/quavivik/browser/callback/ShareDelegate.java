/*
 * Two share interfaces with identical signatures. Being separate types lets an app take over web
 * page sharing and mini program sharing independently.
 */
package com.quavivik.browser.callback;

import android.app.Activity;

import com.quavivik.share.model.ShareContent;

/**
 * 由应用接管的网页分享：设置后页面的分享不再弹出默认分享面板
 */
public class ShareDelegate {

    /**
     * 接管 service_share（分享网页）
     */
    public interface ShareFunction {
        void share(Activity activity, ShareContent content);
    }

    /**
     * 接管 service_shareMiniProgram（分享小程序）
     */
    public interface ShareFunctionAlt {
        void share(Activity activity, ShareContent content);
    }
}
