/*
 * Navigates to a titled target through the shared Navigator, then reports success to the page. The
 * constructor flag chooses the mode. When it is set, navigation starts from the current host, but
 * only if the context is a NavigatorHost. When it is clear, navigate is called with the title
 * alone. Success is reported in both modes, even if no navigation took place.
 */
package com.quavivik.jsbridge.action;

import android.content.Context;

import com.quavivik.hybrid.JsBridge;
import com.quavivik.hybrid.JsCallback;
import com.quavivik.hybrid.JsRequest;
import com.quavivik.hybrid.Navigator;
import com.quavivik.hybrid.ResponseBuilder;
import com.quavivik.hybrid.model.TitleData;

public class CloseWindowHandler implements JsHandler {
    private boolean closeWindow;

    public CloseWindowHandler(boolean closeWindow) {
        this.closeWindow = closeWindow;
    }

    @Override
    public void process(Context context, JsRequest jsRequest, String callback, JsCallback jsCallback) {
        if (closeWindow) {
            if (context instanceof Navigator.NavigatorHost) {
                Navigator.getInstance().navigateFrom(((TitleData) jsRequest).getTitle(), ((Navigator.NavigatorHost) context));
            }
        } else {
            Navigator.getInstance().navigate(((TitleData) jsRequest).getTitle());
        }
        String result = ResponseBuilder.create().withStatus(0).withMessage("success").toJson2();
        JsBridge.callJSMethod(jsCallback, callback, result);
    }
}
