/*
 * Immutable holder of the access token plus a new username and email for an account change;
 * nothing here checks the values for null.
 */
package com.quavivik.account.api.model.req;

public class ModifyAccountRequest {

    private final String accessToken;
    private final String username;
    private final String email;

    public ModifyAccountRequest(String accessToken, String username, String email) {
        this.accessToken = accessToken;
        this.username = username;
        this.email = email;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getUsername() {
        return username;
    }

    public String getEmail() {
        return email;
    }
}
