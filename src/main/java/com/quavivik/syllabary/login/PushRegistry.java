/*
 * Keeps the user's username, nickname, id and tokens in one private SharedPreferences file named
 * by AccountConstants.PREF_LOGIN, with the string "-1" in userid and token meaning logged out.
 * Logging out overwrites id and tokens after copying the old id to previousUserId, while username
 * and nickname stay. Login state is derived from the stored userid alone. It also holds a network
 * check and a shared 800 ms throttle that keeps launchLogin and launchRegister from reacting to
 * rapid repeated taps.
 */
package com.quavivik.syllabary.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.quavivik.syllabary.MainApplication;

public class PushRegistry {

    private static void writeLoginPrefs(Context context, String username, String nickname, String userId, String token, String ssoToken) {
        SharedPreferences preferences = context.getSharedPreferences(AccountConstants.PREF_LOGIN, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("username", username);
        editor.putString("nickname", nickname);
        editor.putString("userid", userId);
        editor.putString("token", token);
        editor.putString("sso_token", ssoToken);
        // commit writes synchronously, so the values are on disk before saveLogin returns and
        // before AccountHelper sends its login broadcasts.
        editor.commit();
    }

    public static void savePreviousUserId(Context context, String prevUserId) {
        SharedPreferences preferences = context.getSharedPreferences(AccountConstants.PREF_LOGIN, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("previousUserId", prevUserId);
        editor.commit();
    }

    public static void saveToken(String token) {
        SharedPreferences preferences = MainApplication.getInstance().getSharedPreferences(AccountConstants.PREF_LOGIN, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("token", token);
        editor.commit();
    }

    // the extra value is accepted but not stored
    public static void saveLogin(Context context, String username, String nickname, String userId, String extra, String token, String ssoToken) {
        PushRegistry.writeLoginPrefs(context, username, nickname, userId, token, ssoToken);
    }

    public static String getUsername(Context context) {
        return context.getSharedPreferences(AccountConstants.PREF_LOGIN, Context.MODE_PRIVATE).getString("username", "");
    }

    public static void saveUsername(String username) {
        SharedPreferences preferences = MainApplication.getInstance().getSharedPreferences(AccountConstants.PREF_LOGIN, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("username", username);
        // apply updates memory at once and writes to disk in the background, unlike the commit
        // used for login data.
        editor.apply();
    }

    public static String getCurrentUsername() {
        return MainApplication.getInstance().getSharedPreferences(AccountConstants.PREF_LOGIN, Context.MODE_PRIVATE).getString("username", "");
    }

    public static void saveNickname(String nickname) {
        SharedPreferences preferences = MainApplication.getInstance().getSharedPreferences(AccountConstants.PREF_LOGIN, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("nickname", nickname);
        editor.apply();
    }

    public static String getNickname() {
        return MainApplication.getInstance().getSharedPreferences(AccountConstants.PREF_LOGIN, Context.MODE_PRIVATE).getString("nickname", "");
    }


    public static String getUserId(Context context) {
        // Defaults to "-1", so a user who never logged in reads as logged out.
        return context.getSharedPreferences(AccountConstants.PREF_LOGIN, Context.MODE_PRIVATE).getString("userid", "-1");
    }

    public static String getCurrentUserId() {
        return getUserId(MainApplication.getInstance());
    }

    public static String getToken(Context context) {
        // A missing token also reads as the "-1" logged-out marker.
        return context.getSharedPreferences(AccountConstants.PREF_LOGIN, Context.MODE_PRIVATE).getString("token", "-1");
    }

    public static String getCurrentToken() {
        return getToken(MainApplication.getInstance());
    }

    public static boolean isLoggedIn(Context context) {
        String saveUserId = getUserId(context);
        // Example: "42" counts as logged in; "" and "-1" do not.
        if (!TextUtils.isEmpty(saveUserId) && !"-1".equals(saveUserId)) {
            return true;
        } else {
            return false;
        }

    }

    public static boolean isCurrentLoggedIn() {
        return isLoggedIn(MainApplication.getInstance());
    }

    public static boolean isValidUserId(String userId) {
        // Only "-1" is rejected here, so an empty string or null passes, while isLoggedIn treats
        // an empty id as logged out.
        return !("-1".equals(userId));
    }

    public static void clearLoginInfo(Context context) {
        // Example: with userid "42" this leaves previousUserId "42", userid "-1", token "-1" and
        // an empty sso_token; username and nickname are kept.
        resetLoginPrefs(context, "-1", "-1", "");
    }

    private static void resetLoginPrefs(Context context, String userId, String token, String ssoToken) {
        // Read and saved before the reset below so the old id survives; it is a separate commit
        // from the reset.
        savePreviousUserId(context, getUserId(context));
        SharedPreferences preferences = context.getSharedPreferences(AccountConstants.PREF_LOGIN, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("userid", userId);
        editor.putString("token", token);
        editor.putString("sso_token", ssoToken);
        editor.commit();
    }

    public static boolean isNetworkConnected(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            if (cm != null) {
                NetworkInfo ni = cm.getActiveNetworkInfo();
                // All three checks must pass; a null manager, no active network or any exception
                // gives false.
                if (ni != null && ni.isConnected() && ni.getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    /**
     * Time of the last accepted call, shared by launchLogin and launchRegister; starting at 0
     * makes the first call accepted.
     */
    private static long lastCallTime = 0;

    public static boolean isRapidClick() {
        long currentTime = System.currentTimeMillis();
        long callInterval = currentTime - lastCallTime;
        boolean isRapid = false;

        // Only an accepted call moves lastCallTime. Example: accepted at 1000 ms, a call at 1500
        // is rapid and changes nothing, one at 1900 is accepted and becomes the new base. A zero
        // or negative interval is accepted as well.
        if (0 < callInterval && callInterval < 800)
            isRapid = true;
        else
            lastCallTime = currentTime;

        return isRapid;
    }

    public static void launchLogin(Context context) {
        // Because the throttle is shared, a register tap within 800 ms of an accepted login tap is
        // ignored too.
        if (isRapidClick()) {
            return;
        }
        AccountHelper.getInstance().startLogin(context);
    }

    public static void launchRegister(Context context) {
        if (isRapidClick()) {
            return;
        }
        AccountHelper.getInstance().startRegister(context);
    }
}
