/*
 * Passes a broadcast on to the subclass's onPushIntent only when its package_name extra equals
 * this app's package name. Any other broadcast is dropped without a call.
 */
package com.quavivik.pushsdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 应用端推送事件接收者：PushSdkService 广播的 receive.* 事件，只处理发给本应用（package_name）的。
 */
public abstract class PushSdkReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (context.getPackageName().equals(intent.getStringExtra("package_name"))) {
            onPushIntent(context, intent);
        }
    }

    public abstract void onPushIntent(Context context, Intent intent);
}
