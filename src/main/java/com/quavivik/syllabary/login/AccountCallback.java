/*
 * Receives the login and logout notifications that AccountHelper forwards to registered listeners.
 */
package com.quavivik.syllabary.login;

import com.quavivik.account.api.model.UserInfo;

public interface AccountCallback {

    void onLogin(UserInfo userInfo);

    void onLogout();
}
