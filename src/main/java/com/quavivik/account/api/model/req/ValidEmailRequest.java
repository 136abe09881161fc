/*
 * Immutable request model pairing an email address with the caller's access token. Both values are
 * fixed once in the constructor and are only read back.
 */
package com.quavivik.account.api.model.req;

public class ValidEmailRequest {

    private final String email;
    private final String accessToken;

    public ValidEmailRequest(String email, String accessToken) {
        this.email = email;
        this.accessToken = accessToken;
    }

    public String getEmail() {
        return email;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
