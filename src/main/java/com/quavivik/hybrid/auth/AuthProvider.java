/*
 * Supplies an access token and an app key as strings; EMPTY is a shared default that returns empty
 * strings for both.
 */
package com.quavivik.hybrid.auth;

public interface AuthProvider {
    AuthProvider EMPTY = new AuthProvider() {

        @Override
        public String getAccessToken() {
            return "";
        }

        @Override
        public String getAppKey() {
            return "";
        }
    };

    String getAccessToken();

    String getAppKey();
}
