/*
 * Joins both creator contracts into a single type, which PushSdkService implements.
 */
package com.quavivik.pushsdk.service;

public interface PushNotifyFactory extends EventIntentCreator, NotificationCreator
{

}
