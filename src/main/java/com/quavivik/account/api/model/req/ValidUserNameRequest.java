/*
 * Immutable request model pairing a username with the caller's access token. Both values are fixed
 * at construction and are exposed only through the two getters.
 */
package com.quavivik.account.api.model.req;

public class ValidUserNameRequest {

    private final String username;
    private final String accessToken;

    public ValidUserNameRequest(String username, String accessToken) {
        this.username = username;
        this.accessToken = accessToken;
    }

    public String getUsername() {
        return username;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
