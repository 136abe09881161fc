/*
 * Records a "web_share" analytics event through BIManager, with the shared content's target URL as
 * "link" and the share id as "source".
 */
package com.quavivik.browser.helper;

import android.app.Activity;

import com.quavivik.framework.bi.BIManager;
import com.quavivik.share.model.ShareContent;

import java.util.HashMap;

/**
 * 网页发起分享的统计：分享链接与来源（shareId）
 */
public class ShareReporter {

    public static void report(Activity activity, ShareContent content, String shareId) {
        HashMap<String, String> params = new HashMap<>();
        // content must not be null; a null targetUrl or shareId is stored as a null value in the
        // HashMap.
        params.put("link", content.targetUrl);
        params.put("source", shareId);
        BIManager.getInstance().recordEvent(activity, "web_share", params);
    }
}
