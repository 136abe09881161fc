/*
 * Forwards an action list from JavaScript to the shared Navigator, then reports success to the JS
 * callback. The constructor flag chooses whether navigation is tied to the calling context as a
 * NavigatorHost or runs without a host.
 */
package com.quavivik.jsbridge.action;

import android.content.Context;

import com.quavivik.common.util.LogUtils;
import com.quavivik.hybrid.JsBridge;
import com.quavivik.hybrid.JsCallback;
import com.quavivik.hybrid.JsRequest;
import com.quavivik.hybrid.Navigator;
import com.quavivik.hybrid.ResponseBuilder;
import com.quavivik.hybrid.model.ActionListResponse;

public class NavigatorActionProcessor implements JsHandler{
    private boolean isChangeCurrentBar;

    public NavigatorActionProcessor(boolean isChangeCurrentBar) {
        this.isChangeCurrentBar = isChangeCurrentBar;
    }

    @Override
    public void process(Context activity, JsRequest data, String callback, JsCallback mJsCallback) {
        LogUtils.debug("kkkkkkkk", "NavigatorActionDataProcessor mIsChangeCurrentBarAction:" + isChangeCurrentBar);
        if (this.isChangeCurrentBar) {
            // With the flag set, a context that is not a NavigatorHost navigates nowhere, yet
            // success is still reported below.
            if (activity instanceof Navigator.NavigatorHost) {
                Navigator.getInstance().navigate((ActionListResponse) data, (Navigator.NavigatorHost) activity);
            }
        } else {
            Navigator.getInstance().navigate((ActionListResponse) data);
        }

        JsBridge.callJSMethod(mJsCallback,callback, ResponseBuilder.create().withStatus(0).withMessage("success").toJson2());
    }
}
