/*
 * Reacts to push SDK broadcasts by action. A failed registration while the stored user id is "-1"
 * clears the push alias, and message arrival is ignored. The set-success and opened actions only
 * log the message title. Any Exception thrown while handling is caught and logged verbosely.
 */
package com.quavivik.syllabary.receiver;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.quavivik.pushsdk.JPushHelper;
import com.quavivik.pushsdk.model.QuavivikPushMessage;
import com.quavivik.pushsdk.receiver.PushSdkReceiver;
import com.quavivik.syllabary.MainApplication;
import com.quavivik.syllabary.login.PushRegistry;
import com.quavivik.syllabary.time.Logger;

public class PushBroadcastReceiver extends PushSdkReceiver {
    private static final String TAG = "PushBroadcastReceiver";

    @Override
    public void onPushIntent(Context context, Intent intent) {
        try {
            if ("com.quavivik.pushsdk.receive.REGISTER_ID".equals(intent.getAction())) {
                // A missing extra counts as failure.
                boolean isSuccessded = intent.getBooleanExtra("", false);
                // Both conditions must hold: a successful registration, or any other stored user
                // id, leaves the alias as it is.
                if (!isSuccessded && "-1".equals(PushRegistry.getUserId(MainApplication.getAppContext()))) {
                    JPushHelper.clearAlias(MainApplication.getAppContext());
                }
            } else if ("com.quavivik.pushsdk.receive.MESSAGE_RECEIVE".equals(intent.getAction())) {
                //当推送到达时候，不做处理
            } else if ("com.quavivik.pushsdk.receive.SET_SUCCESS".equals(intent.getAction())) {
                QuavivikPushMessage message = intent.getParcelableExtra("extra");
                // Title stays empty when the extra is missing or has no title, so the log call
                // always gets a non-null string.
                String title = "";
                if(message != null && !TextUtils.isEmpty(message.getTitle())){
                    title = message.getTitle();
                }
                Logger.verbose(TAG, title);

            } else if ("com.quavivik.pushsdk.receive.OPENED".equals(intent.getAction())) {
                //当推送点击打开时
                QuavivikPushMessage message = intent.getParcelableExtra("extra");
                String title = "";
                if(message != null && !TextUtils.isEmpty(message.getTitle())){
                    title = message.getTitle();
                }
                Logger.verbose(TAG, title);

            }
        } catch (Exception e) {
            Logger.verbose(TAG, e);
        }
    }
}
