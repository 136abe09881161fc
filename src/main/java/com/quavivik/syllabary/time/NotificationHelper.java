/*
 * Builds and posts local notifications through the system NotificationManager. showNotification
 * builds a notification and then posts it. buildNotification first registers a high-importance
 * channel on Android O and later, because notifications there need an existing channel. A null
 * context makes each method return null or do nothing.
 */
package com.quavivik.syllabary.time;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

public class NotificationHelper {

    public static NotificationManager getNotificationManager(Context context) {
        if (context == null) return null;
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static Notification buildNotification(Context context, String notifChannelId, String notifChannelName, int icon, String title, String content, boolean isAutoCancel, PendingIntent pintent) {
        if (context == null) return null;
        NotificationManager notificationManager = getNotificationManager(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(notifChannelId, notifChannelName, NotificationManager.IMPORTANCE_HIGH);
            // Creating a channel whose id already exists is allowed and does not reset the
            // importance the user has chosen, so calling this on every build is harmless.
            notificationManager.createNotificationChannel(notificationChannel);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        // The channel id is ignored on versions below O, which have no channels.
        builder.setChannelId(notifChannelId);
        builder.setContentTitle(title);
        builder.setContentText(content);
        builder.setAutoCancel(isAutoCancel);

        // An icon id of zero or less leaves the small icon unset.
        if (icon > 0) {
            builder.setSmallIcon(icon);
        }
        if (pintent != null) {
            builder.setContentIntent(pintent);
        }
        return builder.build();
    }

    public static void showNotification(Context context, String notifChannelId, String notifChannelName, int icon, String title, String content, boolean isAutoCancel, int notifId, PendingIntent pintent) {
        if (context == null) return;
        Notification notification = buildNotification(context, notifChannelId, notifChannelName, icon, title, content, isAutoCancel, pintent);
        NotificationManager notificationManager = getNotificationManager(context);
        // Posting again with the same notifId replaces the earlier notification instead of adding
        // a second one.
        notificationManager.notify(notifId, notification);
    }

}
