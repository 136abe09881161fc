/*
 * Immutable holder of the validation token for a password reset by email.
 */
package com.quavivik.account.api.model.req;

public class ResetPasswordByEmailRequest {

    private final String validToken;

    public ResetPasswordByEmailRequest(String validToken) {
        this.validToken = validToken;
    }

    public String getValidToken() {
        return validToken;
    }
}
