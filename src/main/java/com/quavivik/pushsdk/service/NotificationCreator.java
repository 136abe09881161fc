/*
 * Builds and shows a notification for a push message and returns an int id; PushSdkService uses
 * its own notification when a loaded creator returns -1.
 */
package com.quavivik.pushsdk.service;

import android.content.Context;
import android.content.pm.PackageManager;

import com.quavivik.pushsdk.PushException;
import com.quavivik.pushsdk.model.QuavivikPushMessage;

public interface NotificationCreator
{
    int createNotification(Context context, QuavivikPushMessage hjPushMessage) throws PushException, PackageManager.NameNotFoundException;
}
