package com.quavivik.syllabary.user;

import com.quavivik.syllabary.login.PushRegistry;

/**
 * The push alias of the logged-in user is the user id; it is empty when nobody is logged in.
 */
public final class UserHelper {

    private UserHelper() {
    }

    public static String getAlias() {
        return PushRegistry.isCurrentLoggedIn() ? PushRegistry.getCurrentUserId() : "";
    }
}
