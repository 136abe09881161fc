/*
 * Handles JPush broadcasts only in the app's main process and turns each of three actions into
 * work for the push service or the UI. A registration broadcast forwards the registration ID to
 * the push service. A custom message is reported to analytics, parsed from its title, message and
 * extras, and forwarded only if its version is not above the installed version code. A
 * notification click is reported with its mid and class id, and then openAction launches whatever
 * the parsed action string points to. Nothing is kept between broadcasts.
 */
package com.quavivik.pushsdk.receiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.quavivik.common.log.Logger;
import com.quavivik.pushsdk.JPushHelper;
import com.quavivik.pushsdk.analytic.AnalyticEvent;
import com.quavivik.pushsdk.analytic.AnalyticTracker;
import com.quavivik.pushsdk.model.QuavivikPushMessage;
import com.quavivik.pushsdk.model.PushMessageParser;
import com.quavivik.pushsdk.model.PushPayload;
import com.quavivik.pushsdk.util.AndroidUtils;
import com.quavivik.pushsdk.util.MessageParser;

import java.net.URISyntaxException;
import java.util.List;

/**
 * 广播接收器
 * 接收Jpush推送到client的信息,并转发给Push Server进行继续处理
 *
 */
public class JPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        // 只在应用主进程中处理
        int pid = android.os.Process.myPid();
        // The receiver can run in any process that declares it, and only the process whose name
        // equals the package name goes on. If the lookup fails or no entry matches this pid, the
        // flag stays false and the broadcast is dropped.
        boolean isAppProcess = false;
        try {
            ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (mActivityManager != null) {
                List<ActivityManager.RunningAppProcessInfo> l = mActivityManager.getRunningAppProcesses();
                if (l != null) {
                    for (ActivityManager.RunningAppProcessInfo info : l) {
                        if (info != null && info.pid == pid) {
                            isAppProcess = context.getPackageName().equals(info.processName);
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!isAppProcess) {
            return;
        }


        Bundle bundle = intent.getExtras();
        // For registration, arg1 carries the ID only when extras exist, and arg2 is set to null.
        // The service is started with the REGISTER_ID action.
        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            Bundle operationBundle = new Bundle();
            operationBundle.putString("type", "register");
            if (bundle != null) {
                operationBundle.putString("arg1", bundle.getString("cn.jpush.android.REGISTRATION_ID"));
            }
            operationBundle.putString("arg2", null);
            AndroidUtils.startPushService(context, "com.quavivik.pushsdk.server.REGISTER_ID", operationBundle, false);

        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            //上报"激活应用"事件
            String eventDesc = MessageParser.buildDeviceJson(context, true, true);
            String userId = "";
            userId = JPushHelper.getUserId(context);
            // The activation event is sent before any parsing, so it is reported even when the
            // message is dropped later.
            AnalyticTracker.send(context, AnalyticEvent.MESSAGE_JPUSH, userId, "activity", "", 0, 0, eventDesc);

            String message = "";
            String title = "";
            String extras = "";
            if (bundle != null) {
                title = bundle.getString("cn.jpush.android.TITLE");
                message = bundle.getString("cn.jpush.android.MESSAGE");
                extras = bundle.getString("cn.jpush.android.EXTRA");
            }

            //取到title,message,extras进行解析.
            PushMessageParser parser = new PushMessageParser();
            // Parsing runs even when message is empty, but the result is used only if message is
            // non-empty and the parser returned an object.
            QuavivikPushMessage pushMessage = parser.parseWithExtras(title, message, extras);

            if (!TextUtils.isEmpty(message) && pushMessage != null) {
                Log.e("PushSDK", "extract is NOT null");

                // A missing or non-numeric version leaves vc at 0, which passes the check below
                // whenever the installed version code is 0 or more. For example, version "5" with
                // installed code 7 is forwarded, and "9" is not.
                int vc = 0;
                try {
                    vc = Integer.parseInt(pushMessage.getVersion());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (vc <= AndroidUtils.getVersionCode(context)) {
                    Log.e("PushSDK", "call service");
                    AndroidUtils.startPushServiceWithMessage(context, "com.quavivik.pushsdk.server.MESSAGE_RECEIVE", pushMessage, 2);
                }
            }
        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            Logger.debug("PushSDK", "ACTION_NOTIFICATION_OPENED time --> " + System.currentTimeMillis());
            Log.e("PushSDK", "Report Notification Click");

            String eventDesc = MessageParser.buildDeviceJson(context, true, true);
            String extras = intent.getExtras().getString("cn.jpush.android.EXTRA");
            Log.e("PushSDK", "extras : " + extras);

            //收到通知,extras中mid
            PushPayload messageExtras = MessageParser.parseMessage(extras);
            // The mid reported to analytics comes from the payload's getSound(), and the class id
            // comes from getPriority(). Both keep their defaults ("" and 0) when the extras do not
            // parse.
            String mid = "";
            int messageClsid = 0;
            if (null !=  messageExtras) {
                mid = messageExtras.getSound();
                messageClsid = messageExtras.getPriority();
            }
            Log.e("PushSDK", "JPushReceiver.mid => " + mid);

            String userId = "";
            userId = JPushHelper.getUserId(context);

            // The raw extras string is the event description when present; the device JSON is used
            // only when extras is null.
            AnalyticTracker.send(context, AnalyticEvent.OPENED, userId, "notification", mid, messageClsid, 2, extras == null ? eventDesc : extras);
            //目前Notification场景下,是标题,内容,和扩展内容分开组合,而不是一条完整的PushMessage
            //强制转换为PushMessage
            PushMessageParser parser = new PushMessageParser();
            QuavivikPushMessage pushMessage = parser.parseWithExtras("", "", extras);

            Logger.debug("PushSDK", "createActionEvent time --> " + System.currentTimeMillis());
            // Without an action the click is only reported, and nothing is opened.
            if (pushMessage != null && pushMessage.getAction() != null) {
                openAction(context, pushMessage.getAction(), pushMessage.getWebUrl());
            }
        }
    }

    /**
     * 根据action的协议去动态执行指定activity
     *
     * @param context
     * @param action
     * @param arg1
     */
    public void openAction(Context context, String action, String arg1) {
        //判断action是否是一个协议指向,一个web
        if (action.startsWith("http")) {
            // The action must be non-null, since startsWith is called on it directly. Strings
            // starting with "http" are turned into an intent by AndroidUtils.parseIntent. The
            // new-task flag is needed when the context is not an activity, as with a receiver's
            // context.
            Logger.debug("PushSDK", "open action web");
            Intent intent = AndroidUtils.parseIntent(action);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else if (action.startsWith("luanch://")) {
            Logger.debug("PushSDK", "open action LUANCH");
            try {
                Intent appIntent = AndroidUtils.getLaunchIntent(context, action);
                appIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(appIntent);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Logger.debug("PushSDK", "use action set  action ： " + action);
            Intent intentNotification = new Intent();

            boolean isSet = false;
            try {
                // Any other string is first read as an intent: URI. Component and selector are
                // cleared so the URI cannot name an explicit target, which leaves resolution to
                // action and data.
                intentNotification = Intent.parseUri(action, Intent.URI_INTENT_SCHEME);
                intentNotification.setComponent(null);
                intentNotification.setSelector(null);
                intentNotification.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                isSet = true;
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }

            // If the string is not a valid intent URI, it is set as plain data on the fresh intent
            // instead.
            if (!isSet) {
                Uri uri = Uri.parse(action);
                intentNotification.setData(uri);
            }

            // On both paths ACTION_VIEW replaces any action taken from a parsed URI, and setFlags
            // replaces all its flags with new-task alone.
            intentNotification.setAction(Intent.ACTION_VIEW);
            intentNotification.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                // A failure to start, such as no matching activity, is caught so the receiver does
                // not crash.
                context.startActivity(intentNotification);
                Logger.debug("PushSDK", "startActivity time --> " + System.currentTimeMillis());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    // 将所有的 intent extra 数据拼成字符串
    private String bundleToString(Bundle bundle) {
        // Writes each extra on its own line as a key and value, and returns "" for an empty
        // bundle. The notification id is read as an int and the connection change as a boolean, so
        // they show their values instead of the null that getString gives for a non-string entry.
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            switch (key) {
                case "cn.jpush.android.NOTIFICATION_ID":
                    sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
                    break;
                case "cn.jpush.android.CONNECTION_CHANGE":
                    sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
                    break;
                default:
                    sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

}
