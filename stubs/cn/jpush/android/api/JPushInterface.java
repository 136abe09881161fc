// Stand-in for the JPush Android SDK (cn.jpush.android.api.JPushInterface), which no registry serves: the members the
// project calls. It keeps the registration id, alias, tags and settings on the device and answers like the SDK; the
// JPush server is not rebuilt, so messages reach the app only as the SDK's broadcasts (cn.jpush.android.intent.*).
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.nio.charset.Charset;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class JPushInterface {
    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    /** Result codes of TagAliasCallback: success, not registered yet, invalid alias, invalid tags. */
    public static final int RESULT_OK = 0, ERROR_NOT_REGISTERED = 6002, ERROR_INVALID_ALIAS = 6003, ERROR_INVALID_TAGS = 6005;
    private static final String VALID = "[A-Za-z0-9_@!#$&*+=.|\\u4e00-\\u9fa5]+";
    private static boolean debug;

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("cn.jpush.android", Context.MODE_PRIVATE);
    }

    public static void setDebugMode(boolean debugMode) {
        debug = debugMode;
    }

    /** Registers the device (an id kept from the first start on) and tells the app with the REGISTRATION broadcast. */
    public static void init(Context context) {
        SharedPreferences p = prefs(context);
        String id = p.getString("registration_id", "");
        if (id.isEmpty()) {
            id = UUID.randomUUID().toString().replace("-", "").substring(0, 19);
            p.edit().putString("registration_id", id).commit();
        }
        Intent intent = new Intent(ACTION_REGISTRATION_ID).addCategory(context.getPackageName())
                .putExtra(EXTRA_REGISTRATION_ID, id);
        context.sendBroadcast(intent);
    }

    public static String getRegistrationID(Context context) {
        return prefs(context).getString("registration_id", "");
    }

    public static void setChannel(Context context, String channel) {
        prefs(context).edit().putString("channel", channel).apply();
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void stopPush(Context context) {
        prefs(context).edit().putBoolean("stopped", true).apply();
    }

    public static void resumePush(Context context) {
        prefs(context).edit().putBoolean("stopped", false).apply();
    }

    public static void setPushTime(Context context, Set<Integer> weekDays, int startHour, int endHour) {
        prefs(context).edit().putString("push_time", weekDays + " " + startHour + "-" + endHour).apply();
    }

    public static void setSilenceTime(Context context, int startHour, int startMinute, int endHour, int endMinute) {
        prefs(context).edit().putString("silence_time", startHour + ":" + startMinute + "-" + endHour + ":" + endMinute).apply();
    }

    public static void setLatestNotificationNumber(Context context, int maxNum) {
        prefs(context).edit().putInt("latest_notification_number", maxNum).apply();
    }

    /** Sets the alias ("" clears it); the callback gets the alias and no tags. */
    public static void setAlias(Context context, String alias, TagAliasCallback callback) {
        int code = TextUtils.isEmpty(getRegistrationID(context)) ? ERROR_NOT_REGISTERED
                : alias == null || alias.isEmpty() || isValid(alias) ? RESULT_OK : ERROR_INVALID_ALIAS;
        if (code == RESULT_OK && alias != null) {
            prefs(context).edit().putString("alias", alias).apply();
        }
        if (callback != null) {
            callback.gotResult(code, alias, null);
        }
    }

    /** Replaces the device's tags; the callback gets no alias and the tags. */
    public static void setTags(Context context, Set<String> tags, TagAliasCallback callback) {
        int code = TextUtils.isEmpty(getRegistrationID(context)) ? ERROR_NOT_REGISTERED
                : tags != null && filterValidTags(tags).size() == tags.size() ? RESULT_OK : ERROR_INVALID_TAGS;
        if (code == RESULT_OK) {
            prefs(context).edit().putStringSet("tags", new HashSet<String>(tags)).apply();
        }
        if (callback != null) {
            callback.gotResult(code, null, tags);
        }
    }

    /** The tags JPush accepts: letters, digits, _@!#$&*+=.| and Chinese characters, at most 40 bytes each. */
    public static Set<String> filterValidTags(Set<String> tags) {
        Set<String> valid = new HashSet<String>();
        if (tags != null) {
            for (String tag : tags) {
                if (tag != null && isValid(tag)) {
                    valid.add(tag);
                }
            }
        }
        return valid;
    }

    private static boolean isValid(String value) {
        return value.matches(VALID) && value.getBytes(Charset.forName("UTF-8")).length <= 40;
    }
}
