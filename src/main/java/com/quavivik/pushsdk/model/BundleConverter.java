/*
 * Reads six JPush string extras from an Android Bundle and passes them in positional order to
 * NotificationMessage.Builder, then builds the message.
 */
package com.quavivik.pushsdk.model;

import android.os.Bundle;

/**
 * Converts a JPush bundle into a NotificationMessage
 */
public class BundleConverter implements Converter<NotificationMessage, Bundle> {

    @Override
    public NotificationMessage convert(Bundle data) {
        // Bundle.getString yields null for an absent key, so missing extras become null fields.
        NotificationMessage message = new NotificationMessage.Builder(

                data.getString("cn.jpush.android.TITLE"),
                data.getString("cn.jpush.android.MESSAGE"),
                data.getString("cn.jpush.android.EXTRA"),
                data.getString("cn.jpush.android.CONTENT_TYPE"),
                data.getString("cn.jpush.android.FILE_PATH"),
                data.getString("cn.jpush.android.MSG_ID"))
                .build();
        return message;
    }
}
