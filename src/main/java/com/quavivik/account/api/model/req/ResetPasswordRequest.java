/*
 * Immutable holder of the account identifier that starts a password reset.
 */
package com.quavivik.account.api.model.req;

public class ResetPasswordRequest {

    private final String account;

    public ResetPasswordRequest(String account) {
        this.account = account;
    }

    public String getAccount() {
        return account;
    }
}
