/*
 * Registers the app with WeChat each time this receiver fires, using the app id read through
 * SocialSDK.
 */
package com.quavivik.social.sdk.wx;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.quavivik.social.sdk.SocialSDK;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WeixinBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, null);
        String appId = SocialSDK.getWeixinKey(context);
        // An empty or null app id skips registration, which leaves the freshly created API
        // unregistered.
        if (!TextUtils.isEmpty(appId)) {
            api.registerApp(appId);
        }
    }
}
