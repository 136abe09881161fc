/*
 * Builds the PendingIntents a notification fires: a plain one, and one made from an action string
 * and a web URL.
 */
package com.quavivik.pushsdk.service;

import android.app.PendingIntent;
import android.content.Context;

public interface EventIntentCreator
{
    PendingIntent createIntent(Context context);
    PendingIntent createActionIntent(Context context, String action, String webUrl);
}
