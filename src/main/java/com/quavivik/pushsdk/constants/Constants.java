/*
 * Shared constant values for the push SDK: the log tag, intent extra keys, manifest meta-data
 * names, feature-switch keys, intent action names, status codes and URI schemes. Interface fields
 * are implicitly public static final, so the other files read them as Constants.NAME or
 * Constants.UriScheme.NAME without an instance.
 */
package com.quavivik.pushsdk.constants;

public interface Constants {
    String LOG_TAG = "PushSDK";
    String TYPE_KEY = "type";
    String ALIAS_KEY = "alias";
    String TAGS_KEY = "tags";
    String ARG1_KEY = "arg1";
    String ARG2_KEY = "arg2";
    String MUTE_KEY = "mute";
    String EXTRA_KEY = "extra";
    String USER_ID_KEY = "user_id";
    String MSG_ID_KEY = "msg_id";
    String PACKAGE_NAME_KEY = "package_name";
    String REGISTER_ID_KEY = "register_id";
    String NOTIFICATION_ID_KEY = "notification_id";
    String DEVICE_API_URL="https://notify.pushapi.example/push/v1/device";
    String CUSTOM_EVENT_ENABLE_KEY="globe.pushsdk.custom.event.enable";
    String CUSTOM_EVENT_ENABLE_ALT_KEY="globe.pushsdk.custom.event.enable";
    String CUSTOM_NOTIFY_CREATOR_CLASS_KEY="globe.pushsdk.custom.notifycreator.class";
    String CUSTOM_EVENT_CREATOR_CLASS_KEY="globe.pushsdk.custom.eventcreator.class";
    String CUSTOM_SHOW_CLASS_KEY="globe.pushsdk.custom.show.class";

    /**
     * AndroidUtils.getAppKey reads APP_KEY_META. AndroidUtils.getChannel tries JPUSH_CHANNEL_META,
     * then CHANNEL_META, then UMENG_CHANNEL_META, and takes the first non-empty one.
     */
    String APP_KEY_META = "ANS_APPKEY";
    String CHANNEL_META = "ANS_CHANNEL";
    String UMENG_CHANNEL_META = "UMENG_CHANNEL";
    String JPUSH_CHANNEL_META="JPUSH_CHANNEL";

    /**
     * These serve as JSON keys in AnalyticsJson and as the encryption seed. They also name the
     * digest algorithm in hashHex, give LogWriter its directory and date pattern, and set default
     * field values. Editing one therefore affects several of those places at once.
     */
    final String EMPTY_VALUE_A="";
    final String EMPTY_VALUE_B="";
    final String EMPTY_VALUE_D="";
    final String EMPTY_VALUE_G="";
    final String EMPTY_VALUE_G2="";
    final String EMPTY_VALUE_H="";
    final String EMPTY_VALUE_I="";
    final String EMPTY_VALUE_I2="";
    final String EMPTY_VALUE_J="";
    final String EMPTY_VALUE_P="";

    /**
     * Intent action names in two groups, the server ones and the receive ones. All eight values
     * are distinct, so a component can tell every action apart by its string alone.
     */
    String ACTION_SERVER_REGISTER_ID = "com.quavivik.pushsdk.server.REGISTER_ID";
    String ACTION_SERVER_MESSAGE_RECEIVE = "com.quavivik.pushsdk.server.MESSAGE_RECEIVE";
    String ACTION_SERVER_SET_SUCCESS = "com.quavivik.pushsdk.server.SET_SUCCESS";
    String ACTION_SERVER_SHOW_NOTIFY = "com.quavivik.pushsdk.server.SHOW_NOTIFY";

    String ACTION_RECEIVE_REGISTER_ID = "com.quavivik.pushsdk.receive.REGISTER_ID";
    String ACTION_RECEIVE_MESSAGE_RECEIVE = "com.quavivik.pushsdk.receive.MESSAGE_RECEIVE";
    String ACTION_RECEIVE_SET_SUCCESS = "com.quavivik.pushsdk.receive.SET_SUCCESS";
    String ACTION_RECEIVE_OPENED="com.quavivik.pushsdk.receive.OPENED";

    interface StatusCode {
        int CODE_ZERO = 0;
        int CODE_ONE = 1;
        int CODE_TWO = 2;
    }

    /**
     * AndroidUtils.getLaunchIntent strips LAUNCH_SCHEME as a literal prefix, so changing it
     * changes which URIs are read as package names. AndroidUtils.parseIntent passes HTTP_SCHEME on
     * to parseIntentWithScheme.
     */
    interface UriScheme {
        String LAUNCH_SCHEME = "luanch://";
        String HTTP_SCHEME = "http";
    }
}
