/*
 * Adds the saved account cookie to a network request from the page before the parent handler sends
 * it. When the user is logged in, the stored value is read from preferences and written into the
 * request's "cookie" header after the fixed prefix. Any exception is logged and the request goes
 * out without the header.
 */
package com.quavivik.syllabary.jshandler;

import android.content.Context;

import com.quavivik.common.preference.PreferenceHelper;
import com.quavivik.hybrid.JsCallback;
import com.quavivik.hybrid.JsRequest;
import com.quavivik.hybrid.model.ApiRequest;
import com.quavivik.jsbridge.action.NetworkRequestHandler;
import com.quavivik.syllabary.login.PushRegistry;

import java.util.Map;

public class AccountCookieProcessor extends NetworkRequestHandler {

    @Override
    public void process(Context context, JsRequest jsRequest, String callbackId, JsCallback callback) {
        ApiRequest request = (ApiRequest) jsRequest;

        String opaque = "ClubAuth=";
        try {
            if (PushRegistry.isCurrentLoggedIn()) {
                // If nothing is stored, the empty default gives a header of just the prefix with
                // no value after it.
                String cookieValue = PreferenceHelper.getInstance(context).getString("js_web_view_account_cookie_value", "");
                Map<String, String> map = request.getHeaders();
                map.put("cookie", opaque + cookieValue);
            }
        } catch (Exception e) {
            com.tencent.mm.opensdk.utils.Log.i("====", "alex"+e.getMessage());
        }

        // This call is outside the try, so the request is forwarded whether or not the header was
        // added.
        super.process(context, request, callbackId, callback);
    }

}
