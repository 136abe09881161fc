/*
 * Immutable holder of the username for account registration.
 */
package com.quavivik.account.api.model.req;

public class RegisterAccountRequest {

    private final String username;

    public RegisterAccountRequest(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }
}
